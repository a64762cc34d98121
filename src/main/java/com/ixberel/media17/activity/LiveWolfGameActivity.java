/*
 * Shows a werewolf game screen whose content depends on a role read from the intent. The role and
 * a JSON-encoded LiveModel are parsed first, then the host thumbnail is loaded and a player or
 * viewer fragment is added. Any other role shows a network error and finishes. The activity
 * registers on the NotifyProvider bus in onCreate, and finish unregisters it before posting
 * LiveStreamClose. The close button, back press and LiveStreamClose notices all go through
 * closeLiveIfAllowed.
 */
package com.ixberel.media17.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixberel.media17.base.ui.activity.BaseActivity;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.view.LiveStreamViewPager;
import com.ixberel.media17.activity.base.BackPressHandler;
import com.ixberel.media17.fragment.werewolves.WerewolfPlayerFragment;
import com.ixberel.media17.fragment.werewolves.WerewolfViewerFragment;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.notify.ActivityNotify;
import com.ixberel.media17.notify.NotifyProvider;
import com.ixberel.media17.picasso.ImageLoader;
import com.squareup.otto.Subscribe;

import java.util.List;

public class LiveWolfGameActivity extends BaseActivity {

    // 遊戲中的身份類型
    public enum WolfGameType {

        /**
         * Only PLAYER and VIEWER get a fragment in onCreate; STREAMER, NONE or a missing type take
         * the error branch and finish.
         */
        STREAMER,
        PLAYER,
        VIEWER,
        NONE;

    }

    protected int pageIndex = -1;
    /**
     * Follows soft-keyboard visibility: true as soon as the keyboard shows, false 250 ms after it
     * hides. closeLiveIfAllowed does nothing while it is true.
     */
    private boolean isNetworkReady;
    /**
     * Created in setupViews on the main thread and used only for the delayed keyboard flag update.
     */
    private Handler handler;
    private WolfGameType gameType;
    private LiveModel liveModel;
    private Bundle extras;
    private FrameLayout contentLayout, progressLayout;
    private ImageView hostImage;
    private ImageView closeButton;
    protected LiveStreamViewPager viewPager;
    private WerewolfPlayerFragment playerFragment;
    private WerewolfViewerFragment viewerFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Every result is passed to each non-null fragment in the manager, whatever request code
        // it carries.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        if (fragments != null)

            for (Fragment fragment : fragments)

