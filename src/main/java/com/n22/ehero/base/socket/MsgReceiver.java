/*
 * Reads text lines from one accepted socket and joins the lines between a `<SocketPacket>` line
 * and a `</SocketPacket>` line into one XML string. It turns that string into a SocketPacket
 * through XstreamTool and routes it by option. Option "1" registers the sender's queue in
 * SocketServer and starts a MsgSender on the same socket in the server's thread pool. Option "2"
 * pushes the packet onto the receiver's queue, and that receiver's own MsgSender later drains it.
 */
package com.n22.ehero.base.socket;

import com.n22.ehero.base.tool.LogTool;
import com.n22.ehero.base.tool.XstreamDateConverter;
import com.n22.ehero.base.tool.XstreamTool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * 消息接收
 * 
 */
public class MsgReceiver implements Runnable {

	/** 客户端套接字 */
	private Socket socket;
	/**
	 * 客户端ID
	 */
	private String clientId;

	public MsgReceiver(Socket socket) {
		this.socket = socket;
	}

	private BufferedReader getReader(Socket socket) throws IOException {
		InputStream socketIn = socket.getInputStream();
		return new BufferedReader(new InputStreamReader(socketIn));
	}

	public void run() {
		try {
			BufferedReader br = getReader(socket);
			String msg = null;
			StringBuffer receiveMsg = new StringBuffer();
			// readLine returns null once the peer closes its side, which ends the loop and closes
			// the socket. Trimming keeps leading or trailing whitespace from hiding the start and
			// end markers.
			while ((msg = br.readLine()) != null) {
				msg = msg.trim();
				if (msg.startsWith("<SocketPacket>")) {
					// A start marker throws away any partial text gathered so far. A one-line
					// packet is reset, appended and parsed in the same pass.
					receiveMsg = new StringBuffer();
				}
				receiveMsg.append(msg);
				// The buffer is not cleared after parsing; the next start marker resets it. Any
				// lines that arrive before that marker are therefore still appended after the old
				// packet.
				if (msg.endsWith("</SocketPacket>")) {
					SocketPacket reqPacket = (SocketPacket) XstreamTool.toObj(receiveMsg.toString(), new XstreamDateConverter("yyyy-MM-dd HH:mm:ss.SS"));
					handlePacket(reqPacket);
				}
			}
			socket.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void handlePacket(SocketPacket packet) {
		// clientId is overwritten by the sender of every packet, not only by the connect packet.
		clientId = packet.getSenderId();
		String receiverId = packet.getReceiverId();
		// getOption is called with equals, so a packet with no option throws here and ends run
		// through its catch. Options other than "1" and "2" are ignored.
		if (packet.getOption().equals("1")) {// 请求建立连接
			SocketServer.createMsgQ(clientId);
			LogTool.inf(getClass(), "Socket Client is Connected , ClientId:" + clientId);
			SocketServer.executorService.execute(new MsgSender(this.socket, clientId));
		} else if (packet.getOption().equals("2")) {// 消息
			SocketServer.pushMsgQ(receiverId, packet);
			LogTool.inf(getClass(), "SocketPacket is push to Queue , receiverId:" + receiverId+" packetId:"+packet.getPacketId());
		}
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
}
