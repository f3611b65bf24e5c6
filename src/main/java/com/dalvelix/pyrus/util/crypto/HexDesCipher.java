/*
 * Encrypts strings with DESede and writes the ciphertext as lowercase hex, and turns such hex back
 * into the original text. Subclasses supply the key through getKey. Each encrypt or decrypt call
 * builds a new Cipher through initCipher, runs doFinal once, and converts between bytes and hex
 * with toHex or fromHex. Failures are logged and returned to the caller as null.
 */
package com.dalvelix.pyrus.util.crypto;

import com.dalvelix.pyrus.util.LogUtil;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

abstract public class HexDesCipher
{

	private static final char[]
		HEX_DIGITS =
		{ '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public abstract Key getKey();

	/**
	 * Returns null when the algorithm is unavailable or the key is rejected, and prints the reason
	 * to standard error.
	 */
	private Cipher initCipher(int mode)
	{
		Cipher cipher = null;
		try	{ cipher = Cipher.getInstance("DESede"); }
		catch(NoSuchAlgorithmException e)
		{ System.err.println("Cipher initialize Error! NoSuchAlgorithmException."); }
		catch(NoSuchPaddingException e)
		{ System.err.println("Cipher initialize Error! NoSuchPaddingException."); }
		if(cipher == null)
			System.err.println("Cipher initialize Error! Cipher is null.");
		else
			try { cipher.init(mode, getKey()); }
			catch(InvalidKeyException e)
			{
				cipher = null;
				System.err.println("Cipher initialize Error! InvalidKeyException.");
			}
		return cipher;

	}

	public String encrypt(String str)
	{
		String encryptedStr = null;
		if(null == str)
			return encryptedStr;
		Cipher cipher = initCipher(Cipher.ENCRYPT_MODE);
		byte[] encrypted = null;
		try
		{
			// The plaintext bytes use the platform default charset, so decrypt must run under the
			// same default to give back the same text.
			encrypted = cipher.doFinal(str.getBytes());
			if(null == encrypted)
				return encryptedStr;
		}
		catch (IllegalBlockSizeException e)
		{
			e.printStackTrace();
			LogUtil.logError("Encrypt Error! IllegalBlockSizeException.");
			return encryptedStr;
		}
		catch (BadPaddingException e)
		{
			e.printStackTrace();
			LogUtil.logError("Encrypt Error! BadPaddingException.");
			return encryptedStr;
		}
		// Each byte becomes two hex digits, so the result is twice as long as the ciphertext.
		encryptedStr = toHex(encrypted, HEX_DIGITS);
		return encryptedStr;
	}

	private static String toHex(byte[] data, char[] toDigits)
	{
	    int dataLength = data.length;
	    char[] chars = new char[dataLength << 1];

	    for (int i = 0, j = 0; i < dataLength; i++) {
	        // High nibble first, so byte 0x3C gives '3' then 'c'; masking with 0xF0 before the
	        // unsigned shift keeps a negative byte such as 0xF0 from sign-extending, giving index
	        // 15 ('f').
	        chars[j++] = toDigits[(data[i] & 0xF0) >>> 4];
	        chars[j++] = toDigits[data[i] & 0x0F];
	    }

		return String.valueOf(chars);
	}

	public String decrypt(String str)
	{
		String decryptedStr = null;
		if(null == str)
			return decryptedStr;
		Cipher cipher = initCipher(Cipher.DECRYPT_MODE);
		byte[] decrypted = null;
		try
		{
			// Bad hex input makes fromHex throw IllegalBlockSizeException, so it is caught below
			// and returns null just like a cipher failure.
			decrypted = cipher.doFinal(fromHex(str.toCharArray()));
			if(null == decrypted)
				return decryptedStr;
		}
		catch (IllegalBlockSizeException e)
		{
			e.printStackTrace();
			LogUtil.logError("Encrypt Error!");
			return decryptedStr;
		}
		catch (BadPaddingException e)
		{
			e.printStackTrace();
			LogUtil.logError("Encrypt Error!");
			return decryptedStr;
		}
		decryptedStr = new String(decrypted);
		return decryptedStr;
	}

	private static byte[] fromHex(char[] data) throws IllegalBlockSizeException
	{
		int dataLength = data.length;
		// An odd count cannot form whole bytes, so input such as "abc" is rejected before any
		// decoding.
		if((dataLength & 1) != 0)
		{
		    throw new IllegalBlockSizeException("Odd number of characters.");
		}
		byte[] out = new byte[dataLength >> 1];
		for (int i = 0, j = 0; j < dataLength; i++)
		{
			int f = hexDigit(data[j], j) << 4;
			j++;
			f = f | hexDigit(data[j], j);
			j++;
			out[i] = (byte) (f & 0xFF);
		}
		return out;
	}

	private static int hexDigit(char digit, int index)
			throws IllegalBlockSizeException
	{
		// Character.digit accepts both cases, so "AB" and "ab" both decode to the byte 0xAB.
		int value = Character.digit(digit, 16);
		if (value == -1)
			throw new IllegalBlockSizeException("Illegal hexadecimal charcter "
					+ digit + " at index " + index);
		else
		return value;
	}

}
