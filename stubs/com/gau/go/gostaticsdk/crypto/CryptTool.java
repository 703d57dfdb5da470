package com.gau.go.gostaticsdk.crypto;

import java.io.InputStream;

/**
 * Stand-in for the statistics SDK's decrypter of encrypted theme files. Their cipher is not known
 * here, so nothing is decrypted: callers take their failure path.
 */
public class CryptTool {

	public static String decrypt(InputStream in, String key) {
		return null;
	}
}
