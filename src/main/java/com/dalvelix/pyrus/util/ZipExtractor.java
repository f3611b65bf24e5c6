/*
 * Extracts a single named entry or every file from a zip into a directory, streaming each one
 * through a 4 KB copy helper; the zip stream is closed in every case.
 */
package com.dalvelix.pyrus.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {

	public static void extractEntry(String zipSrc, String entryName, String desDir) throws IOException {
		ZipInputStream zipStream = new ZipInputStream(new FileInputStream(zipSrc));
		try {
		ZipEntry srcEntry;

		String entryFileName;

		srcEntry = zipStream.getNextEntry();
		while (srcEntry != null) {
			// Only the first non-directory entry whose full name equals entryName is written, and
			// then the loop stops. If none matches, nothing is written and no error is raised.
			if (srcEntry.isDirectory() || !entryName.equals(srcEntry.getName())) { // directory
																					// skip
																					// it
				zipStream.closeEntry();
				srcEntry = zipStream.getNextEntry();
				continue;
			}

			entryFileName = srcEntry.getName();
			// The folder part is dropped using the platform separator; with "/" as the separator,
			// "sounds/x.mp3" is written as desDir/x.mp3.
			int f = entryFileName.lastIndexOf(File.separator);
			String fileName = entryFileName;
			if (f > -1) {
				fileName = entryFileName.substring(f + 1, entryFileName.length());
			}
			writeStream(zipStream, desDir + File.separator + fileName);

			break;
		}

		} finally {
			zipStream.close();
		}
	}

	/** Unzips every file of the zip under desDir, keeping the zip's folders. */
	public static void extractAll(String zipSrc, String desDir) throws IOException {
		ZipInputStream zipStream = new ZipInputStream(new FileInputStream(zipSrc));
		try {
		for (ZipEntry entry; (entry = zipStream.getNextEntry()) != null; ) {
			File file = new File(desDir, entry.getName());
			if (!entry.isDirectory()) {
				// Each file's canonical path must start with the canonical desDir plus a
				// separator, or an IOException stops extraction and files already written stay.
				// Folders come only from mkdirs on each file's parent.
				if (!file.getCanonicalPath().startsWith(new File(desDir).getCanonicalPath() + File.separator)) {
					throw new IOException("Entry is outside the target dir: " + entry.getName());
				}
				file.getParentFile().mkdirs();
				writeStream(zipStream, file.getPath());
			}
		}
		} finally {
			zipStream.close();
		}
	}

	private static void writeStream(ZipInputStream zipStream, String filePath) throws IOException {
		BufferedOutputStream dest = new BufferedOutputStream(new FileOutputStream(filePath));
		byte buf[] = new byte[4096];
		int length;

		try {
			// ZipInputStream returns -1 at the end of the current entry, so each call writes one
			// entry; an existing file at the path is overwritten.
			while ((length = zipStream.read(buf)) != -1) {
				dest.write(buf, 0, length);
			}
		} finally {
			dest.close();
		}
	}
}
