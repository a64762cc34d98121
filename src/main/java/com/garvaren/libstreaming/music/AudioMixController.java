/*
 * Keeps the settings and state for mixing one asset audio file, and hands out decoded PCM from it.
 * A caller sets the file name, calls prepare to open the asset and start a decoder, then start and
 * stop toggle the mixing flag while getAudioData pulls PCM on request. The decoder's listener
 * drives the rest: data ready sets hasData, and end of data either stops mixing in SINGLE mode or
 * restarts the decoder with looping in LOOP mode. reset restores defaults and closes the asset but
 * keeps the decoder.
 */
package com.garvaren.libstreaming.music;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

/**
 * 音频混音类
 */
public class AudioMixController {

    public static class Status {
        public static final int PREPARE = 0;     // 准备
        public static final int START = 1;       // 开始
        public static final int STOP = 2;        // 停止
        public static final int RELEASE = 3;     // 释放
    }

    public static class MixType {
        public static final int SINGLE = 0;      // 单次
        public static final int LOOP = 1;        // 循环
    }

    private boolean playOutLocal;    // 是否本地播放
    private boolean mixing;          // 是否混音状态
    private boolean prepared;
    private int mixType = MixType.SINGLE;
    private float mixWeight = 0.5f;
    private boolean hasData;
    private AudioDecoder decoder;

    private Context context = null;
    private int status = Status.PREPARE;
    private String fileName = null;
    private AssetFileDescriptor fileDescriptor;
    /**
     * Attached to every decoder prepare creates; the PCM and progress passed to onDecode are
     * ignored here.
     */
    private AudioDecoder.OnAudioDecoderListener decoderListener = new AudioDecoder.OnAudioDecoderListener() {

        @Override
        public void onDataFinish() {
            //音频数据读取完成后回调
            if (mixType == MixType.SINGLE) {
                // stop clears mixing first, then hasData is dropped so callers see no more data.
                stop();
                hasData = false;
            } else if (mixType == MixType.LOOP) {
                // Turns looping on and starts the same decoder again so reading can go on.
                decoder.setLooping(true);
                decoder.start10();
            }
        }

        @Override
        public void onDataReady() {
            //当有音频数据后回调
            hasData = true;
        }

        @Override
        public void onDecode(byte[] pcm, double decodePs) {

        }
    };

    public AudioMixController(Context context) {
        super();

        this.context = context;
    }

    /**
     * Returns null until prepare has created a decoder; after that it asks the decoder for
     * expected bytes, and reset does not undo this.
     */
    public byte[] getAudioData(int expected) {
        return decoder == null ? null : decoder.readPcm(expected);
    }

    public String getFileName() {
        return fileName;
    }

    public boolean getHasData() {
        return hasData;
    }

    public int getMixType() {
        return mixType;
    }

    public float getMixWeight() {
        return mixWeight;
    }

    public boolean getPlayOutLocal() {
        return playOutLocal;
    }

    public int getStatus() {
        return status;
    }

    public boolean isMixing() {
        return mixing;
    }

    /**
     * Needs context and fileName set beforehand; any exception while opening the asset or creating
     * or starting the decoder, such as a missing file, makes it return false.
     */
    public boolean prepare() {
        try {
            fileDescriptor = context.getAssets().openFd(fileName);
            decoder = AudioDecoder.create(fileDescriptor, 16);
            decoder.setListener(decoderListener);
            if (decoder != null) {
                decoder.start10();
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Only marks the status; the decoder and descriptor are left as they are.
     */
    public void release() {
        status = Status.RELEASE;
    }

    public void reset() {
        // A released controller stays RELEASE; any other status goes back to PREPARE.
        if (status != Status.RELEASE) {
            status = Status.PREPARE;
        }

        mixing = false;

        fileName = null;
        playOutLocal = false;

        hasData = false;
        mixType = MixType.SINGLE;
        mixWeight = 0.5f;

        // Close errors are ignored, and nulling the field makes a second reset skip the close.
        if (fileDescriptor != null) {
            try {
                fileDescriptor.close();
            } catch (Exception ignored) {

            }
            fileDescriptor = null;
        }

        // The decoder is kept with only its looping turned off, so getAudioData still reads from
        // it.
        if (decoder != null) {
            decoder.setLooping(false);
        }

    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMixType(int mixType) {
        this.mixType = mixType;
    }

    public void setMixWeight(float mixWeight) {
        this.mixWeight = mixWeight;
    }

    public void setPlayOutLocal(boolean playOutLocal) {
        this.playOutLocal = playOutLocal;
    }

    /**
     * Only sets the flag and always returns true; status is not changed.
     */
    public boolean start() {
        mixing = true;
        return true;
    }

    public void stop() {
        mixing = false;
    }

}
