/*
 * Converts a flat Map to a JSON-like string and back, writing every key and value as a quoted
 * string taken from toString, with no escaping.
 */
package com.n22.ehero.base.tool;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * desc:Json工具
 */
public class JsonTool {
	 public static String mapToJson(Map map){
	        StringBuffer json = new StringBuffer();
	        Set<Map.Entry> set = map.entrySet();
	        for (Map.Entry s : set)
	        json.append(",\"" + s.getKey() + "\"" + ":" + "\"" + s.getValue() + "\"");
	        // Each entry starts with a comma, so removing the first comma leaves the entries
	        // joined. An empty map gives {}.
	        return "{"+ json.toString().replaceFirst(",", "") + "}";
	    }
	 
	 public Map jsonToMap(String json){
		 Map map = new HashMap();
		 String body = json.trim();
		 body = body.substring(1, body.length() - 1).trim();
		 if (body.length() == 0)
			 return map;
		 // 与mapToJson对应："key":"value"之间以","分隔
		 for (String pair : body.substring(1, body.length() - 1).split("\",\"")) {
			 int colon = pair.indexOf("\":\"");
			 map.put(pair.substring(0, colon), pair.substring(colon + 3));
		 }
		 return map;
	 }
	 
}
