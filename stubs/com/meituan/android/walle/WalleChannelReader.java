// Stand-in for Meituan Walle's WalleChannelReader (not served on Maven): reads the channel from the Walle entry of the installed APK's signing block; null when there is no APK or no channel was packaged (as under Robolectric).
package com.meituan.android.walle;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class WalleChannelReader {
    /** Id of Walle's entry in the APK signing block; its value is JSON with a "channel" key. */
    private static final int WALLE_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final String SIG_BLOCK_MAGIC = "APK Sig Block 42";

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        if (context == null || context.getApplicationInfo() == null) {
            return null;
        }
        String path = context.getApplicationInfo().sourceDir;
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try (RandomAccessFile apk = new RandomAccessFile(path, "r")) {
            byte[] payload = readWallePayload(apk);
            if (payload == null) {
                return null;
            }
            JSONObject json = new JSONObject(new String(payload, StandardCharsets.UTF_8));
            return json.has("channel") ? json.getString("channel") : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] readWallePayload(RandomAccessFile apk) throws IOException {
        long length = apk.length();
        if (length < 22) {
            return null;
        }
        // End of central directory: 22 bytes plus a comment of at most 65535 bytes.
        int tailSize = (int) Math.min(length, 22 + 0xffff);
        ByteBuffer tail = read(apk, length - tailSize, tailSize);
        int eocd = -1;
        for (int pos = tailSize - 22; pos >= 0; pos--) {
            if (tail.getInt(pos) == EOCD_SIGNATURE) {
                eocd = pos;
                break;
            }
        }
        if (eocd < 0) {
            return null;
        }
        long centralDirOffset = tail.getInt(eocd + 16) & 0xffffffffL;
        if (centralDirOffset < 32) {
            return null;
        }
        // The signing block ends right before the central directory: size (8 bytes) + magic.
        ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
        byte[] magic = new byte[16];
        footer.position(8);
        footer.get(magic);
        if (!SIG_BLOCK_MAGIC.equals(new String(magic, StandardCharsets.US_ASCII))) {
            return null;
        }
        long blockSize = footer.getLong(0);
        long blockStart = centralDirOffset - blockSize - 8;
        if (blockSize < 24 || blockStart < 0 || blockSize > Integer.MAX_VALUE) {
            return null;
        }
        ByteBuffer block = read(apk, blockStart, (int) (blockSize + 8));
        if (block.getLong(0) != blockSize) {
            return null;
        }
        // Id-value pairs: 8-byte length, 4-byte id, value of length - 4 bytes.
        int pos = 8;
        int end = block.capacity() - 24;
        while (pos + 12 <= end) {
            long pairLength = block.getLong(pos);
            if (pairLength < 4 || pos + 8 + pairLength > end) {
                return null;
            }
            int id = block.getInt(pos + 8);
            if (id == WALLE_BLOCK_ID) {
                byte[] value = new byte[(int) pairLength - 4];
                block.position(pos + 12);
                block.get(value);
                return value;
            }
            pos += 8 + (int) pairLength;
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
