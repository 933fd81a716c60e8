/*
 * Receives pushed notifications over UDP. start runs run on a new thread, which opens a socket and
 * sends a JSON hello holding the access id and version. It then loops over incoming datagrams and
 * hands each message's text and url to the service. stop closes the socket, which ends the
 * blocking receive and the loop.
 */
package com.pelvano.udp;

import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvano.activity.service.UdpClientService;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * 实时通知的UDP客户端：启动时向服务端登记（access_id、access_version），
 * 收到的每个数据报 {"text":..., "url":...} 交给服务广播成通知
 */
public class UdpClient implements Runnable {

	private final UdpClientService service;
	private final String ip;
	private final int port;
	private final String accessId;
	private final String accessVersion;
	/**
	 * Volatile because run writes it on the receive thread while stop and the send threads read
	 * it.
	 */
	private volatile DatagramSocket socket;
	private volatile boolean stopped;

	public UdpClient(UdpClientService service, String ip, int port,
			String accessId, String accessVersion) {
		this.service = service;
		this.ip = ip;
		this.port = port;
		this.accessId = accessId;
		this.accessVersion = accessVersion;
	}

	public void start() {
		stopped = false;
		new Thread(this, "UdpClient").start();
	}

	@Override
	public void run() {
		try {
			socket = new DatagramSocket();
			// Handles a stop that came before the socket existed: stop then saw null and had
			// nothing to close.
			if (stopped) {
				socket.close();
				return;
			}
			JsonObject hello = new JsonObject();
			hello.addProperty("access_id", accessId);
			hello.addProperty("access_version", accessVersion);
			send(hello.toString());
			// One buffer is reused for every packet, and a datagram longer than 4096 bytes is cut
			// to that size.
			byte[] buffer = new byte[4096];
			while (!socket.isClosed()) {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				socket.receive(packet);
				String text = new String(packet.getData(), 0, packet.getLength(),
						StandardCharsets.UTF_8);
				try {
					JsonObject message = JsonParser.parseString(text).getAsJsonObject();
					service.broadcastNotification(message.get("text").getAsString(),
							message.get("url").getAsString());
				} catch (RuntimeException e) {
					Log.w("UdpClient", "bad message: " + text);
				}
			}
		} catch (Exception e) {
			Log.w("UdpClient", "stopped: " + e);
		}
	}

	/**
	 * Each call sends on a fresh thread through the shared socket. If run has not opened the
	 * socket yet, the send fails inside the try and is only logged.
	 */
	public void send(final String json) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] data = json.getBytes(StandardCharsets.UTF_8);
					socket.send(new DatagramPacket(data, data.length,
							InetAddress.getByName(ip), port));
				} catch (Exception e) {
					Log.w("UdpClient", "send failed: " + e);
				}
			}
		}).start();
	}

	public void stop() {
		stopped = true;
		if (socket != null) {
			socket.close();
		}
	}
}
