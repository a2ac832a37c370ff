/*
 * Translates Chinese text through a dictionary loaded once, when the class initializes, from
 * /common/lanauage-config.xml. Each dict element's attributes become a map from attribute name to
 * text, stored under the value of its chn attribute; targetLanguage comes from
 * /config/targetLanguage. translate returns the source text when there is no entry or the target
 * text is empty. A failed load only logs a warning, leaving the pool empty or partly filled.
 */
package com.n22.ehero.base.tool;

import com.n22.ehero.base.file.FileTool;
import com.n22.ehero.base.xml.dom4j.XmlTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;

public class TranslateTool {
	static public Map<String,TranslateItem> LanDictPool=new HashMap();
	public static String targetLanguage;
	static{
		try{
			String path=FileTool.getRealPath("/common/lanauage-config.xml");
			Document doc=XmlTool.bulidXmlDocByFile(path);
			targetLanguage=doc.selectSingleNode("/config/targetLanguage").getText().trim();
			List<Element> list=doc.selectNodes("/config/dicts/dict");
			List<Attribute> attlist=new ArrayList();
			TranslateItem item=new TranslateItem();
			Map<String, String> lanMap =new HashMap();
			for(Element e: list){
				item=new TranslateItem();
				attlist=e.attributes();
				lanMap=new HashMap();
				for(Attribute att:attlist){
					lanMap.put(att.getName(), att.getValue());
				}
				item.setMap(lanMap);
				// A later dict with the same chn value replaces the earlier one.
				LanDictPool.put(lanMap.get("chn"), item);
			}
		}catch (Exception e) {
			LogTool.warn(TranslateTool.class, "language-config.xml is not exist or error format!");
		}

	}
	public static String translate(String src){
		// Uses the shared static language, which setTargetLanguage changes for every caller.
		String targetLan=getTargetLanguage();
		String targetText=src;
		try{
			// For an unknown src, get returns null and the dereference throws. The catch then logs
			// at debug level and keeps src as the result.
			targetText=LanDictPool.get(src).getMap().get(targetLan);
			//有很多字段无法对译的现象，返回空白，就让原始字段返回
			if(targetText==null ||targetText.equals("")){
				targetText=src;	
			}
		}catch (Exception e) {
			LogTool.debug(TranslateTool.class, src+" has not target language config!");
		}
		return targetText;
	}	
	public static String translate(String src,String targetLan){
		String targetText=src;
		try{
			targetText=LanDictPool.get(src).getMap().get(targetLan);	
			//有很多字段无法对译的现象，返回空白，就让原始字段返回
			if(targetText==null ||targetText.equals("")){
				targetText=src;	
			}
		}catch (Exception e) {
			LogTool.debug(TranslateTool.class, src+" has not target language config!");
		}
		return targetText;
	}	
	public static String getTargetLanguage() {
		return targetLanguage;
	}
	public static void setTargetLanguage(String targetLanguage) {
		TranslateTool.targetLanguage = targetLanguage;
	}
	public static void main(String[] args) {
		String src="职业";
		String tar=TranslateTool.translate(src);
		

		src="年龄";
		tar=TranslateTool.translate(src);
		

	}	
}
