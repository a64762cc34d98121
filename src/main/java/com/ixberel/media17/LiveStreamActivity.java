/*
 * Shows a loading screen while resolving which live stream to open, then launches the next
 * activity and closes itself. onCreate reads the intent extras; if a JSON live model with at least
 * one RTMP URL is present, convertToStreamModel builds a LiveStreamModel and startLive runs after
 * a short delay, otherwise loadLiveStream fetches the stream through ApiManager and calls
 * startLive on success. When a picture name is given, a Picasso target shows the thumbnail and
 * stores a JPEG copy in blurBitmapBytes, which startLive forwards on its non-chunk path. onDestroy
 * stops the loading animation and clears both image views.
 */
package com.ixberel.media17;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.ixberel.media17.picasso.Media17Picasso;
import com.squareup.picasso.Target;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.LiveStreamModel;

import java.io.ByteArrayOutputStream;
import com.ixberel.media17.base.ui.activity.BaseActivity;

public class LiveStreamActivity extends BaseActivity {

    /**
     * Lets the anonymous API callback and startLive refer to this activity; it is passed to
     * ApiManager.getLiveStream and used for the final finish call.
     */
    private LiveStreamActivity self = this;
    private Story17Application app;

    /**
     * Replaced only when the BUNDLE_ENTER_FROM extra exists; startLive sends it on as its ordinal,
     * which fromCode maps back to the same constant.
     */
    private LiveFromType enterLiveType = LiveFromType.DEFAULT;

    /**
     * Stays 0 when the extras lack the key; startLive forwards this value, not the ID inside the
     * stream model.
     */
    private int liveStreamID = 0;
    private String enterLiveFrom = "";
    private Boolean guest = false;
    private String region = "";
    /**
     * Non-null after the extras are read only if convertToStreamModel succeeded; null makes
     * onCreate fall back to the network fetch.
     */
    private LiveStreamModel liveStreamModel;

    private ImageView loadingImage;
    /**
     * Created only in the no-picture branch, so onDestroy checks it before stopping.
     */
    private AnimationDrawable loadingAnimation;

    public enum LiveFromType {

        HOT, FOLLOW, NEWEST, KKMUSIC, DEFAULT;


        /**
         * Codes 0 to 3 match the ordinals of HOT through KKMUSIC, and anything else, including
         * DEFAULT's own ordinal 4, yields DEFAULT; for example 2 gives NEWEST and -1 or 7 give
         * DEFAULT.
         */
        public static LiveFromType fromCode(int value) {
            LiveFromType from;
            switch (value) {
                case 0:
                    from = LiveFromType.HOT;
                    break;
                case 1:
                    from = LiveFromType.FOLLOW;
                    break;
                case 2:
                    from = LiveFromType.NEWEST;
                    break;
                case 3:
                    from = LiveFromType.KKMUSIC;
                    break;
                default:
                    from = LiveFromType.DEFAULT;
                    break;
            }
            return from;
        }

    }

    private ImageView blurBgImage;
    private String picture;
    /**
     * Filled only once the thumbnail has loaded, so it reaches the next activity only if that
     * happens before startLive runs.
     */
    private byte[] blurBitmapBytes;
    /**
     * Held in a field because Picasso keeps targets by weak reference; without this strong
     * reference the target could be collected before its callbacks fire.
     */
    private Target thumbnailTarget;
    private LiveModel liveModel;

