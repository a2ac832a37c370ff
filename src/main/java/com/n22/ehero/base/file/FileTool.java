/*
 * Static helpers that turn classpath resources into file-system paths, read whole files as UTF-8
 * text, and delete or rename files. Failures come back as null or false rather than as exceptions.
 */
package com.n22.ehero.base.file;

import com.n22.ehero.base.tool.LogTool;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * desc:文件工具
 */
public class FileTool {
	/**
	 * 取得classpath下资源的文件路径，如 /calculator/calculator.xml
	 * @param path
	 * @return 找不到时返回null
	 */
	public static String getRealPath(String path) {
		// A path without a leading slash is looked up relative to this class's package.
		URL url = FileTool.class.getResource(path);
		if (url == null) {
			return null;
		}
		// Decoding turns escapes such as %20 back into characters, so the path matches the file
		// name on disk.
		return URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8);
	}

	/**
	 * 以UTF-8读取文件内容
	 * @param path
	 * @return 读取失败时返回null
	 */
	public static String readFile(String path) {
		try {
			return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		} catch (IOException e) {
			LogTool.error(FileTool.class, e);
			return null;
		}
	}

	public static boolean deleteFileByPath(String path) {
		return new File(path).delete();
	}

	public static boolean renameFile(String oldPath, String newPath) {
		return new File(oldPath).renameTo(new File(newPath));
	}
}
