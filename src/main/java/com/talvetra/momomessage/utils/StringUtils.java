/*
 * Hashing helpers that return lowercase hex: encrypt hashes the UTF-8 bytes with SHA-1, and md5
 * hashes the platform-default-charset bytes with MD5.
 */
package com.talvetra.momomessage.utils;

import com.galravan.mdlog.MDLog;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

public class StringUtils {
	/**
	 * SHA是安全散列算法
	 * 
	 * @param input
	 *            需要加密的内容
	 */
	public static String encrypt(String input) {
		String result = "";
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
			messageDigest.reset(); // 初始化
			// 更新摘要
			messageDigest.update(input.getBytes("UTF-8"));
			// 获取加密的字节数组
			result = byteToHex(messageDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			MDLog.printErrStackTrace("global_tag", e);
		} catch (UnsupportedEncodingException e) {
			MDLog.printErrStackTrace("global_tag", e);
		}
		// On a digest or encoding error the exception is logged and result keeps its initial
		// value.
		return result;
	}

	// 像字节码转换16进制的方法
	private static String byteToHex(byte[] hash) {
		Formatter formatter = new Formatter();
		for (byte b : hash) {
			// %02x keeps leading zeros, so byte 0x0a gives "0a" and a 20-byte SHA-1 digest gives
			// 40 characters.
			formatter.format("%02x", b);
		}
		String result = formatter.toString();
		formatter.close();
		return result;
	}

	public static String md5(String s) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			byte[] strTemp = s.getBytes();
			java.security.MessageDigest mdTemp = java.security.MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte b = md[i];
				// A negative byte is sign-extended when promoted to int, so the 0xf mask is
				// required. Example: 0xA5 gives index 0xA, or 'a', here and index 5, or '5', on
				// the next line.
				str[k++] = hexDigits[b >>> 4 & 0xf];
				str[k++] = hexDigits[b & 0xf];
			}
			return new String(str);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			// If MD5 is unavailable, the input itself is returned in place of a hash.
			return s;
		}
	}
}
