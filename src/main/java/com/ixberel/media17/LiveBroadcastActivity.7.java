package com.ixberel.media17;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.SurfaceHolder;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixberel.media.LiveStreamer;
import com.ixberel.media.OpusCodec;
import com.ixberel.media.VP8Codec;
import com.ixberel.media17.View.FeedTagTextView;
import com.ixberel.media17.View.gift.GiftAnimationView;
import com.ixberel.media17.model.MyEditText;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Broadcasts the camera and microphone. Preview frames are scaled down and encoded with VP8, audio
 * is encoded with Opus, and both go out over a TCP socket in chunks. A UDP loop receives control
 * messages for this live id.
 */
@Deprecated
public class LiveBroadcastActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback,
        LiveStreamer.MediaStreamListener, GiftAnimationView.GiftAnimationListener, MyEditText.EditKeyBackListener {
    private LiveBroadcastActivity activity;

    SurfaceHolder surfaceHolder;
    Camera camera;
    Handler mainHandler;
    Handler videoHandler;
    Handler audioHandler;
    Handler captureHandler;
    Handler networkReceiveHandler;
    DatagramSocket udpSocket;
    final byte codeByteS;
    final byte codeByteR;
    final byte codeByteN;
    final byte codeByteU;
    final byte codeByteW;
    final byte codeByteZ;
    final byte codeByteT;
    final byte codeByteP;
    final byte audioStatus;
    ByteBuffer audioBuffer;
    ByteBuffer encodedFrameBuffer;
    ByteBuffer encodedOutputBuffer;
    int videoFrameCount;
    private String userId;
    int liveId;
    private int chunkId;
    private int serverTimeValue;
    private Boolean giftPollingEnabled;
    private Boolean landscapeMode;
    private Boolean flashOn;
    private Boolean encodingBusy;
    private int startTimeMillis;
    private int frameCounter;
    private int keyframeInterval;
    private Socket socket;

    boolean useFrontCamera;
    boolean captureRequested;
    private Message pendingMessage;
    private Handler messageHandler;
    private int retryCount;

    private class CommentHolder {
        LinearLayout container;
        TextView nameView;
        FeedTagTextView tagText;
        ImageView avatar;
    }

    /**
     * A URLSpan that keeps the default link style except for the underline.
     */
    private class URLSpanline_none extends URLSpan {
        public URLSpanline_none(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    private int[] colorPalette;
    private int[] colors;
    private int colorLimit;
    private int colorIndex;


    private void startReceiver() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isSocketOpen()) {
                    try {
                        // A fresh buffer is used for each packet because its contents are read
                        // later on networkReceiveHandler, while this loop is already receiving the
                        // next one. Reads past the received length see zeros.
                        final ByteBuffer buffer = ByteBuffer.allocate(512);
                        buffer.order(ByteOrder.LITTLE_ENDIAN);
                        DatagramPacket packet = new DatagramPacket(buffer.array(), buffer.array().length);
                        udpSocket.receive(packet);
                        networkReceiveHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                SystemClock.uptimeMillis();
                                // The layout is a function code byte, then a little-endian int id
                                // at offset 1.
                                byte functionCode = buffer.get();
                                int identifyId = buffer.getInt();

                                // Packets for another live id are ignored. Function codes map to
                                // message what values: 2 to 1, 6 to 2, 3 to 4, 13 to 5.
                                if (identifyId == liveId) {
                                    if (functionCode == 2) {
                                        if (colorLimit < 11) {
                                            // The ints at offsets 5, 9 and 13 are each printed as
                                            // hex. Values from 0 to 255 give one "#rrggbb" string,
                                            // so 255, 0, 16 gives "#ff0010". Larger values give
                                            // longer strings.
                                            String colorBufer = String.format("#%02x%02x%02x", buffer.getInt(5), buffer.getInt(9), buffer.getInt(13));

                                            try {
                                                // The parsed hex is taken modulo 28, so colorIndex
                                                // runs from 0 to 27. "#ff0010" is 16711696, which
                                                // leaves 8. If parsing fails, a random index into
                                                // colors is used instead.
                                                colorIndex = (Integer.valueOf(colorBufer.substring(1, colorBufer.length()), 16)) % 28;
                                            } catch (Exception e) {
                                                colorIndex = (int) (Math.random() * colors.length);
                                            }

                                            if (pendingMessage != null) {
                                                pendingMessage = null;
                                            }

                                            pendingMessage = new Message();
                                            pendingMessage.what = 1;
                                            messageHandler.sendMessage(pendingMessage);
                                        }
                                    } else if (functionCode == 6) {
                                        if (pendingMessage != null) {
                                            pendingMessage = null;
                                        }

                                        pendingMessage = new Message();
                                        pendingMessage.what = 2;
                                        messageHandler.sendMessage(pendingMessage);


                                    } else if (functionCode == 3) {
                                        if (pendingMessage != null) {
                                            pendingMessage = null;
                                        }

                                        pendingMessage = new Message();
                                        pendingMessage.what = 4;
                                        messageHandler.sendMessage(pendingMessage);


                                    } else if (functionCode == 13) {
                                        // Code 13 carries an int at offset 5.
                                        serverTimeValue = buffer.getInt();

                                        if (pendingMessage != null) {
                                            pendingMessage = null;
                                        }

                                        pendingMessage = new Message();
                                        pendingMessage.what = 5;
                                        messageHandler.sendMessage(pendingMessage);
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                    } catch (OutOfMemoryError e) {
                        System.gc();
                    }
                }
            }
        }).start();
    }


    private void retryRequest(final int liveId, final int chunkId, final int chunkCount) {
        // Allows up to 31 delayed attempts, 500 ms apart, counting from 0. The counter is not
        // reset here, so it covers all calls on this activity.
        if (retryCount <= 30) {
            ++retryCount;

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ApiManager.updateLiveStreamInfo(activity, liveId, chunkId, chunkCount, new ApiManager.FollowRequestCallback() {
                        @Override
                        public void onResult(boolean isOk) {
                            if (!isOk) {
                                retryRequest(liveId, chunkId, chunkCount);
                            }
                        }
                    });
                }
            }, 500);
        }
    }

    /**
     * Replaces each URLSpan with one drawn without an underline, keeping the same start and end.
     * The text must already be Spannable, or the cast throws.
     */
    private void removeLinkUnderlines(FeedTagTextView feedTagTextView) {
        Spannable spannable = (Spannable) feedTagTextView.getText();
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            span = new URLSpanline_none(span.getURL());
            spannable.setSpan(span, start, end, 0);
        }
        feedTagTextView.setText(spannable);
    }

    /**
     * Returns milliseconds since the first call. Both values are truncated to int the same way, so
     * the int subtraction gives the true difference until about 24.8 days have passed. The time
     * zone does not change getTimeInMillis. If the truncated first value happens to be 0, counting
     * starts again on the next call.
     */
    private int elapsedMillis() {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        if (startTimeMillis == 0) {
            startTimeMillis = (int) calendar.getTimeInMillis();
        }
        return (int) calendar.getTimeInMillis() - startTimeMillis;
    }

    @Override
    public void onAudioData(final byte[] audioData, final int length) {
        if (!giftPollingEnabled) {
            return;
        }
        if (length < 0) {
            return;
        }
        // While the socket is down, this audio is dropped and a reconnect is started.
        if (!isSocketOpen()) {
            openSockets();
            return;
        }
        try {
            audioHandler.post(new Runnable() {
                @Override
                public void run() {
                    int bytesRead = 0;
                    // PCM is gathered into audioBuffer until it is full, and each full buffer is
                    // encoded once. A partial tail stays buffered for the next callback. One
                    // callback can yield several frames when length spans more than one buffer.
                    while (bytesRead < length) {
                        int remainingBytes = Math.min(length - bytesRead, audioBuffer.remaining());
                        audioBuffer.put(audioData, bytesRead, remainingBytes);
                        bytesRead += remainingBytes;
                        if (audioBuffer.remaining() > 0) {
                            break;
                        }
                        ByteBuffer encodedAudioBuffer;
                        try {
                            // Each encoded frame gets its own buffer because the socket write
                            // happens later on captureHandler, while the next frame may already be
                            // encoding.
                            encodedAudioBuffer = ByteBuffer.allocateDirect(1024);
                        } catch (OutOfMemoryError e) {
                            return;
                        } catch (Exception e) {
                            return;
                        }
                        final ByteBuffer buffer = encodedAudioBuffer;
                        final int count = OpusCodec.getInstance().encodeAudio(audioBuffer, buffer);
                        // Rewinding makes the next fill start from the front of audioBuffer again.
                        audioBuffer.rewind();
                        captureHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A new chunk begins every keyframeInterval encoded audio frames,
                                // so the interval must not be zero. The first chunk, at
                                // frameCounter 0, gets only the 9-byte header: type 1, liveId,
                                // chunkId. Later chunks first send a lone byte 3 to close the
                                // previous one. With an interval of 50, chunks start at audio
                                // frames 0, 50 and 100.
                                if ((frameCounter % keyframeInterval) == 0) {
                                    ++chunkId;
                                    if (frameCounter > 0) {
                                        try {
                                            ByteBuffer controlBuffer = ByteBuffer.allocate(1);
                                            controlBuffer.order(ByteOrder.LITTLE_ENDIAN);
                                            controlBuffer.put((byte) 3);
                                            if (!isSocketOpen()) {
                                                openSockets();
                                                return;
                                            }
                                            OutputStream outputStream = socket.getOutputStream();
                                            outputStream.write(controlBuffer.array(), 0, controlBuffer.array().length);
                                            outputStream.flush();
                                        } catch (Exception e) {
                                            Singleton.log("e: " + e.getMessage());
                                        }
                                    }
                                    try {
                                        ByteBuffer chunkBuffer = ByteBuffer.allocate(9);
                                        chunkBuffer.order(ByteOrder.LITTLE_ENDIAN);
                                        chunkBuffer.put((byte) 1);
                                        chunkBuffer.putInt(liveId);
                                        chunkBuffer.putInt(chunkId);
                                        if (!isSocketOpen()) {
                                            openSockets();
                                            return;
                                        }
                                        OutputStream outputStream = socket.getOutputStream();
                                        outputStream.write(chunkBuffer.array(), 0, chunkBuffer.array().length);
                                        outputStream.flush();
                                    } catch (IOException e) {
                                        Singleton.log("e: " + e.getMessage());
                                    }
                                }
                                ++frameCounter;
                                try {
                                    // header: type, payload size, timestamp, 0x0a, track (0 = audio)
                                    ByteBuffer audioPacket = ByteBuffer.allocate(11 + count);
                                    // The header is 11 bytes, followed by the payload, so an
                                    // 80-byte Opus frame gives a 91-byte packet.
                                    audioPacket.order(ByteOrder.LITTLE_ENDIAN);
                                    audioPacket.put((byte) 2);
                                    audioPacket.putInt(count);
                                    audioPacket.putInt(elapsedMillis());
                                    audioPacket.put((byte) 0x0a);
                                    audioPacket.put((byte) 0);
                                    audioPacket.put(buffer.array(), buffer.arrayOffset(), count);
                                    if (!isSocketOpen()) {
                                        openSockets();
                                        return;
                                    }
                                    OutputStream outputStream = socket.getOutputStream();
                                    outputStream.write(audioPacket.array(), 0, audioPacket.array().length);
                                    outputStream.flush();
                                } catch (IOException e) {
                                    Singleton.log("e: " + e.getMessage());
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    private void openCamera() {
        // The camera is released before posting, so only one Camera is held when the new one
        // opens.
        releaseCamera();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Camera.Parameters parameters;
                try {
                    if (useFrontCamera) {
                        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                    } else {
                        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                    }
                } catch (Exception e) {
                }
                if (camera != null) {
                    parameters = camera.getParameters();
                    parameters.setPreviewFormat(ImageFormat.NV21);
                    // The 1280x720 NV21 preview must match the sizes hard-coded in onPreviewFrame.
                    parameters.setPreviewSize(1280, 720);
                    if (!useFrontCamera) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    }

                    if (flashOn) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    } else {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }
                    // This is an exact, case-sensitive match on the brand.
                    if (!useFrontCamera && Build.BRAND.compareTo("google") == 0) {
                        camera.setDisplayOrientation(270);
                    } else {
                        camera.setDisplayOrientation(90);
                    }
                    try {
                        camera.setParameters(parameters);
                    } catch (Exception e) {
                    }
                    startPreview();
                }
            }
        });
    }

    private void startPreview() {
        if (camera != null) {
            // Stopping first lets the preview restart on a new surface.
            stopPreview();
            try {
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
                camera.setPreviewCallback(activity);
            } catch (Exception e) {
            }
        }
    }

    private void stopPreview() {
        try {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        try {
            if (camera != null) {
                stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (data == null) {
            return;
        }
        if (!giftPollingEnabled) {
            return;
        }
        if (!isSocketOpen()) {
            openSockets();
            return;
        }
        if (encodingBusy) {
            return;
        }
        // One snapshot is taken per request. The flag is cleared before the thread starts, so the
        // next frame does not start another.
        if (captureRequested) {
            captureRequested = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final String filename = Singleton.generateFileName("jpg");
                        final String filepath = Singleton.getInstance().getStorageDirectory() + filename;
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        YuvImage yuv = new YuvImage(data, ImageFormat.NV21, 1280, 720, null);
                        // Rect(280, 0, 1000, 720) cuts out the centred 720x720 square: (1280 -
                        // 720) / 2 = 280 on each side.
                        yuv.compressToJpeg(new Rect(280, 0, 1000, 720), 95, outputStream);

                        Matrix bgTrans = new Matrix();

                        // The rotation is -90 when exactly one of front camera and landscape is
                        // set, and 90 otherwise. This is the same split that reverses the encoded
                        // frame.
                        if (useFrontCamera || landscapeMode) {
                            if (useFrontCamera && landscapeMode) {
                                bgTrans.postRotate(90);
                            } else {
                                bgTrans.postRotate(-90);
                            }
                        } else {
                            bgTrans.postRotate(90);
                        }

                        byte[] byteArray = outputStream.toByteArray();
                        Bitmap bM = BitmapFactory.decodeByteArray(outputStream.toByteArray(), 0, byteArray.length);
                        outputStream.close();

                        Bitmap rotateBitmap = Bitmap.createBitmap(bM, 0, 0, bM.getWidth(), bM.getHeight(), bgTrans, true);
                        FileOutputStream fo = new FileOutputStream(filepath);
                        rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 95, fo);

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<String> list = new ArrayList<>();
                                list.add(filename);
                                ImageUploader uploader = new ImageUploader(list);
                                uploader.upload(activity, new ImageUploader.UploadListener() {
                                    @Override
                                    public void onSuccess() {
                                        ApiManager.sendLiveSnapshot(activity, userId, liveId, 0, filename, new ApiManager.StringResultCallback() {
                                            @Override
                                            public void onComplete(boolean isOk, String str) {
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure() {
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }).start();
        }

        // Frames that arrive while the previous one is being converted and encoded are dropped.
        // The flag is cleared only after encodeFrame returns.
        encodingBusy = true;
        videoHandler.post(new Runnable() {
            @Override
            public void run() {
                byte[] frameByteArray = encodedFrameBuffer.array();
                int index = encodedFrameBuffer.arrayOffset();

                // luma plane at half resolution; written backwards when camera and orientation differ
                int dataIndex = 0;
                // Luma is taken at half resolution: 1280x720 becomes 640x360, which is 230400
                // bytes. When exactly one of useFrontCamera and landscapeMode is set, writing
                // starts at byte 230399 and runs backwards, which turns the image by 180 degrees.
                // Otherwise it runs forwards from byte 0.
                index += useFrontCamera || landscapeMode ? (useFrontCamera && landscapeMode ? 0 : 230400 - 1) : 0;
                // Each row takes every second Y byte (dataIndex += 2, 640 times, so 1280 bytes).
                // The += 1280 after the row skips the odd source row.
                for (int y = 0; y < 720; y += 2) {
                    for (int x = 0; x < 1280; x += 2) {
                        try {
                            frameByteArray[index] = data[dataIndex];
                            if (useFrontCamera || landscapeMode) {
                                if (useFrontCamera && landscapeMode) {
                                    ++index;
                                } else {
                                    --index;
                                }
                            } else {
                                ++index;
                            }
                            dataIndex += 2;
                        } catch (Exception e) {
                        }
                    }
                    dataIndex += 1280;
                }

                // two chroma planes from the interleaved chroma data at half resolution
                int firstPlaneIndex = 230400;
                int secondPlaneIndex = 288000;
                // In NV21 the interleaved chroma starts right after the full Y plane, at 1280 *
                // 720 = 921600. Each pair is V then U, so the first plane gets V and the second
                // gets U.
                dataIndex = 921600;
                // This is the same exactly-one-of test as for luma. The reversed starts, 287999
                // and 345599, are the last byte of each chroma plane.
                if ((useFrontCamera || landscapeMode) && (!useFrontCamera || !landscapeMode)) {
                    firstPlaneIndex = 287999;
                    secondPlaneIndex = 345599;
                }
                firstPlaneIndex += encodedFrameBuffer.arrayOffset();
                secondPlaneIndex += encodedFrameBuffer.arrayOffset();

                // This covers 180 rows of 320 pairs. dataIndex += 4 skips every other VU pair, and
                // += 1280 after a row skips the next chroma row.
                for (int y = 0; y < 360; y += 2) {
                    for (int x = 0; x < 640; x += 2) {
                        // A write out of range is swallowed byte by byte, so a short buffer leaves
                        // a partly filled frame and encoding still goes on.
                        try {
                            frameByteArray[firstPlaneIndex] = data[dataIndex];
                            frameByteArray[secondPlaneIndex] = data[dataIndex + 1];
                            if (useFrontCamera || landscapeMode) {
                                if (useFrontCamera && landscapeMode) {
                                    ++firstPlaneIndex;
                                    ++secondPlaneIndex;
                                } else {
                                    --firstPlaneIndex;
                                    --secondPlaneIndex;
                                }
                            } else {
                                ++firstPlaneIndex;
                                ++secondPlaneIndex;
                            }
                            dataIndex += 4;
                        } catch (Exception e) {
                        }
                    }
                    dataIndex += 1280;
                }

                final int byteCount = VP8Codec.getInstance().encodeFrame(encodedFrameBuffer, encodedOutputBuffer);
                encodingBusy = false;

                if (byteCount == 0) {
                    return;
                }
                try {
                    try {
                        // Video is sent only once the audio path has opened a chunk (chunkId > 0).
                        // Earlier frames are encoded and then dropped.
                        if (isSocketOpen() && chunkId > 0) {
                            ++videoFrameCount;
                            Singleton.log("chunkID : " + chunkId + ", ");
                            // header: type, payload size, timestamp, 0x0a, track (1 = video)
                            final ByteBuffer buffer = ByteBuffer.allocate(11 + byteCount);
                            buffer.order(ByteOrder.LITTLE_ENDIAN);
                            buffer.put((byte) 2);
                            buffer.putInt(byteCount);
                            buffer.putInt(elapsedMillis());
                            buffer.put((byte) 0x0a);
                            buffer.put((byte) 1);
                            buffer.put(encodedOutputBuffer.array(), encodedOutputBuffer.arrayOffset(), byteCount);
                            // Writes are posted to captureHandler, which the audio path also
                            // writes through, so audio and video packets reach the socket one at a
                            // time. A 1000-byte frame goes out as 1011 bytes.
                            captureHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (!isSocketOpen()) {
                                            openSockets();
                                            return;
                                        }
                                        OutputStream outputStream = socket.getOutputStream();
                                        outputStream.write(buffer.array(), 0, buffer.array().length);
                                        outputStream.flush();

                                    } catch (IOException e) {

                                    }
                                }
                            });
                        } else {
                            Singleton.log("LOSS VIDEO CHUNK");
                        }
                    } catch (Exception e) {
                    }
                } catch (OutOfMemoryError e) {
                    try {
                        Toast.makeText(activity, getString(R.string.live_watch_memory_error), Toast.LENGTH_SHORT).show();
                        System.gc();
                        activity.finish();
                    } catch (Exception | OutOfMemoryError e2) {
                    }
                }

            }
        });


    }

}
