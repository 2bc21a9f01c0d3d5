/*
 * TCP client for the push server that frames each message as a two-byte big-endian length, a byte
 * set to 1, a type byte and a UTF-8 JSON body. run() opens the socket if needed, then loops
 * reading 4-byte headers and bodies until the connection is closed, reporting events to the
 * ConnectionListener. Type 14 bodies become ClientInfo push messages; type 20 bodies become
 * PushMessage responses dispatched by op and code. The send methods write to the stream that run()
 * opens, and setListener must be called before run() since every event goes to the listener.
 */
package com.evrovan.udp.push.connection;

import com.evrovan.udp.push.parser.JsonParser;
import com.evrovan.udp.push.payload.ClientInfo;
import com.evrovan.udp.push.payload.CodeInfo;
import com.evrovan.udp.push.payload.PushContent;
import com.evrovan.udp.push.payload.PushMessage;
import com.evrovan.udp.push.util.Strings;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

/**
 * Socket封装，读取失败时会断开连接
 */
public class SocketConnection implements Runnable {

	/**
	 * Stays null until run() connects; close() does not reset it, so a later run() skips
	 * connecting and, with connected false, returns at once.
	 */
	private Socket socket = null;
	
	private DataOutputStream outputStream;
	private DataInputStream reader;
	private String host;
	private int port;
	/**
	 * Set true on connect and false in close(); the read loop in run() ends when it turns false.
	 */
	private boolean connected = false;
	private ConnectionListener listener;
	

	/**
	 * 构造函数
	 * @param host 远程主机
	 * @param port 端口号
	 */
	SocketConnection(String host, int port) {
		this.host = host;
		this.port = port;
	}
	
	/**
	 * 处理接收到的数据包
	 * @param type 消息类型
	 * @param length 数据长度
	 */
	private void dispatchPacket(int type, int length) {
		switch (type) {
		case 14:
		{
			// The length field counts the two bytes after it plus the body, so length 52 means a
			// 50-byte body.
			byte[] data = readFully(reader, 0, length - 2);
			String content = new String(data);
			ClientInfo info = JsonParser.parseClientInfo(content);
			listener.onPushMessage(info);
			return;
		}
		case 20:
		{
			byte[] data = readFully(reader, 0, length - 2);
			// For any other type nothing is read beyond the header.
			handleResponse(data);
			break;
		}
		}
	}
	
	/**
	 * 处理返回值
	 * @param body 字节流
	 */
	private void handleResponse(byte[] body) {
		if (body == null) {
			return;
		}
		String content = new String(body);
		PushMessage response = JsonParser.parsePushMessage(content);
		if (listener == null || response == null) {
			return;
		}
		// Code 200 selects the result callbacks and any other code the error callbacks; an op
		// other than login, bind or unbind is ignored.
		if (response.getCode() == 200) {
			if (response.getOp().equals("login")) {
				listener.onLoginResult("" + response.getClientId(), response.getInterval());
			} else if (response.getOp().equals("bind")) {
				listener.onBindResult(response);
			} else if (response.getOp().equals("unbind")) {
				listener.onUnbindResult(response);
			}
		} else {
			if (response.getOp().equals("login")) {
				listener.onLoginError(response);
			} else if (response.getOp().equals("bind")) {
				listener.onBindError(response);
			} else if (response.getOp().equals("unbind")) {
				listener.onUnbindError(response);
			}
		}
	}
	
