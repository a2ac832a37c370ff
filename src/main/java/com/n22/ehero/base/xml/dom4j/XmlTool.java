/*
 * Parses an XML file from disk into a dom4j Document using SAXReader.
 */
package com.n22.ehero.base.xml.dom4j;

import com.n22.ehero.base.tool.LogTool;

import java.io.File;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

/**
 * desc:dom4j XML工具
 */
public class XmlTool {
	/**
	 * 读取XML文件，建立Document
	 * @param path
	 * @return 读取失败时返回null
	 */
	public static Document bulidXmlDocByFile(String path) {
		try {
			return new SAXReader().read(new File(path));
		} catch (DocumentException e) {
			// Read and parse errors are only logged, so callers must check for a null return.
			LogTool.error(XmlTool.class, e);
			return null;
		}
	}
}
