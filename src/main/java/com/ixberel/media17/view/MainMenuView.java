/*
 * Inflates a bottom menu with four tabs and a camera button, and maps each click target to a
 * MainMenuViewType. onClick drops clicks within 250 ms of the last accepted one, optionally plays
 * a scale animation, reports the type to the MenuClickListener, clears other buttons' animations,
 * and for non-camera clicks restyles every tab through updateTabColors. Programmatic selection
 * goes through performClick, so it obeys the same debounce and notifies the listener. After
 * binding, a posted click selects HOME once. Dark mode changes only the EXPLORE styling and
 * background.
 */
package com.ixberel.media17.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.business.AppLogic;

public class MainMenuView extends LinearLayout implements View.OnClickListener {

    public static enum MainMenuViewType {
        HOME, EXPLORE, CAMERA, NEWS, PROFILE
    }

    /**
     * Receives this MainMenuView, not the tapped child, for every accepted click, including
     * repeats of the current tab and programmatic selections.
     */
    public interface MenuClickListener {
        void onMenuItemClick(View menuView, MainMenuViewType viewType);
    }

    /**
     * The four tab layouts are the click targets for their entries; for the camera the ImageButton
     * itself is the target.
     */
    private ImageButton homeButton, exploreButton, cameraButton, newsButton, profileButton;
    private TextView homeText, exploreText, newsText, profileText;

    private LinearLayout homeTab, exploreTab, newsTab, profileTab;
    private View divider;
    private FrameLayout rootLayout;
    /**
     * Stays null if loading runs out of memory; animationEnabled is then false, so it is never
     * started.
     */
    private Animation scaleAnimation;

    private MenuClickListener menuClickListener;
    /**
     * Only ever changes from true to false, through an out-of-memory error or high memory use.
     */
    private boolean animationEnabled = true;
    /**
     * Time of the last accepted click; dropped clicks do not move it.
     */
    private long lastClickTime = 0;

    /**
     * Drawable ids swapped in by updateTabColors; the dark variants are read only by the EXPLORE
     * branch when darkMode is on.
     */
    private int tabBackgroundRes = R.drawable.tab_background;
    private int cameraDownRes = R.drawable.dock_camera_down;
    private int liveNormalRes = R.drawable.ic_live_normal;
    private int liveActiveRes = R.drawable.ic_live_active;

    private int homeInactiveRes = R.drawable.ic_btb_home_black_d;

    private int mediaNormalRes = R.drawable.ic_media_normal;
    private int mediaActiveRes = R.drawable.ic_media_active;
    private int tvInactiveRes = R.drawable.ic_btb_tv_black_d;
    private int tvActiveRes = R.drawable.ic_btb_tv_black_a;

    private int postNormalRes = R.drawable.ic_post_normal;
    private int postActiveRes = R.drawable.ic_post_active;
    private int notifyInactiveRes = R.drawable.ic_btb_notify_black_d;

    private int profileNormalRes = R.drawable.ic_me_normal;
    private int profileActiveRes = R.drawable.ic_me_active;
    private int profileInactiveRes = R.drawable.ic_btb_profile_black_d;

    /**
     * Parsed with Color.parseColor on each restyle.
     */
    private String inactiveColor = "#999999";
    private String activeColor = "#f6696c";

    private boolean colorBackgrounds = true;
    /**
     * Starts as HOME so updateTabColors works before any click; onClick never sets it to CAMERA.
     */
    private MainMenuViewType currentType = MainMenuViewType.HOME;

    private boolean darkMode = false;
    public MainMenuView(Context context) {
        super(context);
        initialize();
    }

