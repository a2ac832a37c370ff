/*
 * Renders Velocity templates given as strings or read from files. The file form reads DevModel
 * from config.properties on every call: with "1" the file is reread each time, otherwise its text
 * is kept in the static TemplateMap under dir/file and is not reread later. Every render builds
 * and initializes a new VelocityEngine, adds a StringTool to the caller's context, and returns ""
 * if rendering throws.
 */
package com.n22.ehero.base.tool;

import com.n22.ehero.base.db.SqlModel;
import com.n22.ehero.base.file.FileTool;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

/**
 * desc:模板引擎（适合简单的模板解析）<br>
 */
public class TemplateTool {
	

	
	public static Map TemplateMap=new HashMap();
	/**
	 * 模板填充<br>
	 * 非开发模式下缓存模板内容
	 * @param context
	 * @param tmdir
	 * @param tmFile
	 * @return
	 */
	public static String fill(VelocityContext context, String tmdir,
			String tmFile) {
		String result = "";
		

		String isDevModel=new PropertiesTool("config.properties").getProperty("DevModel");
		// A missing DevModel property counts as "0", meaning the cached mode.
		if(isDevModel==null)
			isDevModel="0";
		
		if(isDevModel.equals("1"))
		{
			result=fillDev(context,tmdir,tmFile);
		}else
		{
			// The cache key is the same dir/file string used to read the file, so two spellings of
			// one path are cached separately.
			Object templateString=TemplateMap.get(tmdir+"/"+tmFile);
			if(templateString!=null)
			{				
				result = fill(context, templateString.toString());
			}else
			{

				
				String vmFilePath=tmdir + "/" + tmFile;

				String vmString=FileTool.readFile(vmFilePath);

				TemplateMap.put(tmdir+"/"+tmFile, vmString);
				
				result = fill(context, vmString);
			}
			
			
			
		}
		
		return result;
	}	
	public static String fillDev(VelocityContext context, String tmdir,
			String tmFile) {
		String result = "";
	
			
			String vmFilePath=tmdir + "/" + tmFile;

			String vmString=FileTool.readFile(vmFilePath);
			
			result = fill(context, vmString);

		return result;
	}	
	public static String fill(VelocityContext context, String tmdir,
			String tmFile, String inputEncode, String outputEncode) {
		return fill(context, tmdir,tmFile);
	}	
	
	
	/**
	 * 返回模板解析后的字符串
	 * @param templateString
	 * @return
	 */
	public static String fill(VelocityContext context, String templateString)
	{
		String result = "";
		try {
			VelocityEngine ve = new VelocityEngine();
			ve.init();
			StringWriter writer = new StringWriter();
			StringReader reader = new StringReader(templateString);
			// Writes into the caller's context, replacing any StringTool entry it already held.
			context.put("StringTool", new StringTool());
			ve.evaluate(context, writer, "temp", reader);
			result = writer.toString();
		} catch (Exception e) {

			e.printStackTrace();
		}
		
		return result;
	}
	/**
	 * 返回赋值后的模板context
	 * @return
	 */
	public static VelocityContext eval(VelocityContext context, String templateString)
	{
		// Renders the same way as fill, but stores the output under resultText in the same context
		// and returns that context. If rendering throws, resultText is not set.
		String result = "";
		try {
			VelocityEngine ve = new VelocityEngine();
			ve.init();
			StringWriter writer = new StringWriter();
			StringReader reader = new StringReader(templateString);
			context.put("StringTool", new StringTool());
			ve.evaluate(context, writer, "temp", reader);
			result = writer.toString();
			context.put("resultText", result);
		} catch (Exception e) {

			e.printStackTrace();
		}		
		return context;
	}
	public static String test(int i)
	{
		return "array:"+i;
	}
	
	public static void main(String[] args) throws Exception {
		ArrayList list = new ArrayList();
		Map map = new HashMap();
		map.put("name", "Cow");
		map.put("price", "100.00");
		list.add(map);
		map = new HashMap();
		map.put("name", "Eagle");
		map.put("price", "59.99");
		list.add(map);
		map = new HashMap();
		map.put("name", "Shark");
		map.put("price", "3.99");
		list.add(map);
		
		SqlModel sqlModel=new SqlModel();
		sqlModel.setSql("select * from mactest");
		
		VelocityContext context = new VelocityContext();
		context.put("TemplateTool", new TemplateTool());
		context.put("petList", list);
		context.put("num", 10);
		context.put("test", "1");
		context.put("sqlModel", sqlModel);
		context.put("chineseTest","汉字");
		// Templates are resolved from the template directory at the classpath root.
		String tmdir = TemplateTool.class.getResource("/template").getPath();	
		TemplateTool.fill(context, tmdir, "demo.xml", "UTF-8", "UTF-8");

		// Since test is "1", this renders 测试：1.
		TemplateTool.fill(context, "测试：${test}");
	

	}
}
