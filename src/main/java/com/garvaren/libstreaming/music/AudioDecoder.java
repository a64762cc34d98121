/*
 * Defines the decoder contract for turning an audio asset into PCM: create returns a concrete
 * decoder, setListener attaches callbacks, start10 begins decoding, and readPcm pulls a requested
 * number of bytes while the listener is told about readiness, end of data and progress.
 */
package com.garvaren.libstreaming.music;

import android.content.res.AssetFileDescriptor;

public abstract class AudioDecoder {

    AssetFileDescriptor descriptor;
    String path;
    int bufferSize;
    OnAudioDecoderListener listener;

    /**
     * Package-private, so only classes in this package can subclass it; path is not set here.
     */
    AudioDecoder(AssetFileDescriptor descriptor, int bufferSize) {
        this.descriptor = descriptor;
        this.bufferSize = bufferSize;
    }

    /**
     * 创建音频数据解码实例
     *
     * @param descriptor 音频文件句柄
     * @param bufferSize 需要读取的数据长度
     * @return 音频解码实例
     */
    public static AudioDecoder create(AssetFileDescriptor descriptor, int bufferSize) {
        // Always returns an ExtractorAudioDecoder, passing both arguments through unchanged.
        return new ExtractorAudioDecoder(descriptor, bufferSize);
    }

    public abstract void start10();

    public abstract byte[] readPcm(int size);

    public abstract void setLooping(boolean loop);

    public void setListener(OnAudioDecoderListener listener) {
        this.listener = listener;
    }

    public interface OnAudioDecoderListener {
        /**
         * 当有音频数据后回调
         */
        void onDataReady();

        /**
         * 音频数据读取完成后回调
         */
        void onDataFinish();

        /**
         * 更新进度
         *
         * @param pcm      解码出的数据
         * @param decodePs 解码进度
         */
        void onDecode(final byte[] pcm, final double decodePs);
    }

    public static class AudioInfo {
        public String path;
        public int channelCount;
        public long durationUs;
        public int sampleRate;
        public int dataSize;
    }

}
