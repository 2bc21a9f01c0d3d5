package com.evrovan.udp.push.connection;

import com.evrovan.udp.push.payload.ClientInfo;
import com.evrovan.udp.push.payload.PushMessage;

/**
 * 连接监听器
 */
public interface ConnectionListener {

	/**
	 * 连接成功
	 */
	public void onConnected();
	
	/**
	 * 连接断开
	 */
	public void onDisconnected();
	
	/**
	 * 接收到推送消息
	 * @param content 消息内容
	 */
	public void onPushMessage(ClientInfo content);
	
	/**
	 * 收到登录返回
	 * 
	 * @param clientId 客户端标识
	 * @param interval 心跳间隔（秒）
	 */
	public void onLoginResult(String clientId, String interval);

	/**
	 * 收到登录错误
	 */
	public void onLoginError(PushMessage response);
	
	/**
	 * 收到绑定返回
	 * 
	 * @param response 绑定返回
	 */
	public void onBindResult(PushMessage response);

	/**
	 * 收到绑定错误
	 */
	public void onBindError(PushMessage response);
	
	/**
	 * 收到解绑返回
	 * 
	 * @param response 解绑返回
	 */
	public void onUnbindResult(PushMessage response);

	/**
	 * 收到解绑错误
	 */
	public void onUnbindError(PushMessage response);
	
	/**
	 * 收到数据
	 */
	public void onDataReceived();
}
