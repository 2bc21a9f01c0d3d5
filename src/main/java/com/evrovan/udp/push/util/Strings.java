/*
 * Emptiness test that accepts null; a string of only spaces counts as non-empty.
 */
package com.evrovan.udp.push.util;

/**
 * 字符串工具
 */
public class Strings {

	/**
	 * null或长度为0时返回true
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
