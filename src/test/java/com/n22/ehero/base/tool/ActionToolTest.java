/*
 * These tests check ActionTool against a request faked with a dynamic proxy that serves fixed
 * parameter and header maps. They cover binding parameters into beans, including superclass
 * fields. They also cover turning empty numbers and unparsable dates into defaults, and the
 * decoding and IP lookup helpers.
 */
package com.n22.ehero.base.tool;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

/**
 * The binding reaches this inherited field too: id is filled on PersonBean instances.
 */
class BaseBean {
	Long id;
}

class PersonBean extends BaseBean {
	String name;
	int age;
	Double score;
	Date birthday;
}

/** 请求参数绑定与请求工具 */
public class ActionToolTest {

	private static HttpServletRequest request(Map<String, String[]> params, Map<String, String> headers) {
		// Only five request methods are answered. Any other call throws
		// UnsupportedOperationException and fails the test, which shows which methods ActionTool
		// relies on.
		return (HttpServletRequest) Proxy.newProxyInstance(ActionToolTest.class.getClassLoader(), new Class[] { HttpServletRequest.class }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "getParameterValues":
				return params.get(args[0]);
			case "getParameter":
				// Like a servlet request, getParameter gives the first value, or null when the
				// name is absent.
				return params.containsKey(args[0]) ? params.get(args[0])[0] : null;
			case "getParameterNames":
				return Collections.enumeration(params.keySet());
			case "getHeader":
				return headers.get(args[0]);
			case "getRemoteAddr":
				return "127.0.0.1";
			}
			throw new UnsupportedOperationException(method.getName());
		});
	}

	private static HttpServletRequest personRequest() {
		Map<String, String[]> params = new HashMap<>();
		// Index i of every value array feeds the i-th bean. score has one value, so the second
		// bean's score falls back to 0.
		params.put("id", new String[] { "1", "2" });
		params.put("name", new String[] { "张三", "a&b<c>" });
		params.put("age", new String[] { "30", "" });
		params.put("score", new String[] { "9.5" });
		params.put("birthday", new String[] { "2020-01-02 03:04:05", "2020-01-02" });
		return request(params, new HashMap<>());
	}

	@Test
	public void requestBindsListAndObject() throws Exception {
		// The "id" parameter's two values decide the list size. A key name with no parameter gives
		// an empty list.
		List list = ActionTool.requestList(personRequest(), PersonBean.class, "id");
		assertEquals(2, list.size());
		PersonBean first = (PersonBean) list.get(0), second = (PersonBean) list.get(1);
		assertEquals(Long.valueOf(1), first.id);
		assertEquals("张三", first.name);
		assertEquals(30, first.age);
		assertEquals(Double.valueOf(9.5), first.score);
		// In list binding, "2020-01-02 03:04:05" keeps only the day, and the date-only
		// "2020-01-02" of the second bean becomes null.
		assertEquals(DateTool.getDate("2020-01-02"), first.birthday);
		assertEquals(Long.valueOf(2), second.id);
		assertEquals("a&b<c>", second.name);
		// An empty age string and a missing score both become zero.
		assertEquals(0, second.age);
		assertEquals(Double.valueOf(0), second.score);
		assertNull(second.birthday);

		// requestObject binds the first values and keeps the birthday's time part.
		PersonBean one = (PersonBean) ActionTool.requestObject(personRequest(), new PersonBean());
		assertEquals("张三", one.name);
		assertEquals(DateTool.getDateTime("2020-01-02 03:04:05"), one.birthday);

		assertTrue(ActionTool.requestList(personRequest(), PersonBean.class, "missing").isEmpty());
	}

	@Test
	public void getParamDefaultsEmptyNumbersAndDropsBadDates() {
		// getParam returns text: "0" for an empty or absent number, and "NULL" for a date-only
		// value, an index past the array, or an unhandled type such as List.
		ActionTool tool = new ActionTool(personRequest());
		assertEquals("0", tool.getParam(int.class, "age", 1));
		assertEquals("0", tool.getParam(Long.class, "absent", 0));
		assertEquals("NULL", tool.getParam(Date.class, "birthday", 1));
		assertEquals("NULL", tool.getParam(String.class, "name", 5));
		assertEquals("NULL", tool.getParam(List.class, "name", 0));
	}

	@Test
	public void requestHelpers() throws Exception {
		Map<String, String[]> params = new HashMap<>();
		params.put("q", new String[] { "a%20%E4%B8%AD" });
		params.put("blank", new String[] { "  " });
		params.put("day", new String[] { "2021-03-04 05:06:07" });
		params.put("badDay", new String[] { "2021-03-04" });
		Map<String, String> headers = new HashMap<>();
		headers.put("x-forwarded-for", "unknown");
		headers.put("Proxy-Client-IP", "10.0.0.9");
		HttpServletRequest request = request(params, headers);

		// requestAjax URL-decodes the value as UTF-8 ("%20" to a space), while requestQueryString
		// does the same but gives "" instead of null for an absent name.
		assertEquals("a 中", ActionTool.requestAjax("q", request));
		assertNull(ActionTool.requestAjax("none", request));
		assertEquals("a 中", ActionTool.requestQueryString("q", request));
		assertEquals("", ActionTool.requestQueryString("none", request));
		// requestString returns the raw, undecoded value, and a value that is only spaces becomes
		// null.
		assertNull(ActionTool.requestString(request, "blank"));
		assertEquals("a%20%E4%B8%AD", ActionTool.requestString(request, "q"));
		// requestDate needs date and time. A date-only value gives null.
		assertEquals(DateTool.getDateTime("2021-03-04 05:06:07"), ActionTool.requestDate(request, "day"));
		assertNull(ActionTool.requestDate(request, "badDay"));
		// An x-forwarded-for of "unknown" is skipped in favour of Proxy-Client-IP. With no headers
		// at all, getRemoteAddr answers. The proxy's header map is case-sensitive, so these names
		// match the case ActionTool asks for.
		assertEquals("10.0.0.9", ActionTool.getIp(request));
		assertEquals("127.0.0.1", ActionTool.getIp(request(params, new HashMap<>())));
		assertEquals("", ActionTool.getFromUrl(request));
		// The proxy reads the same headers map, so adding Referer now changes getFromUrl's result
		// from "".
		headers.put("Referer", "http://example.org/from");
		assertEquals("http://example.org/from", ActionTool.getFromUrl(request));
		// getRequestMap keeps the raw value arrays, blank ones included, so all 4 parameters are
		// present.
		assertArrayEquals(new String[] { "  " }, (String[]) ActionTool.getRequestMap(request).get("blank"));
		assertEquals(4, ActionTool.getRequestMap(request).size());
	}
}
