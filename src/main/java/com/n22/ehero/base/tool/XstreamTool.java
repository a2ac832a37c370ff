package com.n22.ehero.base.tool;

import com.n22.ehero.base.socket.SocketPacket;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.security.AnyTypePermission;

/**
 * desc:XStream对象与XML互转
 */
public class XstreamTool {
	private static XStream getXstream(Converter converter) {
		XStream xstream = new XStream();
		// XStream 1.4.18起默认只读白名单里的类型，这里按旧版行为读取任何类型
		xstream.addPermission(AnyTypePermission.ANY);
		xstream.alias("SocketPacket", SocketPacket.class);
		xstream.registerConverter(converter);
		return xstream;
	}

	public static String toXml(Object obj, Converter converter) {
		return getXstream(converter).toXML(obj);
	}

	public static Object toObj(String xml, Converter converter) {
		return getXstream(converter).fromXML(xml);
	}
}
