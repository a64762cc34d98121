package com.ixberel.media17;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import com.ixberel.media.LiveStreamer;
import com.ixberel.media17.View.gift.GiftAnimationView;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.MyEditText;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.ArrayList;

/**
 * Broadcasting screen. It takes camera preview frames and streamer events, and sends small UDP
 * control packets to pushUrl on port 10000. On each heartbeat tick it keeps the stream alive
 * through the API and polls for new gifts.
 */
@Deprecated
public class LiveBroadcastActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback, LiveStreamer.MediaStreamListener, GiftAnimationView.GiftAnimationListener, MyEditText.EditKeyBackListener {
      private DisplayImageOptions imageOptions;
      private boolean giftPending;
      private ArrayList<LiveGiftsModel> giftList;
      private String pushUrl;
}
