/*
 * Supplies the DESede key that HexDesCipher's encrypt and decrypt use, through one lazily created
 * instance returned by getInstance.
 */
package com.dalvelix.pyrus.util.crypto;

import java.security.Key;

import javax.crypto.spec.SecretKeySpec;

public class CipherUtil extends HexDesCipher {

    // 24-byte DESede key
    public static final byte[] keyBytes = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
        0x00 };
    private static CipherUtil instance;

    /**
     * Built once when the class loads; every getKey call returns this same object.
     */
    private static final Key key = new SecretKeySpec(keyBytes, "DESede");

    @Override
    public Key getKey() {
    	return key;
    }

	public static CipherUtil getInstance() {
        if (instance == null) {
            instance = new CipherUtil();
        }
        return instance;
    }

    private CipherUtil() {
    }

}
