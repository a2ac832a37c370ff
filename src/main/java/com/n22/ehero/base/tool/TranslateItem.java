/*
 * Wraps a single map, which stays null until setMap assigns it.
 */
package com.n22.ehero.base.tool;

import java.util.Map;

/**
 * desc:翻译词条，语言名 -> 文字
 */
public class TranslateItem {
	private Map<String, String> map;

	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}
}