    private long startTime = System.currentTimeMillis();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_stream_load);
        app = (Story17Application) getApplication();


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("liveStreamID")) {
                liveStreamID = bundle.getInt("liveStreamID");
            }
            if (bundle.containsKey("enterLiveFrom")) {
                enterLiveFrom = bundle.getString("enterLiveFrom");
            }

            // A missing region key falls back to "local", but when there are no extras at all
            // region keeps its initial empty string.
            if (bundle.containsKey("region")) {
                region = bundle.getString("region");
            } else {

                region = "local";
            }

            if (bundle.containsKey("guest")) {
                guest = bundle.getBoolean("guest");
            }
            if (bundle.containsKey("picture")) {
                picture = bundle.getString("picture");
            }

            if (bundle.containsKey("BUNDLE_LIVE_MODEL")) {
                try {
                    // The default covers both an absent key and a stored null, so isEmpty can be
                    // called without a null check.
                    String liveData = bundle.getString("BUNDLE_LIVE_MODEL", "");
                    if (!liveData.isEmpty()) {
                        liveModel = new Gson().fromJson(liveData, LiveModel.class);
                        convertToStreamModel(liveModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            if (bundle.containsKey("BUNDLE_ENTER_FROM")) {
                enterLiveType = LiveFromType.fromCode(bundle.getInt("BUNDLE_ENTER_FROM"));
                Log.d("17_g","jordan test BUNDLE_ENTER_FROM bundleEnterLiveType :"+enterLiveType);
            }

        }

        loadingImage = (ImageView) findViewById(R.id.loadding);
        blurBgImage = (ImageView) findViewById(R.id.blur_bg_imgV);
        try {
            // With a picture the text label is blanked and the thumbnail is shown; without one the
            // frame animation is shown instead.
            if (picture != null && !picture.isEmpty()) {
                TextView loadingText = (TextView) findViewById(R.id.loadding_text);
                loadingText.setText("");

                Media17Picasso.with()
                        .load(Singleton.getInstance().getMediaUrl("THUMBNAIL_" + picture))
                        .into(thumbnailTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                blurBgImage.setImageBitmap(bitmap);

                                ByteArrayOutputStream out = new ByteArrayOutputStream();
                                // Re-encodes the loaded thumbnail as JPEG at quality 50 so it can
                                // travel as a byte array extra.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                                blurBitmapBytes = out.toByteArray();
                            }

                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                            }
                        });
            } else {

                // No thumbnail is coming, so the background is made transparent and the
                // live_loading frame animation is started as the loading indicator.
                blurBgImage.setBackgroundColor(Color.TRANSPARENT);

                loadingImage.setBackgroundResource(R.drawable.live_loading);
                loadingAnimation = (AnimationDrawable) loadingImage.getBackground();

                loadingAnimation.start();

            }

        } catch (OutOfMemoryError e) {
            // Running out of memory while setting up the images only requests a collection;
            // loading of the stream still continues below.
            System.gc();
        }
        if (liveStreamModel != null) {
            // The Handler is bound to the main thread's looper, so startLive runs 50 ms later on
            // that thread rather than inside onCreate.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startLive(liveStreamModel);
                }
            }, 50);

        } else {

            loadLiveStream();
        }
    }



    /**
     * Builds liveStreamModel only when the model has a non-null RTMP URL list with at least one
     * entry; otherwise, or for a null model, the field is left as it was.
     */
    public void convertToStreamModel(LiveModel model) {
        if (model != null) {
            if (model.getRtmpUrls() != null && model.getRtmpUrls().size() >= 1) {
                liveStreamModel = new LiveStreamModel();
                liveStreamModel.user = model.getUserInfo();
                liveStreamModel.liveStreamID = model.getLiveStreamID();
                liveStreamModel.userID = model.getUserID();
                liveStreamModel.coverPhoto = model.getCoverPhoto();
                liveStreamModel.caption = model.getCaption();
                liveStreamModel.locationName = model.getLocationName();
                // Latitude and longitude are narrowed to float and shareLocation to int to fit the
                // target fields.
                liveStreamModel.latitude = (float) model.getLatitude();
                liveStreamModel.longitude = (float) model.getLongitude();
                liveStreamModel.shareLocation = (int) model.getShareLocation();
                liveStreamModel.followerOnlyChat = model.getFollowerOnlyChat();
                liveStreamModel.chatAvailable = model.getChatAvailable();
                liveStreamModel.replayAvailable = model.getReplayAvailable();
                liveStreamModel.beginTime = model.getBeginTime();
                liveStreamModel.endTime = model.getEndTime();
                liveStreamModel.duration = model.getDuration();
                liveStreamModel.viewerCount = model.getViewerCount();
                liveStreamModel.liveViewerCount = model.getLiveViewerCount();
                liveStreamModel.receivedLikeCount = model.getReceivedLikeCount();
                liveStreamModel.replayCount = model.getReplayCount();
                liveStreamModel.totalViewTime = model.getTotalViewTime();
                liveStreamModel.revenue = model.getRevenue();
                liveStreamModel.audioOnly = model.getAudioOnly();
                liveStreamModel.numberOfChunks = model.getNumberOfChunks();
                liveStreamModel.canSendGift = model.getCanSendGift();
                liveStreamModel.giftRevenue = model.getGiftRevenue();
                liveStreamModel.videoCodec = model.getVideoCodec();
                liveStreamModel.canSendGiftWithTextAndVoice = model.getCanSendGiftWithTextAndVoice();
                liveStreamModel.rtmpUrls = model.getRtmpUrls();
                liveStreamModel.rtmpCDN = model.getRtmpCDN();
                liveStreamModel.callinParicipantUserModels = model.getCallinParicipantUserModels();
                liveStreamModel.allowCallin = model.getAllowCallin();
                liveStreamModel.displayName = model.getDisplayName();
                liveStreamModel.streamType = model.getStreamType();
                liveStreamModel.landscape = model.getLandscape();
                // The landscape value is copied into both fields; startLive reads isLandscape.
                liveStreamModel.isLandscape = model.getLandscape();
                liveStreamModel.specialTag = model.getSpecialTag();
                liveStreamModel.campaignTitle = model.getCampaignTitle();
                liveStreamModel.campaignIcon = model.getCampaignIcon();
                liveStreamModel.campaignURL = model.getCampaignURL();
                liveStreamModel.campaignEndTime = model.getCampaignEndTime();
                liveStreamModel.campaignSize = model.getCampaignSize();
                liveStreamModel.campaignShowTimer = model.getCampaignShowTimer();
                liveStreamModel.pointPurchaseEvent = model.getPointPurchaseEvent();
                liveStreamModel.filterMode = model.getFilterMode();
                liveStreamModel.streamMute = model.getStreamMute();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    @Override
    protected void onDestroy() {

        try {
            // The animation is stopped only when it was created, which happens only when no
            // picture was supplied.
            if (loadingImage != null) {
                if (loadingAnimation != null) {
                    loadingImage.clearAnimation();
                    loadingAnimation.stop();
                }
                loadingImage.setImageBitmap(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }

        try {
            if (blurBgImage != null) {
                // Detaching the drawable's callback releases its reference to the view; if no
                // image was ever set, getDrawable returns null and the resulting exception is
                // swallowed here.
                blurBgImage.getDrawable().setCallback(null);
                blurBgImage.setImageBitmap(null);
            }
        } catch (Exception e) {
        }

        // Requests a collection after both image views have dropped their bitmaps, before the
        // activity is torn down.
        Runtime.getRuntime().gc();

        super.onDestroy();
    }

    @Override
    public void finish() {

        super.finish();
    }


    private void loadLiveStream() {
        ApiManager.getLiveStream(self, liveStreamID, new ApiManager.LiveStreamCallback() {


            @Override
            public void onResult(boolean result, LiveStreamModel streamModel) {

                // On a failed call or a null model nothing happens, so the loading screen stays
                // up.
                if (result && streamModel != null) {
                    startLive(streamModel);

                }
            }
        });
    }

    private void startLive(LiveStreamModel stream) {
        // Streams whose type contains "chunk" get only the ID, entry origin and guest flag; all
        // others also get the enter type, optional thumbnail bytes and region.
        if (stream.streamType.contains("chunk")) {
            Intent intent = new Intent();
            intent.putExtra("liveStreamID", liveStreamID);
            intent.putExtra("enterLiveFrom", enterLiveFrom);
            intent.putExtra("guest", guest);

            startActivity(intent);
            try {
                // Passing 0 for both animations switches off the transition so the next screen
                // replaces the loading screen directly.
                overridePendingTransition(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Singleton state is reset only on this non-chunk path, before the next activity
            // starts.
            Singleton.resetState();

            Intent intent = new Intent();
            if (stream.isLandscape == true) {
            }
            intent.putExtra("liveStreamID", liveStreamID);
            intent.putExtra("enterLiveFrom", enterLiveFrom);
            intent.putExtra("BUNDLE_ENTER_FROM", enterLiveType.ordinal());

            // Added only when the thumbnail finished loading before this point.
            if (blurBitmapBytes != null)
                intent.putExtra("blur_bitmap", blurBitmapBytes);

            intent.putExtra("guest", guest);
            intent.putExtra("region", region);
            startActivity(intent);

            try {
                overridePendingTransition(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Finishing after startActivity removes the loading screen from the back stack, so going
        // back from the next screen does not return here.
        self.finish();
    }

}
