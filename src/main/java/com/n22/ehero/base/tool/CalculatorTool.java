/*
 * Loads named formula templates from /calculator/calculator.xml into CalculatorMap, keyed by each
 * calculator element's id attribute, when the class is first loaded. calculate fills the chosen
 * template with the values in a Velocity context. It evaluates the resulting text through
 * ScriptTool and reads back the variable Result as a double.
 */
package com.n22.ehero.base.tool;

import com.n22.ehero.base.file.FileTool;
import com.n22.ehero.base.xml.dom4j.XmlTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.dom4j.Document;
import org.dom4j.Element;

/**
 * 复杂计算器
 *
 */
public class CalculatorTool {
	public static Map CalculatorMap = new HashMap();

	static {
		// Runs once, at class initialization. An exception here makes every later use of the class
		// fail with the error the JVM raises for a failed initializer.
		init();
	}

	/**
	 * Entries with the same id overwrite earlier ones, so the last one in the file wins.
	 */
	@SuppressWarnings("unchecked")
	public static void init() {
		String path = FileTool.getRealPath("/calculator/calculator.xml");
		Document doc = XmlTool.bulidXmlDocByFile(path);
		List<Element> list = (List<Element>) doc.selectNodes("/config/calculator");
		for (Element e : list) {
			CalculatorMap.put(e.attributeValue("id"), e.getText());
		}
	}

	public static double calculate(String calculatorId, VelocityContext context) {

		// An unknown id makes get return null, and toString then throws NullPointerException.
		String calculatorStr = CalculatorMap.get(calculatorId).toString();
		String calculator = TemplateTool.fill(context, calculatorStr);
		Map resultMap = ScriptTool.eval(calculator, new String[] { "Result" });
		// Concatenating with "" turns a missing Result into "null", which parseDouble rejects with
		// NumberFormatException. A number such as 31 or 31.0 parses as 31.0.
		String r = resultMap.get("Result") + "";
		return Double.parseDouble(r);
	}

	public static void main(String[] args) {

		VelocityContext context = new VelocityContext();
		// A, B and C are the names the formula templates can refer to once filled by TemplateTool.
		context.put("A", 10);
		context.put("B", 21);
		context.put("C", 31);
		double result = calculate("calculator1", context);
		System.out.println("result:" + result);

		result = calculate("calculator2", context);
		System.out.println("result:" + result);
	}
}
