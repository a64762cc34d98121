/*
 * Shows a tutorial overlay with up to six sample live-stream cells, filled from a list of
 * LiveModel objects. Construction inflates the layout, measures the shorter screen side, reads the
 * admin flag from preferences and caches each cell's child views in a holder. setLiveModels must
 * then be called to bind models to those holders and hide the unused cells. Clicks go to a
 * GuidanceListener: a click on the root view reports onRootClicked, a click on the first cell's
 * avatar reports onLiveClicked, and the skip label logs an event and hides the whole overlay.
 */
package com.ixberel.media17.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.ecEvent.EcEventModel;
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.media17.utils.EventTracker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NewUserGuidanceView extends FrameLayout {
    /**
     * Shorter of the display's width and height in pixels, measured once at construction; bindCell
     * uses it to size the VIP frame animation.
     */
    private int screenMinSide;
    private TextView skipTutorialView;
    /**
     * Read once from preferences at construction, where a value of 1 or more counts as admin; it
     * gates the revenue-share label. The special-tag check in bindCell reads the same preference
     * again rather than using this field.
     */
    private boolean isAdmin;
    private GuidanceListener listener;

    /**
     * One holder per cell in layout order, index 0 to 5, filled by bindCells; setLiveModels
     * indexes into it directly, so it must hold exactly six entries.
     */
    private ArrayList<LiveCellHolder> cells;

    /**
     * Both callbacks are optional, since every call site checks for a null listener first.
     */
    public static interface GuidanceListener {
        void onRootClicked();
        void onLiveClicked(LiveModel liveModel);
    }

    public NewUserGuidanceView(Context context) {
        super(context);
        initView(context);
    }

    public NewUserGuidanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewUserGuidanceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public NewUserGuidanceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * All constructors funnel here. The layout must be inflated before any findViewById call, and
     * the cells list must exist before bindCells adds to it.
     */
    private void initView(Context context) {
        inflate(getContext(), R.layout.new_user_guidence, this);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenMinSide = Math.min(metrics.widthPixels, metrics.heightPixels);

        isAdmin = PrefsManager.getInstance(context).getInt("IS_ADMIN_V2", 0) >= 1;

        cells = new ArrayList<>(6);

        skipTutorialView = (TextView) findViewById(R.id.skip_tutorial);

        bindCells();

        // The listener is attached to whatever view getRootView returns at construction time, and
        // it forwards only if a GuidanceListener has been set by the time of the click.
        getRootView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onRootClicked();
                }
            }
        });
    }

    /**
     * Adds the six holders in fixed order, so the first model goes to live_cell1 and so on; each
     * of these ids must exist in the inflated layout.
     */
    private void bindCells() {
        cells.add(createCell(findViewById(R.id.live_cell1)));
        cells.add(createCell(findViewById(R.id.live_cell2)));
        cells.add(createCell(findViewById(R.id.live_cell3)));
        cells.add(createCell(findViewById(R.id.live_cell4)));
        cells.add(createCell(findViewById(R.id.live_cell5)));
        cells.add(createCell(findViewById(R.id.live_cell6)));
    }

    /**
     * Child views are looked up inside the given cell rather than in the whole overlay, because
     * all six cells use the same child ids.
     */
    private LiveCellHolder createCell(View parent) {
        LiveCellHolder holder = new LiveCellHolder();

        holder.root = parent;
        holder.avatar = (ImageView) parent.findViewById(R.id.image);
        holder.nameText = (TextView) parent.findViewById(R.id.name);
        holder.regionText = (TextView) parent.findViewById(R.id.region_txtV);
        holder.revenueShareText = (TextView) parent.findViewById(R.id.revenue_share_percentage);
        holder.liveAnimationImage = (ImageView) parent.findViewById(R.id.live_animation_imgV);
        holder.liveAnimationLayout = parent.findViewById(R.id.live_animation_layout);
        holder.liveAnimationText = (TextView) parent.findViewById(R.id.live_animation_txtV);
        holder.birthdayLayout = (LinearLayout) parent.findViewById(R.id.birthday_layout);
        holder.birthdayImage = (ImageView) parent.findViewById(R.id.birthday_img);
        holder.birthdayText = (TextView) parent.findViewById(R.id.birthday_text);
        holder.kkMusicImage = (ImageView) parent.findViewById(R.id.kkmusic_img);
        holder.redEnvelopeImage = (ImageView) parent.findViewById(R.id.iv_red_envelope);
        holder.ecLayout = (RelativeLayout) parent.findViewById(R.id.ec_layout);
        holder.animationContainer = (FrameLayout) parent.findViewById(R.id.animation_container);

        return holder;
    }

    /**
     * Fills one cell from a model. Each optional element is set to visible or gone on every
     * branch, so a holder rebound with another model keeps nothing from the last one. Only when
     * withBirthday is true does the avatar get a click listener.
     */
    private void bindCell(LiveCellHolder cellHolder, final LiveModel model, boolean withBirthday) {
        String videoThumbKey = "THUMBNAIL_" + model.getUserInfo().getPicture();
        String avatarURL = Singleton.getInstance().getImageUrl(videoThumbKey);
        EcEventModel ecEventModel = model.getEcEvent();
        // During an active event window, prepareTime inclusive to closeTime exclusive, the event's
        // notice image replaces the avatar and the event badge is shown. With prepare 1000 and
        // close 2000, time 1000 shows the badge and time 2000 hides it.
        if (ecEventModel != null) {
            long currentTime = Singleton.getCurrentTime();
            if (currentTime >= ecEventModel.getPrepareTime() && currentTime < ecEventModel.getCloseTime()) {
                avatarURL = ecEventModel.getNoticeImgURL();
                cellHolder.ecLayout.setVisibility(View.VISIBLE);
            }
            else {
                cellHolder.ecLayout.setVisibility(View.GONE);
            }
        }
        else {
            cellHolder.ecLayout.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().load(avatarURL).placeholder(R.drawable.placehold_s).into(cellHolder.avatar);
        // Groups digits by thousands, so 1234567 becomes 1,234,567 with the locale's grouping
        // separator; zero formats as 0.
        DecimalFormat formatter = new DecimalFormat("###,###,###");
        cellHolder.liveAnimationText.setText(formatter.format(model.getAchievementValue()));

        cellHolder.nameText.setText(model.getUserInfo().getOpenID());
        // The music icon needs both music info on the user and the music feature enabled.
        cellHolder.kkMusicImage.setVisibility(model.getUserInfo().getMusicInfo() != null && !AppLogic.getInstance().isMusicFeatureDisabled() ? View.VISIBLE : View.GONE);
        cellHolder.redEnvelopeImage.setVisibility(model.getRedEnvelopeEventInfo() != null ? View.VISIBLE : View.GONE);

        // States 2 and 4 share the upcoming icon and ready background and differ only in text;
        // state 3 has its own look; any other state hides the badge.
        if (model.getBirthdayState() == 2){
            cellHolder.birthdayText.setText(R.string.birthday_ready_short);
            cellHolder.birthdayImage.setImageResource(R.drawable.ic_bd_upcoming);
            cellHolder.birthdayLayout.setBackgroundResource(R.drawable.birthday_ready_background);
            cellHolder.birthdayLayout.setVisibility(View.VISIBLE);
        } else if (model.getBirthdayState() == 3) {
            cellHolder.birthdayText.setText(R.string.birthday_now);
            cellHolder.birthdayImage.setImageResource(R.drawable.ic_bd_today);
            cellHolder.birthdayLayout.setBackgroundResource(R.drawable.birthday_now_background);
            cellHolder.birthdayLayout.setVisibility(View.VISIBLE);
        } else if (model.getBirthdayState() == 4) {
            cellHolder.birthdayText.setText(R.string.birthday_passed_short);
            cellHolder.birthdayImage.setImageResource(R.drawable.ic_bd_upcoming);
            cellHolder.birthdayLayout.setBackgroundResource(R.drawable.birthday_ready_background);
            cellHolder.birthdayLayout.setVisibility(View.VISIBLE);
        } else {
            cellHolder.birthdayLayout.setVisibility(View.GONE);
        }

        // Non-admins never see the revenue-share label; admins see it with a share prefix unless
        // the indicator is empty.
        if (isAdmin) {
            if ("".equals(model.getUserInfo().getRevenueShareIndicator())) {

                cellHolder.revenueShareText.setVisibility(View.GONE);
            } else {
                cellHolder.revenueShareText.setVisibility(View.VISIBLE);
                cellHolder.revenueShareText.setText("share :" + model.getUserInfo().getRevenueShareIndicator());
            }
        } else {
            cellHolder.revenueShareText.setVisibility(View.GONE);
        }

        Context context = getContext();
        String region = model.getRegion();
        // The region code is used as the name of a string resource. getIdentifier returns 0 when
        // no such resource exists, getString then throws, and the catch leaves the raw code as the
        // label.
        if (!TextUtils.isEmpty(region)) {
            try {
                int id = context.getResources().getIdentifier(region, "string", context.getPackageName());
                region = context.getString(id);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // A null or empty region becomes an empty label.
            region = "";
        }

        // The highlight background needs both a special tag of 1 or more and the admin preference;
        // otherwise the background is set to transparent so a reused cell drops an earlier
        // highlight.
        if (model.getSpecialTag() >= 1 && PrefsManager.getInstance(context).getInt("IS_ADMIN_V2", 0) >= 1) {
            cellHolder.regionText.setBackgroundResource(R.drawable.rect_solid_ff376a_r4_bg);
            cellHolder.regionText.setText(region);
        } else {
            cellHolder.regionText.setBackgroundColor(0);
            cellHolder.regionText.setText(region);
        }

        // On API 23 and up the image's current drawable is cast to an AnimationDrawable and
        // started; below that a static image is set instead. Any exception, such as a failed cast,
        // is caught so the rest of the cell still binds.
        try {
            cellHolder.liveAnimationLayout.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AnimationDrawable animationDrawable = (AnimationDrawable) cellHolder.liveAnimationImage.getDrawable();
                animationDrawable.start();
            } else {
                cellHolder.liveAnimationImage.setImageResource(R.drawable.a2_120_044);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clearing first keeps frame views from stacking up when a cell is rebound.
        cellHolder.animationContainer.removeAllViews();
        final String vipFrameId = model.getVipFrameID();
        if (!TextUtils.isEmpty(vipFrameId)) {
            // A local frame animation is used on API 23 and up when one exists for this id;
            // otherwise the model's frame URL, if present, is loaded into a plain ImageView. With
            // no frame id nothing is added.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Singleton.getInstance().hasVipFrameAnimation(vipFrameId)) {
                // Half the shorter screen side minus 14dp; for 1080 that is 540 minus 14dp in pixels.
                int imgLength = (screenMinSide/2) - (int) ch.halcyon.squareprogressbar.utils.DensityUtils.dpToPx(14.0F, context);
                VipFrameAnimationView animationView = new VipFrameAnimationView(context, 24, imgLength, imgLength, 100, vipFrameId);
                animationView.setReplayTimes(-1);
                animationView.setAnimationDelayTime(3000);
                cellHolder.animationContainer.addView(animationView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                String vipGifUrl = model.getVipFrameUrl();
                if (!TextUtils.isEmpty(vipGifUrl)) {
                    ImageView imageView = new ImageView(context);
                    cellHolder.animationContainer.addView(imageView, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    ImageLoader.getInstance().load(vipGifUrl).fit().into(imageView);
                }

            }
        }

        // setLiveModels passes true only for index 0, so only the first cell's avatar reports
        // onLiveClicked.
        if (withBirthday) {
            cellHolder.avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onLiveClicked(model);
                    }
                }
            });
        }
    }

    /**
     * Binds the first six models in order and hides the cells past the end of the list. With four
     * models, cells 0 to 3 are bound and shown and cells 4 and 5 are hidden; with eight, the last
     * two models are ignored and the second loop does nothing. An empty list hides all six cells.
     */
    public void setLiveModels(List<LiveModel> modelList) {
        // Iterates over a copy, so changes the caller makes to its own list do not affect this
        // loop.
        List<LiveModel> roomInfoList = new ArrayList(modelList);
        int size = roomInfoList.size();
        for (int i = 0; i < size && i < 6; i++) {
            bindCell(cells.get(i), roomInfoList.get(i), i == 0);
            cells.get(i).root.setVisibility(VISIBLE);
        }
        for (int j = size; j < 6; j++) {
            cells.get(j).root.setVisibility(GONE);
        }
        // Each call replaces the skip listener; a tap logs the skip event and hides this overlay
        // without notifying the GuidanceListener.
        skipTutorialView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackSkipTutorial(getContext());
                setVisibility(GONE);
            }
        });
    }

    public void setListener(GuidanceListener listener) {
        this.listener = listener;
    }

    /**
     * Caches one cell's child views so that binding does not repeat the lookups.
     */
    private class LiveCellHolder {

        View root;
        ImageView avatar;
        TextView nameText;
        TextView regionText;
        TextView revenueShareText;
        View liveAnimationLayout;
        ImageView liveAnimationImage;
        TextView liveAnimationText;
        LinearLayout birthdayLayout;
        ImageView birthdayImage;
        TextView birthdayText;
        ImageView kkMusicImage;
        ImageView redEnvelopeImage;
        RelativeLayout ecLayout;
        FrameLayout animationContainer;
    }
}
