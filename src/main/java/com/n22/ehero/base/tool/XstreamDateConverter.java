/*
 * XStream converter for java.util.Date that writes dates with the SimpleDateFormat pattern given
 * at construction and reads them back leniently. Reading chooses a case by the text's length:
 * blank, 4, 5 and 7 characters are padded to a full year-month-day and parsed by DateTool.getDate,
 * while other lengths are parsed with the same pattern.
 */
package com.n22.ehero.base.tool;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * desc:xstream自定义日期类型转<br>
 */
public class XstreamDateConverter implements Converter
{
    public String format;

    public XstreamDateConverter(String format)
    {
        this.format=format;
    }

    //这里面对那些类进行转换，我们这里设定为Date类型
    public boolean canConvert(Class type)
    {
        // This is an exact class match, so Date subclasses are not handled by this converter.
        return Date.class == type;
    }

    //目标值写自定义格式
    public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context)
    {
        Date date=(Date)value;
        // SimpleDateFormat is not thread-safe, so a new one is made per call instead of being
        // shared.
        SimpleDateFormat formatter=new SimpleDateFormat(this.format);
        writer.setValue(formatter.format(date));
    }

    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
    {
        // The current time remains the result whenever a DateTool.getDate call fails, because the
        // catch only logs the error.
        Date date=new Date();
        String value=reader.getValue();
        if(value==null||value.trim().equals("")){
        	try {
        		
        		// Blank input becomes the fixed early placeholder date written here.
        		date=DateTool.getDate("1800-01-01");
			} catch (Exception e) {
				LogTool.error(DateTool.class, e);
			}
        }else if(value.length()==4){
        	try {
        		
        		// A four-character year YYYY becomes YYYY-01-01.
        		date=DateTool.getDate(value+"-01-01");
			} catch (Exception e) {
				LogTool.error(DateTool.class, e);
			}
        }else if(value.length()==7){
        	try {
        		
        		// Seven characters, read as YYYY-MM, get day 01 appended.
        		date=DateTool.getDate(value+"-01");
			} catch (Exception e) {
				LogTool.error(DateTool.class, e);
			}
        }else if(value.length()==5){
        	try {
        		
        		// Five characters, read as MM-DD, get the placeholder year prefixed.
        		date=DateTool.getDate("1800-"+value);
			} catch (Exception e) {
				LogTool.error(DateTool.class, e);
			}
        	
        }else{
            GregorianCalendar calendar = new GregorianCalendar();
            SimpleDateFormat dateFm=new SimpleDateFormat(this.format);
            try
            {
                calendar.setTime(dateFm.parse(value));
            }
            catch (ParseException e)
            {
                // Unlike the padded cases, a failure here is rethrown as a ConversionException
                // rather than logged.
                throw new ConversionException(e.getMessage(), e);
            }
            date=calendar.getTime();    
        }

        return date;
    }
    public static void main(String[] args) {

	}
}
