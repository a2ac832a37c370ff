package com.sun.image.codec.jpeg;

import java.io.OutputStream;

/**
 * 替代实现（stubs/）：com.sun.image.codec.jpeg 已移出 JDK，且没有仓库提供。
 * 只保留 PDFTool 调用的 createJPEGEncoder，编码交给 javax.imageio。
 */
public class JPEGCodec {

	public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
		return new JPEGImageEncoder(out);
	}
}