	/**
	 * 读取字节
	 * @param in 输入流
	 * @param offset 偏移
	 * @param length 长度
	 */
	private byte[] readFully(InputStream in, int offset, int length) {
		byte[] data = null;
		try {
			data = new byte[length];
			int total = 0;
			// Loops because one read may return fewer bytes than asked; a negative count means end
			// of stream.
			while (total < length) {
				int n = in.read(data, offset + total, length - total);
				if (n < 0) {
					break;
				}
				total += n;
			}
			// A short read or any exception yields null, which run() treats as a disconnect when
			// reading a header.
			if (total != length) {
				data = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}
	
	/**
	 * 编码消息
	 * @param content 待发送的消息
	 * @param type 消息类型
	 * @throws UnsupportedEncodingException 编码异常
	 */
	private byte[] encodeMessage(String content, int type) throws UnsupportedEncodingException {
		byte[] header;
		if (content != null) {
			byte[] body = content.getBytes("UTF-8");
			int length = body.length;
			// Example: a 50-byte body gives a 54-byte packet with header 0, 52, 1, type; the two
			// length bytes hold at most 65535, so a body may be at most 65533 bytes.
			header = new byte[length + 4];
			System.arraycopy(body, 0, header, 4, length);
			length += 2;
			header[0] = (byte) (length / 256);
			header[1] = (byte) (length % 256);
			header[2] = (byte) 1;
			// type % 256 keeps the low byte for non-negative types.
			header[3] = (byte) (type % 256); // 消息类型
		} else {
			// A null body gives a header-only packet with length field 2, as sendHeartbeat uses.
			header = new byte[] { 0x00, 0x02, 0x01, (byte) (type % 256) };
		}
		return header;
	}
	
	/**
	 * Same framing as encodeMessage with the type fixed at 0x0B; used by sendRegister.
	 */
	private byte[] encodeRegister(String content) throws UnsupportedEncodingException {
		byte[] body = content.getBytes("UTF-8");
		int length = body.length;
		byte[] header = new byte[length + 4];
		System.arraycopy(body, 0, header, 4, length); // 拼装数据包
		length += 2;
		header[0] = (byte) (length / 256); // 长度由两个字节表示
		header[1] = (byte) (length % 256);
		header[2] = (byte) 1;
		header[3] = (byte) 0x0B; // 消息类型
		return header;
	}
	
	/**
	 * 设置监听器
	 * @param listener new listener
	 */
	public void setListener(ConnectionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 发送Packet
	 * @param info 数据包
	 */
	synchronized public void sendPacket(CodeInfo info) {
		// Errors, including a write before run() has opened the stream, are printed and not
		// reported to the caller.
		try {
			if (info != null) {
				byte[] bytes = encodeMessage(info.getContent(), info.getType());
				outputStream.write(bytes);
				outputStream.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 注册
	 * @param id 客户端标识
	 */
	synchronized public void sendRegister(String id) {
		// An empty id sends nothing.
		if (Strings.isEmpty(id)) {
			return;
		}
		try {
			byte[] bytes = encodeRegister(id);
			outputStream.write(bytes);
			outputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Used by sendReceipt and sendHeartbeat; errors are only printed.
	 */
	public void sendRaw(String content, int type) {
		try {
			byte[] bytes = encodeMessage(content, type);
			outputStream.write(bytes);
			outputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否已连接
	 * @return boolean
	 */
	public boolean isConnected() {
		return this.connected;
	}

	/**
	 * 关闭连接
	 */
	public void close() {
		try {
			// connected is cleared first so the read loop in run() stops after its current pass.
			connected = false;
			if (outputStream != null) {
				outputStream.close();
			}
			if (reader != null) {
				reader.close();
			}
			if (socket != null) {
				socket.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendReceipt(String messageId) {
		PushContent content = new PushContent();
		content.setMessageId(messageId);
		// Acknowledges a message with a type 0x0F packet whose body is the PushContent JSON
		// holding the message id.
		this.sendRaw(content.toJson(), 0x0F);
	}
	
	public void sendHeartbeat() {
		// A heartbeat is a header-only packet of type 0x01.
		sendRaw(null, 0x01);
	}
	
	@Override
	public void run() {
		if (socket == null) {
			try {
				socket = new Socket(host, port);
				outputStream = new DataOutputStream(socket.getOutputStream());
				reader = new DataInputStream(socket.getInputStream());
				connected = true;
				// onConnected runs on the thread executing run(), before any data is read.
				listener.onConnected();
			} catch (Exception e) {
				// After a failed connect the socket stays null, so the read loop below is skipped.
				listener.onDisconnected();
				e.printStackTrace();
			}
		}
		try {
			if (socket != null) {
				while (connected) {
					byte[] header = readFully(reader, 0, 4);
					if (header != null) {
						// Called for each complete header, before its body is read.
						listener.onDataReceived();
						// Example: header bytes 0x01, 0x2C give 1 * 256 + 44 = 300; the & 0xff
						// stops a byte above 127 being read as negative.
						int length = (header[0] & 0xff) * 256 + (header[1] & 0xff);
						byte qos = header[2];
						byte type = header[3];
						dispatchPacket(type, length);
					} else { // 断线
						// A short header read closes the connection, which ends the loop, and then
						// reports the disconnect.
						close();
						listener.onDisconnected();
					}
				}
			}
		} catch (Exception e) {
			// An exception from parsing or a listener also closes the socket and ends run().
			close();
			listener.onDisconnected();
			e.printStackTrace();
		}
	}
	
}
