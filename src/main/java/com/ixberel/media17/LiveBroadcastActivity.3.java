package com.ixberel.media17;

import android.app.Dialog;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.ixberel.media.LiveStreamer;
import com.ixberel.media17.View.gift.GiftAnimationView;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.MyEditText;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@Deprecated
public class LiveBroadcastActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback, LiveStreamer.MediaStreamListener, GiftAnimationView.GiftAnimationListener, MyEditText.EditKeyBackListener {



    final byte flagByte;


    Handler mainHandler;

    private ArrayList<LiveGiftsModel> giftQueue;
    private int baseViewerCount;
    private Boolean hasMoreGifts;
    private FrameLayout giftContainer;
    private DisplayMetrics displayMetrics;
    private Dialog giftDialog;
    private boolean giftPending;
    private MediaPlayer mediaPlayer;
    private LiveBroadcastActivity activity;
    private LinearLayout bestGiftLayout;
    private LinearLayout bestGiftCommentLayout;
    private LinearLayout giftCommentLayout;

    /**
     * Runs when a gift animation ends. Either shows the deferred gift dialog or advances the gift
     * queue, never both.
     */
    @Override
    public void onGiftFinished()
    {
        // In the pending case the queue is not advanced, so the finished gift stays at index 0.
        if(giftPending) {

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    giftPending = false;
                    giftDialog.show();

                }
            });
        }else {
            baseViewerCount++;


            hasMoreGifts = false;

            // Index 0 is the gift whose animation just ended. This throws if the queue is already
            // empty.
            giftQueue.remove(0);


            // If the next gift's unpacked folder is missing, nothing is posted and that gift stays
            // at the head with hasMoreGifts true.
            if (giftQueue.size() != 0)
            {

                hasMoreGifts = true;

                // the unpacked gift folder is the archive name without its 4-character extension
                if(new File(Singleton.b().d()+
                        giftQueue.get(0).getGiftInfo().
                                getArchiveFileName().
                                substring(0, giftQueue.get(0).getGiftInfo().
                                        getArchiveFileName().length()-4)).exists()) {

                    mainHandler.post(new Runnable() {


                        @Override
                        public void run() {

                            giftCommentLayout.setVisibility(View.GONE);
                            bestGiftCommentLayout.setVisibility(View.GONE);

                            bestGiftLayout.setVisibility(View.GONE);


                            // Clears the previous animation so the container holds only the gift
                            // now playing.
                            giftContainer.removeAllViews();


                            GiftAnimationView gift = new GiftAnimationView(activity, giftQueue.get(0).getGiftInfo().getFrameDuration(), displayMetrics.widthPixels, displayMetrics.heightPixels, giftQueue.get(0).getGiftInfo().getGiftID(), giftQueue.get(0).getGiftInfo().getNumOfImages(),giftQueue.get(0).getGiftInfo().getArchiveFileName().substring(0, giftQueue.get(0).getGiftInfo().getArchiveFileName().length() - 4));
                            gift.activity = activity;
                            giftContainer.addView(gift);

                            showGiftBanner(giftQueue.get(0).getGiftInfo(), giftQueue.get(0).getUserInfo().getOpenID(), giftQueue.get(0).getUserInfo().getPicture());


                            // Sound errors are swallowed, so the animation still plays silently.
                            try {
                                // An empty sound-track name means no sound, and the current player
                                // is left untouched.
                                if(giftQueue.get(0).getGiftInfo().getSoundTrack().length()!=0) {
                                    if (new File(Singleton.b().d() + giftQueue.get(0).getGiftInfo().getSoundTrack()).exists()) {
                                        // Stops the previous gift's track before a new player
                                        // replaces it.
                                        if (mediaPlayer.isPlaying()) {
                                            mediaPlayer.stop();
                                        }
                                        mediaPlayer = null;
                                        mediaPlayer = new MediaPlayer();
                                        mediaPlayer.setDataSource(Singleton.b().d() + giftQueue.get(0).getGiftInfo().getSoundTrack());
                                        mediaPlayer.prepare();
                                        mediaPlayer.start();
                                    }
                                }
                            } catch (IOException e) {
                            } catch (Exception e) {
                            }

                        }
                    });
                }
            }
            else{

                // Queue drained: only the banners are hidden.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        giftCommentLayout.setVisibility(View.GONE);
                        bestGiftCommentLayout.setVisibility(View.GONE);

                        bestGiftLayout.setVisibility(View.GONE);

                    }
                });
            }
        }
    }




}
