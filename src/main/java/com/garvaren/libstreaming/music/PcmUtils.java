/*
 * Helpers on lists of PCM byte blocks: mix sums equal-length 16-bit little-endian chunks, scaled
 * by each chunk's volume, into one clamped block. pull drains a requested number of bytes from the
 * front of a chunk queue and puts any unread remainder back.
 */
package com.garvaren.libstreaming.music;

import java.util.ArrayList;

public class PcmUtils {
    //混音(pcm 16bits)
    public static byte[] mix(ArrayList<PcmChunk> pcmChunks) {
        if (pcmChunks == null || pcmChunks.size() <= 0 || pcmChunks.get(0).getData() == null)
            return null;

        // Chunks whose length differs from the first are removed from the caller's list itself, so
        // only equal-length chunks are summed.
        int len = pcmChunks.get(0).getData().length;
        // 移除长度与第一项不同的数据
        for (int i = 0; i < pcmChunks.size(); i++) {
            if (len != pcmChunks.get(i).getData().length) {
                pcmChunks.remove(i);
                i--;
            }
        }

        byte[] data = new byte[len];

        int r, sa;
        short s1;
        for (int i = 0; i < data.length; i += 2) {
            r = 0;
            for (int j = 0; j < pcmChunks.size(); j++) {
                // 对于16bit pcm第一个byte为低位，第二个byte为高位
                // 所以short值为byte[1]byte[0]
                s1 = (short) (((pcmChunks.get(j).getData()[i + 1] & 0xff) << 8) |
                        (pcmChunks.get(j).getData()[i] & 0xff));
                // The scaled sample is truncated toward zero before adding, e.g. 1001 at volume
                // 0.5 adds 500.
                sa = (int) (s1 * pcmChunks.get(j).getVolume());//调节音量
                r += sa;
            }
            // 对于16bit pcm第一个byte为低位，第二个byte为高位
            if (r > Short.MAX_VALUE) r = Short.MAX_VALUE;
            if (r < Short.MIN_VALUE) r = Short.MIN_VALUE;
            // Sums outside the 16-bit range are clamped first, e.g. 20000 + 20000 becomes 32767,
            // stored as low byte 0xFF then high byte 0x7F.
            data[i] = (byte) (r & 0xff);
            data[i + 1] = (byte) ((r >> 8) & 0xff);
        }
        return data;
    }

    public static byte[] pull(ArrayList<byte[]> chunks, int readSize) {
        try {
            // Unless something throws, the result is exactly readSize bytes; a negative size
            // throws here and the method returns null.
            byte[] data = new byte[readSize];

            byte[] item = null;
            //需要移除的数据项位置
            int removePos = 0;
            int pos = 0;

            // Each head chunk is removed before copying; null entries are skipped.
            while (pos < readSize && chunks.size() != 0) {
                item = chunks.remove(0);

                if (item == null) {
                    continue;
                }

                // A chunk that fits is copied whole, otherwise only up to readSize, and removePos
                // marks where its unread part starts. With 6- and 6-byte chunks and readSize 8,
                // the second chunk gives 2 bytes and removePos 2.
                int copyLength = readSize - pos >= item.length ? item.length : readSize - pos;
                removePos = readSize - pos >= item.length ? item.length : removePos + (readSize - pos);
                System.arraycopy(item, 0, data, pos, copyLength);
                pos += copyLength;

                if (removePos >= item.length) {
                    removePos = 0;
                    item = null;
                }
            }

            // item is non-null only when the last chunk was cut short; its unread bytes, 4 in the
            // example, go back to the front for the next pull.
            if (item != null) {
                byte[] itemLeft = new byte[item.length - removePos];
                //拷贝还存的数据
                System.arraycopy(item, removePos, itemLeft, 0, itemLeft.length);
                chunks.add(0, itemLeft);
            }

            //补齐长度不足
            if (pos < readSize) {
                // Pads when the queue ran out before readSize bytes were filled.
                for (int i = pos; i < readSize; i++) {
                    data[i] = (byte) 0;
                }
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }
}
