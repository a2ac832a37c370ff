/*
 * Unlike the real interface, this class offers only encode(BufferedImage), done by ImageIO's JPEG
 * writer with its default settings.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * 替代实现（stubs/）：把图片以 JPEG 格式写入输出流，交给 javax.imageio 完成。
 */
public class JPEGImageEncoder {

	private OutputStream out;

	JPEGImageEncoder(OutputStream out) {
		this.out = out;
	}

	public void encode(BufferedImage image) throws IOException {
		ImageIO.write(image, "jpeg", out);
	}
}
