/*
 * Each test exercises one utility class against its side effects or configuration: named formulas,
 * a translation table, cached templates, a script engine, the Java compiler, the file system and
 * the OS. Several expected values therefore depend on configuration files and on running under
 * Linux.
 */
package com.n22.ehero.base.tool;

import static org.junit.Assert.*;

import com.n22.ehero.base.socket.SocketPacket;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.ConversionException;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** 工具类的各项功能 */
public class ToolTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void calculatorRunsNamedFormulasFromXml() {
		VelocityContext context = new VelocityContext();
		context.put("A", 10);
		context.put("B", 21);
		context.put("C", 31);
		// The formulas are looked up by name and evaluated with A=10, B=21 and C=31 from the
		// context.
		assertEquals(62.0, CalculatorTool.calculate("calculator1", context), 0);
		assertEquals(480.5, CalculatorTool.calculate("calculator2", context), 0);
	}

	@Test
	public void translateToConfiguredOrGivenLanguage() {
		// The one-argument form uses the configured target language. A word or a language missing
		// from the table comes back unchanged.
		assertEquals("Occupation", TranslateTool.translate("职业"));
		assertEquals("年齢", TranslateTool.translate("年龄", "jpn"));
		assertEquals("未知", TranslateTool.translate("未知"));
		assertEquals("年龄", TranslateTool.translate("年龄", "fra"));
	}

	@Test
	public void templateFromFileIsCachedAndFromStringAndEval() throws Exception {
		File vm = tmp.newFile("t.vm");
		Files.write(vm.toPath(), "v=${v}".getBytes());
		VelocityContext context = new TemplateContext();
		context.put("v", "一");
		// File templates are cached, so rewriting t.vm does not change the second fill.
		assertEquals("v=一", TemplateTool.fill(context, tmp.getRoot().getPath(), "t.vm"));
		Files.write(vm.toPath(), "changed".getBytes());
		assertEquals("DevModel=0 keeps the template", "v=一", TemplateTool.fill(context, tmp.getRoot().getPath(), "t.vm"));

		// A TemplateContext exposes StringTool to string templates, so
		// $StringTool.up1stLetter('abc') renders "Abc".
		assertEquals("测试：一 Abc", TemplateTool.fill(context, "测试：${v} $StringTool.up1stLetter('abc')"));
		// eval returns a context holding the variables the template set, plus the rendered text
		// under "resultText".
		VelocityContext evaluated = TemplateTool.eval(context, "#set($n = 2 * 3)n=$n");
		assertEquals(6, evaluated.get("n"));
		assertEquals("n=6", evaluated.get("resultText"));
		// A new TemplateContext already holds DbTool and TemplateArgs.
		assertTrue(context.get("DbTool") != null && context.get("TemplateArgs") != null);
	}

	@Test
	public void scriptCallsFileFunctionAndEvaluates() throws Exception {
		File js = tmp.newFile("f.js");
		Files.write(js.toPath(), "function join(a, b) { return a + '-' + b; }".getBytes());
		// The script file is loaded and join is called with the given arguments. The result is
		// compared as text.
		assertEquals("m1-m2", String.valueOf(ScriptTool.callFunction(js.getPath(), "join", new Object[] { "m1", "m2" })));
		// Only the named variables are returned. c is read through Number because the script
		// engine picks the numeric type.
		Map vars = ScriptTool.eval("var i=1; var j=2; var c=(i+j)*100;", new String[] { "c" });
		assertEquals(300, ((Number) vars.get("c")).intValue());
	}

	@Test
	public void javacBuildsClassOrReportsError() throws Exception {
		String dir = tmp.getRoot().getPath() + "/";
		// The compiled class lands in the temporary root, where a URLClassLoader loads it and
		// calls hi().
		JavacTool.build("public class Hello { public static String hi() { return \"hi\"; } }", "Hello", dir, dir);
		try (URLClassLoader loader = new URLClassLoader(new URL[] { tmp.getRoot().toURI().toURL() })) {
			assertEquals("hi", loader.loadClass("Hello").getMethod("hi").invoke(null));
		}
		// A compile error leaves no .class file and writes the compiler's messages to Broken.txt
		// in the same directory.
		JavacTool.build("public class Broken { int x = ; }", "Broken", dir, dir);
		assertFalse(new File(dir, "Broken.class").exists());
		assertTrue(new String(Files.readAllBytes(new File(dir, "Broken.txt").toPath())).contains("error"));
	}

	@Test
	public void jsonReadsBackWhatItWrote() {
		Map map = new HashMap();
		map.put("name", "a,b");
		map.put("age", 3);
		// The round trip keeps the comma inside "a,b", but the number 3 comes back as the string
		// "3".
		Map back = new JsonTool().jsonToMap(JsonTool.mapToJson(map));
		assertEquals(2, back.size());
		assertEquals("a,b", back.get("name"));
		assertEquals("3", back.get("age"));
		assertTrue(new JsonTool().jsonToMap("{}").isEmpty());
	}

	@Test
	public void numbersFormatRoundAndPercent() {
		assertEquals("12.33", NumberTool.formatNumber(12.33, "##.00"));
		// Below the pattern's precision, 0.001 formats as "0", not ".00".
		assertEquals("0", NumberTool.formatNumber(0.001, "##.00"));
		assertEquals("1,234,567", NumberTool.formatNumber(1234567L, "#,###"));
		assertEquals("1,234.57", NumberTool.formatNumber(1234.567, "#,##0.00"));
		Locale locale = Locale.getDefault();
		// The default locale is switched to check that formatNumber follows it (a decimal comma),
		// while round does not. The finally block restores the locale for later tests.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals("12,33", NumberTool.formatNumber(12.33, "##.00"));
			assertEquals(2.35, NumberTool.round(2.345, 2), 0);
		} finally {
			Locale.setDefault(locale);
		}
		assertEquals(2.35, NumberTool.round(2.345, 2), 0);
		assertEquals("25%", NumberTool.getPercentNum(0.25));
	}

	@Test
	public void osIsLinuxAndRunsCommand() throws Exception {
		assertEquals("linux", OSTool.getCurrentOS());
		File f = new File(tmp.getRoot(), "made");
		// The command may still be running when exeCommand returns, so the test polls up to about
		// 5 seconds for the file.
		OSTool.exeCommand(new String[] { "touch", f.getPath() });
		for (int i = 0; i < 100 && !f.exists(); i++)
			Thread.sleep(50);
		assertTrue(f.exists());
	}

	@Test
	public void dateConverterFullAndShortForms() throws Exception {
		XstreamDateConverter converter = new XstreamDateConverter("yyyy-MM-dd HH:mm:ss.SS");
		SocketPacket p = new SocketPacket();
		p.setSendTime(DateTool.getDateTime("2020-05-06 07:08:09"));
		// The pattern writes a two-digit fraction, so whole seconds appear as ".00", and reading
		// the XML back gives the same Date.
		assertTrue(XstreamTool.toXml(p, converter).contains("<sendTime>2020-05-06 07:08:09.00</sendTime>"));
		assertEquals(p.getSendTime(), ((SocketPacket) XstreamTool.toObj(XstreamTool.toXml(p, converter), converter)).getSendTime());

		// Missing parts are filled in: empty text gives 1800-01-01, "2020" gives January 1,
		// "2020-05" gives day 1, and "05-06" gives year 1800.
		String[][] shortForms = { { "", "1800-01-01" }, { "2020", "2020-01-01" }, { "2020-05", "2020-05-01" }, { "05-06", "1800-05-06" } };
		for (String[] form : shortForms) {
			SocketPacket read = (SocketPacket) XstreamTool.toObj("<SocketPacket><sendTime>" + form[0] + "</sendTime></SocketPacket>", converter);
			assertEquals(form[0], DateTool.getDate(form[1]), read.getSendTime());
		}
		// Text that fits none of the forms makes XStream throw ConversionException.
		try {
			XstreamTool.toObj("<SocketPacket><sendTime>not a date</sendTime></SocketPacket>", converter);
			fail();
		} catch (ConversionException e) {
		}
	}

	@Test
	public void jsonDriverWritesCompactJson() {
		// FormatedJsonHierarchicalStreamDriver writes the array with no line breaks. Spaces are
		// stripped before comparing, so only the structure is checked.
		String json = new XStream(new FormatedJsonHierarchicalStreamDriver()).toXML(new String[] { "a", "b" });
		assertFalse(json.contains("\n"));
		assertEquals("{\"string-array\":[\"a\",\"b\"]}", json.replace(" ", ""));
	}
}
