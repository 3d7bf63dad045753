package com.quadeto.aiteba.model;

import java.io.File;
import java.text.DecimalFormat;

/**
 * The size of a file or a folder (all it holds), as text: "12B", "3.40KB", "1.25MB", "2.00GB".
 */
public class FileSizeUtil {

	/**
	 * Under 1024 bytes there are no decimals. Above that, two decimals: 3481 bytes is 3.399 KB,
	 * shown as "3.40KB".
	 */
	public static String getAutoFileOrFilesSize(String filePath) {
		long size = size(new File(filePath));
		DecimalFormat df = new DecimalFormat("#.00");
		if (size < 1024)
			return size + "B";
		if (size < 1048576)
			return df.format(size / 1024.0) + "KB";
		if (size < 1073741824)
			return df.format(size / 1048576.0) + "MB";
		return df.format(size / 1073741824.0) + "GB";
	}

	private static long size(File file) {
		// A missing path is not a directory and has length 0, so it shows "0B".
		if (!file.isDirectory())
			return file.length();
		long total = 0;
		// listFiles gives null for a folder that cannot be read, which then counts as 0.
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++)
			total += size(children[i]);
		return total;
	}
}
