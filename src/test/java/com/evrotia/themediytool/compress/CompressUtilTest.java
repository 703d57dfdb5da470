/*
 * Round-trips a repeated string through CompressUtil.compress and decompress, and checks that
 * decompress gives null instead of throwing for bytes that are not gzip.
 */
package com.evrotia.themediytool.compress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CompressUtilTest {

	@Test
	public void decompressUndoesCompressAndGivesNullForDataThatIsNotGzip() {
		CompressUtil util = new CompressUtil();
		byte[] data = "theme theme theme theme".getBytes();
		assertArrayEquals(data, util.decompress(util.compress(data)));
		assertNull(util.decompress(data));
	}
}
