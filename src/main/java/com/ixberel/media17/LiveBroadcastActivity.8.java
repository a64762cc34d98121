package com.ixberel.media17;

import android.app.Dialog;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixberel.media.LiveStreamer;
import com.ixberel.media17.View.FeedTagTextView;
import com.ixberel.media17.View.gift.GiftAnimationView;
import com.ixberel.media17.model.GiftLeaderboardModel;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.model.ReadGiftModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;

/**
 * Broadcasting screen. It takes camera preview frames and streamer events, and sends small UDP
 * control packets to pushUrl on port 10000. On each heartbeat tick it keeps the stream alive
 * through the API and polls for new gifts.
 */
@Deprecated
public class LiveBroadcastActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback, LiveStreamer.MediaStreamListener, GiftAnimationView.GiftAnimationListener, MyEditText.EditKeyBackListener {

      ByteBuffer frameBuffer;
      LiveStreamer streamer2;
      DatagramSocket udpSocket;
      Handler captureHandler;
      private LayoutInflater inflater;
      private Story17Application app;
      private ListView commentList;
      private int commentHeight;
      private int lastListHeight;
      HandlerThread handlerThread;
      private DisplayImageOptions imageOptions;
      private Dialog giftDialog;
      private Timer heartbeatTimer;
      private FrameLayout giftContainer;
      private DisplayMetrics displayMetrics;
      private ImageView closeButton;
      private LinearLayout giftCommentLayout;
      private ImageView giftIconImage;
      private TextView giftUserNameText;
      private TextView giftNameText;
      private LinearLayout bestGiftLayout;
      private ImageView bestGiftIconImage;
      private TextView bestGiftUserNameText;
      private TextView bestGiftNameText;
      final byte opcodeJ;
      final byte opcodeO;
      final byte opcodeP;
      final byte opcodeQ;
      final byte opcodeS;
      final byte opcodeV;
      final byte opcodeW;
      final byte opcodeX;
      final byte opcodeY;
      final byte opcodeZ;
      int liveId;
      private String userId;
      private LiveBroadcastActivity activity;
      private int heartbeatCount;
      private Boolean giftPollingEnabled;
      private int startTime;
      private boolean giftPending;
      private Boolean endRequested;
      private ArrayList<GiftLeaderboardModel> leaderboard;
      private ArrayList<LiveGiftsModel> giftList;
      private String pushUrl;
      private int effectLevel;
      private int effectCount;
      private Boolean isStopped;
      private ArrayList<LiveGiftsModel> giftQueue;
      private int[] nameColors;
      private int[] bannerIcons;
      private int giftPollCounter;
      private Boolean heartbeatAck;

      private class CommentViewHolder {
            ImageView avatar;
            TextView name;
            FeedTagTextView comment;
            LinearLayout layout;
      }