                if (fragment != null)
                    fragment.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live_wolf_game);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Singleton.log("17werewolves cycle", "[LiveWolfGameActivity] onCreate");

        // Needed so receiveActivityNotify gets bus posts; finish unregisters it.
        NotifyProvider.getInstance().register(this);

        // Order matters: setupViews uses views from bindViews and the liveModel from parseIntent,
        // and the branch below reads gameType.
        bindViews();
        parseIntent();
        setupViews();

        if (gameType == WolfGameType.PLAYER) {

            playerFragment = new WerewolfPlayerFragment();
            playerFragment.setLiveModel(liveModel);
            playerFragment.setWerewolvesGame(liveModel.getWerewolvesGame());

            replaceFragment(R.id.content_layout, playerFragment);

        }

        else if (gameType == WolfGameType.VIEWER) {

            viewerFragment = new WerewolfViewerFragment();
            viewerFragment.setLiveModel(liveModel);
            viewerFragment.setWerewolvesGame(liveModel.getWerewolvesGame());

            replaceFragment(R.id.content_layout, viewerFragment);

        }

        else { // 錯誤，離開當前頁面

            // Reached for an unknown or missing role; finish here also unregisters from the bus
            // and posts LiveStreamClose.
            Toast.makeText(this, getResources().getString(R.string.v2_network_unstable_error), Toast.LENGTH_LONG).show();
            finish();

        }

        // Because the hide is delayed 250 ms, a close tap that arrives just as the keyboard goes
        // away is still ignored.
        net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.setEventListener(this, new net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener() {

            @Override
			public void onVisibilityChanged(final boolean visible) {

                if (visible) {

                    isNetworkReady = visible;

                }
                else {
					handler.postDelayed(new Runnable() {

						public void run() {

							isNetworkReady = visible;

						}

					}, 250);
				}
            }

        });

    }

    private void bindViews() {

        hostImage = (ImageView) findViewById(R.id.img_host);

        contentLayout = (FrameLayout) findViewById(R.id.content_layout);
        closeButton = (ImageView) findViewById(R.id.img_close);
        progressLayout = (FrameLayout) findViewById(R.id.progressLayout);

    }

    public void showHostImage() {

        hostImage.setVisibility(View.VISIBLE);

    }

    public FrameLayout getProgressLayout(){

        return progressLayout;

    }

    private void setupViews() {

        // Keeps the screen awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        viewPager = (LiveStreamViewPager) findViewById(R.id.pagerV);
        handler = new Handler();

        if (liveModel != null) {

            // The CDN URL is built from "THUMBNAIL_" plus the host's picture name, and fit()
            // scales the image to hostImage.
            String thumbnailUrl = Singleton.getInstance()
                    .getCdnUrl("THUMBNAIL_" + liveModel.getUserInfo().getPicture());

            ImageLoader
                    .getInstance()
                    .load(thumbnailUrl)
                    .fit()
                    .into(hostImage);

        }

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeLiveIfAllowed();
            }

        });

    }

    private void parseIntent() {

        extras = getIntent().getExtras();

        if (extras != null) {

            // Without this key gameType stays null, which sends onCreate down the error branch.
            if (extras.containsKey("BUNDLE_TYPE"))
                gameType = (WolfGameType) extras.get("BUNDLE_TYPE");

            if (extras.containsKey("BUNDLE_LIVE_MODEL")) {

                String data = extras.getString("BUNDLE_LIVE_MODEL", "");
                liveModel = new Gson().fromJson(data, LiveModel.class);

                Singleton.log("17werewolves cycle", "[LiveWolfGameActivity] LiveModel: " + new Gson().toJson(liveModel));

            }

        }

    }

    private void closeLiveIfAllowed() {

        if (!isNetworkReady) {

            boolean backableFragments = false;
            List<Fragment> fragments = getSupportFragmentManager().getFragments();

            if (fragments != null)

                for (Fragment fragment : fragments) {

                    // Every visible BackPressHandler is called, but only the last one's return
                    // value is kept, so an earlier true can be overwritten by a later false.
                    if (fragment != null && fragment.isVisible() && fragment instanceof BackPressHandler)
                        backableFragments = ((BackPressHandler) fragment).handleBackPress();

                }

            // The activity finishes only when no visible fragment claimed the back press.
            if (!backableFragments)
                finish();

        }

    }

    @Override
    public void onBackPressed() {
        closeLiveIfAllowed();
    }

    @Subscribe
    public void receiveActivityNotify(ActivityNotify activityNotify) {

        // Because finish unregisters before posting, this instance never receives its own
        // LiveStreamClose.
        if (activityNotify != null && activityNotify.getNotifyStatus() == ActivityNotify.NotifyStatus.LiveStreamClose)
            closeLiveIfAllowed();

    }

    @Override
    public void finish() {

        // Unregistering first keeps the post on the next line from coming back into
        // receiveActivityNotify and closing again.
        NotifyProvider.getInstance().unregister(this);
        NotifyProvider.getInstance().post(new ActivityNotify(ActivityNotify.NotifyStatus.LiveStreamClose));

        super.finish();
    }

    /**
     * add() is used instead of replace(), so earlier fragments stay, and each add is pushed on the
     * back stack. executePendingTransactions attaches the fragment before onCreate continues.
     */
    private void replaceFragment(int contentId, Fragment fragment) {

        getSupportFragmentManager()
                .beginTransaction()
                .add(contentId, fragment)
                .addToBackStack((String) null)
                .commit();

        getSupportFragmentManager().executePendingTransactions();

    }

}
