/*
 * Thin wrappers over java.util.logging that write to a logger named after the given class.
 */
package com.n22.ehero.base.tool;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * desc:日志工具
 */
public class LogTool {
	public static void inf(Class clazz, String msg) {
		Logger.getLogger(clazz.getName()).info(msg);
	}

	public static void debug(Class clazz, String msg) {
		// FINE is below the default INFO threshold, so these messages stay hidden unless logging
		// is configured lower.
		Logger.getLogger(clazz.getName()).fine(msg);
	}

	public static void warn(Class clazz, String msg) {
		Logger.getLogger(clazz.getName()).warning(msg);
	}

	public static void error(Class clazz, Throwable e) {
		Logger.getLogger(clazz.getName()).log(Level.SEVERE, e.getMessage(), e);
	}
}
