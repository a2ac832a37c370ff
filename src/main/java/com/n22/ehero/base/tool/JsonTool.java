package com.n22.ehero.base.tool;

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
	        String jsonStr = "{"+ json.toString().replaceFirst(",", "") + "}";
	        return jsonStr;
	    }
	 
	 public Map jsonToMap(String json){
		 
		 
		 return null;
	 }
	 
}
