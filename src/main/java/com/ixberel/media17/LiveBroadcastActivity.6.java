package com.ixberel.media17;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.widget.ImageView;
import com.ixberel.media.LiveStreamer;
import com.ixberel.media17.View.gift.GiftAnimationView;
import com.ixberel.media17.model.MyEditText;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Broadcaster screen that receives camera preview frames, surface events, streamer callbacks, gift
 * animation events and the back key from the comment box.
 */
@Deprecated
public class LiveBroadcastActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback, LiveStreamer.MediaStreamListener, GiftAnimationView.GiftAnimationListener, MyEditText.EditKeyBackListener
{

    /**
     * Each handler posts to one worker thread. onDestroy relies on posts to the same handler
     * running in the order they were made.
     */
    Handler audioHandler,videoHandler,networkReceiveHandler,captureHandler,audioRecodeHandler;
    HandlerThread handlerThread,audioEncodeThread,networkReceiveThread,videoEncodeThread,captureThread;

    private ImageView ivSwitchCamera,ivMute;
    private DisplayImageOptions imageOptions;
}
