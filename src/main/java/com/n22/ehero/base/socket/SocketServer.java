/*
 * Accepts TCP connections on port 8821 and hands each one to a MsgReceiver running in a fixed
 * thread pool. The static sendPacketMap holds one outgoing queue per client id: receivers fill it
 * through pushMsgQ, and each connected client's MsgSender drains its own queue. MsgReceiver uses
 * the static executorService and the queues, so a SocketServer must be constructed before any
 * connection is handled.
 */
package com.n22.ehero.base.socket;

import com.n22.ehero.base.tool.LogTool;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Socket服务端
 * 
 */
public class SocketServer {

	/**
	 * 端口号
	 */
	private int port = 8821;

	private ServerSocket serverSocket;

	/**
	 * 线程池
	 */
	public static ExecutorService executorService;

	/**
	 * 线程池大小
	 */
	private final int POOL_SIZE = 10;

	/**
	 * 建立消息接收队列
	 * 
	 */
	public static Map<String, Queue<SocketPacket>> sendPacketMap = Collections.synchronizedMap(new HashMap<String, Queue<SocketPacket>>());

	public SocketServer() throws IOException {
		serverSocket = new ServerSocket(port);
		// 动态获取当前机器可用的CPU内核数量
		int poolSize = Runtime.getRuntime().availableProcessors() * POOL_SIZE;
		// Each connected client holds two pool threads, its receiver and its sender, until the
		// socket closes. With 4 processors the pool has 40 threads, which serves 20 clients at
		// once; tasks for further connections wait in the pool's queue.
		executorService = Executors.newFixedThreadPool(poolSize);
		LogTool.inf(getClass(), "ScoketServer Started port:" + port);
	}

	public void start() {
		while (true) {
			Socket socket = null;
			try {
				// accept blocks until a client connects. Any failure is printed and the loop keeps
				// accepting.
				socket = serverSocket.accept();
				executorService.execute(new MsgReceiver(socket));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public static synchronized void createMsgQ(String clientId) {
		// The method is synchronized so the check and the put happen together across callers. An
		// existing queue is kept, so a client that connects again still gets the packets already
		// waiting for it.
		if (sendPacketMap.get(clientId) == null) {
			Queue<SocketPacket> sendQ = new ConcurrentLinkedQueue<SocketPacket>();
			sendPacketMap.put(clientId, sendQ);
		}
	}

	public static void pushMsgQ(String receiverId, SocketPacket packet) {
		// Creates the queue if it is missing. Messages sent to a client that has not connected yet
		// are held until its MsgSender starts.
		createMsgQ(receiverId);
		sendPacketMap.get(receiverId).add(packet);
	}

	public static void main(String[] args) throws IOException {
		(new SocketServer()).start();
	}

}
