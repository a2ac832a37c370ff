/*
 * Converts HTML, images and existing PDFs into PDF files, and post-processes PDFs, using static
 * methods with no mutable shared state. HTML reaches PDF by one of two routes. One route uses
 * HTMLWorker elements added to an iText Document. The other uses ITextRenderer, which registers
 * every file in the classpath /fonts/ folder with Identity-H encoding. The header, footer,
 * page-number and blank-page methods each read the source PDF and import every page as a template
 * into a new file, named by inserting _new before the extension, then delete the original and
 * rename the new file over it. The last methods rasterise PDF pages to PNG or JPEG through
 * PDFFile.
 */
package com.n22.ehero.base.chart.svg;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.html.simpleparser.HTMLWorker;
import com.lowagie.text.html.simpleparser.StyleSheet;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;
import com.n22.ehero.base.file.FileTool;
import com.n22.ehero.base.tool.OSTool;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;
import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PDFPage;
import com.sun.pdfview.PDFRenderer;

import gui.ava.html.image.generator.HtmlImageGenerator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

import org.xhtmlrenderer.pdf.ITextFontResolver;
import org.xhtmlrenderer.pdf.ITextRenderer;

@SuppressWarnings("all")
public class PDFTool {
	/**
	 * Starting value for the local scale in the sized convertImagesToPDF; each image replaces it
	 * before it is applied.
	 */
	final static public float scale = 0.656f;

