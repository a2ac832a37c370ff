/*
 * Static client for SocketServer. connToServer starts a background thread that opens the socket,
 * sends a connect packet with option "1", then loops forever. Each pass sends at most one packet
 * from Qsend and reads whatever lines are ready into packets added to Qreceived. Callers use send
 * and receive as the two ends of those queues. clientId must be set before connecting, because the
 * connect packet takes its sender from it.
 */
package com.n22.ehero.base.socket;

import com.n22.ehero.base.tool.LogTool;
import com.n22.ehero.base.tool.ThreadTool;
import com.n22.ehero.base.tool.XstreamDateConverter;
import com.n22.ehero.base.tool.XstreamTool;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SocketClient {
	/**
	 * 待发消息队列
	 */
	public static Queue<SocketPacket> Qsend = new ConcurrentLinkedQueue<SocketPacket>();
	/**
	 * 接收消息队列
	 */
	public static Queue<SocketPacket> Qreceived = new ConcurrentLinkedQueue<SocketPacket>();

	public static Socket socket;

	public static String clientId;

	public static void connToServer(String ip, int port) {

		// Passes this class name, the method name "conn", a type array matching conn's parameters
		// (String, int) and the ip and port values to a ThreadTool, then starts it under the name
		// thread_1.
		ThreadTool thread = new ThreadTool();
		thread.setRunClassName(SocketClient.class.getName());
		thread.setExeMethod("conn");
		Class[] classes = { String.class, int.class };
		Object[] objs = { ip, port };
		thread.setMethodVarTypes(classes);
		thread.setMethodVarValues(objs);
		thread.setThreadName("thread_1");
		thread.start();
	}

	public void conn(String ip, int port) throws Exception {
		PrintWriter writer = null;
		// writer is created only on this branch. It exists only when this call opened the socket,
		// and the loop below writes through it. The connect packet carries only option "1" and the
		// sender id, with no receiver.
		if (socket == null || socket.isClosed()) {

			socket = new Socket(ip, port);
			SocketPacket reqPacket = new SocketPacket();
			reqPacket.setOption("1");
			OutputStream socketOut = socket.getOutputStream();
			reqPacket.setSenderId(clientId);
			writer = new PrintWriter(socketOut, true);
			writer.println(reqPacket.toXml());
		}

		while (true) {
			// Only one packet is sent per pass. Five queued packets therefore take five passes,
			// each followed by a 1 ms sleep.
			if(!Qsend.isEmpty()){
				SocketPacket reqPacket = Qsend.poll();
				writer.println(reqPacket.toXml());
				LogTool.inf(SocketClient.class, "Msg is  Send  to:" + reqPacket.getReceiverId());
			}
			// A new reader is built on each pass over the same stream. ready() lets reading stop
			// when no data is waiting instead of blocking, so the loop can return to sending.
			BufferedReader br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			String msg = null;
			StringBuffer receiveMsg = new StringBuffer();
			while (br.ready() && (msg = br.readLine()) != null) {
				msg = msg.trim();
				if (msg.startsWith("<SocketPacket>")) {
					receiveMsg = new StringBuffer();
				}

				receiveMsg.append(msg);

				if (msg.endsWith("</SocketPacket>")) {
					SocketPacket returnPacket = (SocketPacket) XstreamTool.toObj(receiveMsg.toString(), new XstreamDateConverter("yyyy-MM-dd HH:mm:ss.SS"));
					// Parsed packets wait here until receive polls them; lines without an end
					// marker only grow the current buffer.
					Qreceived.add(returnPacket);
					LogTool.inf(getClass(), "Msg is Received:\n" + returnPacket.toXml());

				}
			}
			Thread.sleep(1);
		}
	}

	/**
	 * 发消息
	 * 
	 * @param packet
	 */
	public static void send(SocketPacket packet) {
		// Only queues the packet, so it can be called before the connection exists. It goes out
		// once conn's loop has sent the connect packet.
		Qsend.add(packet);
	}

	/**
	 * 收消息
	 * 
	 * @return 
	 */
	public static SocketPacket receive() {
		// Returns null when nothing has been received yet, so callers must poll again.
		return Qreceived.poll();
	}

	public static String getClientId() {
		return clientId;
	}

	public static void setClientId(String clientId) {
		SocketClient.clientId = clientId;
	}

	public static void main(String[] args) {

		try {
			// The id is set first because the connect packet built in conn reads it. The message
			// packet uses the same id as its sender.
			SocketClient.setClientId("Mac");
			SocketClient.connToServer("127.0.0.1", 8821);
			SocketPacket p = new SocketPacket();
			p.setSenderId("Mac");
			p.setReceiverId("testuser");
			p.setOption("2");
			p.setMsg("hello " + p.getReceiverId());
			send(p);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
}
