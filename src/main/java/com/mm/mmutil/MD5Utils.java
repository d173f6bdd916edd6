/*
 * Computes MD5 digests of strings, over their UTF-8 bytes, and of files, streamed in 8 KB chunks;
 * each call takes a new MessageDigest and renders the 16 digest bytes as hex.
 */
package com.mm.mmutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits.
 */
public final class MD5Utils {
    private MD5Utils() {
    }

    /** MD5 of the string's UTF-8 bytes; null for null. */
    public static String getMD5(String text) {
        if (text == null) {
            return null;
        }
        MessageDigest md5 = newDigest();
        return toHex(md5.digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** MD5 of the file's content; null when the file can't be read. */
    public static String getFileMD5(File file) {
        // A null file, a missing path or a directory gives null before any reading starts.
        if (file == null || !file.isFile()) {
            return null;
        }
        MessageDigest md5 = newDigest();
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                // Only the n bytes read this pass are fed in, because the rest of buffer may still
                // hold bytes from an earlier pass.
                md5.update(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return toHex(md5.digest());
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Turned into an unchecked exception, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives its high nibble, then its low nibble; masking with 0xf drops the
            // sign, so byte -1 (0xff) becomes "ff", and forDigit yields lower-case letters.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
