/*
 * Gives XStream a JsonWriter built with empty line-indent and newline strings, so JSON from this
 * driver comes out on one line without indentation.
 */
package com.n22.ehero.base.tool;

import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.json.JsonHierarchicalStreamDriver;
import com.thoughtworks.xstream.io.json.JsonWriter;

import java.io.Writer;

/**
 * desc:   Json格式化生成器
 */

public class FormatedJsonHierarchicalStreamDriver extends
		JsonHierarchicalStreamDriver {
	
	
	public HierarchicalStreamWriter createWriter(Writer out) {
		return new JsonWriter(out,"","");
	}
}
