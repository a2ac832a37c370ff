/*
 * Formats numbers with DecimalFormat patterns and rounds doubles by formatting and reparsing them.
 * The double variant of formatNumber first rounds through round(double,String) using the same
 * pattern. The long, int and double variants replace a zero result with "0"; the Number variant
 * does not.
 */
package com.n22.ehero.base.tool;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * desc:数字格式化
 */
public class NumberTool {
	/**
	 * 格式化数字
	 * 
	 * @param num
	 * @param formatStr
	 *            格式化串##.00 等格式
	 * @return
	 */
	public static String formatNumber(long num, String formatStr) {
		DecimalFormat df1 = new DecimalFormat(formatStr);
		df1.setGroupingUsed(true);
		String numstr = df1.format(num);
		// With a pattern that requires no integer digit, such as "##.00", zero would print as
		// ".00", hence the override.
		if (num == 0) {
			numstr = "0";
		}
		return numstr;
	}
	public static String formatNumber(Number num, String formatStr) {
		DecimalFormat df1 = new DecimalFormat(formatStr);
		df1.setGroupingUsed(true);
		return df1.format(num);
	}	
	public static String formatNumber(double num, String formatStr) {
		DecimalFormat df1 = new DecimalFormat(formatStr);
		df1.setGroupingUsed(true);
		num=round(num,formatStr);
		
		String numstr = df1.format(num);
		if (num == 0) {
			numstr = "0";
		}		
		
		return numstr;
	}
	public static String formatNumber(int num, String formatStr) {
		DecimalFormat df1 = new DecimalFormat(formatStr);
		df1.setGroupingUsed(true);
		String numstr = df1.format(num);
		if (num == 0) {
			numstr = "0";
		}
		return numstr;
	}
	/**
	 * 对数据四舍五入
	 * 
	 * @param v
	 *            原始数字
	 * @param scale
	 *            保留几位
	 * @return
	 */
	public static double round(double v, int scale) {
		// The small nudge makes values stored just under a half round up despite DecimalFormat's
		// default HALF_EVEN. 2.675 is held as 2.67499999..., and with the nudge scale 2 gives 2.68
		// instead of 2.67.
		v += 1e-7;
		String temp="###0.";
		for(int i=0;i<scale;i++)
		{
			temp=temp+"0";
		}
		// Locale.ROOT keeps '.' as the decimal separator, so Double.valueOf can parse the text
		// whatever the default locale is.
		return Double.valueOf(new DecimalFormat(temp, new DecimalFormatSymbols(Locale.ROOT)).format(v));
	}
	/**
	 * 对数据四舍五入
	 * 
	 * @param v
	 *            原始数字
	 * @param formatstr
	 *            格式###0.00
	 * @return
	 */
	public static double round(double v, String formatstr) {
		v += 1e-7;
		// Grouping commas are stripped from the pattern because output such as 1,234.50 could not
		// be parsed by Double.valueOf.
		return Double.valueOf(new DecimalFormat(formatstr.replace(",", ""), new DecimalFormatSymbols(Locale.ROOT)).format(v));
	}
	/**
	 * 格式化百分比
	 * 
	 * @param num
	 *            数量
	 * @return
	 */
	public static String getPercentNum(double num) {
		// Uses the default locale's percent format, which multiplies by 100 and shows no decimals
		// by default, so 0.256 gives 26%.
		NumberFormat nf = NumberFormat.getPercentInstance();
		return nf.format(num);
	}	
	public static void main(String[] args) throws Exception {
			String s=formatNumber(12.33,"##.00");
			System.out.print(s);
	}
}
