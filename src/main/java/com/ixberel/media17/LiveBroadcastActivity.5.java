package com.ixberel.media17;

import android.app.Dialog;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixberel.media.LiveStreamer;
import com.ixberel.media17.View.gift.GiftAnimationView;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.utils.EventTracker;
import com.plattysoft.leonids.ParticleSystem;
import com.umeng.analytics.MobclickAgent;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;

@Deprecated
public class LiveBroadcastActivity extends BaseActivity implements
  Camera.PreviewCallback, SurfaceHolder.Callback, LiveStreamer.MediaStreamListener,
  GiftAnimationView.GiftAnimationListener, MyEditText.EditKeyBackListener{

  Camera camera;

  final byte msgHeartbeat;
  final byte codeByteN;
  final byte messageTypeO;
  final byte codeByteP;
  final byte msgEnd;
  final byte codeByteR;
  final byte codeByteS;
  final byte audioStatus;
  final byte msgViewerLeave;
  final byte msgMute;

  DatagramSocket udpSocket;
  ByteBuffer frameBuffer;
  boolean useFrontCamera;
  int liveId;
  LiveStreamer streamer2;

  Handler captureHandler;
  Handler mainHandler;
  HandlerThread handlerThread;

  private String userId;
  private Boolean fullScreen;
  private LiveBroadcastActivity activity;
  private Timer heartbeatTimer;
  private Story17Application app;
  private ArrayList<UserModel> userList;

  private ParticleSystem particleEmitter;
  private com.plattysoft.leonids.b.c_2 particleInitializer;
  private ImageView particleAnchor;

  private Socket socket;

  private Dialog endDialog;

  private ImageView ivMute;
  private ImageView ivSwitchCamera;
  private ImageView closeButton;
  private ImageView commentButton;
  private ImageView giftIcon;
  private ImageView allViewButton;

  private LinearLayout commentInputBar;
  private MyEditText commentInput;

  private RelativeLayout endLayout;

  private TextView tvAchievement;
  private TextView currencyText;
  private TextView likerCountText;
  private TextView timeCountText;
  private TextView sharedCountText;

  private TextView giftsCountText;
  private TextView revenueText;
  private TextView timeText;

  private int startTime;
  private Boolean endRequested;
  private Boolean isBroadcasting;

  private String pushUrl;
  private int colorLimit;
  private int effectLevel;
  private int effectCount;
  private Boolean isStopped;

  private ArrayList<LiveGiftsModel> giftQueue;

  private int[] colors;
  private int[] bannerIcons;
  private int[] specialEffectIds;

  private Handler mainHandler2;

  private Boolean isEffectsEnabled;

  private Boolean heartbeatAck;
  boolean isConnecting;
  private Boolean giftPollingEnabled;

  private int baseViewerCount;


  /**
   * The delay shrinks as the count grows. A count of 30 gives 300 to 349 ms; 1000 or more gives 50
   * to 89 ms.
   */
  private int randomDelayFor(int carousel)
  {
    if(carousel < 50){
      return (int) (300 + (Math.random() * 50));
    }else if(carousel < 150){
      return (int) (200 + (Math.random() * 50));
    }else if(carousel < 400){
      return (int) (150 + (Math.random() * 48));
    }else if(carousel < 600){
      return (int)(125 + (Math.random() * 46));
    }else if(carousel < 800){
      return (int) (100 + (Math.random() * 44));
    }else if(carousel < 1000){
      return (int) (75 + (Math.random() * 42));
    }else{
      return (int) (50 + (Math.random() * 40));
    }
  }

  private void showParticleBurst(){
    // Values 11 to 99 pass the random check, so about 89 of 100 eligible calls emit.
    if(colorLimit > 10 && !fullScreen &&
            isEffectsEnabled && effectLevel < 7 && !isStopped && (int) (Math.random() * 100) > 10){
      // Posted to mainHandler because the particle system attaches to the view hierarchy.
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          if(particleEmitter != null){
            particleEmitter = null;
          }
          if(particleInitializer != null){
            particleInitializer = null;
          }

          try {
            // Values 0 and 1 out of 0 to 9, so about one burst in five uses a special-effect
            // image.
            if ((int) (Math.random() * 10) < 2) {
              particleInitializer = new com.plattysoft.leonids.b.c_2(
                      0.8f + (float) (Math.random() * 0.2), 1f + (float) (Math.random() * 0.2), 0L, 1500L);
              particleEmitter = new ParticleSystem(activity, 1, specialEffectIds[(int) (Math.random() *
                      specialEffectIds.length)], 3000L);
              particleEmitter.a(-0.02f, 0.02f, -0.2f, -0.1f);
              particleEmitter.a(0.000003f, 90);
              particleEmitter.a(-20, 20);
              particleEmitter.b((int) (Math.random() * 40) - 20);
              particleEmitter.a(2000L);
              particleEmitter.a(particleInitializer);
              particleEmitter.a(particleAnchor, 10);
            } else {
              particleInitializer = new com.plattysoft.leonids.b.c_2(
                      0.8f + (float) (Math.random() * 0.2), 1f + (float) (Math.random() * 0.2), 0L, 1500L);
              particleEmitter = new ParticleSystem(activity, 1, colors[(int) (Math.random() *
                      colors.length)], 3000L);
              particleEmitter.a(-0.02f, 0.02f, -0.2f, -0.1f);
              particleEmitter.a(0.000003f, 90);
              particleEmitter.a(-20, 20);
              particleEmitter.b((int) (Math.random() * 40) - 20);
              particleEmitter.a(2000L);
              particleEmitter.a(particleInitializer);
              particleEmitter.a(particleAnchor, 10);
            }
          } catch (OutOfMemoryError | Exception exception) {

          }

          // Counts every attempt, including ones whose creation threw. The summary shows this
          // count as likes.
          effectCount++;
        }
      });
    }
  }

  /**
   * isConnecting keeps repeated calls from queuing more than one connect while one is pending on
   * captureHandler.
   */
  private void openSockets(){
    if(!isSocketOpen() && !isConnecting) {
      isConnecting = true;

      captureHandler.post(new Runnable() {
        @Override
        public void run() {
          // Checked again on the capture thread, because the sockets may have changed between
          // posting and running.
          if(!isSocketOpen()){
            // TCP
            try {
              if (socket != null) {
                socket.close();
              }

              socket = null;
              // A fresh Socket is created each time, since the previous one has just been closed.
              socket = new Socket();
              socket.connect(new InetSocketAddress(Constants.SERVER_IP, 20000));
              socket.setTcpNoDelay(true);
              socket.setKeepAlive(true);

              Singleton.log("TCP SOCKET ESTABLISHED!");
            } catch (IOException e) {
              Singleton.log("OPEN TCP SOCKET ERROR: " + e.toString());
            }

            // UDP
            try {
              if (udpSocket != null) {
                udpSocket.close();
              }

              udpSocket = null;
              // Port 0 binds the UDP socket to any free local port.
              udpSocket = new DatagramSocket(0);

              Singleton.log("UDP SOCKET ESTABLISHED!");
            }catch (Exception e){
              Singleton.log("UDP SOCKET ESTABLISH FAILED!");
            }

            // Cleared whether or not either socket opened, so a later call can retry.
            isConnecting = false;

            // A TCP failure does not stop this step; the heartbeat and receiver depend only on the
            // UDP socket.
            if (udpSocket != null) {
              try {
                sendHeartbeat();
              }catch (OutOfMemoryError e1){
                try {
                  Toast.makeText(activity, getString(R.string.live_watch_memory_error), Toast.LENGTH_SHORT).show();
                  System.gc();
                  // On out-of-memory the activity finishes and the receiver is never started.
                  activity.finish();
                }catch (Exception | OutOfMemoryError e2){}
                return;
              }

              // The receiver is started on the main thread, and only after the first heartbeat has
              // been sent.
              mainHandler.post(new Runnable() {
                @Override
                public void run() {
                  startReceiver();
                }
              });
            }
          }
        }
      });
    }
  }

  private void closeSockets(){
    // Posted to the same handler as openSockets, so a close always runs after any connect already
    // queued.
    captureHandler.post(new Runnable() {
      @Override
      public void run() {
        // TCP
        try {
          if (socket != null) {
            socket.close();
          }

          socket = null;
        } catch (IOException e){}

        // UDP
        try {
          if(udpSocket != null){
            udpSocket.close();
          }

          udpSocket = null;
        }catch (Exception e){}
      }
    });
  }

  private boolean isSocketOpen(){
    // Both sockets must be up. A TCP-only connection counts as closed, so openSockets rebuilds
    // both.
    return socket != null && socket.isConnected() && udpSocket != null && udpSocket.isBound();
  }

  public int getVideoBitrate(int orientation) {
    // Values are bits per second: 1,024,000 on a fast network, otherwise 256,000.
    return NetworkUtils.isFastNetwork(this) ? 1024000 : 256000;
  }

  public int getAudioBitrate(int orientation) {
    return NetworkUtils.isFastNetwork(this) ? 48000 : 16000;
  }


  @Override
  public void onResume() {
    super.onResume();

    // The camera is only opened when no broadcast is running. This avoids reopening it over a live
    // stream.
    if(!isBroadcasting){
      (new CameraOpenTask()).execute(null, null, null);
    }

    MobclickAgent.onPageStart(activity.getClass().getSimpleName());
  }

  @Override
  public void onPause() {
    super.onPause();

    MobclickAgent.onPageEnd(activity.getClass().getSimpleName());

    if(isBroadcasting){
      if(streamer2!=null){
        // Streaming stops before the camera is released, so the streamer does not keep using a
        // released camera.
        streamer2.stopStreaming();
      }

      try {
        if (camera != null) {
          stopPreview();

          camera.release();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      if(giftPollingEnabled) {
        if (!endRequested) {
          endBroadcast();
        }
      }else{
        cleanup();
        finish();
      }


      // Runs in every broadcasting pause, even after the branch above may already have called
      // cleanup. Failures are ignored.
      try {
        cleanup();
      } catch (Exception e) {
      }

      EventTracker.flush();
    }
  }

  private void showEndDialog(){
    // The dialog is built once and then reused on later calls.
    if(endDialog == null)  {
      endDialog = new Dialog(activity, R.style.LivePlayerDialog);
      endDialog.setContentView(R.layout.live_end_sure_dailog);
      Window dialogWindow = endDialog.getWindow();
      dialogWindow.setGravity(Gravity.BOTTOM);
      dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
      endDialog.setCancelable(true);

      ((Button)endDialog.findViewById(R.id.yes)).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // endRequested is set only when the server answers, so this guard does not cover taps
          // made before that.
          if(!endRequested){
            // notify the server over UDP that this live has ended
            try {
              // The packet is 5 bytes: type byte 5, then liveId as a little-endian int. For liveId
              // 258 that is 05 02 01 00 00.
              final ByteBuffer buffer = ByteBuffer.allocate(5);
              buffer.order(ByteOrder.LITTLE_ENDIAN);
              buffer.put((byte) 5);
              buffer.putInt(liveId);

              if(captureHandler != null){
                captureHandler.post(new Runnable() {
                  @Override
                  public void run() {
                    try {
                      // position() is 5 after the two puts, so it serves as the packet length. The
                      // send runs on captureHandler so network I/O stays off the UI thread.
                      udpSocket.send(new DatagramPacket(buffer.array(), buffer.position(),
                              new InetSocketAddress(pushUrl, 10000)));
                    }catch (Exception e){}
                  }
                });
              }
            } catch (Exception e) {  }

            // Once set, showParticleBurst stops emitting.
            isStopped = true;

            if(heartbeatTimer != null){
              heartbeatTimer.cancel();
              heartbeatTimer.purge();
              heartbeatTimer = null;
            }

            // Broadcast length in seconds; a start of 1000 and a current value of 1600 give 600.
            final int elapsed = Singleton.getElapsedSeconds() - startTime;
            final Thread endThread = new Thread(){
              @Override
              public void run() {
                try {
                  // The end request runs on its own thread. The summary is fetched only after the
                  // server answers, and it is drawn via mainHandler2.
                  ApiManager.requestEndBroadcast(activity, userId, liveId, elapsed, new ApiManager.EndLiveCallback() {
                    @Override
                    public void onEnded(boolean success, String errMsg) {
                      endRequested = true;

                      ApiManager.fetchLiveInfo(activity, userId, liveId, new ApiManager.LiveInfoCallback() {
                        @Override
                        public void onLiveModel(final boolean success, final LiveModel liveModel) {
                          mainHandler2.post(new Runnable() {
                            @Override
                            public void run() {
                              showLiveSummary(success, liveModel);
                            }
                          });
                        }
                      });
                    }
                  });
                }catch (Exception e){
                  e.printStackTrace();
                }
              }
            };
            endThread.start();

            endDialog.dismiss();
          }
        }
      });

      ((Button)endDialog.findViewById(R.id.no)).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          endDialog.dismiss();
        }
      });

      endDialog.show();
    }
    else {
      endDialog.show();
    }
  }

  private void showLiveSummary(boolean success, LiveModel liveModel){
    if(success && liveModel != null){
      closeButton.setVisibility(View.GONE);

      sharedCountText.setText(String.valueOf(liveModel.getShareLocation()));

      // The gift total is baseViewerCount plus the gifts still queued; a null queue counts as 0.
      int giftCount = baseViewerCount + (giftQueue != null ? giftQueue.size() : 0);
      giftsCountText.setText(String.valueOf(giftCount));

      String currencyUnit = Singleton.getInstance().getCurrencyUnit();
      currencyText.setText(currencyUnit);

      DecimalFormat df = new DecimalFormat("##.####");
      float exchangeRate = Singleton.getInstance().getExchangeRate();
      // For a revenue of 120 and a rate of 0.5 this shows 60. The "##.####" pattern keeps up to
      // four decimals.
      float myRevenue = liveModel.getRevenue() * exchangeRate;

      revenueText.setText(df.format(myRevenue));
      endLayout.setVisibility(View.VISIBLE);



      tvAchievement.setText(String.valueOf(liveModel.getAchievementValue()));

      likerCountText.setText(String.valueOf(effectCount));

      // durations are shown as clock times, so the local offset is taken out
      SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
      // Seconds become milliseconds and the raw offset is subtracted so that local-zone formatting
      // prints the duration itself; 3725 seconds shows as 01:02:05. Values of 24 hours or more
      // wrap around to 00.
      timeCountText.setText(formatter.format(new Date(liveModel.getTotalViewTime() * 1000L -
              TimeZone.getDefault().getRawOffset())));
      timeText.setText(formatter.format(new Date(liveModel.getDuration() * 1000L
              - TimeZone.getDefault().getRawOffset())));
    }
    else{
      // If the summary is missing, the live is marked ended and the screen closes.
      app.setLiveEnded(true);

      cleanup();
      activity.finish();
    }
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean ret;

    if(keyCode == KeyEvent.KEYCODE_BACK) {
      if(giftPollingEnabled) {
        // Back first closes an open comment bar and restores the controls. It ends nothing in that
        // case.
        if (commentInputBar.isShown()) {
          commentInput.setText("");

          giftIcon.setVisibility(View.INVISIBLE);
          ivSwitchCamera.setVisibility(View.VISIBLE);
          allViewButton.setVisibility(View.VISIBLE);
          // The mute icon is shown only for the rear camera.
          if (!useFrontCamera) {
            ivMute.setVisibility(View.VISIBLE);
          } else {
            ivMute.setVisibility(View.INVISIBLE);
          }
          commentButton.setVisibility(View.VISIBLE);
          commentInputBar.setVisibility(View.INVISIBLE);

          cleanup();
        } else if(!heartbeatAck && !endRequested) {
          showEndDialog();
        }
      }else {
        cleanup();
        finish();
      }
      // Back is always consumed, so the activity never closes through the default handler.
      ret = true;
    }else {
      ret = super.onKeyDown(keyCode, event);
    }

    return ret;
  }

}
