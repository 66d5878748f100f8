/*
 * Converts strings to and from Base64 using the 64-character table plus '=' padding. encode and
 * decode share only the static lookup data. encode works on the bytes of the platform default
 * charset and inserts CRLF after every 60 output characters. decode skips CR, LF and any character
 * outside the table, so it accepts that line-wrapped output.
 */
package com.zalrorix.android.message.src.util;

/**
 * BASE64加密解密
 */
public class Base64 {

	/**
	 * Index 64 is '='. encode picks it when a group has fewer than three source bytes.
	 */
	private static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
  	/**
  	 * Reverse table for decode: maps a character's low byte to its 6-bit value, or to -1 for
  	 * anything outside the first 64 alphabet entries, including '='.
  	 */
  	private static byte[] codes   = new byte[256];
  	  
	// 初始化静态数据
	static {
		for(int i=0; i<256; i++) {
		    codes[i] = -1;
		}
		for (int i = 'A'; i <= 'Z'; i++) {
		    codes[i] = (byte)(i - 'A');
		}
		for (int i = 'a'; i <= 'z'; i++) {
			codes[i] = (byte)(26 + i - 'a');
		}
		for (int i = '0'; i <= '9'; i++) {
			codes[i] = (byte)(52 + i - '0');
		}
		codes['+'] = 62;
		codes['/'] = 63;
	}

	/**
	 * 字符串加密
	 * @param strSrc 源串
	 * @return 加密后的串
	 */
	public static String encode(String strSrc) {
		if (strSrc.equals("")) {
			return("");
		}
		
		String strRet = "";
		try {
			byte[] data = strSrc.getBytes();
			// Four characters for each started group of three bytes, e.g. 4 bytes give 4+4=8, then
			// two more for each full 60-character line, e.g. 45 bytes give 60+2=62.
			int nLenDest = (data.length/3)*4;
			if (data.length%3>0) {
				nLenDest += 4;
			}
			nLenDest += (nLenDest/60)*2; // CRLF line separators
			
			int nIndex = 0;
			int nChars = 0;
			char[] out = new char[nLenDest];
			
			for (int i=0; i<data.length; i+=3) {
				boolean trip = false, quad = false;
				int val = (0xFF & (int) data[i]);
				val <<= 8;
		
				if ((i+1) < data.length) {
					val |= (0xFF & (int) data[i+1]);
					trip = true;
				}
		
				val <<= 8;
				if ((i+2) < data.length) {
					val |= (0xFF & (int) data[i+2]);
					quad = true;
				}
				// With the single byte "M" (0x4D), val is 0x4D0000, which gives "T", "Q" and then
				// '=' for each of the two missing bytes.
				out[nIndex+3] = alphabet[(quad ? (val & 0x3F) : 64)];
				val >>= 6;
				out[nIndex+2] = alphabet[(trip ? (val & 0x3F) : 64)];
				val >>= 6;
				out[nIndex+1] = alphabet[val & 0x3F];
				val >>= 6;
				out[nIndex+0] = alphabet[val & 0x3F];
				nIndex += 4;
				nChars += 4;
				
				// A line break follows every 15 groups; when the data ends exactly on a line, trim
				// below removes the trailing CRLF.
				if(nChars == 60) {
					out[nIndex++] = (char) 13;
					out[nIndex++] = (char) 10;
					nChars = 0;
				}
			}
			String strData = new String(out);
			// trim also drops any unwritten '\0' slots at the end of the array.
			strRet = strData.trim();
		}
		catch(Exception e) {
			strRet = "";
		}
		return strRet;
	}
	  
	/**
	 * 字符串解密
	 * @param strSrc 源串
	 * @return 解密后的串
	 */
	public static String decode(String strSrc) {
		if (strSrc.equals("")) {
			return("");
		}
		String strRet = "";
		// The input length is an upper bound, since every four kept characters yield at most three
		// bytes.
		byte[] out = new byte[strSrc.length()];
		try {
			int shift = 0;
			int accum = 0;
			int index = 0;
			for (int ix=0; ix<strSrc.length(); ix++) {
				if(strSrc.charAt(ix) == (char)13) {
					continue;
				}
				if(strSrc.charAt(ix) == (char)10) {
					continue;
				}
				
				// Masking keeps only the low 8 bits of the char, so the index stays within 0..255.
				int value = codes[ strSrc.charAt(ix) &0xff ];
				if(value >= 0) {
					accum <<= 6;
					shift += 6;
					accum |= value;
					// Once 8 or more bits are buffered, the top 8 of them form the next byte; bits
					// shifted out of accum's high end are never read, since only the low shift+8
					// bits are used.
					if(shift >= 8) {
						shift -= 8;
						out[ index++ ] = 
							(byte)((accum >> shift) & 0xff );
					}
				}
			}
			if(index > 0) {
				byte[] dst = new byte[index];
				System.arraycopy(out, 0, dst, 0, index);
				strRet = new String(dst);
			}
		}
		catch(Exception e) {
			return("");
		}
		return strRet;
	}
}
