/*
 * Treats a null list the same as an empty one.
 */
package com.n22.ehero.base.tool;

import java.util.List;

/**
 * desc:List工具
 */
public class ListTool {
	public static boolean isEmpty(List list) {
		return list == null || list.isEmpty();
	}
}
