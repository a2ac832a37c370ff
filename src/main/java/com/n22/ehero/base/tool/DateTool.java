/*
 * Parses and formats dates with SimpleDateFormat, building a new formatter on every call so that
 * no formatter instance is shared between threads.
 */
package com.n22.ehero.base.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * desc:日期工具
 */
public class DateTool {
	/**
	 * 解析 yyyy-MM-dd HH:mm:ss 格式的时间
	 */
	public static Date getDateTime(String dateTime) throws ParseException {
		// A ParseException is thrown when the start of the text does not match this pattern.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime);
	}

	/**
	 * 解析 yyyy-MM-dd 格式的日期
	 */
	public static Date getDate(String date) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd").parse(date);
	}

	public static String getFormatDate(String format, Date date) {
		return new SimpleDateFormat(format).format(date);
	}
}
