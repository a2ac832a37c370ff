/*
 * Helpers that read values from an HttpServletRequest. requestList and requestObject build objects
 * of a class by filling the Velocity template mutiRequest.vm with that class's fields and an
 * ActionTool instance, then parsing the XML the template produces with XstreamTool. getParam is
 * the instance method placed in the template context, returning one request value as text. The
 * remaining static methods read single parameters, the client address, the referer or all
 * parameters.
 */
package com.n22.ehero.base.tool;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.VelocityContext;

/**
 * action工具类
 * 
 */
public class ActionTool {

    /**
     * The request whose parameters getParam reads, fixed per ActionTool instance.
     */
    public HttpServletRequest Request;

    public ActionTool(HttpServletRequest request) {

        this.Request = request;
    }

    public static List requestList(HttpServletRequest request, Class clazz, String pkFieldName) {

        List objList = new ArrayList();

        // The number of objects follows the number of values of the key field. objNum is the last
        // index: three values give objNum 2. Only the declared fields of the class and of its
        // direct superclass are passed to the template, not those of ancestors further up. Dates
        // in the produced XML are parsed with the pattern yyyy-MM-dd.
        if (request.getParameterValues(pkFieldName) != null) {

            int objNum = request.getParameterValues(pkFieldName).length - 1;

            VelocityContext context = new VelocityContext();

            context.put("objNum", objNum);

            context.put("className", clazz.getName());

            Field[] superFields = clazz.getSuperclass().getDeclaredFields();
            Field[] fields = clazz.getDeclaredFields();
            context.put("superFields", superFields);
            context.put("fields", fields);

            context.put("ActionTool", new ActionTool(request));

            // The template directory is located as the classpath resource /template, and its path
            // is handed to TemplateTool.
            String tmdir = TemplateTool.class.getResource("/template").getPath();

            String xml = TemplateTool.fill(context, tmdir, "mutiRequest.vm");

            // The cast assumes the XML parses to a List of clazz instances.
            objList = (List) XstreamTool.toObj(xml, new XstreamDateConverter("yyyy-MM-dd"), clazz);

        } else {
			// With no values for the key field, no template is filled and the empty list is
			// returned.
			LogTool.inf(ActionTool.class,pkFieldName + "`s length is 0!");
		}

        return objList;
    }

    public String getParam(Class clazz, String paramName, int i) {

        // Returns the i-th value of paramName converted to clazz, as text, or the literal "NULL".
        // For String, a missing value gives "NULL" and an empty one gives "". For the numeric
        // wrappers and primitives, a missing or empty value gives zero: Integer with "" gives "0"
        // and with "12" gives "12". Text that is not a number throws NumberFormatException out of
        // this method. Any other class gives "NULL".
        Object obj = null;

        if (clazz.equals(String.class)) {
            if (Request.getParameterValues(paramName) != null && Request.getParameterValues(paramName).length > i) {
                obj = Request.getParameterValues(paramName)[i];
            } else {
                obj = null;
            }
        } else if (clazz.equals(Long.class)) {
            if (Request.getParameterValues(paramName) != null && Request.getParameterValues(paramName).length > i) {
                // Long and long end up as the same text, since only the toString of the result is
                // returned.
                obj = (Request.getParameterValues(paramName)[i].equals("")) ? new Long(0) : new Long(Request.getParameterValues(paramName)[i]);
            } else {
                obj = new Long(0);
            }

        } else if (clazz.equals(long.class)) {
            if (Request.getParameterValues(paramName) != null && Request.getParameterValues(paramName).length > i) {
                obj = (Request.getParameterValues(paramName)[i].equals("")) ? new Long(0).longValue() : new Long(Request.getParameterValues(paramName)[i]).longValue();
            } else {
                obj = new Long(0).longValue();
            }
        } else if (clazz.equals(Integer.class)) {
            if (Request.getParameterValues(paramName) != null && Request.getParameterValues(paramName).length > i) {
                obj = (Request.getParameterValues(paramName)[i].equals("")) ? new Integer(0) : new Integer(Request.getParameterValues(paramName)[i]);
            } else {
                obj = new Integer(0);
            }
        } else if (clazz.equals(int.class)) {
            if (Request.getParameterValues(paramName) != null && Request.getParameterValues(paramName).length > i) {
                obj = (Request.getParameterValues(paramName)[i].equals("")) ? new Integer(0).intValue() : new Integer(Request.getParameterValues(paramName)[i])
                        .intValue();
            } else {
                obj = new Integer(0).intValue();
            }
        } else if (clazz.equals(Double.class)) {
            if (Request.getParameterValues(paramName) != null && Request.getParameterValues(paramName).length > i) {
                obj = (Request.getParameterValues(paramName)[i].equals("")) ? new Double(0) : new Double(Request.getParameterValues(paramName)[i]);
            } else {
                obj = new Double(0);
            }
        } else if (clazz.equals(double.class)) {
            if (Request.getParameterValues(paramName) != null && Request.getParameterValues(paramName).length > i) {
                obj = (Request.getParameterValues(paramName)[i].equals("")) ? new Double(0).doubleValue() : new Double(Request.getParameterValues(paramName)[i])
                        .doubleValue();
            } else {
                obj = new Double(0).doubleValue();
            }
        } else if (clazz.equals(Date.class)) {
            if (Request.getParameterValues(paramName) != null && Request.getParameterValues(paramName).length > i) {
                try {
                    // An empty or unparsable date gives null, and so "NULL". A parsed date is
                    // re-formatted below as yyyy-MM-dd HH:mm:ss, the pattern requestObject reads
                    // back.
                    obj = (Request.getParameterValues(paramName)[i].equals("")) ? null : DateTool.getDateTime(Request.getParameterValues(paramName)[i]);
                } catch (Exception e) {
                    obj = null;
					LogTool.debug(ActionTool.class,paramName + ":" + clazz + " is null");
                }
            } else {
                obj = null;
            }

            if (obj != null) {
                obj = DateTool.getFormatDate("yyyy-MM-dd HH:mm:ss", (Date) obj);
            }
        } else {
            obj = null;
			LogTool.debug(ActionTool.class,paramName + ":" + clazz + " is not supported");
        }

        if (obj != null) {
            return obj.toString();
        } else {
            return "NULL";
        }
    }

