package com.ixberel.media17;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import com.ixberel.media.LiveStreamer;
import com.ixberel.media17.View.gift.GiftAnimationView;
import com.ixberel.media17.model.MyEditText;
import com.plattysoft.leonids.ParticleSystem;

@Deprecated
public class LiveBroadcastActivity extends BaseActivity implements
  Camera.PreviewCallback, SurfaceHolder.Callback, LiveStreamer.MediaStreamListener,
  GiftAnimationView.GiftAnimationListener, MyEditText.EditKeyBackListener{

  private ParticleSystem particleEmitter;

  private String pushUrl;
  boolean isConnecting;

  private int baseViewerCount;

}
