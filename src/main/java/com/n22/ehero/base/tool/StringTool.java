/*
 * Static string helpers: a blank check and first-letter capitalisation.
 */
package com.n22.ehero.base.tool;

/**
 * desc:字符串工具，模板中以$StringTool使用
 */
public class StringTool {
	/**
	 * 是否为null或空串
	 */
	public static boolean isNull(String str) {
		return str == null || str.trim().equals("");
	}

	/**
	 * 首字母大写
	 */
	public static String up1stLetter(String str) {
		// Needs at least one character; an empty or null string throws.
		return str.substring(0, 1).toUpperCase() + str.substring(1);
	}
}
