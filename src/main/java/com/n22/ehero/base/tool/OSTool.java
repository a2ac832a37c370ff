package com.n22.ehero.base.tool;

/**
 * desc: 操作系统及外围程序工具
 */
public class OSTool {
	/**
	 * 获得当前操作系统系统
	 * @return
	 */
	public static String getCurrentOS()
	{
		String system="";
		// Any os.name without "WINDOWS", in any case, is reported as "linux".
		int OS=System.getProperty("os.name").toUpperCase().indexOf("WINDOWS");
		if (OS!=-1)
			{system="windows";}
		else
			{system="linux";}
		return system;
	}
	/**
	 * 调用命令行
	 * @param cmd
	 * @throws Exception
	 */
	public static void exeCommand(String cmd) throws Exception {
		// exec returns without waiting for the process or reading its output.
		Runtime.getRuntime().exec(cmd);
	}
	/**
	 * 调用命令行
	 * @param cmd
	 * @throws Exception
	 */
	public static void exeCommand(String[] cmd) throws Exception {
		Runtime.getRuntime().exec(cmd);
	}	
	
	public static void main(String[] args) throws Exception {
			getCurrentOS();
	}
}
