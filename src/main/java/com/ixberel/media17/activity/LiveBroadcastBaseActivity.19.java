package com.ixberel.media17.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.View.BannerView;
import com.ixberel.media17.View.gift.GiftAnimationView2;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.modules.army.model.info.ArmyModel;
import com.ixberel.media17.modules.event.activity.EventDetailActivity;
import com.ixberel.media17.modules.event.activity.ShowAllEventsActivity;
import fr.bmartel.speedtest.model.SpeedTestError;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveBroadcastBaseActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback,
        GiftAnimationView2.GiftListener, UserProfileDialogFragment.UserProfileDialogListener, MyEditText.EditKeyBackListener {
    private static final String TAG = LiveBroadcastBaseActivity.class.getSimpleName();
    /**
     * Holds a NETWORKSTATE ordinal, set by the speed test result.
     */
    protected int networkState;
    protected LiveBroadcastBaseActivity activity;
    protected int liveId;
    protected boolean isAdmin;
    protected String liveId2;

    public enum NETWORKSTATE {
        GREEN, YELLOW, RED
    }

    private final byte eventTypeCode;
    private final byte giftTypeByte;
    private final byte animationSpeed;
    private final byte animationStyle;


    private boolean isFirstLoad;
    private fr.bmartel.speedtest.d speedTest;


    private ListView listView;
    private ImageView campaignIconFirst, campaignIconSecond, campaignIconThird;
    private LinearLayout networkStatusLayout;
    private ImageView networkStatusIcon;
    private TextView networkStatusText;

    private LayoutInflater inflater;
    private HashMap<Integer, CountDownTimer> countdownTimers;
    private BannerView campaignBanner;

    private Handler mainHandler;
    private ArmyModel armyInfoManager;

    public class CampaignPagerAdapter extends PagerAdapter {

        private List<LiveModel.Event> events = new ArrayList<>();
        private HashMap<Integer, View> viewCache = new HashMap<>();

        public CampaignPagerAdapter(List<LiveModel.Event> events) {
            this.events = events;
        }

        @Override
        public int getCount() {
            return events != null ? events.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            int count = getCount();
            // Java's % keeps the dividend's sign, so a non-negative position gives a result from
            // -1 to count-1. With count 3, page 0 maps to -1 and then to the last event (2), page
            // 1 to event 0, and page 4 to (3 % 3) = 0.
            int eventPosition = (position - 1) % count;
            if (eventPosition <= 0) {
                if (eventPosition == -1)
                    eventPosition = count - 1;
                else
                    eventPosition = 0;
            }
            final int pageNumber = eventPosition;
            View layout = null;
            try {
                // Views are cached by adapter position, not by event index, so two positions that
                // map to the same event each get their own view.
                if (viewCache.containsKey(position)) {
                    layout = viewCache.get(position);
                } else {
                    layout = inflater.inflate(R.layout.item_campaign, null);
                    viewCache.put(position, layout);
                }
            } catch (Exception e) {
                campaignBanner.setAdapter(null, false);
                campaignBanner.setVisibility(View.GONE);
                campaignBanner = null;
                campaignIconFirst.setVisibility(View.GONE);
                campaignIconSecond.setVisibility(View.GONE);
                campaignIconThird.setVisibility(View.GONE);
                return null;
            }
            final ImageView ivCampaign = (ImageView) layout.findViewById(R.id.campaign_imgV);
            final ImageView ivCountdownFinish = (ImageView) layout.findViewById(R.id.campaign_countdown);
            final TextView txtCampaignTime = (TextView) layout.findViewById(R.id.txtCampaignTime);
            final TextView txtTimerTitle = (TextView) layout.findViewById(R.id.campaign_countdown_text);

            // Returning true consumes every touch on the page itself.
            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });

            // Guards against the adapter's event list being shorter than the mapped index.
            if (events.size() > pageNumber) {
                LiveModel.Event currentEvent = events.get(pageNumber);

                // Pick the icon for the current language, falling back to the first one
                String chEventIconUrl = "";
                // An empty string marks "no match yet". A matching icon whose value is empty also
                // falls back to the first icon. With no icons at all the URL stays empty.
                if (currentEvent.getIcons().size() > 0) {
                    for (int i = 0; i < currentEvent.getIcons().size(); i++) {
                        if (((LiveModel.EventIcons) currentEvent.getIcons().get(i)).getLanguage().equals(Singleton.getInstance().context.getString(R.string.current_language))) {
                            chEventIconUrl = ((LiveModel.EventIcons) currentEvent.getIcons().get(i)).getValue();
                            break;
                        }
                    }
                    if ("".equals(chEventIconUrl)) {
                        chEventIconUrl = ((LiveModel.EventIcons) currentEvent.getIcons().get(0)).getValue();
                    }
                }

                String title = "";
                // Title lookup follows the same language-then-first-entry rule as the icon. With
                // no titles the title stays empty.
                if (currentEvent.getWebViewTitles().size() > 0) {
                    for (int i = 0; i < currentEvent.getWebViewTitles().size(); i++) {
                        if (((LiveModel.EventWebViewTitles) currentEvent.getWebViewTitles().get(i)).getLanguage().equals(Singleton.getInstance().context.getString(R.string.current_language))) {
                            title = ((LiveModel.EventWebViewTitles) currentEvent.getWebViewTitles().get(i)).getValue();
                            break;
                        }
                    }
                    if ("".equals(title)) {
                        title = ((LiveModel.EventWebViewTitles) currentEvent.getWebViewTitles().get(0)).getValue();
                    }

                }
                setupEventItem(position, currentEvent.getIdInt(), ivCampaign, ivCountdownFinish, txtCampaignTime,
                        txtTimerTitle, chEventIconUrl, title, currentEvent.getUrl(), String.valueOf(currentEvent.getEndTime()),
                        currentEvent.getPageSize(), currentEvent.getShowTimer(), currentEvent.getEventType());
            }
            container.addView(layout);
            return layout;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The timer stored for this position is cancelled so it stops updating views that are
            // being removed.
            if (countdownTimers.size() > position && countdownTimers.get(position) != null) {
                countdownTimers.get(position).cancel();
            }
            container.removeView((View) object);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            if (viewCache != null) {
                viewCache.clear();
                viewCache = null;
            }
            if (events != null) {
                events.clear();
                events = null;
            }
        }
    }

    private class EventClickListener implements View.OnClickListener {
        private int position;
        private String url;
        private String name;
        private ImageView button;
        private int eventId = 0;

        private EventClickListener(ImageView button, int eventPosition, String eventName, String eventUrl, int eventId) {
            this.position = eventPosition;
            this.name = eventName;
            this.button = button;
            this.url = eventUrl;
            this.eventId = eventId;
        }

        @Override
        public void onClick(View view) {

            // A null or empty URL makes the tap do nothing, and the button stays enabled.
            if (url != null && !url.equals("")) {
                button.setEnabled(false);
                Intent intent = new Intent();
                // An eventId of 0 opens the list of all events instead of one event's detail.
                if (this.eventId == 0) {
                    intent.setClass(LiveBroadcastBaseActivity.this, ShowAllEventsActivity.class);
                } else {
                    intent.setClass(LiveBroadcastBaseActivity.this, EventDetailActivity.class);
                    intent.putExtra("BUNDLE_EVENT_DETAIL_EVENT_ID", this.eventId);
                    // The streamer user id is attached only when liveId2 is non-empty.
                    if (!TextUtils.isEmpty(liveId2)) {
                        intent.putExtra("BUNDLE_EVENT_STREAMER_USER_ID", liveId2);
                    }
                }
                startActivity(intent);
                // Re-enable the button after a short delay to block double taps
                button.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Any exception while re-enabling is swallowed, since the button may be
                        // gone by now.
                        try {
                            button.setEnabled(true);
                        } catch (Exception e) {
                        }
                    }
                }, 500);
            }
        }
    }

    private class EventCountdownTimer extends CountDownTimer {
        private final int thresholdSeconds;
        private ImageView finishedIcon;
        private ImageView runningIcon;
        private TextView countdownText;
        private TextView labelText;
        private LiveModel.EventType eventType;

        public EventCountdownTimer(ImageView ivCountdownFinish, ImageView ivCampaign, TextView tvCampaignTime,
                                   TextView txtTimerTitle, long millisInFuture, long countDownInterval, int showSeconds, LiveModel.EventType eventType) {
            super(millisInFuture, countDownInterval);
            this.thresholdSeconds = showSeconds;
            this.finishedIcon = ivCountdownFinish;
            this.runningIcon = ivCampaign;
            this.countdownText = tvCampaignTime;
            this.labelText = txtTimerTitle;
            this.eventType = eventType;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // A tick reporting exactly zero switches to the finished display early, the same way
            // onFinish does.
            if (millisUntilFinished == 0) {
                this.finishedIcon.setVisibility(View.VISIBLE);
                this.runningIcon.setVisibility(View.GONE);
                this.labelText.setVisibility(View.GONE);
                this.countdownText.setVisibility(View.GONE);
            } else {
                // Integer division drops the milliseconds, so 90,500 ms left gives 90. Adding the
                // server time turns the remaining seconds into the event's end time for display.
                countdownText.setText(formatRemainingTime(((millisUntilFinished / 1000) + Singleton.getServerTime())));
                if (millisUntilFinished / 1000 <= this.thresholdSeconds && this.runningIcon.getVisibility() == View.GONE) {
                    // Switch to the countdown display once the remaining time is within the threshold
                    setCountdownState(true, finishedIcon, runningIcon, countdownText, labelText, eventType);
                }
            }
        }

        @Override
        public void onFinish() {
            this.finishedIcon.setVisibility(View.VISIBLE);
            this.countdownText.setVisibility(View.GONE);
            this.runningIcon.setVisibility(View.GONE);
            this.labelText.setVisibility(View.GONE);
        }
    }


    /**
     * The first parameter must be an Integer, because doInBackground casts the parameters to
     * Integer[].
     */
    public class SpeedTestTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return this.runSpeedTest((Integer[]) params);
        }

        protected String runSpeedTest(final Integer... param) {

            // The instance and its listener are created once and reused by later runs of this
            // task.
            if (speedTest == null) {
                speedTest = new fr.bmartel.speedtest.d();
                speedTest.a(30000);
                speedTest.a(new fr.bmartel.speedtest.a.a_2() {

                    @Override
                    public void a(fr.bmartel.speedtest.c_2 report) {
                        report.a().intValue();
                    }

                    @Override
                    public void a(SpeedTestError error, String errorMessage) {
                    }

                    @Override
                    public void b(final fr.bmartel.speedtest.c_2 report) {

                        // The listener is called off the main thread, so view updates are posted
                        // to the main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {

                                // The report value is divided by 1024 and then by 8 with integer
                                // division. For example, 8,388,608 becomes 8192 and then 1024.
                                // This is the rate shown in the admin toasts.
                                int tempSpeed = (report.a().intValue() / 1024 / 8);

                                int yellowSpeed = PrefsManager.getInstance(activity).getInt("wifi_speed_yellow", 0);
                                int redSpeed = PrefsManager.getInstance(activity).getInt("wifi_speed_red", 0);

                                isFirstLoad = false;

                                // Both thresholds default to 0 when unset, and then no band is
                                // applied. Red is checked first, so it is expected to be below
                                // yellow. A speed exactly equal to a threshold falls into the
                                // better band.
                                if (yellowSpeed != 0 && redSpeed != 0) {
                                    if (tempSpeed < redSpeed) {
                                        networkStatusLayout.setVisibility(View.VISIBLE);
                                        networkStatusIcon.setImageResource(R.drawable.ic_ntwks_r_4);
                                        networkStatusText.setText(getString(R.string.wifi_end));
                                        networkState = NETWORKSTATE.RED.ordinal();
                                        if (isAdmin) {
                                            Toast.makeText(LiveBroadcastBaseActivity.this, "Admin : Upload Speed Test Low, Rate : " + tempSpeed, Toast.LENGTH_SHORT).show();
                                        }
                                    } else if (tempSpeed < yellowSpeed) {
                                        networkStatusLayout.setVisibility(View.VISIBLE);
                                        networkStatusIcon.setImageResource(R.drawable.ic_ntwks_y_4);
                                        networkStatusText.setText(getString(R.string.wifi_try));
                                        networkState = NETWORKSTATE.YELLOW.ordinal();
                                        if (isAdmin) {
                                            Toast.makeText(LiveBroadcastBaseActivity.this, "Admin : Upload Speed Test Soso, Rate : " + tempSpeed, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        networkStatusLayout.setVisibility(View.GONE);
                                        if (isAdmin) {
                                            Toast.makeText(LiveBroadcastBaseActivity.this, "Admin : Upload Speed Test Good, Rate : " + tempSpeed, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void b(final SpeedTestError error, String errorMessage) {
                        Singleton.log("17_g", "speedtest uploaded error");
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                networkStatusLayout.setVisibility(View.VISIBLE);
                                networkStatusIcon.setImageResource(R.drawable.ic_ntwks_r_4);
                                networkStatusText.setText(getString(R.string.wifi_end));
                                networkState = NETWORKSTATE.RED.ordinal();
                                if (isAdmin) {
                                    Toast.makeText(LiveBroadcastBaseActivity.this, "Admin : onUploadError", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void a(float percent, fr.bmartel.speedtest.c_2 report) {
                    }

                    @Override
                    public void b(float percent, fr.bmartel.speedtest.c_2 report) {
                    }

                    @Override
                    public void a() {
                    }

                });
            }

            // param[0] equal to 1 chooses the first request form. Any other value uses the second
            // one.
            if (param[0].intValue() == 1) {
                speedTest.a("2.testdebit.info", "/fichiers/1Mo.dat");
            } else {
                speedTest.a("2.testdebit.info", "/", 1000000);
            }


            return null;
        }
    }

    /**
     * Retries the live snapshot upload and shows an error toast if none of the attempts succeeds.
     */
    private class UploadRetryThread extends Thread {
        private boolean finished;
        private int count = 3;
        private int maxTime = 8000;
        private int cursor = 1;
        private int currentTime = 0;
        private String filepath = "";
        private String filepathWithSD = "";
        private boolean running = true;
        private long streamTime;

        public UploadRetryThread(String filepath, String filepathWitSD, long takenPicTimeStamp) {
            this.filepath = filepath;
            this.streamTime = takenPicTimeStamp;
            this.filepathWithSD = filepathWitSD;
        }

        @Override
        public void run() {
            try {
                // This local start timestamp shadows the currentTime field. The field holds the
                // cursor value of the last upload sent, not a time.
                long currentTime = System.currentTimeMillis();

                while (running) {

                    // Stops after count (3) failed attempts or after maxTime (8000 ms) from the
                    // start, whichever comes first.
                    if (cursor > count || System.currentTimeMillis() - currentTime >= maxTime) {
                        break;
                    } else if (UploadRetryThread.this.currentTime == cursor) {
                        // 聽cursor 的 index　不變化再upload
                        sleep(500);
                    } else if (UploadRetryThread.this.currentTime != cursor) {
                        UploadRetryThread.this.currentTime = cursor;
                        ApiManager.uploadLiveSnapshot(activity, liveId2, liveId, filepath, filepathWithSD, (int) streamTime,
                                new ApiManager.UploadCallback() {
                                    @Override
                                    public void onResult(boolean finished, String message) {
                                        if (finished) {
                                            LiveBroadcastBaseActivity.UploadRetryThread.this.finished = finished;
                                            running = false;
                                        } else {
                                            cursor++;
                                        }
                                    }
                                });
                        // After each upload the loop waits 2000 ms before checking cursor again,
                        // so at most about four uploads fit in the 8000 ms window.
                        sleep(2000);
                    }
                }
                // This also runs when stopRetry ended the loop before a success, so stopping early
                // still shows the upload error toast.
                if (!finished) {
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

        /**
         * Ends the loop at its next check. A request already in progress is not cancelled.
         */
        public void stopRetry() {
            running = false;
        }
    }

    public interface ResultCallback {
        void onResult(boolean isSuccess);
    }

}