    public static Object requestObject(HttpServletRequest request, Object obj) throws Exception {

        List objList = new ArrayList();

        // Only the class of obj is used to build the template; the field values of obj are not
        // read. The parsed first object is returned, or obj itself when nothing was parsed.
        Class clazz = obj.getClass();

        // Exactly one object is built, from value index 0 of each parameter.
        int objNum = 1;

        VelocityContext context = new VelocityContext();

        context.put("objNum", objNum);

        context.put("className", clazz.getName());

        Field[] superFields = clazz.getSuperclass().getDeclaredFields();
        Field[] fields = clazz.getDeclaredFields();
        context.put("superFields", superFields);
        context.put("fields", fields);

        context.put("ActionTool", new ActionTool(request));

        String tmdir = TemplateTool.class.getResource("/template").getPath();

        String xml = TemplateTool.fill(context, tmdir, "mutiRequest.vm");

        objList = (List) XstreamTool.toObj(xml, new XstreamDateConverter("yyyy-MM-dd HH:mm:ss"), clazz);

        if (!ListTool.isEmpty(objList)) {
            obj = objList.get(0);
        }

        return obj;
    }

    public static String requestAjax(String encodeStr, HttpServletRequest request) {
        // getParameter already returns a decoded value, so this decodes one more layer: a value
        // received as a%20b becomes "a b". A missing parameter stays null.
        String s = request.getParameter(encodeStr);
        try {
            if (s != null) {
                s = URLDecoder.decode(s, "UTF-8");
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 通过request获取String
     * 
     * @param request
     * @param str
     * @return
     */
    public static String requestString(HttpServletRequest request, String str) {

        // The value is trimmed first, so a value of only spaces is checked by StringTool.isNull
        // after trimming.
        String Str = request.getParameter(str);

        if (Str != null) {
            Str = Str.trim();
        }

        if (StringTool.isNull(Str)) {
            Str = null;
        }

        return Str;
    }

    /**
     * @Title: requestQueryString
     * @Description: 通过Request 获得更新和查询的参数
     * @param encodeStr
     *            html提交的参数
     * @param request
     * @return String
     */
    public static String requestQueryString(String encodeStr, HttpServletRequest request) {
        String s = request.getParameter(encodeStr);
        try {
            if (s != null) {
                s = URLDecoder.decode(s, "UTF-8");
            } else {
                // Unlike requestAjax, a missing parameter yields an empty string instead of null.
                s = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return s;
    }

    /**
     * 通过request获取date
     * 
     * @param request
     * @param date
     * @return
     */
    public static Date requestDate(HttpServletRequest request, String date) {

        // Stays null when the parameter is absent or DateTool cannot parse it; the parse failure
        // is logged rather than thrown.
        Date date1 = null;

        String dateStr = request.getParameter(date);

        if (!StringTool.isNull(dateStr)) {
            try {
                date1 = DateTool.getDateTime(dateStr);

            } catch (Exception e) {
				LogTool.error(DateTool.class, e);
            }
        }

        return date1;
    }

    /**
     * @Title: getIp
     * @Description: 获取访问ip
     * @param Request
     * @return String
     */
    public static String getIp(HttpServletRequest Request) {
        // The headers are tried in order, and each is skipped when it is null, empty or "unknown".
        // x-forwarded-for can hold a comma-separated chain of addresses, which is returned whole.
        // The socket's remote address is the last fallback.
        String ip = Request.getHeader("x-forwarded-for");
        if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
            ip = Request.getHeader("Proxy-Client-IP");
        }
        if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
            ip = Request.getHeader("WL-Proxy-Client-IP");
        }
        if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
            ip = Request.getRemoteAddr();
        }

        return ip;
    }

    /**
     * @Title: getFromUrl
     * @Description: 获取页面来源
     * @param Request
     * @return String
     */
    public static String getFromUrl(HttpServletRequest Request) {
        // Returns "" rather than null when there is no Referer header.
        return Request.getHeader("Referer") == null ? "" : Request.getHeader("Referer");
    }

    /**
     * @Title: getRequestMap
     * @Description: 用来返回request所有的变量
     * @param request
     * @return Map
     */
    public static Map getRequestMap(HttpServletRequest request) {
        // Each name maps to its String[] of values, even when only one value was sent.
        Map map = new HashMap();
        Enumeration<String> paramNames = request.getParameterNames();
        String paramName = "";
        while (paramNames.hasMoreElements()) {
            paramName = paramNames.nextElement();
            map.put(paramName, request.getParameterValues(paramName));
        }
        return map;
    }
}
