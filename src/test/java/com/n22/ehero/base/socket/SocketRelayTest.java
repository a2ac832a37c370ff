/*
 * These tests start one SocketServer for the whole class and talk to it on port 8821 with
 * newline-ended XML SocketPackets. The tests show that option "1" binds a connection to its sender
 * id and delivers the packets queued for that id, and that option "2" relays to the receiver id.
 * Queued packets live in the static SocketServer.sendPacketMap, shared by all tests, so each test
 * uses its own ids.
 */
package com.n22.ehero.base.socket;

import static org.junit.Assert.*;

import com.n22.ehero.base.tool.XstreamDateConverter;
import com.n22.ehero.base.tool.XstreamTool;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

/** SocketServer 在 8821 端口转发数据包 */
public class SocketRelayTest {

	/**
	 * The thread is a daemon, so a server that keeps running on it does not hold the JVM open once
	 * the tests end.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		SocketServer server = new SocketServer();
		Thread t = new Thread(server::start);
		t.setDaemon(true);
		t.start();
	}

	private static SocketPacket packet(String option, String sender, String receiver, String msg) {
		SocketPacket p = new SocketPacket();
		p.setOption(option);
		p.setSenderId(sender);
		p.setReceiverId(receiver);
		p.setMsg(msg);
		return p;
	}

	/**
	 * Polls up to 200 times at 50 ms, about 10 seconds. held keeps the last result, so the assert
	 * fails only if the condition never became true.
	 */
	private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		boolean held = false;
		for (int i = 0; i < 200 && !(held = condition.getAsBoolean()); i++)
			Thread.sleep(50);
		assertTrue(held);
	}

	@Test
	public void clientSendsAfterConnectingAndReceivesRelayedPacket() throws Exception {
		// SocketClient is static, so its id must be set before connecting.
		SocketClient.setClientId("Mac");
		SocketClient.connToServer("127.0.0.1", 8821);
		waitFor(() -> SocketServer.sendPacketMap.containsKey("Mac"));
		Thread.sleep(500);
		// The receiver is the sender itself, so the relayed packet comes back to this same client.
		SocketClient.send(packet("2", "Mac", "Mac", "hello Mac"));
		SocketPacket[] got = new SocketPacket[1];
		// The array lets the lambda hand out the first non-null packet that receive() returns.
		waitFor(() -> (got[0] = SocketClient.receive()) != null);
		assertEquals("Mac", got[0].getSenderId());
		assertEquals("hello Mac", got[0].getMsg());
	}

	@Test
	public void packetWaitsForReceiverThatConnectsLater() throws Exception {
		try (Socket sender = new Socket("127.0.0.1", 8821); Socket receiver = new Socket("127.0.0.1", 8821)) {
			// println adds the newline that ends one packet, and autoflush sends it at once.
			new PrintWriter(sender.getOutputStream(), true).println(packet("2", "a", "later", "hello later").toXml());
			// No connection has the id "later" yet, so the packet can only wait in the map under
			// that id.
			waitFor(() -> SocketServer.sendPacketMap.get("later") != null && !SocketServer.sendPacketMap.get("later").isEmpty());

			new PrintWriter(receiver.getOutputStream(), true).println(packet("1", "later", null, null).toXml());
			BufferedReader in = new BufferedReader(new InputStreamReader(receiver.getInputStream()));
			SocketPacket got = read(in);
			assertEquals("a", got.getSenderId());
			assertEquals("hello later", got.getMsg());
		}
	}

	@Test
	public void packetsSentWhileReceiverIsAwayWaitForItsReturn() throws Exception {
		// The connection binds "away" and then closes, so the two later packets are addressed to
		// an id with no open connection.
		try (Socket away = new Socket("127.0.0.1", 8821)) {
			new PrintWriter(away.getOutputStream(), true).println(packet("1", "away", null, null).toXml());
			waitFor(() -> SocketServer.sendPacketMap.containsKey("away"));
		}
		Thread.sleep(200);
		try (Socket sender = new Socket("127.0.0.1", 8821); Socket receiver = new Socket("127.0.0.1", 8821)) {
			PrintWriter out = new PrintWriter(sender.getOutputStream(), true);
			out.println(packet("2", "a", "away", "first").toXml());
			out.println(packet("2", "a", "away", "second").toXml());
			// Both packets wait under "away" in send order.
			waitFor(() -> SocketServer.sendPacketMap.get("away").size() == 2);

			// Binding the id again hands over the queue in order: "first", then "second".
			new PrintWriter(receiver.getOutputStream(), true).println(packet("1", "away", null, null).toXml());
			BufferedReader in = new BufferedReader(new InputStreamReader(receiver.getInputStream()));
			assertEquals("first", read(in).getMsg());
			assertEquals("second", read(in).getMsg());
		}
	}

	/**
	 * toXml output spans indented lines, so this joins trimmed lines up to the one ending in
	 * </SocketPacket>. It then parses the result with the same date pattern used in ToolTest.
	 */
	private static SocketPacket read(BufferedReader in) throws Exception {
		StringBuilder xml = new StringBuilder();
		String line;
		while (!(line = in.readLine().trim()).endsWith("</SocketPacket>"))
			xml.append(line);
		return (SocketPacket) XstreamTool.toObj(xml.append(line).toString(), new XstreamDateConverter("yyyy-MM-dd HH:mm:ss.SS"));
	}
}
