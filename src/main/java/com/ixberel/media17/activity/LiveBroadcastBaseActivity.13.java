package com.ixberel.media17.activity;
import android.hardware.Camera;
import android.os.Handler;
import android.support.v4.app.h;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.Gson;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.Constants;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.View.SharePlatformListener;
import com.ixberel.media17.View.SharePlatformView;
import com.ixberel.media17.View.gift.ComboGiftMainView;
import com.ixberel.media17.View.gift.GiftAnimationView2;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.business.ShareManager;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.model.pubnub.ComboGiftModel;
import com.ixberel.media17.model.pubnub.LiveStreamBroadcastModel;
import com.ixberel.media17.model.pubnub.LuckyBagModel;
import com.ixberel.media17.model.pubnub.PnbnubTypeDefinition;
import com.ixberel.media17.modules.individualmsg.ui.IndividualMsgPanel;
import com.ixberel.media17.utils.EventTracker;
import com.ixberel.media17.utils.ListUtils;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNReconnectionPolicy;
import com.pubnub.api.enums.PNStatusCategory;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class LiveBroadcastBaseActivity extends com.ixberel.media17.BaseActivity implements
        Camera.PreviewCallback, SurfaceHolder.Callback, GiftAnimationView2.GiftListener, UserProfileDialogFragment.UserProfileDialogListener, MyEditText.EditKeyBackListener{

    private static final String TAG = LiveBroadcastBaseActivity.class.getSimpleName();


    protected String shareText;
    private LinearLayout bottomPanel;

    protected TextView contractedVersionText;

    private Boolean isHost;
    private String eventCoverId;
    private String openId;
    protected boolean isLandscape;
    private String achievementTitle;

    private boolean isUserBanned;
    private boolean isKicked;

    private Boolean countMessages;
    protected int liveId;
    protected String liveId2;
    private int lastEventTime;

    private long messageCount;

    private final byte byteK;
    private final byte byteN;
    private final byte byteV;
    private final byte animationStyle;

    private Story17Application application;
    private Handler mainHandler;
    private ArrayList<ComboGiftModel> comboGifts;
    protected boolean comboPaused;
    private ComboGiftMainView comboView1;
    private ComboGiftMainView comboView2;

    private String channelName;

    private Boolean isBlocked;
    private Boolean disconnectedFlag;

    private boolean activityResultEnabled;

    private Gson gson;

    private com.pubnub.api.PubNub pubNub;
    private SubscribeCallback pubnubMainListener;
    private com.pubnub.api.PubNub globalPubNub;
    private SubscribeCallback globalCallback;
    private String pubNubChannel;

    private ProgressBar progressBar;

    protected LiveBroadcastBaseActivity activity;
    protected IndividualMsgPanel.IndividualMsgAdapter individualMsgAdapter;
    private ListView messageListView;
    protected EditText editText;

    Animation comboInAnimation ;


    /**
     * Replaces any existing global client before subscribing to channelName again. A failure while
     * tearing down the old client is swallowed so the new subscription still goes ahead.
     */
    protected void resubscribeGlobal() {

        try {
            if(globalPubNub!=null){
                globalPubNub.removeListener(globalCallback);
                globalPubNub.unsubscribeAll();
                globalPubNub = null;
            }
        }catch (Exception e){}

        // Unexpected disconnects and timeouts reconnect at once. Every other non-connected status
        // is only logged.
        globalCallback = new SubscribeCallback() {
            @Override
            public void status(com.pubnub.api.PubNub pubnub, PNStatus nnStatus) {

                if (nnStatus.getCategory() == PNStatusCategory.PNConnectedCategory) {
                    Singleton.log("17_g", "[Global PubNub SUBSCRIBE] Connected : "+channelName);

                } else if (nnStatus.getCategory() == PNStatusCategory.PNUnexpectedDisconnectCategory) {

                    // Internet Got Disconnected
                    pubnub.reconnect();

                    Singleton.log("17_g", "[Global PubNub SUBSCRIBE] UnexpectedDisconnect : "+channelName+" : Reconnecting... ");

                }else if (nnStatus.getCategory() == PNStatusCategory.PNTimeoutCategory) {

                    pubnub.reconnect();

                    Singleton.log("17_g", "[Global PubNub SUBSCRIBE] Timeout : "+channelName+" : Reconnecting... ");

                } else {

                    Singleton.log("17_g", "[Global PubNub SUBSCRIBE] Error : " + channelName + " : status : " + nnStatus.getErrorData());
                }
            }
            @Override
            public void message(com.pubnub.api.PubNub pubnub, PNMessageResult nnResult) {
                if (nnResult != null && nnResult.getChannel() != null) {
                    String msg = nnResult.getMessage().toString();
                    // The type is compared with PubnubType ordinals, so reordering that enum
                    // changes which message maps to which branch. Unparseable JSON keeps
                    // UNKNOWN0's ordinal and leaves msgJSONObj null.
                    int typeValue = PnbnubTypeDefinition.PubnubType.UNKNOWN0.ordinal();
                    JSONObject msgJSONObj = null;
                    try {
                        msgJSONObj = new JSONObject(msg);
                        typeValue = msgJSONObj.getInt("type");
                    }catch (Exception e){e.printStackTrace();}
                    Singleton.log("17_g", "Global PubNub type=" + typeValue + ", obj=" + nnResult.getMessage());

                    try {

                        if (typeValue == PnbnubTypeDefinition.PubnubType.NEW_GLOBAL_LUCKYBAG.ordinal()) {
                            // getJSONObject throws when the key is missing. The catch below then
                            // drops the whole message.
                            JSONObject luckyBagMsgJsonObject = msgJSONObj.getJSONObject("globalLuckyBagMsg");
                            if (luckyBagMsgJsonObject != null) {
                                final LuckyBagModel luckyBagModel = new Gson().fromJson(luckyBagMsgJsonObject.toString(), LuckyBagModel.class);
                                // A gift id that getGiftModel does not resolve shows no marquee.
                                GiftModel g = getGiftModel(luckyBagModel.getGiftId());
                                if(g!=null) {
                                    final String giftInfo = g.getName() + "(" + g.getPoint() + ")";
                                    // PubNub callbacks do not run on the UI thread, so the marquee
                                    // is posted to it.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                showMarquee(luckyBagModel.getSenderDisplayName(), luckyBagModel.getReceiverDisplayName(), giftInfo, null, null, luckyBagModel.getRegion());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }
                        }else if (typeValue == PnbnubTypeDefinition.PubnubType.LIVE_STREAM_BROADCAST.ordinal()) {
                            JSONObject message = msgJSONObj.getJSONObject("liveStreamBroadcastMsg");
                            if (message != null) {
                                final LiveStreamBroadcastModel m = new Gson().fromJson(message.toString(), LiveStreamBroadcastModel.class);

                                I18TokenModel t = m.getI18nToken();
                                // A missing i18n token throws here, and the message is dropped,
                                // marquee included.
                                final String msgText = AppLogic.getInstance().getI18nString(LiveBroadcastBaseActivity.this, t.getKey(), t.getParams());

                                List<String> gifts = m.getGiftIdList();
                                // Gifts are animated only for broadcasts about another room
                                // (roomId differs from liveId). Each gift is queued with -1 as the
                                // first argument.
                                if(ListUtils.isNotEmpty(gifts) && m.getRoomId()!=liveId){
                                    for(String giftId : gifts) {
                                        if(!TextUtils.isEmpty(giftId)) {
                                            GiftModel g = getGiftModel(giftId);
                                            if(g!=null){
                                                LiveGiftsModel gift = new LiveGiftsModel();
                                                gift.setGiftInfo(g);
                                                queueGift(-1, gift);
                                            }
                                        }
                                    }
                                }

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showRegionMarquee(msgText, m.getBgColor(), m.getBgColor2(), m.getRegion());
                                    }
                                });
                                if(individualMsgAdapter!=null && m.getIndividualMsgs()!=null){
                                    individualMsgAdapter.addMessages(m.getIndividualMsgs(), liveId2);
                                }
                            }
                        } else if (typeValue == PnbnubTypeDefinition.PubnubType.ARMY_LIVE_STREAM_PROMOTION.ordinal()) {

                            if (!AppLogic.getInstance().isPromotionBlocked(activity)) {

                                // the promotion message is read but not shown
                                msgJSONObj.getJSONObject("liveStreamPromotionMsg");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            @Override
            public void presence(com.pubnub.api.PubNub pubnub, PNPresenceEventResult nnPresenceEventResult) {
            }
        };

        PNConfiguration pnConf = new PNConfiguration();
        pnConf.setSubscribeKey(Constants.PUBNUB_SUBSCRIBE_KEY);
        pnConf.setUuid(liveId2);
        pnConf.setAuthKey(PrefsManager.getInstance(activity).getAuthKey());
        // Linear reconnection is used, with a 60000 ms (60 s) subscribe timeout and TLS turned on
        // by setSecure(true). Both clients use liveId2 as the UUID and the stored auth key.
        pnConf.setReconnectionPolicy(PNReconnectionPolicy.LINEAR);
        pnConf.setSubscribeTimeout(60000);
        pnConf.setOrigin(Constants.PUBNUB_ORIGIN);
        pnConf.setSecure(true);
        globalPubNub = new com.pubnub.api.PubNub(pnConf);
        globalPubNub.addListener(globalCallback);

        List<String> channels = new ArrayList<String>();
        channels.add(channelName);
        globalPubNub.subscribe().channels(channels).execute();
    }

    /**
     * Replaces any existing room client, then subscribes to the given channel. lastEventTime is
     * stamped at subscribe time, and the channel is kept in pubNubChannel.
     */
    protected void subscribeRoom(final String channel) {

        try{
            if(pubNub!=null){
                pubNub.removeListener(pubnubMainListener);
                pubNub.unsubscribeAll();
                pubNub = null;
            }
        }catch (Exception e){}

        pubnubMainListener = new SubscribeCallback() {
            @Override
            public void status(com.pubnub.api.PubNub pubnub, PNStatus nnStatus) {

                if (nnStatus.getCategory() == PNStatusCategory.PNConnectedCategory) {
                    if (pubnub != null) {

                        if (isHost) {
                            isBlocked = true;
                            isHost = true;
                        }

                        Singleton.log("17_g", "[PubNub SUBSCRIBE] Connected : "+channel);
                    }

                    try {
                        // disconnectedFlag is a Boolean, so if it is null, unboxing throws into
                        // the empty catch. A reconnect is reported only once after a failure
                        // status, then the flag is cleared.
                        if (disconnectedFlag) {
                            EventTracker.logPubnubStatus(activity, nnStatus.getCategory().name());
                            disconnectedFlag = false;
                        }
                    }catch (Exception e){}
                } else {
                    if (nnStatus.getCategory() == PNStatusCategory.PNUnexpectedDisconnectCategory) {

                        // Internet Got Disconnected
                        pubnub.reconnect();

                        Singleton.log("17_g", "[PubNub SUBSCRIBE] UnexpectedDisconnect : "+channel+" : Reconnecting... ");

                    }
                    else if (nnStatus.getCategory() == PNStatusCategory.PNTimeoutCategory) {

                        pubnub.reconnect();

                        Singleton.log("17_g", "[PubNub SUBSCRIBE] Timeout : "+channel+" : Reconnecting... ");

                    } else {

                        Singleton.log("17_g", "[PubNub SUBSCRIBE] Error : "+channel+" : status : " + nnStatus.getErrorData());
                    }
                    // getErrorData() can be null. toString then throws, and only the category name
                    // is logged.
                    try {
                        EventTracker.logPubnubStatus(activity, nnStatus.getErrorData().toString() + ", Category Name : " + nnStatus.getCategory().name());
                    }catch (Exception e){
                        EventTracker.logPubnubStatus(activity, nnStatus.getCategory().name());
                    }

                    // Any non-connected status sets the flag, so the next successful connect is
                    // reported too.
                    disconnectedFlag = true;
                }
            }

            @Override
            public void message(com.pubnub.api.PubNub pubnub, PNMessageResult nnResult) {
                if (nnResult.getChannel() != null) {
                    String msg = nnResult.getMessage().toString();
                    int typeValue = PnbnubTypeDefinition.PubnubType.UNKNOWN0.ordinal();
                    JSONObject msgJSONObj = null;
                    try {
                        msgJSONObj = new JSONObject(msg);
                        typeValue = msgJSONObj.getInt("type");
                    }catch (Exception e){e.printStackTrace();}
                    // Created on the first room message and reused for later ones.
                    if (gson == null)
                        gson = new Gson();
                    Singleton.log("17_g", "PubNub type=" + typeValue + ", obj=" + nnResult.getMessage());
                    try {
                        // countMessages is a Boolean. If it is null, unboxing throws and the
                        // message is not counted.
                        if(countMessages){
                            messageCount++;
                        }
                    } catch (Exception e) {
                    }

                    // Called even when parsing failed, with msgJSONObj null and the UNKNOWN0
                    // ordinal as the type.
                    dispatchPubnubMessage(typeValue, msgJSONObj);

                }

            }

            @Override
            public void presence(com.pubnub.api.PubNub pubnub, PNPresenceEventResult nnPresenceEventResult) {
            }
        };


        PNConfiguration pnConf = new PNConfiguration();
        pnConf.setSubscribeKey(Constants.PUBNUB_SUBSCRIBE_KEY);
        pnConf.setUuid(liveId2);
        pnConf.setAuthKey(PrefsManager.getInstance(activity).getAuthKey());
        pnConf.setReconnectionPolicy(PNReconnectionPolicy.LINEAR);
        pnConf.setSubscribeTimeout(60000);
        pnConf.setOrigin(Constants.PUBNUB_ORIGIN);
        pnConf.setSecure(true);
        pubNubChannel = channel;
        pubNub = new com.pubnub.api.PubNub(pnConf);
        pubNub.addListener(pubnubMainListener);

        lastEventTime = Singleton.getTimestamp();

        List<String> channels = new ArrayList<String>();
        channels.add(channel);
        pubNub.subscribe().channels(channels).execute();
    }

    /**
     * Must run before addComboGift, which uses both view fields. Each view's combo-end listener
     * refills that view from the queue and passes gifts matching the other view's combo to the
     * other view.
     */
    private void bindComboViews(){
        comboView1 = (ComboGiftMainView)findViewById(R.id.combo_gift_layout1);
        comboView2 = (ComboGiftMainView)findViewById(R.id.combo_gift_layout2);

        comboView1.setLogTag("view1");
        comboView2.setLogTag("view2");

        comboInAnimation = AnimationUtils.loadAnimation(activity, R.anim.left_in_and_left_out);

        comboView1.setListener(new ComboGiftMainView.ComboEndListener() {
            @Override
            public void onComboEnd(String giftId, String olderGiftId) {
                showNextCombo(comboView1, comboView2, 1);
            }
        });

        comboView2.setListener(new ComboGiftMainView.ComboEndListener() {
            @Override
            public void onComboEnd(String giftId, String olderGiftId) {
                showNextCombo(comboView2, comboView1, 2);
            }
        });
    }

    /**
     * Runs when a combo view finishes, to refill that view from the shared queue. A flag of 1
     * means target is comboView1 and its busy state is isUserBanned; a flag of 2 means comboView2
     * with isKicked. The flag is set before the posted show runs, so a gift arriving in between
     * sees the slot as taken.
     */
    private synchronized void showNextCombo(final ComboGiftMainView target, ComboGiftMainView other, int flag){
        boolean shown = false;
        // gifts matching the other view's running combo are handed to it; the first other one is shown on target
        while(comboGifts.size() > 0){
            if(other.isSameCombo(comboGifts.get(0))){
                other.enqueueComboGift(comboGifts.get(0));
                comboGifts.remove(0);
                continue;
            }
            final ComboGiftModel combo = comboGifts.get(0);
            if(flag==1)
                isUserBanned = true;
            else{
                isKicked = true;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.showComboGift(combo);
                }
            });
            comboGifts.remove(0);
            shown = true;
            break;
        }
        // The queue held nothing for target, so it is cleared and its flag reset. The next
        // addComboGift can then place a gift on it directly instead of leaving it queued.
        if(!shown){
            target.clearCurrentCombo();
            if(flag==1)
                isUserBanned = false;
            else{
                isKicked = false;
            }
        }
    }

    /**
     * Adds an incoming combo gift to the queue and fills a free combo view. While comboPaused is
     * set the gift is dropped, not queued. isUserBanned is true while comboView1 holds a combo,
     * and isKicked the same for comboView2.
     */
    private void addComboGift(ComboGiftModel combo){
        if(!comboPaused) {
            comboGifts.add(combo);

            if(!isUserBanned){
                if (comboGifts.size() > 0) {
                    // comboView2 is busy, so the queue goes through showNextCombo. Gifts
                    // continuing comboView2's combo reach it instead of opening a second view on
                    // the same combo.
                    if (isKicked) {
                        showNextCombo(comboView1, comboView2, 1);
                    } else {
                        final ComboGiftModel tmpCombo = comboGifts.get(0);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                comboView1.showComboGift(tmpCombo);
                            }
                        });
                        isUserBanned = true;
                        comboGifts.remove(0);
                    }
                }
            }else {
                // comboView1 is busy here. If comboView2 is free, showNextCombo fills it and hands
                // comboView1's matching gifts over first.
                if(!isKicked){
                    if (comboGifts.size() > 0) {
                        if (isUserBanned) {
                            showNextCombo(comboView2, comboView1, 2);
                        }else {
                            final ComboGiftModel tmpCombo = comboGifts.get(0);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    comboView2.showComboGift(tmpCombo);
                                }
                            });
                            isKicked = true;
                            comboGifts.remove(0);
                        }
                    }
                }else {
                    // Both views are busy, so the queue head can only extend a running combo. Any
                    // other gift stays queued until a view ends and showNextCombo picks it up.
                    if(comboView1.isSameCombo(comboGifts.get(0))){
                        comboView1.enqueueComboGift(comboGifts.get(0));
                        comboGifts.remove(0);
                    }else if(comboView2.isSameCombo(comboGifts.get(0))){
                        comboView2.enqueueComboGift(comboGifts.get(0));
                        comboGifts.remove(0);
                    }
                }
            }
        }
    }

    /**
     * activityResultEnabled stays true while the share flow is open and is cleared on any result.
     * Every result path hides the progress bar, either at once or in the API callback.
     */
    protected void shareLive() {

        shareText = editText.getText().toString();

        activityResultEnabled = true;

        ShareManager.getInstance().share(this, new SharePlatformView.ShareBundle.ShareCallback() {
            @Override
            public void onShareStart(h manager, SharePlatformListener.SharePlatformType type) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onShareResult(h manager, SharePlatformListener.SharePlatformType type, String error, boolean isSuccess) {
                activityResultEnabled = false;
                // For an in-app share, a host reports the share with 1, and a viewer sends a share
                // message into the room instead.
                if (type == SharePlatformListener.SharePlatformType.Media17) {
                    if (isSuccess) {
                        if (isHost) {
                            ApiManager.reportLiveShare(manager, liveId, 1, new ApiManager.BooleanApiCallback() {
                                @Override
                                public void onResult(boolean isSuccess) {
                                    try {
                                        if (isSuccess) {
                                            isLandscape = false;
                                            Toast.makeText(activity, activity.getString(R.string.done), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(activity, getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                                        }
                                        progressBar.setVisibility(View.GONE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            isLandscape = false;

                            ApiManager.sendLiveShareMessage(manager, liveId2, liveId,
                                    "* Share This Livestream *", achievementTitle, 0, new ApiManager.UploadCallback() {
                                @Override
                                public void onResult(boolean isSuccess, String error) {
                                    try {
                                        if (isSuccess) {
                                            Toast.makeText(activity, activity.getString(R.string.done), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(activity, getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                                        }
                                        progressBar.setVisibility(View.GONE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }
                } else if (type == SharePlatformListener.SharePlatformType.Facebook) {
                    if (isSuccess) {
                        if (isHost) {
                            ApiManager.reportLiveShare(activity, liveId, 0, new ApiManager.BooleanApiCallback() {
                                @Override
                                public void onResult(boolean isSuccess) {
                                    try {
                                        if (isSuccess) {

                                            Toast.makeText(activity, getString(R.string.done), Toast.LENGTH_SHORT).show();

                                        } else {
                                            Toast.makeText(activity, getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                                        }
                                        progressBar.setVisibility(View.GONE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(activity, getString(R.string.done), Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, isLandscape, liveId, liveId2, openId, shareText, eventCoverId, true);
    }

    public interface Callback {
        void onResult(boolean isOK);
    }
}
