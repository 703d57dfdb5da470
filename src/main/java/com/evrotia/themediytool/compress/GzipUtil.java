/*
 * Gzip helpers that work on in-memory byte arrays. Compressing wraps a byte stream in a
 * GZIPOutputStream. Decompressing wraps the input in a GZIPInputStream and drains it through
 * readAllBytes and copyStream in 4096-byte chunks. Failures are rethrown to the caller. encodeJson
 * sends UTF-8 JSON text through CompressUtil and packs the gzip bytes into a String.
 */
package com.evrotia.themediytool.compress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class GzipUtil {

    public static byte[] gzipCompress(byte[] data) throws Exception {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1000);
        GZIPOutputStream gzipOutputStream = null;

        try {
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(data);
            gzipOutputStream.flush();
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                if (null != gzipOutputStream) {
                    gzipOutputStream.close();
                }
            } catch (Exception e) {
            }
        }

        // The finally block has already closed the gzip stream by this point. Closing writes the
        // gzip trailer, which flush alone does not, so the array returned here is complete.
        return byteArrayOutputStream.toByteArray();
    }

    public static byte[] gzipDecompress(byte[] data) throws Exception {
        ByteArrayInputStream byteArrayInputStream = null;
        GZIPInputStream gZIPInputStream = null;
        byte[] result = null;

        try {
            //读出解压缩的数据
            byteArrayInputStream = new ByteArrayInputStream(data);
            gZIPInputStream = new GZIPInputStream(byteArrayInputStream);
            // Reads until the inflater reports end of stream, so the whole payload is returned
            // however many chunks it takes.
            result = readAllBytes(gZIPInputStream);
        } catch (Exception e) {
            throw e;
        } finally {
            if (null != byteArrayInputStream) {
                byteArrayInputStream.close();
            }

            if (null != gZIPInputStream) {
                gZIPInputStream.close();
            }
        }

        return result;
    }

    public static byte[] readAllBytes(InputStream inputStream) throws Exception {
        ByteArrayOutputStream byteArrayOutputStream = null;

        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            copyStream(inputStream, byteArrayOutputStream);

            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                if (null != byteArrayOutputStream) {
                    byteArrayOutputStream.close();
                }
            } catch (Exception e) {
                throw e;
            }
        }
    }

    public static int copyStream(InputStream in, OutputStream out) throws Exception {
        try {
            byte[] buffer = new byte[4096];
            int count;
            int size = 0;

            // read returns -1 only at end of stream. Each chunk writes only count bytes, so stale
            // bytes in the buffer from an earlier read are never copied.
            while (-1 != (count = in.read(buffer))) {
                out.write(buffer, 0, count);
                size += count;
            }

            return size;
        } catch (Exception e) {
            throw e;
        }
    }

    /** 
	 * 对JsonObject进行编码
	 */
    public static String encodeJson(JSONObject jsonObject) {
        String serverString = null;
        byte[] buffer;
        try {
            buffer = new CompressUtil().compress(jsonObject.toString().getBytes("UTF-8"));
            // ISO-8859-1 maps each byte to exactly one char, so getBytes("ISO-8859-1") gets the
            // compressed bytes back without change.
            serverString = new String(buffer, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return serverString;
    }
}
