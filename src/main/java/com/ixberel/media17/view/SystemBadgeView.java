/*
 * Shows a row of badge icons that Picasso loads asynchronously into a container inflated from the
 * system_badge layout. setBadges optionally drops badges whose getIsInternal() is 2, clears the
 * row, and starts one load per badge. Each icon is appended only when its bitmap arrives, so the
 * row follows load completion order rather than list order. A counter shared between setBadges and
 * the load callbacks makes the callbacks ignore results from an earlier call once a newer call has
 * started.
 */
package com.ixberel.media17.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvolor.core.extension.ViewExtKt;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.model.BadgeInfoModel;
import com.ixberel.media17.picasso.ImageLoader;

import java.util.ArrayList;

public class SystemBadgeView extends LinearLayout {
    private Context context;
    private LinearLayout badgeContainer;
    /**
     * Incremented on each setBadges call; each load callback compares it with the value captured
     * when its load started.
     */
    private int loadGeneration;

    public SystemBadgeView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SystemBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SystemBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public SystemBadgeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    /**
     * Every constructor calls this after super, so badgeContainer is bound before any setBadges
     * call.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.system_badge, this);
        bindViews();
    }

    private void bindViews(){
        badgeContainer = (LinearLayout)findViewById(R.id.system_badge_main);
    }

    /**
     * setBadges needs badgeContainer, which every constructor sets up.
     */
    public void setBadges(ArrayList<BadgeInfoModel> _badgeInfoModelArrayList, boolean equipped, int size,boolean userStatusAllBadges) {
        ArrayList<BadgeInfoModel> allBadgeInfoModelArrayList = new ArrayList<>();

        // With userStatusAllBadges false, badges whose getIsInternal() returns 2 are left out;
        // with true, every badge is kept.
        if (userStatusAllBadges) {
            allBadgeInfoModelArrayList.addAll(_badgeInfoModelArrayList);
        } else {
            for (int i = 0; i < _badgeInfoModelArrayList.size(); i++) {
                if (_badgeInfoModelArrayList.get(i).getIsInternal() != 2) {
                    allBadgeInfoModelArrayList.add(_badgeInfoModelArrayList.get(i));
                }
            }
        }
        // Capturing the new value lets late callbacks from previous calls detect that they are
        // stale.
        final int generation = ++loadGeneration;
        badgeContainer.removeAllViews();
        if (allBadgeInfoModelArrayList != null) {
            for (int i = 0; i < allBadgeInfoModelArrayList.size(); i++) {
                final ImageView badgeView = new ImageView(context);
                final Target picassoTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // Without this check, an icon from an earlier call could be added after
                        // removeAllViews cleared the row, mixing old and new badges.
                        if (generation != loadGeneration) {
                            return;
                        }
                        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        linearLayoutParams.width = ViewExtKt.intDpToPixels(15);
                        // Height keeps the bitmap's aspect ratio using integer division: if 15dp
                        // converts to 30px and the bitmap is 60x40, height is 30*40/60 = 20px.
                        linearLayoutParams.height = (linearLayoutParams.width * bitmap.getHeight()) / bitmap.getWidth();
                        linearLayoutParams.setMargins(0,0,ViewExtKt.intDpToPixels(2),0);
                        badgeView.setLayoutParams(linearLayoutParams);
                        badgeView.setImageBitmap(bitmap);
                        badgeContainer.addView(badgeView);

                        // The view becomes visible once any icon of the current call loads.
                        setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        badgeView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };
                // Picasso holds targets weakly, so the target is stored on the view's tag to keep
                // a reference to it.
                badgeView.setTag(picassoTarget);

                ImageLoader.getInstance().load(allBadgeInfoModelArrayList.get(i).getIconURL()).placeholder(R.drawable.placehold_porfile_s).into(picassoTarget);
            }
        } else {
            setVisibility(View.GONE);
        }
    }
}
