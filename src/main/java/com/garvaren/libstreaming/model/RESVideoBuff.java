/*
 * Holds a timestamped byte array of the requested size, marked valid on creation.
 */
package com.garvaren.libstreaming.model;

import java.util.Arrays;

public class RESVideoBuff {
    public boolean valid;
    public int timestamp;
    public byte[] data;

    public RESVideoBuff(int timeStamp, int size) {
        this.valid = true;
        this.timestamp = timeStamp;

        data = new byte[size];
        // For size 6, bytes 0 to 2 stay 0 and bytes 3 to 5 become 127.
        Arrays.fill(data, size / 2, size, (byte) 127);
    }
}