    public MainMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public MainMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MainMenuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    /**
     * Requires the layout to be inflated into this view first, as initialize does; every id must
     * exist or a later call fails on null.
     */
    private void bindViews() {
        rootLayout = (FrameLayout)findViewById(R.id.main_menu_root_layout);
        divider = findViewById(R.id.upline);

        homeButton = (ImageButton)findViewById(R.id.main_menu_home_imgBtn);
        exploreButton = (ImageButton)findViewById(R.id.main_menu_explore_imgBtn);
        cameraButton = (ImageButton)findViewById(R.id.main_menu_camera_imgBtn);
        newsButton = (ImageButton)findViewById(R.id.main_menu_news_imgBtn);
        profileButton = (ImageButton)findViewById(R.id.main_menu_profile_imgBtn);
        homeText = (TextView)findViewById(R.id.main_menu_home_imgBtn_text);
        exploreText = (TextView)findViewById(R.id.main_menu_explore_imgBtn_text);
        newsText = (TextView)findViewById(R.id.main_menu_news_imgBtn_text);
        profileText = (TextView)findViewById(R.id.main_menu_profile_imgBtn_text);

        homeTab = (LinearLayout)findViewById(R.id.main_menu_home);
        exploreTab = (LinearLayout)findViewById(R.id.main_menu_explore);
        newsTab = (LinearLayout)findViewById(R.id.main_menu_news);
        profileTab = (LinearLayout)findViewById(R.id.main_menu_profile);

        homeTab.setOnClickListener(this);
        exploreTab.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        newsTab.setOnClickListener(this);
        profileTab.setOnClickListener(this);

        // Posted, so it runs later on the UI thread after construction; a listener set right after
        // construction still receives the initial HOME selection.
        homeTab.post(new Runnable() {
            @Override
            public void run() {
                homeTab.performClick();
            }
        });
    }

