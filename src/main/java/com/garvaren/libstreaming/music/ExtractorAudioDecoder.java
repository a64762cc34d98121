/*
 * Decodes the first audio track of an asset descriptor to raw PCM on a background thread and
 * buffers it for a consumer that pulls fixed-size blocks. The constructor opens a MediaExtractor
 * on the descriptor. start10 starts a thread that feeds the extractor's samples into a MediaCodec
 * and appends each decoded block to the shared chunk list; it can also write the block to a file
 * at path and report it to the listener. readPcm takes data back out through PcmUtils.pull, using
 * the written and read byte counters to judge whether enough is buffered. setLooping stops and
 * joins the thread and clears all buffered state; only when passed true does it reopen the
 * extractor so start10 can decode again.
 */
package com.garvaren.libstreaming.music;

import android.content.res.AssetFileDescriptor;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * A MediaExtractor audio decoder class
 * listener不支持多Listener
 */
public class ExtractorAudioDecoder extends AudioDecoder {

    /**
     * Created by start10; setLooping joins it before resetting the shared buffers.
     */
    Thread decodeThread;
    //保存解码后的数据
    ArrayList<byte[]> chunks = new ArrayList<>();
    //解码完成
    volatile boolean finished = false;
    //DataReady标识
    boolean firstDataPending = true;
    //写入的数据量
    volatile int bytesWritten = 0;
    //被取走的数据量
    volatile int bytesRead = 0;
    //是否在解码中
    volatile boolean decoding = true;

    /**
     * Guards chunks between the decode thread's appends and readPcm's pulls; bytesRead is also
     * updated under it, while the decode thread increments bytesWritten outside it.
     */
    private Object lock;

    /**
     * Set to null when the data source cannot be opened, which makes start10 return at once;
     * setLooping replaces it or leaves it null.
     */
    MediaExtractor extractor = new MediaExtractor();

    ExtractorAudioDecoder(AssetFileDescriptor _descriptor, int _bufferSize) {
        super(_descriptor, _bufferSize);
        lock = new Object();

        // With no descriptor the extractor is kept but never given a data source.
        if (_descriptor == null) {
            return;
        }

        try {
            extractor.setDataSource(_descriptor.getFileDescriptor(), _descriptor.getStartOffset(), _descriptor.getLength());
        } catch (IOException e) {
            extractor = null;
        }
    }

