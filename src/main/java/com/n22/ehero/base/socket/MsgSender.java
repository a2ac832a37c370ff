/*
 * Delivers queued packets to one connected client. It repeatedly checks SocketServer.sendPacketMap
 * for its clientId and writes the head packet as XML. A packet is removed only after the write
 * reports no error, so a failed write leaves it queued. Loops with a 1 ms pause until the socket
 * is closed.
 */
package com.n22.ehero.base.socket;

import com.n22.ehero.base.tool.LogTool;
import com.n22.ehero.base.tool.XstreamDateConverter;
import com.n22.ehero.base.tool.XstreamTool;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * 消息发送
 * 
 */
public class MsgSender implements Runnable {

	/**
	 * 缓存客户端套接字
	 */
	private Socket socket;
	/**
	 * 客户端Id
	 */
	private String clientId;

	public MsgSender(Socket socket,String clientId) {
		this.socket = socket;
		this.clientId=clientId;
	}

	private PrintWriter getWriter(Socket socket) throws IOException {
		OutputStream socketOut = socket.getOutputStream();
		return new PrintWriter(socketOut, true);
	}

	public void run() {
		try {

			PrintWriter msgSender = getWriter(socket);
			String returnMsg="";
			while (!socket.isClosed()) {
				// 每个人处理其自身Queue，不同人之间互不影响
				if (getClientId() != null&&SocketServer.sendPacketMap.get(clientId)!=null&& !SocketServer.sendPacketMap.get(clientId).isEmpty()) {
					// peek rather than poll keeps the packet at the head of the queue until the
					// write has succeeded.
					returnMsg = XstreamTool.toXml(SocketServer.sendPacketMap.get(clientId).peek(),new XstreamDateConverter("yyyy-MM-dd HH:mm:ss.SS"));
					// A NUL character is appended before println adds the line separator, so each
					// packet ends with NUL plus a newline.
					returnMsg+="\0";
					try {
						msgSender.println(returnMsg);
						// PrintWriter does not throw IOException; checkError flushes and reports a
						// failure. The break leaves the unsent packet at the head of the queue and
						// ends this sender.
						if (msgSender.checkError()) {
							break;
						}
						SocketServer.sendPacketMap.get(clientId).poll();
					} catch (Exception e) {

						e.printStackTrace();

					} 
					LogTool.inf(getClass(), "SocketPacket is send to:" + this.clientId + "\n" + returnMsg);
				}
				// Without this pause the loop would spin on an empty queue; each client costs one
				// pool thread either way.
				Thread.sleep(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

}
