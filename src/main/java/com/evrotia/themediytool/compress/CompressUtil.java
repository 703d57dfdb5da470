/*
 * Wraps the gzip helpers so that they return null instead of throwing. A null input, or any
 * exception while compressing or decompressing, gives null after the stack trace is printed, so
 * callers must check the result.
 */
package com.evrotia.themediytool.compress;

public class CompressUtil {

    public byte[] compress(byte[] src) {
        byte[] compressData = null;
        if (src != null) {
            try {
                compressData = GzipUtil.gzipCompress(src);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return compressData;
    }

    public byte[] decompress(byte[] src) {
        byte[] unCompressData = null;
        if (src != null) {
            try {
                unCompressData = GzipUtil.gzipDecompress(src);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return unCompressData;
    }
}
