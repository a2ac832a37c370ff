/*
 * Writes Java source text to <className>.java and compiles it in-process with the JDK's javac,
 * sending compiler messages to <className>.txt beside it. main shows the expected input: it
 * assembles a class with public fields, an all-field constructor and get/set methods, then builds
 * it into the classpath root.
 */
package com.n22.ehero.base.tool;

import com.sun.tools.javac.Main;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * desc:动态编译模型代码<br>
 */
public class JavacTool {
	public static void build(String classDef,String className,String javaPath,String classPath)
	{
		
		

		// This is plain concatenation, unlike the File(dir, name) calls below. javaPath must
		// therefore end with a path separator, or javac is given a different path from the one
		// written.
		String pathandFile=javaPath+className+".java";
		File f=new File(javaPath,className+".java");//得到实体类文件
		File inf=new File(javaPath,className+".txt");//得到模型编译结果文件
		PrintWriter pw=null;
		PrintWriter pwinf=null;
		try {
			pw = new PrintWriter(new FileWriter(f));
			pwinf=new PrintWriter(new FileWriter(inf));
			pw.println(classDef);
		} catch (IOException e1) {
			e1.printStackTrace();
		}finally{
			pw.close();
		}
	
		// javac -d <classPath> <javaPath>/<className>.java
		String[] cpargs={"-d",classPath,pathandFile};
		// Equivalent to javac -d classPath file. The returned status is ignored, and diagnostics
		// go to the .txt writer.
		Main.compile(cpargs,pwinf);

		
	}
	public static void buildJar()
	{
	}
	public static void main(String args[])
	{
		// A directory URL path ends in '/', which satisfies build's string concatenation. Source
		// files and class files both land in the same classpath root.
		String javaPath=JavacTool.class.getResource("/").getPath();	
		String classPath=JavacTool.class.getResource("/").getPath();	
		StringBuffer classStr=new StringBuffer();
		
		
		String className="NewClass";
		String[] fieldNames={"f1","f2","f3"};
		String[] fieldTypes={"String","Float","Date"};
		classStr.append("package com.ehero.test.model;\n");
		classStr.append("import java.util.*;\n");
		classStr.append("import java.lang.*;\n");
		//写入类名
		classStr.append("public class " + className + "\n");
		classStr.append("{ \n");
		//写入字段名称和类型
		for(int i=0;i<fieldNames.length;i++)
		{
			classStr.append("public "+fieldTypes[i]+" " );
			classStr.append(fieldNames[i]+";"+"\n" );
		}
		//写入构造函数
		classStr.append("public "+className+"(");
		for(int i=0;i<fieldNames.length;i++)
		{
			classStr.append(fieldTypes[i]+" " );
			classStr.append(fieldNames[i]);
			
			// Closes the list after the last parameter and adds a comma otherwise. For the three
			// fields this yields (String f1,Float f2,Date f3).
			if (i==fieldNames.length-1)
			{classStr.append(")");}
			else
			{classStr.append(",");}
		}
		classStr.append("{\n");
		for(int i=0;i<fieldNames.length;i++)
		{
			classStr.append("this."+fieldNames[i]+"="  );
			classStr.append(fieldNames[i]+";"+"\n" );
		}
		classStr.append("}\n");
		for(int i=0;i<fieldNames.length;i++)
		{
			//get值
			classStr.append("public "+fieldTypes[i]+" " );
			classStr.append("get"+StringTool.up1stLetter(fieldNames[i])+"()");
			classStr.append("{\n");
			classStr.append("return this."+fieldNames[i]+";\n" );
			classStr.append("}\n");	
			//set值
			classStr.append("public "+"void "  );
			classStr.append("set"+StringTool.up1stLetter(fieldNames[i])+"(" +fieldTypes[i]+" " +fieldNames[i]+")");
			classStr.append("{\n");
			classStr.append("this."+fieldNames[i]+"="  +fieldNames[i]+";\n");
			classStr.append("}\n");	
		}		
		classStr.append("}\n");
		build(classStr.toString(),className,javaPath,classPath);
	}
}
