/*
 * Turns a result code into fixed user text; any code except 200, -4, -5, -3 and 404 gets the
 * generic failure text.
 */
package com.evrovan.gamemall.dataprovider.request;

public class ErrorMessages {
	
	public static String getMessage(int code, String orgin){
		if(code==200){
			return "请求成功";
		}else if(code == -4){
			return "连接服务器失败";
		}else if(code == -5 ){
			return "网络未连接";
		}else if(code == -3){
			return "数据解析错误";
		}else if(code == 404){
			return "数据未找到";
		}
		return "请求失败";
	}

}
