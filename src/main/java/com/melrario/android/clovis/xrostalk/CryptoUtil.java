/*
 * Encrypts and decrypts strings with AES under a key made from the bytes of UCService.digestC, and
 * carries the ciphertext as lowercase hex text. encrypt and decrypt are inverses only while
 * digestC holds the same value.
 */
package com.melrario.android.clovis.xrostalk;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
	public static String encrypt(String value) throws InvalidKeyException,
													  NoSuchAlgorithmException,
													  BadPaddingException,
													  IllegalBlockSizeException,
													  NoSuchPaddingException {
		// Naming only "AES" lets the provider pick its default mode and padding, and decrypt makes
		// the same choice.
		SecretKeySpec sks = new SecretKeySpec(UCService.digestC.getBytes(), "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, sks);
		byte[] encrypted = cipher.doFinal(value.getBytes());
		return toHex(encrypted);
	} //encrypt(String) : String

	public static String toHex(byte[] input) {
	    if (input == null || input.length == 0)
	    	return null;
	    StringBuffer buffer = new StringBuffer(2 * input.length);
	    for (int x = 0; x < input.length; x++) {
	        // Masking with 0xFF turns a negative byte into 0 to 255, and the leading "0" plus
	        // keeping the last two characters pads to two digits: byte 10 gives "0a", byte -1
	        // gives "ff".
	        String a = "0" + Integer.toHexString(input[x] & 0xFF);
	        buffer.append(a.substring(a.length() - 2));
    	}
	    return buffer.toString();
	}

	public static String decrypt(String value) throws InvalidKeyException,
													   NoSuchAlgorithmException,
													   BadPaddingException,
													   IllegalBlockSizeException,
													   NoSuchPaddingException {
		SecretKeySpec sks = new SecretKeySpec(UCService.digestC.getBytes(), "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, sks);
		byte[] decrypted = cipher.doFinal(fromHex(value));
		return new String(decrypted);
	} //decrypt(String) : String

	public static byte[] fromHex(String hex) {
		if (hex == null || hex.length() == 0)
			return null;
		// Two hex digits make one byte, so "0aff" yields {10, -1}; an odd trailing digit is
		// ignored.
		byte[] output = new byte[hex.length() / 2];
		for (int x = 0; x < output.length; x++)
			output[x] = (byte) Integer.parseInt(hex.substring(2*x, 2*x+2),16);
		return output;
	} //fromHex(String) : byte
}
