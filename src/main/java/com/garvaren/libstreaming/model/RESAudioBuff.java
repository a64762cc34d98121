/*
 * Pairs a timestamp with a new zero-filled byte array of the given size, marked ready on creation.
 */
package com.garvaren.libstreaming.model;

public class RESAudioBuff {
    public boolean ready;
    public int timestamp;
    public byte[] buffer;

    public RESAudioBuff(int timestamp, int size) {
        ready = true;

        this.timestamp = timestamp;
        buffer = new byte[size];
    }
}
