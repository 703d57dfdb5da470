/*
 * Checks that GzipUtil.encodeJson returns the gzip of the JSON's UTF-8 text in a String with one
 * char per byte, which is why ISO-8859-1 recovers the bytes exactly.
 */
package com.evrotia.themediytool.compress;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class GzipUtilTest {

	@Test
	public void encodedJsonIsGzipOfItsUtf8Text() throws Exception {
		// The Chinese text and ü need multi-byte UTF-8, so any other charset would fail the
		// comparison.
		JSONObject json = new JSONObject().put("name", "主题 ü").put("count", 3);
		String encoded = GzipUtil.encodeJson(json);
		byte[] plain = GzipUtil.gzipDecompress(encoded.getBytes("ISO-8859-1"));
		assertEquals(json.toString(), new String(plain, "UTF-8"));
	}
}
