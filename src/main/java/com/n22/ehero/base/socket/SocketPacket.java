/*
 * The unit of data exchanged between SocketClient, MsgReceiver and MsgSender, written and read as
 * XML through XstreamTool with dates in the pattern yyyy-MM-dd HH:mm:ss.SS. option "1" registers
 * senderId on the server, and option "2" asks the server to queue the packet for receiverId.
 * packetId gets a fresh value from KeyTool at construction and appears in the server's log when a
 * packet is queued.
 */
package com.n22.ehero.base.socket;

import com.n22.ehero.base.tool.KeyTool;
import com.n22.ehero.base.tool.XstreamDateConverter;
import com.n22.ehero.base.tool.XstreamTool;

import java.util.Date;

/**
 * 传输 数据包
 * 
 */
public class SocketPacket {

	/**
	 * 消息Id，系统唯一
	 */
	private String packetId = KeyTool.creatUuidKey();
	/**
	 * 消息操作，1：新建立连接的 信息
	 */
	private String option;
	/**
	 * 消息发送者
	 */
	private String senderId;
	/**
	 * 消息接收者
	 */
	private String receiverId;
	/**
	 * 消息内容
	 */
	private String msg;

	/**
	 * Set when the object is constructed, not when it is written to the socket.
	 */
	private Date sendTime=new Date();
	
	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String toXml() {
		// Every reader and writer in the socket package uses this same date pattern. Changing it
		// in one place alone would leave the other side unable to parse dates.
		return XstreamTool.toXml(this, new XstreamDateConverter("yyyy-MM-dd HH:mm:ss.SS"));
	}

	public static void main(String[] args) {
		SocketPacket p = new SocketPacket();
		p.setSenderId("1");
		p.setOption("1");
		p.setReceiverId("2");
		p.setMsg("test");
		// Only builds and serializes a sample packet; the XML result is discarded.
		XstreamTool.toXml(p, new XstreamDateConverter("yyyy-MM-dd HH:mm:ss.SS"));
	}

	public String getPacketId() {
		return packetId;
	}

	public void setPacketId(String packetId) {
		this.packetId = packetId;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}
}