    private void initialize() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_main_menu_layout, this);
        bindViews();

        // Starts the frame animation only if the resource turned out to be an AnimationDrawable;
        // errors are printed and ignored.
        cameraButton.setImageResource(R.drawable.camera_button_ani_home);
        try {
            Drawable cameraDrawable = cameraButton.getDrawable();
            if (cameraDrawable instanceof AnimationDrawable) {
                AnimationDrawable cameraAnim = (AnimationDrawable) cameraDrawable;
                cameraAnim.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try
        {
            scaleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_expand_in);
        }
        catch (OutOfMemoryError e)
        {
            animationEnabled = false;
        }

        if(AppLogic.getInstance().shouldUseLightMenu(getContext()))
        darkMode = false;
    }

    /**
     * Example: a memory usage ratio of 0.85 turns animation off for the rest of this view's life,
     * because nothing sets it back to true.
     */
    private void updateAnimationEnabled() {
        if (animationEnabled)
        {
            animationEnabled = Singleton.getInstance().getMemoryUsageRatio() < 0.8;
        }
    }
    @Override
    public void onClick(View view) {
        // Example: clicks at 0 ms and 200 ms drop the second; a click at 300 ms after the first is
        // accepted.
        if (System.currentTimeMillis() - lastClickTime < 250)
        {
            return;
        }

        updateAnimationEnabled();

        // Remains null only for a view other than the five this class registers.
        MainMenuViewType viewType = null;
        if (view == homeTab) {
            viewType = MainMenuViewType.HOME;
        }
        else if (view == exploreTab) {
            viewType = MainMenuViewType.EXPLORE;
        }
        else if (view == cameraButton) {
            viewType = MainMenuViewType.CAMERA;
        }
        else if (view == newsTab) {
            viewType = MainMenuViewType.NEWS;
        }
        else if (view == profileTab) {
            viewType = MainMenuViewType.PROFILE;
        }

        try
        {
            // Animates the clicked target, which for the four tabs is the whole tab layout;
            // running out of memory disables animation for good.
            if (animationEnabled)
            {
                view.startAnimation(scaleAnimation);
            }
        }
        catch (OutOfMemoryError e)
        {
            animationEnabled = false;
        }

        // The listener is told before the icons and colors change.
        if (menuClickListener != null) {
            menuClickListener.onMenuItemClick(this, viewType);
        }

        lastClickTime = System.currentTimeMillis();

        // Stops animations on every button except the one belonging to the clicked target.
        if (view != homeTab)
            homeButton.clearAnimation();
        if (view != exploreTab)
            exploreButton.clearAnimation();
        if (view != newsTab)
            newsButton.clearAnimation();
        if (view != profileTab)
            profileButton.clearAnimation();
        if (view != cameraButton)
            cameraButton.clearAnimation();

        // A camera click leaves the highlighted tab and currentType unchanged.
        if (view != cameraButton) {
            currentType = viewType;
            updateTabColors();
        }
    }

    /**
     * The selected tab gets its active icon and active text color and its button disabled; the
     * others get normal icons, inactive color and enabled buttons. homeButton's enabled state is
     * never changed here, and HOME, NEWS and PROFILE ignore darkMode.
     */
    private void updateTabColors() {
        if(currentType.equals(MainMenuViewType.HOME))
        {
            homeButton.setImageResource(liveActiveRes);
            exploreButton.setImageResource(mediaNormalRes);
            newsButton.setImageResource(postNormalRes);
            profileButton.setImageResource(profileNormalRes);

            exploreButton.setEnabled(true);
            newsButton.setEnabled(true);
            profileButton.setEnabled(true);

            homeText.setTextColor(Color.parseColor(activeColor));
            exploreText.setTextColor(Color.parseColor(inactiveColor));
            newsText.setTextColor(Color.parseColor(inactiveColor));
            profileText.setTextColor(Color.parseColor(inactiveColor));
        }
        else if(currentType.equals(MainMenuViewType.EXPLORE))
        {
            if(darkMode)
                homeButton.setImageResource(homeInactiveRes);
            else
                homeButton.setImageResource(liveNormalRes);

            if(darkMode)
                exploreButton.setImageResource(tvActiveRes);
            else
                exploreButton.setImageResource(mediaActiveRes);

            if(darkMode)
                newsButton.setImageResource(notifyInactiveRes);
             else
            newsButton.setImageResource(postNormalRes);

            if(darkMode)
                profileButton.setImageResource(profileInactiveRes);
            else
            profileButton.setImageResource(profileNormalRes);

            exploreButton.setEnabled(false);
            newsButton.setEnabled(true);
            profileButton.setEnabled(true);

            homeText.setTextColor(Color.parseColor(inactiveColor));
            exploreText.setTextColor(Color.parseColor(activeColor));
            newsText.setTextColor(Color.parseColor(inactiveColor));
            profileText.setTextColor(Color.parseColor(inactiveColor));
        }
        else if(currentType.equals(MainMenuViewType.NEWS))
        {
            homeButton.setImageResource(liveNormalRes);
            exploreButton.setImageResource(mediaNormalRes);
            newsButton.setImageResource(postActiveRes);
            profileButton.setImageResource(profileNormalRes);

            exploreButton.setEnabled(true);
            newsButton.setEnabled(false);
            profileButton.setEnabled(true);

            homeText.setTextColor(Color.parseColor(inactiveColor));
            exploreText.setTextColor(Color.parseColor(inactiveColor));
            newsText.setTextColor(Color.parseColor(activeColor));
            profileText.setTextColor(Color.parseColor(inactiveColor));
        }
        else if(currentType.equals(MainMenuViewType.PROFILE))
        {
            homeButton.setImageResource(liveNormalRes);
            exploreButton.setImageResource(mediaNormalRes);
            newsButton.setImageResource(postNormalRes);
            profileButton.setImageResource(profileActiveRes);

            exploreButton.setEnabled(true);
            newsButton.setEnabled(true);
            profileButton.setEnabled(false);

            homeText.setTextColor(Color.parseColor(inactiveColor));
            exploreText.setTextColor(Color.parseColor(inactiveColor));
            newsText.setTextColor(Color.parseColor(inactiveColor));
            profileText.setTextColor(Color.parseColor(activeColor));
        }

        // Black background with a dark divider only for EXPLORE in dark mode; every other tab gets
        // white with a light divider.
        if(!currentType.equals(MainMenuViewType.CAMERA))
        {
            if (colorBackgrounds)
            {
                if(currentType.equals(MainMenuViewType.EXPLORE)&&darkMode) {
                    rootLayout.setBackgroundColor(Color.parseColor("#000000"));
                    divider.setBackgroundColor(Color.parseColor("#474747"));
                }else {
                    rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    divider.setBackgroundColor(Color.parseColor("#e8e8e8"));
                }
            }
        }
    }

    /**
     * Restyles only on an actual change, which visibly affects only the EXPLORE tab.
     */
    public void setDarkMode(boolean darkMode){
        if(this.darkMode!=darkMode){
            this.darkMode = darkMode;
            updateTabColors();
        }
    }

    /**
     * Selection goes through performClick, so a call within 250 ms of the last accepted click is
     * silently dropped, and a null type does nothing.
     */
    public void setMainMenuViewType(MainMenuViewType viewType) {
        if (viewType == MainMenuViewType.HOME) {
            homeTab.performClick();
        }
        else if (viewType == MainMenuViewType.EXPLORE) {
            exploreTab.performClick();
        }
        else if (viewType == MainMenuViewType.NEWS) {
            newsTab.performClick();
        }
        else if (viewType == MainMenuViewType.PROFILE) {
            profileTab.performClick();
        }
        else if (viewType == MainMenuViewType.CAMERA) {
            cameraButton.performClick();
        }
    }

    public void setMainMenuViewOnClickListener(MenuClickListener clickListener) {
        menuClickListener = clickListener;
    }
}
