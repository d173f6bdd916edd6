/*
 * Returns the SHA-1 digest of a string as lowercase hexadecimal, two characters per byte and forty
 * in all.
 */
package com.dorrelix.qiaoqiao.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA1Util {

    public static String getSHA(String data) {
        MessageDigest messageDigest;
        byte[] encryData = null;

        try {
            messageDigest = MessageDigest.getInstance("SHA-1");
            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // that encoding.
            messageDigest.update(data.getBytes());

            encryData = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return byteToHex(encryData);
    }

    private static String byteToHex(byte[] b) {
        String hs = "";
        String tmp;
        for (byte aB : b) {
            // Masking with 0xFF turns negative bytes into 0 to 255, and one-digit results get a
            // leading zero: 0x0A becomes 0a.
            tmp = Integer.toHexString(aB & 0xFF);
            if (tmp.length() == 1) {
                hs = hs + "0" + tmp;
            } else {
                hs = hs + tmp;
            }
        }
        return hs;
    }
}