      /**
       * Called once per heartbeat tick. It sends the keep-alive request and packet, advances the
       * tick counters and, every fifth tick, fetches gifts into giftQueue.
       */
      private void sendHeartbeat() {
            // heartbeat packet: type byte followed by the live stream id
            ByteBuffer byteBuffer = ByteBuffer.allocate(5);
            // Five bytes hold the type byte and a 4-byte int, written low byte first. For liveId
            // 258 the packet is the type byte, then 02 01 00 00. After the two puts position() is
            // 5, so the send below uses exactly the filled bytes.
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.put((byte) 7);
            byteBuffer.putInt(liveId);
            // Both the keep-alive request and the UDP packet, and the gift polling further down,
            // run only while the capture handler exists and the socket is open.
            if (captureHandler != null && isSocketOpen()) {
                  ApiManager.keepAliveLiveStream(activity, userId, liveId, new ApiManager.KilledCallbackPlaceholder() {

                        @Override
                        public void onResult(boolean result, String key) {
                              if (result) {
                                    // Reset on every successful keep-alive and incremented on
                                    // every failed one, so effectLevel counts consecutive
                                    // failures.
                                    effectLevel = 0;
                                    // The isStopped check makes the kill handling run once, even
                                    // if several keep-alive responses report the stream as killed.
                                    if (key.compareTo("live_killed") == 0 && isStopped == false) {
                                          // The timer is cancelled first so no further heartbeat
                                          // fires. Only then are the sockets closed, the streamer
                                          // stopped and the camera released.
                                          isStopped = true;
                                          if (heartbeatTimer != null) {
                                                heartbeatTimer.cancel();
                                                heartbeatTimer.purge();
                                                heartbeatTimer = null;
                                          }
                                          closeSockets();
                                          if (streamer2 != null) {
                                                streamer2.stop();
                                          }
                                          releaseCamera();
                                          try {
                                                final Dialog dialog = new Dialog(activity, R.style.LivePlayerDialog);
                                                dialog.setContentView(R.layout.live_end_dailog);
                                                Window window = dialog.getWindow();
                                                window.setGravity(Gravity.BOTTOM);
                                                window.setLayout(-1, -2);
                                                // Not cancelable, so the end button is the only way
                                                // out of this dialog.
                                                dialog.setCancelable(false);
                                                ((TextView) dialog.findViewById(R.id.title)).setText(getString(R.string.live_publish_kill));
                                                ((Button) dialog.findViewById(R.id.end)).setOnClickListener(new View.OnClickListener() {

                                                      @Override
                                                      public void onClick(View v) {
                                                            prepareFinish();
                                                            activity.finish();
                                                      }
                                                });
                                                dialog.show();
                                          } catch (Exception e) {
                                                prepareFinish();
                                                activity.finish();
                                          }
                                    }
                              } else {
                                    effectLevel++;
                              }
                        }
                  });

                  captureHandler.post(new Runnable() {
                        @Override
                        public void run() {
                              try {
                                    // Sent on the capture handler's thread, not the caller's. Send
                                    // errors are swallowed so one failed packet does not stop
                                    // later heartbeats.
                                    udpSocket.send(new DatagramPacket(byteBuffer.array(), byteBuffer.position(), new InetSocketAddress(pushUrl, 10000)));
                              } catch (Exception e) {
                              }
                        }
                  });

                  heartbeatCount++;
                  // Wraps after passing 30, so the count stays within 0..30.
                  if (heartbeatCount > 30) {
                        heartbeatCount = 0;
                  }
                  if (heartbeatAck == true) {
                        heartbeatAck = false;
                  }

                  try {

                        if (giftPollingEnabled == true) {
                              giftPollCounter++;
                              // Gift polling runs on every fifth heartbeat tick. Once the counter
                              // hits 5 it is bumped to 6, so later ticks no longer match and no
                              // second request starts while this one is outstanding. The callback
                              // sets it back to 0, so each poll starts at least five ticks after
                              // the previous response.
                              if (giftPollCounter == 5) {
                                    giftPollCounter++;

                                    Singleton.getInstance();
                                    ApiManager.readGifts(activity, liveId, Singleton.currentTimeSeconds(), 15, new ApiManager.ReadGiftsCallbackPlaceholder() {

                                          @Override
                                          public void onResult(boolean boster, ArrayList<ReadGiftModel> infoResultList) {
                                                // Reset whatever the result, so a failed or empty
                                                // poll is simply tried again five ticks later.
                                                giftPollCounter = 0;
                                                if (boster && infoResultList != null && infoResultList.size() != 0) {
                                                      try {
                                                            for (int i = 0; i < infoResultList.size(); i++) {
                                                                  // A gift counts as already queued when an entry has
                                                                  // both the same timestamp and the same user ID. Such
                                                                  // a gift is neither queued again nor marked read
                                                                  // again.
                                                                  Boolean isExist = false;
                                                                  if (giftQueue.size() != 0) {
                                                                        for (int j = 0; j < giftQueue.size(); j++) {
                                                                              if (giftQueue.get(j).getTimestamp() == infoResultList.get(i).getTimestamp() && giftQueue.get(j).getUserInfo().getUserID().compareTo(infoResultList.get(i).getUserInfo().getUserID()) == 0) {
                                                                                    isExist = true;
                                                                                    break;
                                                                              }
                                                                        }
                                                                  }
                                                                  if (isExist == false) {
                                                                        LiveGiftsModel giftModel = new LiveGiftsModel();
                                                                        giftModel.setUserInfo(infoResultList.get(i).getUserInfo());
                                                                        giftModel.setGiftInfo(infoResultList.get(i).getGiftInfo());
                                                                        giftModel.setTimestamp(infoResultList.get(i).getTimestamp());
                                                                        if (giftQueue.size() != 0 && giftQueue.size() != 1) {
                                                                              try {
                                                                                    // the head entry stays in place; the rest are ordered by points
                                                                                    int index = giftQueue.size() - 1;
                                                                                    for (int j = 1; j < giftQueue.size(); j++) {
                                                                                          if (giftModel.getGiftInfo().getPoint() > giftQueue.get(j).getGiftInfo().getPoint()) {

                                                                                                index = j;

                                                                                                break;
                                                                                          }
                                                                                    }
                                                                                    giftQueue.add(index, giftModel);
                                                                              } catch (Exception e) {

                                                                              }
                                                                        } else {
                                                                              giftQueue.add(giftModel);
                                                                        }
                                                                        // Copied into a final local so the callback can pass
                                                                        // it to retryRequest.
                                                                        final int giftToken = infoResultList.get(i).getGiftToken();
                                                                        // Each newly queued gift is marked read. On failure
                                                                        // the same token, live id and flag are handed to
                                                                        // retryRequest.
                                                                        ApiManager.markGiftRead(activity, giftToken, liveId, 1, new ApiManager.FollowRequestCallbackPlaceholder() {

                                                                              @Override
                                                                              public void onResult(boolean result) {
                                                                                    if (result == false) {
                                                                                          retryRequest(giftToken, liveId, 1);
                                                                                    }
                                                                              }
                                                                        });
                                                                  }
                                                            }
                                                      } catch (Exception e) {

                                                      }
                                                }
                                          }
                                    });
                              }
                        }
                  } catch (Exception e) {

                  }
            }
      }

