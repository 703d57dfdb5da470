/*
 * Creates zip archives from a file or directory tree, extracts archives into a target directory,
 * and opens single entries as streams. zipFiles hands each file to the recursive addFileToZip,
 * which builds entry names from the accumulated parent path; unzipFile routes every entry name
 * through getEntryFile, which refuses names resolving outside the target directory.
 * getZipEntryStream wraps the entry stream so closing it also closes the ZipFile.
 */
package com.evrotia.themediytool.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
	/**
	 * 将给出的文件或目录打包成ZIP文件
	 * @param srcPath 需要压缩的文件或目录
	 * @param zipPath 生成的文件路径
	 * @throws IOException
	 */
	public static void zipFiles(String srcPath, String zipPath) throws IOException {
		if (srcPath == null || zipPath == null) {
			return;
		}
        ZipOutputStream zos = null;
        try {
            File zipFile = new File(zipPath);
            // Any existing archive at zipPath is replaced, and missing parent directories are
            // created before the output stream is opened.
            if (zipFile.exists()) {
                zipFile.delete();
            }
            zipFile.getParentFile().mkdirs();
            zipFile.createNewFile();
			zos = new ZipOutputStream(new FileOutputStream(zipFile));
			File srcFile = new File(srcPath);
			// A directory source contributes its children at the archive root, not itself: for a
			// source with a.txt and sub/b.txt the entries are a.txt and sub/b.txt.
			if (srcFile.isFile()) {
				addFileToZip(zos, srcFile, "");
			} else {
				File[] files = srcFile.listFiles();
				if (files == null) {
					throw new IOException("Can't list " + srcPath);
				}
				for (int i = 0; i < files.length; i++) {
					addFileToZip(zos, files[i], "");
				}
			}
		} finally {
			if (zos != null) {
				try {
					zos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

    private static void addFileToZip(ZipOutputStream zos, File file, String parentPath) throws IOException {
        FileInputStream fis = null;
        try {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files == null) {
                    throw new IOException("Can't list " + file);
                }
                for (int i = 0; i < files.length; i++) {
                    // Directories produce no entry of their own, so an empty directory leaves
                    // nothing in the archive; their name is appended to the parent path handed to
                    // their children.
                    addFileToZip(zos, files[i], ("".equals(parentPath) ? parentPath : parentPath + File.separator) + file.getName());
                }
                return;
            }

            if (!"".equals(parentPath)) {
                parentPath = parentPath + File.separator;
            }
            // Entry names use File.separator, which is "/" on Android and matches the zip naming
            // convention.
            ZipEntry ze = new ZipEntry(parentPath + file.getName());
            byte[] buf = new byte[1024*4];
            int len;
            fis = new FileInputStream(file);
            zos.putNextEntry(ze);
            while ((len = fis.read(buf)) != -1) {
                zos.write(buf, 0, len);
            }
            fis.close();
            zos.closeEntry();
            zos.flush();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void unzipFile(String srcPath, String targetPath) throws IOException {
        ZipInputStream in = null;
        try {
            in = new ZipInputStream(new FileInputStream(srcPath));
            ZipEntry z = in.getNextEntry();
            while (z != null) {
                String name = z.getName();
                if (z.isDirectory()) {
                    // Directory entry names end with a slash, which is dropped before the path
                    // check and mkdirs.
                    name = name.substring(0, name.length() - 1);
                    File f = getEntryFile(targetPath, name);
                    f.mkdirs();
                } else {
                    // Reading from the ZipInputStream stops at the end of the current entry, so
                    // the loop below copies one entry's bytes; an existing file at the path is
                    // overwritten.
                    File file = getEntryFile(targetPath, name);
                    File parentFile = new File(file.getParent());
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        byte[] b = new byte[1024];
                        int read = -1;
                        while ((read = in.read(b)) != -1) {
                            fos.write(b, 0, read);
                            fos.flush();
                        }
                    } finally {
                        fos.close();
                    }
                }
                z = in.getNextEntry();
            }
            in.close();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static File getEntryFile(String targetPath, String name) throws IOException {
        // Both paths are canonicalized so ".." segments and symbolic links are resolved before
        // comparing; an entry like ../x.txt lands outside the base and throws. The separator added
        // to the prefix keeps a sibling such as /data/out2 from passing a check against /data/out.
        String basePath = new File(targetPath).getCanonicalPath();
        File file = new File(targetPath + File.separator + name);
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target directory: " + name);
        }
        return file;
    }

    public static InputStream getZipEntryStream(String zipPath, String entryName) throws IOException {
        ZipFile zipFile = new ZipFile(zipPath);
        ZipEntry entry = zipFile.getEntry(entryName);
        // When the entry is missing the ZipFile is closed here and null is returned; otherwise the
        // open file passes to the caller through the returned stream.
        if (entry != null) {
            // Closing the returned stream closes the zip file too.
            return new ZipEntryStream(zipFile, zipFile.getInputStream(entry));
        }
        zipFile.close();
        return null;
    }

    private static class ZipEntryStream extends FilterInputStream {
        private final ZipFile zipFile;

        ZipEntryStream(ZipFile zipFile, InputStream in) {
            super(in);
            this.zipFile = zipFile;
        }

        @Override
        public void close() throws IOException {
            try {
                super.close();
            } finally {
                zipFile.close();
            }
        }
    }
}
