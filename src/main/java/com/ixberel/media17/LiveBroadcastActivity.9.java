package com.ixberel.media17;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.ixberel.media.LiveStreamer;
import com.ixberel.media17.View.gift.GiftAnimationView;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.MyEditText;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.ArrayList;

@Deprecated
public class LiveBroadcastActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback, LiveStreamer.MediaStreamListener, GiftAnimationView.GiftAnimationListener, MyEditText.EditKeyBackListener {
    LiveBroadcastActivity activity;
    private DisplayImageOptions imageOptions;
    LiveGiftAdapter giftAdapter;

    private ArrayList<LiveGiftsModel> giftList;

}
