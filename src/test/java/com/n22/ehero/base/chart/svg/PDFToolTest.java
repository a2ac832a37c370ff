/*
 * These tests drive PDFTool against files in a per-test temporary folder, then read each result
 * back with the lowagie PdfReader. Small helpers report page text, page sizes, whether a page
 * holds an image, and whether CJK text appears in the raw content stream. twoPages feeds several
 * tests with a known two-page PDF. One test also writes to a fixed D:/test folder, because Pdf_Png
 * takes no path.
 */
package com.n22.ehero.base.chart.svg;

import static org.junit.Assert.*;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** PDFTool 的各项功能 */
public class PDFToolTest {
	/**
	 * TemporaryFolder gives every test a fresh root directory; path() resolves all input and
	 * output names under it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The CSS asks for a CJK font by family name, and the extracted-text checks then show whether
	 * the Chinese characters survived the conversion.
	 */
	private static final String HTML = "<html><head><style>body { font-family: 'AR PL SungtiL GB'; }</style></head>"
			+ "<body><p>Hello PDF 你好世界</p></body></html>";

	private String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	/**
	 * Fills the whole image with one colour, so any image XObject found later in the PDF comes
	 * from this file. The pixel sizes are what imagesToPdf compares against page sizes.
	 */
	private String image(String name, int width, int height) throws Exception {
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.BLUE);
		g.fillRect(0, 0, width, height);
		g.dispose();
		ImageIO.write(img, "png", new File(path(name)));
		return path(name);
	}

	/** 两页的 PDF，每页一行文字 */
	private String twoPages(String name) throws Exception {
		// page-break-before puts the second paragraph on page 2, so later tests can check text
		// page by page, for example "page two" on page 2.
		PDFTool.convertHtmlStringToPDF("<html><body><p>page one</p><p style='page-break-before: always'>page two</p></body></html>", path(name), 600, 800);
		return path(name);
	}

	private static String text(String pdf, int page) throws Exception {
		PdfReader reader = new PdfReader(pdf);
		try {
			// Page numbers are 1-based. trim removes the whitespace the extractor puts around a
			// page's text.
			return new PdfTextExtractor(reader).getTextFromPage(page).trim();
		} finally {
			reader.close();
		}
	}

	/**
	 * Builds one "WxH" entry per page from getPageSize, which ignores page rotation, for example
	 * "600.0x800.0 600.0x800.0" for two pages.
	 */
	private static String sizes(String pdf) throws Exception {
		PdfReader reader = new PdfReader(pdf);
		StringBuilder sizes = new StringBuilder();
		for (int i = 1; i <= reader.getNumberOfPages(); i++)
			sizes.append(reader.getPageSize(i).getWidth()).append("x").append(reader.getPageSize(i).getHeight()).append(" ");
		reader.close();
		return sizes.toString().trim();
	}

	private static boolean hasImage(String pdf, int page) throws Exception {
		PdfReader reader = new PdfReader(pdf);
		// A page with no XObject dictionary is treated as having no image, by looping over an
		// empty set.
		PdfDictionary xobjects = reader.getPageN(page).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
		boolean found = false;
		for (Object key : xobjects == null ? Collections.emptySet() : xobjects.getKeys())
			found |= PdfName.IMAGE.equals(xobjects.getAsStream((PdfName) key).get(PdfName.SUBTYPE));
		reader.close();
		return found;
	}

	/** 页面内容里是否有以 UniGB-UCS2-H（UCS-2 大端）写下的文字 */
	private static boolean hasCjkText(String pdf, int page, String text) throws Exception {
		PdfReader reader = new PdfReader(pdf);
		// ISO-8859-1 maps each byte to one char, so the raw bytes can be searched as a string. The
		// expected text is turned into its UTF-16BE bytes, two per character, and must appear
		// as-is in the content.
		String content = new String(reader.getPageContent(page), StandardCharsets.ISO_8859_1);
		reader.close();
		return content.contains(new String(text.getBytes(StandardCharsets.UTF_16BE), StandardCharsets.ISO_8859_1));
	}

	@Test
	public void htmlFileToPdfThroughHtmlWorker() throws Exception {
		File html = tmp.newFile("a.html");
		Files.write(html.toPath(), "<p>Hello PDF 你好世界</p>".getBytes(StandardCharsets.UTF_8));
		PDFTool.htmlCodeComeFromFile(html.getPath(), path("a.pdf"), 400, 300);
		assertEquals("Hello PDF 你好世界", text(path("a.pdf"), 1));
		// The given width and height become the page size in points: 400 and 300 give
		// "400.0x300.0".
		assertEquals("400.0x300.0", sizes(path("a.pdf")));
	}

	@Test
	public void htmlFileAndStringToPdfThroughFlyingSaucer() throws Exception {
		File html = tmp.newFile("b.html");
		Files.write(html.toPath(), HTML.getBytes(StandardCharsets.UTF_8));
		// The third argument is the directory that relative resources resolve against. The img src
		// 'logo.png' below is found there, which hasImage confirms.
		PDFTool.convertHtmlFileToPDF(html.getPath(), path("b.pdf"), tmp.getRoot().getPath());
		assertEquals("Hello PDF 你好世界", text(path("b.pdf"), 1));
		image("logo.png", 40, 20);
		PDFTool.convertHtmlStringToPDF(HTML.replace("</p>", "</p><img src='logo.png'/>"), path("c.pdf"), tmp.getRoot().getPath());
		assertEquals("Hello PDF 你好世界", text(path("c.pdf"), 1));
		assertTrue("the image is found under imgRoot", hasImage(path("c.pdf"), 1));
		// This overload takes a page width and height instead of a resource directory.
		PDFTool.convertHtmlStringToPDF(HTML, path("d.pdf"), 600, 800);
		assertEquals("Hello PDF 你好世界", text(path("d.pdf"), 1));
	}

	@Test
	public void htmlThatIsNotXhtmlReportsFailure() throws Exception {
		File html = tmp.newFile("bad.html");
		Files.write(html.toPath(), "<p>a<br>b</p>".getBytes(StandardCharsets.UTF_8));
		// "<br>" is never closed, so the input is not well-formed XHTML. Each converter reports
		// this by returning false rather than throwing.
		assertFalse(PDFTool.convertHtmlFileToPDF(html.getPath(), path("e1.pdf"), tmp.getRoot().getPath()));
		assertFalse(PDFTool.convertHtmlStringToPDF("<p>a<br>b</p>", path("e2.pdf"), tmp.getRoot().getPath()));
		assertFalse(PDFTool.convertHtmlStringToPDF("<p>a<br>b</p>", path("e3.pdf"), 600, 800));
	}

	@Test
	public void imagesToPdf() throws Exception {
		String wide = image("wide.png", 200, 100), tall = image("tall.png", 50, 300);
		PDFTool.convertImageToPDF(wide, path("i1.pdf"));
		// Without a width, the page is 80 points wider and taller than the image: 200x100 pixels
		// gives 280x180.
		assertEquals("280.0x180.0", sizes(path("i1.pdf")));
		assertTrue(hasImage(path("i1.pdf"), 1));
		// With a width of 400, the 2:1 image keeps its ratio, so the page is 400x200.
		PDFTool.convertImageToPDF(wide, path("i2.pdf"), 400);
		assertEquals("400.0x200.0", sizes(path("i2.pdf")));
		// Each page takes the size of its own image, in the order given.
		PDFTool.convertImagesToPDF(new String[] { wide, tall }, path("i3.pdf"));
		assertEquals("200.0x100.0 50.0x300.0", sizes(path("i3.pdf")));
		// With a fixed width and height, every page is 200x100 whatever the image size.
		PDFTool.convertImagesToPDF(new String[] { wide, wide }, path("i4.pdf"), 200, 100);
		assertEquals("200.0x100.0 200.0x100.0", sizes(path("i4.pdf")));
		assertTrue(hasImage(path("i4.pdf"), 2));
	}

	@Test
	public void waterMarkUnderEveryPage() throws Exception {
		String pdf = twoPages("two.pdf");
		// The plain two-page PDF has no image, so a true result after waterMark can only come from
		// the watermark.
		assertFalse(hasImage(pdf, 1));
		PDFTool.waterMark(pdf, path("w.pdf"), "w", image("w.png", 20, 20), 10, 10);
		assertTrue(hasImage(path("w.pdf"), 1) && hasImage(path("w.pdf"), 2));
		assertEquals("page two", text(path("w.pdf"), 2));
	}

	@Test
	public void mergeKeepsEveryPage() throws Exception {
		// The pages of the inputs keep their order, so pages 3 and 4 come from the second file.
		PDFTool.merge(new String[] { twoPages("one.pdf"), twoPages("two.pdf") }, path("m.pdf"), 600, 800);
		assertEquals("600.0x800.0 600.0x800.0 600.0x800.0 600.0x800.0", sizes(path("m.pdf")));
		assertEquals("page one", text(path("m.pdf"), 3));
		assertEquals("page two", text(path("m.pdf"), 4));
	}

	@Test
	public void footersHeaderAndPageNumbersInCjkFont() throws Exception {
		String pdf = twoPages("f.pdf");
		// addFooter rewrites the file in place. Its footer height of 30 is added to the 800 page
		// height, giving 600x830.
		PDFTool.addFooter(pdf, 600, 800, 30, "页脚");
		assertEquals("600.0x830.0 600.0x830.0", sizes(pdf));
		// Page 2 carries both the footer text and its page number "2", written in the CJK font's
		// UCS-2 encoding.
		assertTrue(hasCjkText(pdf, 2, "页脚") && hasCjkText(pdf, 2, "2"));

		pdf = twoPages("g.pdf");
		PDFTool.addFooter(pdf, 600, 30, 10, "页脚 left", "left");
		assertTrue(hasCjkText(pdf, 1, "页脚 left") && hasCjkText(pdf, 2, "页脚 left"));
		PDFTool.addFooter(pdf, 600, 30, 10, "页脚 border", "right", 1, 1f);
		assertTrue(hasCjkText(pdf, 2, "页脚 border"));
		PDFTool.addHeader(pdf, 600, 30, 10, "页首 header", "center");
		assertTrue(hasCjkText(pdf, 2, "页首 header"));
		PDFTool.addPageNum(pdf, 600, 30, 10, "center");
		assertTrue(hasCjkText(pdf, 2, "页码：") && hasCjkText(pdf, 2, "/2"));
		// These four in-place calls on the same file fix this page size. Page 2's body text still
		// reads "page two" afterwards.
		assertEquals("595.28x961.88 595.28x961.88", sizes(pdf));
		assertEquals("page two", text(pdf, 2));

		pdf = path("l.pdf");
		PDFTool.convertImageToPDF(image("wide.png", 200, 100), pdf);
		PDFTool.addPageNum(pdf, 280, 30, 10, "center");
		PdfReader reader = new PdfReader(pdf);
		// The image page is 280x180. A 30-point page number band makes it 280x210, still wider
		// than tall.
		assertEquals("a landscape page stays landscape", "280.0x210.0", reader.getPageSizeWithRotation(1).getWidth() + "x" + reader.getPageSizeWithRotation(1).getHeight());
		reader.close();
	}

	@Test
	public void blankPageAfterEachPage() throws Exception {
		String pdf = twoPages("b.pdf");
		// An empty list puts a blank page after every page: two pages become four, and the blank
		// pages give empty text.
		PDFTool.addBlankPage(pdf, Collections.emptyList());
		assertEquals(4, sizes(pdf).split(" ").length);
		assertEquals("page one|", text(pdf, 1) + "|" + text(pdf, 2));
		assertEquals("page two|", text(pdf, 3) + "|" + text(pdf, 4));
	}

	@Test
	public void pageInListGetsNoBlankPageAfterIt() throws Exception {
		String pdf = twoPages("b.pdf");
		// The list holds 1-based page numbers that get no blank page after them. Listing page 1
		// leaves a single blank page, at the end.
		PDFTool.addBlankPage(pdf, Arrays.asList(1));
		assertEquals(3, sizes(pdf).split(" ").length);
		assertEquals("page one|page two|", text(pdf, 1) + "|" + text(pdf, 2) + "|" + text(pdf, 3));
	}

	@Test
	public void pdfPagesToJpegAndOnePageToPng() throws Exception {
		String pdf = twoPages("s.pdf");
		// setup returns the page count and writes one JPEG per page, named after the given prefix
		// with "_<page>.jpg".
		assertEquals(2, PDFTool.setup(pdf, path("s")));
		BufferedImage jpg = ImageIO.read(new File(path("s") + "_2.jpg"));
		assertEquals("595x841", jpg.getWidth() + "x" + jpg.getHeight());

		// Pdf_Png reads D:/test/test.pdf and writes D:/test/Image.png, so the test first copies
		// its PDF to that fixed path.
		File fixed = new File("D:/test/test.pdf");
		fixed.getParentFile().mkdirs();
		Files.copy(new File(pdf).toPath(), fixed.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		PDFTool.Pdf_Png(2);
		BufferedImage png = ImageIO.read(new File("D:/test/Image.png"));
		assertEquals("595x841", png.getWidth() + "x" + png.getHeight());
	}

	@Test
	public void htmlToPng() throws Exception {
		PDFTool.convertHtmlToImg("<html><body><p>Hello PNG</p></body></html>", path("h.png"));
		BufferedImage png = ImageIO.read(new File(path("h.png")));
		boolean dark = false;
		// getRGB & 0xff is the blue channel. Any pixel with blue below 100 counts as drawn text.
		for (int x = 0; x < png.getWidth(); x++)
			for (int y = 0; y < png.getHeight(); y++)
				dark |= (png.getRGB(x, y) & 0xff) < 100;
		assertTrue("the text is drawn", dark);
	}

	@Test
	public void formatHtmlWrapsEveryNCharacters() {
		// A newline goes after every 3 characters, and the leftover "g" ends the output.
		assertEquals("abc\ndef\ng", PDFTool.formatHtml("abcdefg", 3));
	}
}