      /**
       * Sends the end packet, stops heartbeats and reports the duration to the server. It then
       * shows the summary screen, or finishes at once if the stats cannot be loaded.
       */
      private void endBroadcast() {
            // endRequested becomes true only inside the end-stream response below. A call made
            // before that response arrives passes this check again.
            if (endRequested == false) {
                  try {
                        // end packet: type byte followed by the live stream id
                        ByteBuffer byteBuffer = ByteBuffer.allocate(5);
                        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                        byteBuffer.put((byte) 5);
                        byteBuffer.putInt(liveId);

                        if (captureHandler != null) {
                              captureHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                          try {
                                                udpSocket.send(new DatagramPacket(byteBuffer.array(), byteBuffer.position(), new InetSocketAddress(pushUrl, 10000)));
                                          } catch (Exception e) {
                                          }
                                    }
                              });
                        }
                  } catch (Exception e) {

                  }

                  // Set right after the end packet is posted. The heartbeat timer is cancelled so
                  // no heartbeat follows the end packet.
                  isStopped = true;
                  if (heartbeatTimer != null) {
                        heartbeatTimer.cancel();
                        heartbeatTimer.purge();
                        heartbeatTimer = null;
                  }

                  // Broadcast length in seconds. Both values come from
                  // Singleton.currentTimeSeconds.
                  int duration = Singleton.currentTimeSeconds() - startTime;

                  ApiManager.endLiveStream(activity, userId, liveId, duration, new ApiManager.EndBroadcastCallback() {

                        @Override
                        public void onResult(boolean result, String a) {
                              endRequested = true;
                              // The Handler binds to the looper of the thread running this
                              // callback. The final stream info is fetched 500 ms later.
                              Handler handler = new Handler();
                              handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                          ApiManager.getLiveStreamInfo(activity, userId, liveId, new ApiManager.LiveInfoCallback() {

                                                @Override
                                                public void onResult(boolean result, LiveModel liveModel) {
                                                      if (result && liveModel != null) {
                                                            closeButton.setVisibility(View.GONE);
                                                            RelativeLayout liveLayout = (RelativeLayout) findViewById(R.id.end_layout);
                                                            TextView viewCount = (TextView) findViewById(R.id.viewer_count);
                                                            TextView effectsCount = (TextView) findViewById(R.id.liker_count);
                                                            TextView viewTime = (TextView) findViewById(R.id.time_count);
                                                            TextView duration = (TextView) findViewById(R.id.time);
                                                            Button endbutton = (Button) findViewById(R.id.end);
                                                            liveLayout.setVisibility(View.VISIBLE);
                                                            viewCount.setText(String.valueOf(liveModel.getViewerCount()));
                                                            effectsCount.setText(String.valueOf(effectCount));
                                                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                                                            // Seconds are turned into milliseconds, and the
                                                            // default zone's raw offset is subtracted so
                                                            // HH:mm:ss shows the span itself instead of a local
                                                            // clock time. Example: 3725 s formats as 01:02:05.
                                                            viewTime.setText(sdf.format(new Date(liveModel.getTotalViewTime() * 1000L - TimeZone.getDefault().getRawOffset())));
                                                            duration.setText(sdf.format(new Date(liveModel.getDuration() * 1000L - TimeZone.getDefault().getRawOffset())));
                                                            endbutton.setOnClickListener(new View.OnClickListener() {
                                                                  @Override
                                                                  public void onClick(View v) {
                                                                        app.setLiveFinished(true);
                                                                        prepareFinish();
                                                                        activity.finish();
                                                                  }
                                                            });
                                                      } else {
                                                            app.setLiveFinished(true);
                                                            prepareFinish();
                                                            activity.finish();
                                                      }
                                                }
                                          });
                                    }
                              }, 500);
                        }
                  });
            }
      }

      private void showGiftBanner(GiftModel giftInfo, String userName, String pic) {

            // Gifts worth 500 points or more use the best-gift banner with the sender's thumbnail.
            // Cheaper gifts use the plain banner with a randomly chosen icon.
            if (giftInfo.getPoint() >= 500) {

                  ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl("THUMBNAIL_" + pic), bestGiftIconImage, imageOptions);

                  bestGiftUserNameText.setText(userName);
                  // Math.random() is in [0, 1), so the floored product is always a valid index
                  // 0..length-1, provided the array is not empty.
                  bestGiftUserNameText.setTextColor(getResources().getColor(nameColors[(int) (Math.random() * nameColors.length)]));
                  bestGiftNameText.setText(giftInfo.getName());
                  bestGiftLayout.setVisibility(View.VISIBLE);

            } else {

                  giftIconImage.setImageResource(bannerIcons[(int) (Math.random() * bannerIcons.length)]);

                  giftUserNameText.setText(userName);
                  giftUserNameText.setTextColor(getResources().getColor(nameColors[(int) (Math.random() * nameColors.length)]));
                  giftNameText.setText(giftInfo.getName());
                  giftCommentLayout.setVisibility(View.VISIBLE);
            }
      }

      /**
       * Grows the list to fit its rows, capped at height, and never shrinks it. Nothing happens
       * once lastListHeight has reached the cap, and a measured height below lastListHeight is
       * ignored. Example: three 60 px rows with a 2 px divider give 180 + 4 = 184, which is capped
       * to 150 when height is 150.
       */
      private void fitListToContent(ListView list, int height) {
            if (lastListHeight < height) {
                  ListAdapter adapter = list.getAdapter();
                  if (adapter != null) {
                        int totalHeight = 0;

                        int count = adapter.getCount();
                        for (int i = 0; i < count; i++) {
                              // Each row is built and measured from scratch, with no recycled
                              // view, so the cost grows with the adapter's item count.
                              View listItem = adapter.getView(i, null, list);
                              listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                              totalHeight += listItem.getMeasuredHeight();
                        }
                        // count rows have count - 1 dividers between them.
                        int divHeight = list.getDividerHeight() * (count - 1);
                        ViewGroup.LayoutParams paramsList = list.getLayoutParams();
                        paramsList.height = totalHeight + divHeight;
                        if (paramsList.height > height) {
                              paramsList.height = height;
                        } else if (paramsList.height < lastListHeight) {

                              return;
                        }
                        lastListHeight = paramsList.height;
                        list.setLayoutParams(paramsList);
                        list.requestLayout();
                  }
            }
      }
      /**
       * Same grow-only rule as fitListToContent, but the caller supplies the height, which is
       * capped at oHeight.
       */
      private void setListHeight(ListView list, int height, int oHeight) {
            if (lastListHeight < oHeight) {
                  ViewGroup.LayoutParams params = list.getLayoutParams();
                  params.height = height;

                  if (params.height > oHeight) {
                        params.height = oHeight;
                  } else if (params.height < lastListHeight) {
                        return;
                  }
                  lastListHeight = params.height;
                  Singleton.log("listH =" + commentList.getHeight() + ", itemH =" + height + ", max=" + commentHeight);

                  list.setLayoutParams(params);
                  list.requestLayout();
            }
      }

      /**
       * Uploads a file with up to 3 attempts inside an 8000 ms window. The upload call returns
       * before its result arrives, so attempt advances only in the failure callback.
       */
      private class UploadRetryThread extends Thread {

            private boolean succeeded;
            private int maxAttempts = 3, timeoutMillis = 8000;
            private int attempt = 1, lastAttempt = 0;
            private String filePath = "", fileName = "";
            private boolean running = true;
            private long fileSize;

            public UploadRetryThread(String path, String name, long size) {
                  this.filePath = path;
                  this.fileSize = size;
                  this.fileName = name;
            }

            @Override
            public void run() {
                  try {
                        long startTimestamp = System.currentTimeMillis();
                        // The loop ends on success, after the third failed attempt, on
                        // stopPolling, or once 8000 ms have passed. Whichever comes first.
                        while (running && attempt <= maxAttempts && (System.currentTimeMillis() - startTimestamp) < timeoutMillis) {
                              // Still waiting for the result of the current attempt, so the loop
                              // checks again every 500 ms without starting a new one.
                              if (lastAttempt == attempt) {

                                    Thread.sleep(500);
                                    continue;
                              }
                              lastAttempt = attempt;
                              ApiManager.uploadLiveStreamFile(activity, userId, liveId, filePath, fileName, (int) fileSize, new ApiManager.UploadCallbackPlaceholder() {

                                    @Override
                                    public void onResult(boolean response, String message) {
                                          if (response) {
                                                succeeded = response;

                                                running = false;
                                          } else {

                                                attempt++;
                                          }
                                    }
                              });
                              // Each attempt gets 2000 ms before the loop looks at its outcome.
                              // Example: attempt 1 starts at 0 ms; if it has failed by 2000 ms,
                              // attempt 2 starts then.
                              Thread.sleep(2000);
                        }

                        // Shown whenever no attempt succeeded, including when the time window ran
                        // out while a result was pending.
                        if (!succeeded) {
                              // run() executes on this worker thread, so the toast is posted to
                              // the UI thread.
                              activity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                          Toast.makeText(activity, getString(R.string.upload_error), Toast.LENGTH_SHORT).show();
                                    }
                              });
                        }
                  } catch (Exception e) {
                        e.printStackTrace();
                  }
            }

            public void stopPolling() {
                  running = false;
            }
      }

      private class GiftRowHolder2 {
            LinearLayout container;
            ImageView avatar;
            TextView label;
            ImageView badge;
      }

      private class LiveGiftAdapter extends BaseAdapter {
            @Override
            public int getCount() {
                  return giftList.size();
            }

            @Override
            public Object getItem(int i) {
                  return null;
            }

            @Override
            public long getItemId(int position) {
                  return 0;
            }

            @Override
            public View getView(final int index, View convertView, ViewGroup parent) {

                  // A fresh holder is created on every call but is replaced by the stored tag when
                  // a row view is recycled.
                  GiftRowHolder2 holder = new GiftRowHolder2();

                  if (convertView == null) {
                        convertView = inflater.inflate(R.layout.my_presend_row_live, null);
                        holder.container = (LinearLayout) convertView.findViewById(R.id.presend_layout_live);
                        holder.avatar = (ImageView) convertView.findViewById(R.id.pic);
                        holder.label = (TextView) convertView.findViewById(R.id.name);
                        holder.badge = (ImageView) convertView.findViewById(R.id.image);
                        convertView.setTag(holder);
                  } else {

                        holder = (GiftRowHolder2) convertView.getTag();
                  }

                  ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl("THUMBNAIL_" + giftList.get(index).getUserInfo().getPicture()), holder.avatar, imageOptions);

                  holder.label.setText(giftList.get(index).getUserInfo().getOpenID());

                  ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl(giftList.get(index).getGiftInfo().getIcon()), holder.badge, imageOptions);

                  holder.container.getScaleX();
                  holder.container.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                              // Tapping a gift hides the picker and starts its animation.
                              // removeAllViews leaves only one animation in the container at a
                              // time.
                              giftPending = true;
                              giftDialog.hide();

                              giftContainer.removeAllViews();
                              // The last four characters of the archive file name are dropped, so
                              // the name must be at least four characters long. Example:
                              // "rose.zip" becomes "rose".
                              GiftAnimationView giftAnimation = new GiftAnimationView(activity, giftList.get(index).getGiftInfo().getFrameDuration(), displayMetrics.widthPixels, displayMetrics.heightPixels, giftList.get(index).getGiftInfo().getGiftID(), giftList.get(index).getGiftInfo().getNumOfImages(), giftList.get(index).getGiftInfo().getArchiveFileName().substring(0, giftList.get(index).getGiftInfo().getArchiveFileName().length() - 4));
                              // The activity receives the animation's callbacks through
                              // GiftAnimationView.GiftAnimationListener.
                              giftAnimation.listener = activity;
                              giftContainer.addView(giftAnimation);
                        }
                  });

                  return convertView;
            }

      }

      private class GiftRowHolder {
            LinearLayout layout;
            ImageView avatar;
            TextView nameText;
            TextView likeText;
            TextView giftNameText;
            RelativeLayout goldLayout;
            RelativeLayout centerLayout;
            RelativeLayout bronzeLayout;
      }

      private class LeaderboardAdapter extends BaseAdapter {
            @Override
            public int getCount() {
                  return leaderboard.size();
            }

            @Override
            public Object getItem(int position) {
                  return null;
            }

            @Override
            public long getItemId(int position) {
                  return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                  GiftRowHolder holder = new GiftRowHolder();

                  if (convertView == null) {
                        convertView = inflater.inflate(R.layout.present_board_row_live, null);
                        holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                        holder.avatar = (ImageView) convertView.findViewById(R.id.pic);
                        holder.nameText = (TextView) convertView.findViewById(R.id.open);
                        holder.likeText = (TextView) convertView.findViewById(R.id.like);
                        holder.giftNameText = (TextView) convertView.findViewById(R.id.num);
                        convertView.setTag(holder);
                  } else {

                        holder = (GiftRowHolder) convertView.getTag();
                  }

                  holder.goldLayout.setVisibility(View.GONE);

                  holder.centerLayout.setVisibility(View.GONE);

                  holder.bronzeLayout.setVisibility(View.GONE);

                  holder.layout.setVisibility(View.VISIBLE);

                  ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl("THUMBNAIL_" + leaderboard.get(position).getUserInfo().getPicture()), holder.avatar, imageOptions);

                  holder.nameText.setText(leaderboard.get(position).getUserInfo().getOpenID());

                  holder.likeText.setText(String.valueOf(leaderboard.get(position).getPoint()));

                  // Ranks are shown 1-based: position 0 is displayed as "1".
                  holder.giftNameText.setText(String.valueOf(position + 1));

                  return convertView;
            }
      }

}