	/**
	 * Parses the HTML file with HTMLWorker into elements and appends them, in parse order, to one
	 * Paragraph in a document whose pages are width by height points. Any exception is printed and
	 * swallowed, so the caller gets no signal of whether pdfPath was written.
	 */
	public static void htmlCodeComeFromFile(String filePath, String pdfPath, float width, float height) {

		Document document = new Document(new Rectangle(width, height));
		try {

			StyleSheet st = new StyleSheet();
			// Sets a fixed body leading of 16 with no multiplied part, so parsed text lines are
			// spaced 16 points apart.
			st.loadTagStyle("body", "leading", "16,0");

			PdfWriter.getInstance(document, new FileOutputStream(pdfPath));
			document.open();
			// Precondition: the font is turned from a classpath URL into a plain File. It only
			// resolves when the resource sits in an unpacked directory.
			URL fontsUrl = PDFTool.class.getResource("/fonts/SIMHEI.TTF");
			File fontFile = new File(fontsUrl.getPath());
			BaseFont bfChinese = BaseFont.createFont(fontFile.getAbsolutePath(), BaseFont.IDENTITY_H, BaseFont.NOT_EMBEDDED);
			Font fontChinese = new Font(bfChinese, 12, Font.NORMAL);

			Paragraph content = new Paragraph("", fontChinese);
			ArrayList elements = HTMLWorker.parseToList(new FileReader(filePath), st);

			for (int k = 0; k < elements.size(); k++) {
				Element e = (Element) elements.get(k);

				content.setFont(fontChinese);
				content.add(e);

			}

			document.add(content);
			// Closing the document finishes the PDF and closes the FileOutputStream given to the
			// writer.
			document.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 
	 * @param htmlPath
	 *            模板文件
	 * @param pdfPath
	 *            pdf文件
	 * @param imgRoot
	 *            图片root
	 * @return
	 * @throws Exception
	 */
	public static boolean convertHtmlFileToPDF(String htmlPath, String pdfPath, String imgRoot) throws Exception {

		// The output file is created before rendering, so a failed render still leaves an empty or
		// partial file at pdfPath. Returns true only when layout and createPDF both finish, and
		// false after any caught exception.
		OutputStream os = new FileOutputStream(pdfPath);
		try {

			// ITextRenderer loads a URL rather than a path, so the path is turned into a file: URI
			// first.
			String url = new File(htmlPath).toURI().toURL().toString();

			ITextRenderer renderer = new ITextRenderer();

			renderer.setDocument(url);
			ITextFontResolver fontResolver = renderer.getFontResolver();

			URL fontsUrl = PDFTool.class.getResource("/fonts/");
			File fonts = new File(fontsUrl.getPath());
			// Every file in the fonts folder is registered so CSS font-family names can match it.
			// If the folder is absent, listFiles gives null, the loop throws, and the catch turns
			// that into a false return.
			File[] fileList = fonts.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				fontResolver.addFont(fileList[i].getAbsolutePath(), BaseFont.IDENTITY_H, false);
			}
			if (OSTool.getCurrentOS().equals("linux")) {
				renderer.getSharedContext().setBaseURL("file://" + imgRoot + "/");
			} else {
				renderer.getSharedContext().setBaseURL("file:/" + imgRoot + "/");
			}

			// layout must run before createPDF, because it computes the page boxes that createPDF
			// then paints.
			renderer.layout();
			renderer.createPDF(os);
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike; the return value is already fixed when the stream
			// is flushed and closed.
			os.flush();
			os.close();

		}

		return false;
	}

	/**
	 * @param htmlStr
	 * @param pdfPath
	 * @param imgRoot
	 * @return
	 * @throws Exception
	 */
	public static boolean convertHtmlStringToPDF(String htmlStr, String pdfPath, String imgRoot) throws Exception {

		// Same pipeline as convertHtmlFileToPDF, but the markup comes from a string with no
		// location of its own. Relative references therefore resolve only through the base URL
		// built from imgRoot.
		OutputStream os = new FileOutputStream(pdfPath);
		try {

			ITextRenderer renderer = new ITextRenderer();

			// The string must parse as well-formed XHTML; a parse error is caught below and
			// becomes a false return.
			renderer.setDocumentFromString(htmlStr);
			ITextFontResolver fontResolver = renderer.getFontResolver();
			URL fontsUrl = PDFTool.class.getResource("/fonts/");
			File fonts = new File(fontsUrl.getPath());
			File[] fileList = fonts.listFiles();

			for (int i = 0; i < fileList.length; i++) {

				fontResolver.addFont(fileList[i].getAbsolutePath(), BaseFont.IDENTITY_H, false);

			}

			if (OSTool.getCurrentOS().equals("linux")) {
				renderer.getSharedContext().setBaseURL("file://" + imgRoot + "/");
			} else {
				renderer.getSharedContext().setBaseURL("file:/" + imgRoot + "/");
			}

			renderer.layout();
			renderer.createPDF(os);
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			os.flush();
			os.close();

		}

		return false;
	}

	/**
	 * @param htmlStr
	 * @param pdfPath
	 * @param width
	 * @param height
	 * @return
	 * @throws Exception
	 */
	public static boolean convertHtmlStringToPDF(String htmlStr, String pdfPath, int width, int height) throws Exception {
		// Try-with-resources closes the stream on every path. No base URL is set, so resources in
		// the markup need absolute references, and the page size comes from the markup's CSS or
		// the renderer default.
		try (OutputStream os = new FileOutputStream(pdfPath)) {
			ITextRenderer renderer = new ITextRenderer();
			renderer.setDocumentFromString(htmlStr);
			ITextFontResolver fontResolver = renderer.getFontResolver();
			URL fontsUrl = PDFTool.class.getResource("/fonts/");
			File fonts = new File(fontsUrl.getPath());
			File[] fileList = fonts.listFiles();

			for (int i = 0; i < fileList.length; i++) {
				fontResolver.addFont(fileList[i].getAbsolutePath(), BaseFont.IDENTITY_H, false);
			}
			renderer.layout();
			renderer.createPDF(os);
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Makes a page 80 points wider and taller than the image, with zero margins, so the image sits
	 * at the top-left with an 80-point strip on the right and bottom. Example: a 600x400 image
	 * gives a 680x480 page.
	 */
	public static void convertImageToPDF(String imgPath, String pdfPath) throws Exception {

		Image image = Image.getInstance(imgPath);
		float width = image.getWidth() + 80;
		float height = image.getHeight() + 80;

		FileOutputStream out = new FileOutputStream(pdfPath);

		Document document = new Document(new Rectangle(width, height));
		document.setMargins(0, 0, 0, 0);

		try {
			PdfWriter.getInstance(document, out);
			document.open();
			document.newPage();
			document.add(image);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			out.flush();
			// Closing the document writes the PDF structure to out before the stream itself is
			// closed.
			document.close();
			out.close();
		}

	}

	/**
	 * Scales the image so its width equals pdfWidth and sizes the page to match, truncating each
	 * side to whole points. Example: a 1200x800 image with pdfWidth 600 gives scale 0.5 and a
	 * 600x400 page.
	 */
	public static void convertImageToPDF(String imgPath, String pdfPath, float pdfWidth) throws Exception {
		Image image = Image.getInstance(imgPath);

		float scale = pdfWidth / image.getWidth();

		float width = (int) (image.getWidth() * scale);
		float height = (int) (image.getHeight() * scale);

		FileOutputStream out = new FileOutputStream(pdfPath);

		Document document = new Document(new Rectangle(width, height));
		document.setMargins(0, 0, 0, 0);

		try {
			PdfWriter.getInstance(document, out);
			document.open();
			document.newPage();

			// scalePercent takes a percentage, so a factor of 0.5 becomes 50.
			image.scalePercent(scale * 100);
			// Pins the image to the bottom-left corner; since the page is exactly the scaled size,
			// the image covers it.
			image.setAbsolutePosition(0, 0);
			image.setAlignment(Element.ALIGN_CENTER);
			document.add(image);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			out.flush();
			document.close();
			out.close();
		}

	}

	/**
	 * Places the images one after another on pages of pdfWidth by height with no margins, scaling
	 * each so its longer side fits. Landscape images are fitted to the page width; portrait and
	 * square images are fitted to the page height.
	 */
	public static void convertImagesToPDF(String[] imgPath, String pdfPath, int pdfWidth, int height) throws Exception {

		float scale = PDFTool.scale;
		FileOutputStream out = new FileOutputStream(pdfPath);
		Document document = new Document(new Rectangle(pdfWidth, height));
		document.setMargins(0, 0, 0, 0);
		try {
			PdfWriter.getInstance(document, out);
			document.open();
			document.newPage();
			for (String img : imgPath) {

				Image image = Image.getInstance(img);

				// Each division is an int over a float, so it is a float division. Example: a
				// 2000x1000 image on a 1000-wide page gets scale 0.5 and is shown at 1000x500.
				if (image.getWidth() > image.getHeight()) {
					scale = pdfWidth / image.getWidth();

				} else {
					scale = height / image.getHeight();

				}

				image.scalePercent(scale * 100);
				image.setAlignment(Element.ALIGN_LEFT);
				document.add(image);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			out.flush();
			document.close();
			out.close();
		}

	}

	/**
	 * Gives each image its own page sized exactly to the image, with zero margins.
	 */
	public static void convertImagesToPDF(String[] imgPath, String pdfPath) throws Exception {

		FileOutputStream out = new FileOutputStream(pdfPath);
		Document document = new Document();
		document.setMargins(0, 0, 0, 0);
		try {
			PdfWriter.getInstance(document, out);

			for (String img : imgPath) {

				Image image = Image.getInstance(img);

				// The size must be set before newPage, because iText applies it to the page it
				// starts next.
				document.setPageSize(new Rectangle(image.getWidth(), image.getHeight()));

				document.open();
				// newPage on a page that is still empty is ignored by iText, so the first image
				// lands on page one rather than after a blank page.
				document.newPage();

				document.add(image);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			out.flush();
			document.close();
			out.close();
		}

	}

	/**
	 * Stamps the same image at (x, y) under the existing content of every page, so the page
	 * content draws over it.
	 */
	public static void waterMark(String inputFile, String outputFile, String waterMarkName, String imageFilePath, int x, int y) {
		try {
			PdfReader reader = new PdfReader(inputFile);
			PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(outputFile));

			// total is the page count plus one, so the 1-based loop below with < covers pages 1 to
			// n. Example: 3 pages gives i = 1, 2, 3.
			int total = reader.getNumberOfPages() + 1;
			Image image = Image.getInstance(imageFilePath);

			image.setAbsolutePosition(x, y);
			for (int i = 1; i < total; i++) {
				PdfContentByte under = stamper.getUnderContent(i);

				under.addImage(image);

			}

			// Closing the stamper is what writes the stamped PDF to outputFile.
			stamper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 合并PDF
	 * 
	 * @param pdf
	 * @param mergePdf
	 * @param docWidth
	 * @param docHeight
	 * @throws IOException
	 */
	public static void merge(String[] pdf, String mergePdf, float docWidth, float docHeight) throws IOException {
		// All inputs are opened before the output file is created, so a missing input throws
		// IOException before mergePdf exists.
		PdfReader[] reader = new PdfReader[pdf.length];

		for (int i = 0; i < pdf.length; i++) {
			reader[i] = new PdfReader(pdf[i]);
		}

		FileOutputStream out = new FileOutputStream(mergePdf);
		// Every output page is docWidth by docHeight whatever the source size. Each imported page
		// is drawn from the bottom-left, so a larger page extends past the top and right edges.
		Document document = new Document(new Rectangle(docWidth, docHeight));
		try {
			PdfWriter writer = PdfWriter.getInstance(document, out);
			document.open();
			PdfContentByte cb = writer.getDirectContent();
			List<PdfReader> readers = new ArrayList<PdfReader>();
			for (int i = 0; i < reader.length; i++) {
				readers.add(reader[i]);
			}

			int pageOfCurrentReaderPDF = 0;
			Iterator<PdfReader> iteratorPDFReader = readers.iterator();

			while (iteratorPDFReader.hasNext()) {
				PdfReader pdfReader = iteratorPDFReader.next();
				// Page numbers are 1-based: the counter is incremented before getImportedPage, so
				// it walks 1 to n, and it is reset to 0 for the next reader.
				while (pageOfCurrentReaderPDF < pdfReader.getNumberOfPages()) {
					document.newPage();
					pageOfCurrentReaderPDF++;
					PdfImportedPage page = writer.getImportedPage(pdfReader, pageOfCurrentReaderPDF);
					cb.addTemplate(page, 0, 0);
					pdfReader.close();
				}
				pageOfCurrentReaderPDF = 0;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			out.flush();
			document.close();
			out.close();
		}

	}

	/**
	 * 使用java-html-to-image-> png
	 * 
	 * @param htmlStr
	 * @param imagePath
	 */
	public static void convertHtmlToImg(String htmlStr, String imagePath) {
		// Renders the markup at a fixed 1000 by 2000 pixel size and saves the result to imagePath.
		HtmlImageGenerator imageGenerator = new HtmlImageGenerator();
		imageGenerator.setSize(new Dimension(1000, 2000));
		imageGenerator.loadHtml(htmlStr);
		imageGenerator.saveAsImage(imagePath);
	}

	/**
	 * 给PDF加页脚
	 * 
	 * @param footerInf
	 *            写入到PDF的页脚
	 * @throws IOException
	 */
	@Deprecated
	public static void addFooter(String pdfPath, int docWidth, int docHeight, int footHeight, String footerInf) throws IOException {

		// Example: a.pdf becomes a_new.pdf. Precondition: pdfPath contains .pdf or .PDF, otherwise
		// tempPath equals pdfPath.
		final String tempPath = pdfPath.replace(".pdf", "_new.pdf").replace(".PDF", "_new.PDF");

		PdfReader reader = new PdfReader(pdfPath);
		FileOutputStream out = new FileOutputStream(tempPath);

		// Every page is footHeight taller than docHeight. Each source page is drawn footHeight up,
		// so the footer goes in the band beneath it.
		Document document = new Document(new Rectangle(docWidth, docHeight + footHeight));

		try {
			PdfWriter writer = PdfWriter.getInstance(document, out);
			// This CJK font and encoding pair comes from the iTextAsian resources, which must be
			// on the classpath.
			BaseFont bfChinese = BaseFont.createFont("STSongStd-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED);
			Font fontChinese = new Font(bfChinese, 8, Font.NORMAL, Color.gray);
			// true appends the running page number after the footer text.
			HeaderFooter footer = new HeaderFooter(new Phrase(footerInf, fontChinese), true);

			footer.setBorder(Rectangle.NO_BORDER);
			footer.setAlignment(Element.ALIGN_MIDDLE);
			document.setFooter(footer);

			document.open();

			PdfContentByte cb = writer.getDirectContent();
			int pageOfCurrentReaderPDF = 0;
			while (pageOfCurrentReaderPDF < reader.getNumberOfPages()) {
				document.newPage();
				pageOfCurrentReaderPDF++;

				PdfImportedPage page = writer.getImportedPage(reader, pageOfCurrentReaderPDF);
				cb.addTemplate(page, 0, footHeight);

			}

		} catch (Exception e) {
			// Wrapped as IOException after the finally block has closed everything. The delete and
			// rename below are then skipped, so the original file stays as it was.
			throw new IOException(e);
		} finally {
			out.flush();
			document.close();
			out.close();
			reader.close();

		}

		// Delete then rename puts the new file in place of the original. Between the two calls no
		// file exists at pdfPath.
		FileTool.deleteFileByPath(pdfPath);
		FileTool.renameFile(tempPath, pdfPath);

	}

	/**
	 * 给PDF加页脚
	 * 
	 * @param footerInf
	 *            写入到PDF的页脚
	 * @throws IOException
	 */
	public static void addFooter(String pdfPath, int docWidth, int footHeight, int footFont, String footerInf, String align) throws IOException {

		final String tempPath = pdfPath.replace(".pdf", "_new.pdf").replace(".PDF", "_new.PDF");

		PdfReader reader = new PdfReader(pdfPath);
		FileOutputStream out = new FileOutputStream(tempPath);

		// Starts at the first source page's size. Each loop pass then resets the size to the
		// imported page plus footHeight, so pages of different sizes each keep their own width.
		Document document = new Document(new Rectangle(reader.getPageSize(1)));

		try {
			PdfWriter writer = PdfWriter.getInstance(document, out);
			BaseFont bfChinese = BaseFont.createFont("STSongStd-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED);
			Font fontChinese = new Font(bfChinese, footFont, Font.NORMAL, Color.black);
			// false leaves the page number out of the footer.
			HeaderFooter footer = new HeaderFooter(new Phrase(footerInf, fontChinese), false);

			footer.setBorder(Rectangle.NO_BORDER);
			// An align value other than left, right or center leaves the footer's alignment
			// unchanged. A null align throws NullPointerException, which is wrapped as
			// IOException.
			if (align.equals("left")) {
				footer.setAlignment(Element.ALIGN_LEFT);
			} else if (align.equals("right")) {
				footer.setAlignment(Element.ALIGN_RIGHT);
			} else if (align.equals("center")) {
				footer.setAlignment(Element.ALIGN_CENTER);
			}
			footer.setPageNumber(0);
			document.setFooter(footer);

			document.open();

			PdfContentByte cb = writer.getDirectContent();

			for (int pageOfCurrentReaderPDF = 1; pageOfCurrentReaderPDF <= reader.getNumberOfPages(); pageOfCurrentReaderPDF++) {

				PdfImportedPage page = writer.getImportedPage(reader, pageOfCurrentReaderPDF);
				Rectangle r = new Rectangle(page.getWidth(), page.getHeight() + footHeight);

				// Must precede newPage so the enlarged size applies to the new page. Example: a
				// 595x842 page with footHeight 30 becomes 595x872, with the original drawn 30
				// points up.
				document.setPageSize(r);
				document.newPage();

				cb.addTemplate(page, 0, footHeight);

			}

		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			out.flush();
			document.close();
			out.close();
			reader.close();

		}

		FileTool.deleteFileByPath(pdfPath);
		FileTool.renameFile(tempPath, pdfPath);

	}

	/**
	 * 给PDF增加页眉
	 * 
	 * @param headerInf
	 *            写入到PDF的页眉
	 * @throws IOException
	 */
	public static void addHeader(String pdfPath, int docWidth, int headHeight, int headFont, String headerInf, String align) throws IOException {

		final String tempPath = pdfPath.replace(".pdf", "_new.pdf").replace(".PDF", "_new.PDF");

		PdfReader reader = new PdfReader(pdfPath);
		FileOutputStream out = new FileOutputStream(tempPath);

		Document document = new Document(new Rectangle(reader.getPageSize(1)));

		try {
			PdfWriter writer = PdfWriter.getInstance(document, out);
			BaseFont bfChinese = BaseFont.createFont("STSongStd-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED);
			Font fontChinese = new Font(bfChinese, headFont, Font.NORMAL, Color.gray);
			HeaderFooter header = new HeaderFooter(new Phrase(headerInf, fontChinese), false);

			header.setBorder(Rectangle.NO_BORDER);
			if (align.equals("left")) {
				header.setAlignment(Element.ALIGN_LEFT);
			} else if (align.equals("right")) {
				header.setAlignment(Element.ALIGN_RIGHT);
			} else if (align.equals("center")) {
				header.setAlignment(Element.ALIGN_CENTER);
			}
			header.setPageNumber(0);
			document.setHeader(header);
			document.open();

			PdfContentByte cb = writer.getDirectContent();

			for (int pageOfCurrentReaderPDF = 1; pageOfCurrentReaderPDF <= reader.getNumberOfPages(); pageOfCurrentReaderPDF++) {

				PdfImportedPage page = writer.getImportedPage(reader, pageOfCurrentReaderPDF);
				// Same enlargement as the footer methods: the page is headHeight taller and the
				// source page is drawn headHeight up from the bottom.
				Rectangle r = new Rectangle(page.getWidth(), page.getHeight() + headHeight);

				document.setPageSize(r);
				document.newPage();

				cb.addTemplate(page, 0, headHeight);

			}

		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			out.flush();
			document.close();
			out.close();
			reader.close();

		}

		FileTool.deleteFileByPath(pdfPath);
		FileTool.renameFile(tempPath, pdfPath);

	}

	/**
	 * 给PDF加页脚
	 * 
	 * @param footerInf
	 *            写入到PDF的页脚
	 * @throws IOException
	 */
	public static void addFooter(String pdfPath, int docWidth, int footHeight, int footFont, String footerInf, String align, int borderLocation, float borderWidth) throws IOException {

		final String tempPath = pdfPath.replace(".pdf", "_new.pdf").replace(".PDF", "_new.PDF");

		PdfReader reader = new PdfReader(pdfPath);
		FileOutputStream out = new FileOutputStream(tempPath);

		Document document = new Document(new Rectangle(reader.getPageSize(1)));

		try {
			PdfWriter writer = PdfWriter.getInstance(document, out);
			BaseFont bfChinese = BaseFont.createFont("STSongStd-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED);
			Font fontChinese = new Font(bfChinese, footFont, Font.NORMAL, Color.black);
			HeaderFooter footer = new HeaderFooter(new Phrase(footerInf, fontChinese), false);

			// borderLocation goes straight to setBorder, so it takes Rectangle's bit flags such as
			// TOP or BOTTOM, combined with |. Only the top border width comes from borderWidth.
			footer.setBorder(borderLocation);
			footer.setBorderWidthTop(borderWidth);
			if (align.equals("left")) {
				footer.setAlignment(Element.ALIGN_LEFT);
			} else if (align.equals("right")) {
				footer.setAlignment(Element.ALIGN_RIGHT);
			} else if (align.equals("center")) {
				footer.setAlignment(Element.ALIGN_CENTER);
			}
			footer.setPageNumber(0);
			document.setFooter(footer);

			document.open();

			PdfContentByte cb = writer.getDirectContent();

			for (int pageOfCurrentReaderPDF = 1; pageOfCurrentReaderPDF <= reader.getNumberOfPages(); pageOfCurrentReaderPDF++) {

				PdfImportedPage page = writer.getImportedPage(reader, pageOfCurrentReaderPDF);
				Rectangle r = new Rectangle(page.getWidth(), page.getHeight() + footHeight);

				document.setPageSize(r);
				document.newPage();

				cb.addTemplate(page, 0, footHeight);

			}

		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			out.flush();
			document.close();
			out.close();
			reader.close();

		}

		FileTool.deleteFileByPath(pdfPath);
		FileTool.renameFile(tempPath, pdfPath);

	}

	/**
	 * 给PDF增加页码
	 * 
	 * @throws IOException
	 */
	public static void addPageNum(String pdfPath, int docWidth, int footHeight, int footFont, String align) throws IOException {

		final String tempPath = pdfPath.replace(".pdf", "_new.pdf").replace(".PDF", "_new.PDF");

		PdfReader reader = new PdfReader(pdfPath);
		FileOutputStream out = new FileOutputStream(tempPath);

		Document document = new Document(new Rectangle(reader.getPageSize(1)));

		try {
			PdfWriter writer = PdfWriter.getInstance(document, out);
			int totalPages = reader.getNumberOfPages();
			BaseFont bfChinese = BaseFont.createFont("STSongStd-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED);
			Font fontChinese = new Font(bfChinese, footFont, Font.NORMAL, Color.black);
			// The two-phrase constructor puts the current page number between the phrases.
			// Example: page 3 of 10 reads 页码：3/10.
			HeaderFooter footer = new HeaderFooter(new Phrase("页码：", fontChinese), new Phrase("/" + totalPages, fontChinese));
			footer.setBorder(Rectangle.NO_BORDER);
			if (align.equals("left")) {
				footer.setAlignment(Element.ALIGN_LEFT);
			} else if (align.equals("right")) {
				footer.setAlignment(Element.ALIGN_RIGHT);
			} else if (align.equals("center")) {
				footer.setAlignment(Element.ALIGN_CENTER);
			}
			footer.setPageNumber(0);
			document.setFooter(footer);

			document.open();

			PdfContentByte cb = writer.getDirectContent();

			for (int pageOfCurrentReaderPDF = 1; pageOfCurrentReaderPDF <= reader.getNumberOfPages(); pageOfCurrentReaderPDF++) {

				PdfImportedPage page = writer.getImportedPage(reader, pageOfCurrentReaderPDF);
				Rectangle r = new Rectangle(page.getWidth(), page.getHeight() + footHeight);
				// For landscape pages the sides are swapped and then rotate swaps them back and
				// adds 90 degrees of rotation. Example: an 842x595 page with footHeight 30 gives
				// 842x625 marked as rotated.
				if (page.getWidth() > page.getHeight()) {
					r = new Rectangle(r.getHeight(), r.getWidth()).rotate();
				}

				document.setPageSize(r);
				document.newPage();

				cb.addTemplate(page, 0, footHeight);

			}

		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			out.flush();
			document.close();
			out.close();
			reader.close();

		}

		FileTool.deleteFileByPath(pdfPath);
		FileTool.renameFile(tempPath, pdfPath);

	}

	/**
	 * 在不属于pages的每一页后插入一页空白页
	 * 
	 * @param pages
	 *            不需要插入空白页的页码
	 * @throws Exception
	 */
	public static void addBlankPage(String pdfPath, List pages) throws Exception {
		// After each source page whose 1-based number is not in pages, adds a page holding one
		// short paragraph. pages must hold Integers, because contains is called with an autoboxed
		// int.
		String mergePdf = pdfPath.replace(".pdf", "_new.pdf").replace(".PDF", "_new.PDF");
		PdfReader pdfReader = new PdfReader(pdfPath);
		int pageOfCurrentReaderPDF = 0;
		FileOutputStream out = new FileOutputStream(mergePdf);
		// Uses the default size only until the first setPageSize. An inserted page takes the size
		// last set, that of the source page before it.
		Document document = new Document();

		try {
			PdfWriter writer = PdfWriter.getInstance(document, out);
			document.open();
			PdfContentByte cb = writer.getDirectContent();
			while (pageOfCurrentReaderPDF < pdfReader.getNumberOfPages()) {
				pageOfCurrentReaderPDF++;
				PdfImportedPage page = writer.getImportedPage(pdfReader, pageOfCurrentReaderPDF);
				Rectangle r = new Rectangle(page.getWidth(), page.getHeight());
				document.setPageSize(r);
				document.newPage();
				cb.addTemplate(page, 0, 0);
				// Example: pages = [2] on a 3-page file gives the order 1, inserted, 2, 3,
				// inserted.
				if (!pages.contains(pageOfCurrentReaderPDF)) {
					document.newPage();
					Paragraph text = new Paragraph("空白页");
					document.add(text);
				}
				pdfReader.close();
			}

		} catch (Exception e) {
			// Rethrown unchanged, so the replace step below is skipped and the original file is
			// kept.
			throw e;
		} finally {
			out.flush();
			document.close();
			out.close();
		}

		FileTool.deleteFileByPath(pdfPath);
		FileTool.renameFile(mergePdf, pdfPath);

	}

	/**
	 * Inserts a newline after every lineWordsNum-th character, counting chars rather than words.
	 * Example: abcde with 2 gives ab, cd and e on separate lines. A lineWordsNum of 0 throws
	 * ArithmeticException from the modulo.
	 */
	public static String formatHtml(String oldStr, int lineWordsNum) {
		StringBuffer newStr = new StringBuffer();
		char[] chars = oldStr.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if ((i + 1) % lineWordsNum != 0) {
				newStr.append(chars[i]);
			} else {
				newStr.append(chars[i]);
				newStr.append("\n");
			}
		}
		return newStr.toString();
	}

	public static void main(String[] args) throws Exception {
	}

	/**
	 * 将PDF文档的某一页转为PNG图片。
	 * 
	 * @param pageNumber
	 *            需要转换的页码
	 */
	public static void Pdf_Png(int pageNumber) {
		// Renders one 1-based page of a PDF at a fixed path to a PNG at a fixed path, at the
		// page's bounding-box size with antialiasing. Exceptions while opening or writing the file
		// are swallowed.
		System.out.println(pageNumber);
		File file = new File("D:/test/test.pdf");
		PDFFile pdffile = null;
		try {

			RandomAccessFile raf = new RandomAccessFile(file, "r");
			FileChannel channel = raf.getChannel();
			ByteBuffer buf = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
			pdffile = new PDFFile(buf);

		} catch (Exception e) {

		}

		// Returns without writing anything when pageNumber exceeds the page count.
		if (pageNumber > pdffile.getNumPages()) {
			return;
		}

		System.out.println(pdffile.getNumPages());

		PDFPage page = pdffile.getPage(pageNumber);

		int width = (int) page.getBBox().getWidth();
		int height = (int) page.getBBox().getHeight();

		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = img.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Draws onto the image's graphics with no clip; the last argument is the background fill
		// colour.
		PDFRenderer renderer = new PDFRenderer(page, g2, new java.awt.Rectangle(0, 0, width, height), null, Color.RED);

		try {
			// Blocks until the page's drawing commands are parsed, so run below can paint them all
			// synchronously on this thread.
			page.waitForFinish();
		} catch (Exception e) {
			e.printStackTrace();
		}

		renderer.run();

		g2.dispose();
		try {
			ImageIO.write(img, "png", new File("D:/test/Image.png"));
		} catch (Exception e) {

		}

	}

	/**
	 * Writes every page of the PDF as outpath_i.jpg, with i counting from 1, and returns the page
	 * count. It returns 0 if the file cannot be opened. The count is set before any page is
	 * rendered, so a failure on a later page still returns the full count.
	 */
	public static int setup(String pdfurl, String outpath) throws IOException {
		int number = 0;
		try {
			File file = new File(pdfurl);
			RandomAccessFile raf = new RandomAccessFile(file, "r");
			FileChannel channel = raf.getChannel();
			ByteBuffer buf = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
			PDFFile pdffile = new PDFFile(buf);
			number = pdffile.getNumPages();
			for (int i = 1; i <= pdffile.getNumPages(); i++) {
				PDFPage page = pdffile.getPage(i);
				// get the width and height for the doc at the default zoom
				java.awt.Rectangle rect = new java.awt.Rectangle(0, 0, (int) page.getBBox().getWidth(), (int) page.getBBox().getHeight());

				java.awt.Image img = page.getImage(rect.width, rect.height, // width & height
						rect, // clip rect
						null, // null for the ImageObserver
						true, // fill background with white
						true // block until drawing is done
						);
				// The rendered page is copied into a TYPE_INT_RGB buffer, and that buffer is what
				// gets JPEG-encoded.
				BufferedImage tag = new BufferedImage(rect.width, rect.height, BufferedImage.TYPE_INT_RGB);
				tag.getGraphics().drawImage(img, 0, 0, rect.width, rect.height, null);
				// Example: outpath /out/doc gives /out/doc_1.jpg, /out/doc_2.jpg and so on.
				FileOutputStream out = new FileOutputStream(outpath + "_" + i + ".jpg");
				JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
				encoder.encode(tag);
				out.close();
				tag.flush();
				img.flush();
			}
			// Resources are released only after every page has been written.
			buf.clear();
			channel.close();
			raf.close();

			return number;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return number;
	}
}
