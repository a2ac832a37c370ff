/*
 * Runs JavaScript through Rhino. callFunction evaluates a script file and invokes one named
 * top-level function; eval evaluates a string and reads back chosen top-level variables. Each call
 * enters a Context on the current thread, builds a fresh standard scope and exits in finally, so
 * no script state carries between calls. Errors are printed and swallowed, leaving null or a
 * partly filled map.
 */
package com.n22.ehero.base.tool;

import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

/**
 * desc:脚本的调用<br>
 */
public class ScriptTool {
	public static Map TemplateMap=new HashMap();
	/**
	 * 执行脚本函数
	 * @param jsFile
	 * @param funName
	 * @param args
	 * @return
	 */
	public static Object callFunction(String jsFile,String funName,Object[] args)
	{
		Object o=null;
		Context cx = Context.enter();
	    try {
	        Scriptable scope = cx.initStandardObjects();
	        cx.evaluateReader(scope, new FileReader(jsFile), "<cmd>", 1, null);
			// A missing name, or one that is not a function, leaves o as null.
			Object fObj = scope.get(funName, scope);
			if (fObj instanceof Function) {
				Function f = (Function) fObj;
			    // The scope serves as both the parent scope and the this object of the call.
			    o = f.call(cx, scope, scope, args);
			}
	    } catch (Exception e) {
	        e.printStackTrace();
	    } finally {
	        Context.exit();
	    }
	    return o;	
	}

	/**
	 * 返回执行脚本后的变量集合
	 * @param jString
	 * @param varNames
	 * @return
	 */
	public static Map eval(String jString,String[] varNames)
	{
		Map result=new HashMap();
		Context cx = Context.enter();
	    try {
	        Scriptable scope = cx.initStandardObjects();
	        cx.evaluateString(scope, jString, "<cmd>", 1, null);
	        for(int i=0;i<varNames.length;i++)
	        {
	        	// Variables the script never defined come back as Rhino's NOT_FOUND marker rather
	        	// than as absent keys.
	        	result.put(varNames[i],scope.get(varNames[i],scope));
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    } finally {
	        Context.exit();
	    }
	    return result;	    
	}
	
	
	
	
	public static void main(String[] args) {
		try {
			//callFunction
			String jsFile="c:\\mactest.js";
			String funName="mactest";
			Object[] arges={"m1","m2"};
			callFunction(jsFile,funName,arges);
			
			
			//eval
			StringBuffer jString=new StringBuffer();
			jString.append("var i=1;");
			jString.append("var j=2;");
			jString.append("var c=(i+j)*100;");
			// Reads back i=1, j=2 and c=(1+2)*100=300.
			eval(jString.toString(),new String[]{"i","j","c"});
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	
	}
}
