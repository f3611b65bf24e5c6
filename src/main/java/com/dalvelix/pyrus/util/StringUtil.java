/*
 * Reads a file fully into memory and decodes only once all bytes are in, so a multi-byte character
 * split across two 4 KB reads still decodes whole.
 */
package com.dalvelix.pyrus.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StringUtil {

	/**
	 * Reads the whole file as UTF-8.
	 */
	public static String readText(String filePath) throws IOException {
		InputStream in = new FileInputStream(filePath);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return out.toString("UTF-8");
		} finally {
			// The file is closed even when a read or the decoding throws.
			in.close();
		}
	}
}
