/*
 * Copies, reads, writes and deletes files named by paths or File objects. Every copy and write
 * goes through writeStream, which makes the target's parent folders, overwrites the target, and
 * closes both streams when it ends. A caller therefore hands it a freshly opened input stream and
 * must not use that stream again. Reads go through readBytes, which holds the whole file in
 * memory. Errors are printed and come back as false or null.
 */
package com.evrotia.themediytool.utils;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers. None throws: a failure is logged and reported by the return value. Every write
 * creates the target's missing folders.
 */
public class FileUtils {

	private static final int DEFAULT_BUFFER_SIZE = 8192;

	/**
	 * The primary external storage root as a path string.
	 */
	public static String getRootDir() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static boolean isFileExist(String path) {
		return path != null && new File(path).exists();
	}

	public static boolean copyAssetsFile(Context context, String assetPath, String dstPath) {
		try {
			// Opening an asset that does not exist throws IOException here, and that gives false.
			return writeStream(context.getAssets().open(assetPath), new File(dstPath), 0);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean copyFile(String srcPath, String dstPath) {
		return copyFile(new File(srcPath), new File(dstPath), 0);
	}

	/** Copies src over dst; bufferSize 0 takes the default. */
	public static boolean copyFile(File src, File dst, int bufferSize) {
		try {
			// A missing or unreadable src makes the FileInputStream constructor throw
			// FileNotFoundException, which is an IOException, so this returns false.
			return writeStream(new FileInputStream(src), dst, bufferSize);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Copies the folder's files and subfolders into dst; files dst already holds are replaced only
	 * when overwrite is set. bufferSize 0 takes the default.
	 */
	public static boolean copyFolder(String srcPath, String dstPath, boolean overwrite, int bufferSize) {
		// listFiles gives null when srcPath is not a directory or can't be listed, so the copy
		// fails before anything is created.
		File[] files = new File(srcPath).listFiles();
		if (files == null) {
			return false;
		}
		// A failed mkdirs does not stop the loop: ok is false from here, and each copy into the
		// missing folder fails too.
		boolean ok = new File(dstPath).isDirectory() || new File(dstPath).mkdirs();
		for (File f : files) {
			File target = new File(dstPath, f.getName());
			if (f.isDirectory()) {
				ok &= copyFolder(f.getPath(), target.getPath(), overwrite, bufferSize);
			} else if (overwrite || !target.exists()) {
				ok &= copyFile(f, target, bufferSize);
			}
		}
		return ok;
	}

	/** Deletes the folder with all it holds. */
	public static boolean deleteFolder(String path) {
		return deleteRecursively(new File(path));
	}

	private static boolean deleteRecursively(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				// The children's results are ignored; the final delete of a folder fails while any
				// child is still inside, so that one result reports the whole deletion.
				deleteRecursively(child);
			}
		}
		return file.delete();
	}

	public static boolean deleteFile(String path) {
		return path != null && new File(path).delete();
	}

	/** The file's bytes, or null when it can't be read. */
	public static byte[] readBytes(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
			int n;
			// read returns -1 at the end of the file, which ends the loop.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	/** The file's text (UTF-8), or null when it is absent. */
	public static String readFileToString(String path) {
		if (!isFileExist(path)) {
			return null;
		}
		byte[] bytes = readBytes(path);
		// A file that exists but can't be read also gives null.
		return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
	}

	public static boolean saveStringToFile(String content, String path) {
		return writeStream(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)),
				new File(path), 0);
	}

	private static boolean writeStream(InputStream in, File dst, int bufferSize) {
		OutputStream out = null;
		try {
			File parent = dst.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			out = new FileOutputStream(dst);
			// For example, copyFile(a, b, 0) and every other caller that passes 0 get an 8192-byte
			// buffer.
			byte[] buffer = new byte[bufferSize > 0 ? bufferSize : DEFAULT_BUFFER_SIZE];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
