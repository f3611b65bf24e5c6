/*
 * Turns sync data into a compact string and back, and offers small text helpers. serialize encodes
 * SynData with SynDataSerializer, gzips the bytes and stores them one char per byte. deserialize
 * undoes these steps in reverse order. Both return null instead of throwing when encoding or
 * decoding fails.
 */
package com.dalvelix.pyrus.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.dalvelix.pyrus.bean.sync.SynData;
import com.dalvelix.pyrus.sync.codec.SynDataSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.thrift.TException;

public class TextUtil {

	public static String compress(byte[] bytes) throws IOException {

		long start = System.currentTimeMillis();
		String encodedStr = null;
		// Null or empty input returns null rather than an empty string.
		if (null != bytes && bytes.length > 0) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GZIPOutputStream gzip = null;
			gzip = new GZIPOutputStream(baos);
			gzip.write(bytes);
			gzip.close();
			// ISO-8859-1 maps each of the 256 byte values to one char and back, so decompress
			// recovers the exact gzip bytes. UTF-8 would not round-trip arbitrary bytes.
			encodedStr = baos.toString("ISO-8859-1");
		}

		return encodedStr;
	}

	public static byte[] decompress(String str) throws IOException {

		long start = System.currentTimeMillis();
		byte[] bytes = null;
		if (null != str && str.length() > 0) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[256];
			int offset;
			ByteArrayInputStream bais = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));
			GZIPInputStream gzip = new GZIPInputStream(bais);
			try {
				// Copies up to 256 bytes per read until read returns -1 at the end of the stream.
				while ((offset = gzip.read(buffer)) >= 0) {
					baos.write(buffer, 0, offset);
				}
			} finally {
				gzip.close();
			}
			bytes = baos.toByteArray();
		}

		return bytes;
	}

	public static String serialize(SynData synData) {
		String str = null;
		try {
			str = TextUtil.compress(SynDataSerializer.serialize(synData));
		} catch (IOException | TException e) {
			e.printStackTrace();
		}
		
		return str;
	}
	
	public static SynData deserialize(String str) {
		SynData synData = null;
		try {
			synData = SynDataSerializer.deserialize(decompress(str));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (TException e) {
			e.printStackTrace();
		}
		return synData;
	}
	
	public static void highlightText(TextView textView, int start, int end, int color, int textSize) {
		Spannable span = new SpannableString(textView.getText());
		// Both spans cover start inclusive to end exclusive, with the size in pixels.
		// EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge unstyled.
		span.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new AbsoluteSizeSpan(textSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(span);
	}

	public static String toUtf8(String str) {
		if (str != null) {
			// getBytes uses the default charset, so the string comes back unchanged when that
			// charset is UTF-8, as on Android.
			byte[] bytes = str.getBytes();
			String str2 = null;
			try {
				str2 = new String(bytes, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return str2;
		}
		return null;
	}

	public static String urlEncode(String str) {

		try {
			// If encoding throws, including for null input, the input is returned as it was.
			str = URLEncoder.encode(str, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

}