    @Override
    public void start10() {
        // A null extractor means the source failed to open or setLooping(false) dropped it, so no
        // thread is started.
        if (extractor == null) return;

        //解码并写入pcm
        decodeThread = new Thread() {
            @Override
            public void run() {
                finished = false;
                long startMs = System.currentTimeMillis();
                // 直接解码

                MediaFormat format = null;
                // Only the first track whose MIME type starts with audio/ is selected; later audio
                // tracks are ignored.
                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    MediaFormat trackFormat = extractor.getTrackFormat(i);
                    String mime = trackFormat.getString(MediaFormat.KEY_MIME);

                    if (mime.startsWith("audio/")) {
                        format = trackFormat;
                        extractor.selectTrack(i);
                        break;
                    }
                }

                // With no audio track the thread ends without setting finished, so readPcm keeps
                // returning null for any positive size.
                if (format == null) {
                    extractor.release();
                    return;
                }

                AudioInfo info = new AudioInfo();
                info.channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                info.sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);

                FileOutputStream ps = null;

                // path comes from AudioDecoder; when it is set, the decoded PCM before any mono
                // conversion is also written to that file.
                if (path != null) {
                    info.path = path;
                    try {
                        ps = new FileOutputStream(info.path);
                    } catch (IOException e) {
                        return;
                    }
                }

                MediaCodec decoder;
                String mime = format.getString(MediaFormat.KEY_MIME);
                try {
                    decoder = MediaCodec.createDecoderByType(mime);//建立解码器
                } catch (IOException e) {
                    decoding = false;
                    extractor.release();
                    return;
                }
                decoder.configure(format, null, null, 0);
                decoder.start();
                ByteBuffer[] codecInputBuffers = decoder.getInputBuffers();
                ByteBuffer[] codecOutputBuffers = decoder.getOutputBuffers();
                // Track duration in microseconds, the denominator of the progress fraction passed
                // to onDecode.
                double totalUs = format.getLong(MediaFormat.KEY_DURATION);

                MediaCodec.BufferInfo info2 = new MediaCodec.BufferInfo();

                boolean isInput = true;
                boolean bufferFinished = false;
                decoding = true;
                try {
                    // Runs until the codec emits end of stream or another thread clears decoding,
                    // as setLooping does.
                    while (!bufferFinished && decoding) {
                        if (isInput) {
                            //先decoder的输入缓存中加入数据
                            int inputIndex = decoder.dequeueInputBuffer(5000);

                            // A negative index means no input buffer freed up within the 5 ms
                            // timeout, so this pass only polls for output.
                            if (inputIndex >= 0) {
                                ByteBuffer buffer = codecInputBuffers[inputIndex];
                                int sampleSize = extractor.readSampleData(buffer, 0);

                                // A negative size means the extractor has no more samples; an
                                // empty end-of-stream buffer is queued once and input feeding
                                // stops.
                                if (sampleSize < 0) {
                                    decoder.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                    isInput = false;
                                } else {
                                    // The sample time comes back as the output's
                                    // presentationTimeUs, which drives the progress fraction.
                                    decoder.queueInputBuffer(inputIndex, 0, sampleSize, extractor.getSampleTime(), 0);
                                    extractor.advance();
                                }
                            }
                        }

                        int outIndex = decoder.dequeueOutputBuffer(info2, 5000);

                        if (outIndex >= 0) {
                            // Handle flags
                            if ((info2.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                                // Codec config data is not audio, so it is released unbuffered;
                                // continue also skips the end-of-stream check for this buffer.
                                decoder.releaseOutputBuffer(outIndex, false);
                                continue;
                            }

                            if (info2.size != 0) {
                                //point to the correct buffer data
                                final ByteBuffer outBuf = codecOutputBuffers[outIndex];
                                outBuf.position(info2.offset);
                                outBuf.limit(info2.offset + info2.size);
                                byte[] data = new byte[info2.size];
                                outBuf.get(data);

                                // 缓存的数据可能转为单声道，写文件和回调仍使用原始数据
                                byte[] pcm = data;
                                //音频转为单声道
                                if (info.channelCount == 2 && ExtractorAudioDecoder.this.bufferSize == 16) {
                                    // toMono halves the block, e.g. 4096 decoded bytes become 2048
                                    // buffered bytes.
                                    pcm = toMono(data);
                                }

                                synchronized (lock) {
                                    chunks.add(pcm);
                                }
                                // Counts buffered bytes after any mono conversion, matching what
                                // readPcm can pull rather than what the file or listener receives.
                                bytesWritten += pcm.length;

                                if (ps != null) {
                                    try {
                                        ps.write(data);
                                    } catch (IOException e2) {
                                        // A write failure ends the thread without setting
                                        // finished; the finally block still releases the codec and
                                        // extractor.
                                        return;
                                    }
                                }

                                if (listener != null) {
                                    //通知DataReady
                                    if (firstDataPending) {
                                        firstDataPending = false;
                                        listener.onDataReady();
                                    }

                                    // Progress is presentation time over duration, e.g. 1,500,000
                                    // µs into a 3,000,000 µs track gives 0.5.
                                    listener.onDecode(data, (double) info2.presentationTimeUs / (double) totalUs);
                                }
                            }
                            decoder.releaseOutputBuffer(outIndex, false);

                            if ((info2.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                bufferFinished = true;
                            }
                        } else {
                            // The codec replaced its output buffer array, so later indices must be
                            // looked up in the new one.
                            if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                                codecOutputBuffers = decoder.getOutputBuffers();
                            } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                decoder.getOutputFormat();
                            }
                        }
                    }

                    // Reached both at end of stream and when decoding was cleared early, so a stop
                    // also produces onDecode(null, 1) and finished.
                    info.dataSize = bytesWritten;
                    if (listener != null) {
                        listener.onDecode(null, 1);
                    }
                    finished = true;
                } finally {
                    // 释放解码资源
                    try {
                        decoding = false;
                        if (ps != null) {
                            ps.close();
                        }

                        decoder.stop();
                        decoder.release();

                        if (extractor != null) {
                            extractor.release();
                        }
                    } catch (Exception e2) {
                        // 忽略释放时的异常
                    }
                }
            }
        };

        decodeThread.start();
    }

    @Override
    public void setLooping(boolean isLooping) {
        // Clearing decoding makes the loop exit at its next check; join then waits so the thread
        // no longer touches the state reset below.
        decoding = false;

        try {
            if (decodeThread != null) {
                decodeThread.join();
            }
        } catch (InterruptedException ignored) {
        }

        synchronized (lock) {
            chunks.clear();
            bytesWritten = 0;
            bytesRead = 0;
        }

        finished = false;
        // Reset so the next decode pass calls onDataReady again.
        firstDataPending = true;

        // If the decode thread ran, its finally block has already released this extractor.
        extractor = null;

        // Only a looping request reopens the source; otherwise start10 returns without decoding.
        if (isLooping) {
            extractor = new MediaExtractor();

            try {
                extractor.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            } catch (IOException e) {
                extractor = null;
            }
        }
    }

    @Override
    public byte[] readPcm(int readSize) {
        try {
            // With fewer unread bytes than requested, the caller gets null while decoding
            // continues. Once finished, each call fires onDataFinish and returns a zero-padded
            // block, e.g. 300 bytes left with readSize 1024 gives 724 trailing zeros, and later
            // calls give all zeros.
            if (bytesWritten - bytesRead < readSize) {
                if (!finished) {
                    return null;
                }
                if (listener != null) {
                    listener.onDataFinish();
                }
            } else {
                if (bytesRead >= bytesWritten) {
                    if (listener != null) {
                        listener.onDataFinish();
                    }
                    return null;
                }
            }

            synchronized (lock) {
                // pull always yields readSize bytes unless it throws, so bytesRead grows by the
                // full size even when the tail is padding.
                byte[] re = PcmUtils.pull(chunks, readSize);
                if (re != null) {
                    bytesRead += re.length;
                }

                return re;
            }
        } catch (Exception e) {
            return null;
        }
    }

    //转为单声道
    public byte[] toMono(byte[] data) {
        if (data == null) return null;

        // Output is half the input; each pass copies two bytes and skips two, so input bytes 0 to
        // 7 yield bytes 0, 1, 4 and 5.
        byte[] re = new byte[data.length / 2];

        int reIndex = 0;

        for (int i = 0; i < data.length / 2; i += 2) {
            re[i] = data[i + reIndex];
            re[i + 1] = data[i + reIndex + 1];
            reIndex += 2;
        }

        return re;
    }
}
