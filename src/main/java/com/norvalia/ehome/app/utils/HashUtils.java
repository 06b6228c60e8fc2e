/*
 * Hashes strings with MessageDigest and converts between byte arrays and hex text. digestUtf8Hex
 * and digestHex write lowercase hex, while digestHexLegacy and digestWithCharset write uppercase
 * hex through bytesToHex. hexToBytes reads uppercase hex, the form bytesToHex produces.
 */
package com.norvalia.ehome.app.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
	private final static String hexDigits = "0123456789ABCDEF";
	/**
	 * Uppercase table used by bytesToHex; digestUtf8Hex declares a local lowercase array that
	 * shadows it.
	 */
	private static char[] hexChars = hexDigits.toCharArray();
	public static String digestUtf8Hex(String src) {
		// Null or empty input comes back unchanged; if hashing throws, both catches leave src as
		// given, so the caller also gets the input back.
		if (src == null || src.equals("")) {
			return src;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("");
			char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
					'9', 'a', 'b', 'c', 'd', 'e', 'f' };
			byte[] data = md.digest(src.getBytes("UTF8"));
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < data.length; i++) {
				// After masking, /16 picks the high nibble and %16 the low one; byte -1 becomes
				// 255 and so "ff".
				sb.append(hexChars[(data[i] & 0xff) / 16]);
				sb.append(hexChars[(data[i] & 0xff) % 16]);
			}
			src = sb.toString();
		} catch (NoSuchAlgorithmException e) {
		} catch (Exception e) {
		}

		return src;
	}
	public static String digestHex(String src){
		String result="";
		try {
			MessageDigest messagedigest = MessageDigest.getInstance("");
	        // getBytes() uses the platform default charset, so non-ASCII input can hash
	        // differently across platforms.
	        messagedigest.update(src.getBytes());
	        StringBuffer hexBuf = new StringBuffer();
	        byte[] b = messagedigest.digest();
	        for (int offset = 0; offset < b.length; offset++)
	        {
	        	// Negative bytes are shifted into 0..255 and small values are zero-padded: -2
	        	// gives "fe", and 5 gives "05".
	        	int i = b[offset];
	            if (i < 0)
	                i += 256;
	            if (i < 16)
	                hexBuf.append("0");
	            hexBuf.append(Integer.toHexString(i));
	        }
	        result = hexBuf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Deprecated
	public static String digestHexLegacy(String src) {
		String result = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("");
			digest.update(src.getBytes());
			result = bytesToHex(digest.digest());
		} catch (Exception e) {

		}
		return result;
	}
	public static String digestWithCharset(String src, String charset) {
		String result = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("");
			// An unsupported charset throws inside the try, and the method then returns "".
			digest.update(src.getBytes(charset));
			result = bytesToHex(digest.digest());
		} catch (Exception e) {

		}
		return result;
	}
	public static String bytesToHex(byte[] b) throws Exception {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			// Writes the high nibble, then the low one: 0x3C gives "3C".
			sb.append(hexChars[(b[i] & 0xf0) >>> 4]);
			sb.append(hexChars[b[i] & 0xf]);
		}
		return sb.toString();
	}
	/**
	 * Each pair of characters becomes one byte, so an odd trailing character is ignored; "3C"
	 * gives 0x30 | 0x0C = 60. A character not in hexDigits, lowercase included, makes indexOf
	 * return -1, which is ORed in without any check.
	 */
	public static byte[] hexToBytes(String src) {
		int hexByteCount = src.length() / 2;
		byte[] data=new byte[hexByteCount];
		char[] chars=src.toCharArray();
		int offset = 0;
		int index = 0;
		for (int i = 0; i < hexByteCount; i++) {
			offset = 2 * i;
			index = hexDigits.indexOf(chars[offset]) << 4;
			index |= hexDigits.indexOf(chars[offset + 1]);
			
			data[i] = (byte) index;
		}
		return data;
	}
}
