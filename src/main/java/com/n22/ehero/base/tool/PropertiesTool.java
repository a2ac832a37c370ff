/*
 * Loads one classpath properties file in the constructor and answers every later lookup from it.
 */
package com.n22.ehero.base.tool;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * desc:读取classpath下的properties文件
 */
public class PropertiesTool {
	private Properties properties = new Properties();

	public PropertiesTool(String fileName) {
		try (InputStream in = PropertiesTool.class.getResourceAsStream("/" + fileName)) {
			// A missing file leaves the set empty, so every getProperty call then returns null.
			if (in != null) {
				properties.load(in);
			}
		} catch (IOException e) {
			LogTool.error(PropertiesTool.class, e);
		}
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}
}
