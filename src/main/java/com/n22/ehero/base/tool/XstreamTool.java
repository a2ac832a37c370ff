/*
 * Each call builds a new XStream that allows SocketPacket, maps it to the <SocketPacket> tag and
 * registers the given converter. toObj also allows the caller's types, while toXml passes none,
 * since XStream checks allowed types only when reading.
 */
package com.n22.ehero.base.tool;

import com.n22.ehero.base.socket.SocketPacket;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;

/**
 * desc:XStream对象与XML互转
 */
public class XstreamTool {
	private static XStream getXstream(Converter converter, Class... types) {
		XStream xstream = new XStream();
		// 只读 XStream 默认白名单里的类型、SocketPacket 和调用者给出的类型
		xstream.allowTypes(new Class[] { SocketPacket.class });
		xstream.allowTypes(types);
		xstream.alias("SocketPacket", SocketPacket.class);
		xstream.registerConverter(converter);
		return xstream;
	}

	public static String toXml(Object obj, Converter converter) {
		return getXstream(converter).toXML(obj);
	}

	public static Object toObj(String xml, Converter converter, Class... types) {
		return getXstream(converter, types).fromXML(xml);
	}
}
