/*
 * Binds one barrage item layout for the danmaku view-cache renderer. It looks up the item's
 * subviews, sets layout direction from the app's LTR setting, and precomputes pixel sizes by
 * multiplying fixed values by the given scale. Animation views are attached afterwards through
 * setters or keyed maps, then shown in three groups: left/right, primary plus extra views, and the
 * four corners plus secondary views. Each show method first hides its whole group and then makes
 * visible the passed view only if it belongs to that group.
 */
package com.ixberel.media17.modules.barrage.customview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixberel.media17.R;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.view.animation.AnimationView;

import java.util.HashMap;

import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;

public class BarrageViewHolder extends ViewCacheStuffer.ViewHolder {

    /**
     * Single-slot animation views set by the setters below; any may stay null, and the show and
     * hide methods check for null before touching them.
     */
    private AnimationView topLeftView;
    private AnimationView topRightView;
    private AnimationView bottomLeftView;
    private AnimationView bottomRightView;
    private AnimationView leftView;
    private AnimationView rightView;
    private AnimationView primaryView;

    public final View rootView;
    public final TextView nameText;
    public final TextView messageText;

    public final ImageView avatarImage;
    public final ImageView badgeImage;

    public final View contentView;
    public final FrameLayout frameLeft;
    public final FrameLayout frameMiddle;
    public final FrameLayout frameRight;

    /**
     * Every pixel size below is set once in the constructor as a base value times scale, truncated
     * to int.
     */
    public final int iconSize;

    /**
     * With scale 2.0 the bubble width range is 120 to 310 pixels; the primary, secondary and
     * tertiary widths all equal the minimum, and the secondary maximum equals the maximum.
     */
    public final int bubbleMinWidth;
    public final int bubbleMaxWidth;
    public final int bubbleWidthPrimary;

    public final int bubbleWidthSecondary;
    public final int bubbleMaxWidthSecondary;

    public final int bubbleWidthTertiary;

    public final int marginSmall;
    public final int marginSmallA;
    public final int marginSmallB;
    public final int marginSmallC;
    /**
     * Paired paddings swap sides with layout direction: in LTR rightPadding and startPadding carry
     * 30 and 20 times scale and the left and end values are 0, and in RTL the reverse.
     */
    public final int leftPadding;
    public final int rightPadding;

    public final int endPadding;
    public final int startPadding;

    public final int zeroOffsetA;
    public final int zeroOffsetB;
    public final int zeroOffsetC;
    public final int zeroOffsetD;

    public GradientDrawable bubbleBackground;

    /**
     * Extra views join the primary group and secondary views join the corner group; a repeated key
     * replaces the earlier view.
     */
    private HashMap<String, AnimationView> extraViews = new HashMap<>();
    private HashMap<String, AnimationView> secondaryViews = new HashMap<>();

    public void setTopLeftView(AnimationView topLeftView) {
        this.topLeftView = topLeftView;
    }

    public void setTopRightView(AnimationView topRightView) {
        this.topRightView = topRightView;
    }

    public void setRightView(AnimationView rightView) {
        this.rightView = rightView;
    }

    public void setBottomRightView(AnimationView bottomRightView) {
        this.bottomRightView = bottomRightView;
    }

    public void setPrimaryView(AnimationView primaryView) {
        this.primaryView = primaryView;
    }

    public void setBottomLeftView(AnimationView bottomLeftView) {
        this.bottomLeftView = bottomLeftView;
    }

    public void setLeftView(AnimationView leftView) {
        this.leftView = leftView;
    }

    public AnimationView getRightView() {
        return rightView;
    }

    public AnimationView getBottomRightView() {
        return bottomRightView;
    }

    public AnimationView getPrimaryView() {
        return primaryView;
    }

    public AnimationView getBottomLeftView() {
        return bottomLeftView;
    }

    public AnimationView getLeftView() {
        return leftView;
    }

    /**
     * The view must be non-null, because the hide methods call setVisibility on every map value
     * without a null check.
     */
    public void putExtraView(String key, AnimationView view) {
        extraViews.put(key, view);
    }

    public AnimationView getExtraView(String key) {
        return extraViews.get(key);
    }

    public AnimationView getTopLeftView() {
        return topLeftView;
    }

    public AnimationView getTopRightView() {
        return topRightView;
    }

    public void putSecondaryView(String key, AnimationView view) {
        secondaryViews.put(key, view);
    }

    public AnimationView getSecondaryView(String key) {
        return secondaryViews.get(key);
    }

    public BarrageViewHolder(Context context, View convertView, float scale) {
        super(convertView);

        // Direction follows AppLogic's LTR flag, the same flag that picks which side of each
        // padding pair below is nonzero.
        convertView.setLayoutDirection(AppLogic.getInstance().isLtrLayout() ? View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_RTL);

        this.rootView = convertView;
        this.contentView = rootView.findViewById(R.id.content);//找出content
        this.avatarImage = rootView.findViewById(R.id.avatarImage);//找出avatarImage
        this.badgeImage = rootView.findViewById(R.id.badge_image);
        this.nameText = rootView.findViewById(R.id.message_name);//找出message_name
        this.messageText = rootView.findViewById(R.id.message);//找出message

        this.frameLeft = rootView.findViewById(R.id.frame_home_top_left_like);//位於左邊彈幕
        this.frameMiddle = rootView.findViewById(R.id.frame_home_top_center_like);//位於中間彈幕
        this.frameRight = rootView.findViewById(R.id.frame_home_top_right_like);//位於右邊彈幕

        // Scale 1.5 gives a 75-pixel icon; the cast truncates, so scale 1.33 gives 66 rather than
        // 66.5.
        this.iconSize = (int)(50 * scale);

        this.bubbleMinWidth = (int)(60 * scale);
        this.bubbleMaxWidth = (int)(155 * scale);
        this.bubbleWidthPrimary = bubbleMinWidth;

        this.bubbleWidthSecondary = bubbleWidthPrimary;
        this.bubbleMaxWidthSecondary = bubbleMaxWidth;

        this.bubbleWidthTertiary = bubbleWidthSecondary;

        this.marginSmall = (int)(10 * scale);
        this.marginSmallA = this.marginSmall;
        this.marginSmallB = this.marginSmallA;
        this.marginSmallC = this.marginSmallB;
        this.leftPadding = (int)((AppLogic.getInstance().isLtrLayout() ? 0 : 30) * scale);
        this.rightPadding = (int)((AppLogic.getInstance().isLtrLayout() ? 30 : 0) * scale);

        this.endPadding = (int)((AppLogic.getInstance().isLtrLayout() ? 0 : 20) * scale);
        this.startPadding = (int)((AppLogic.getInstance().isLtrLayout() ? 20 : 0) * scale);

        this.zeroOffsetA = 0;
        this.zeroOffsetB = 0;
        this.zeroOffsetC = 0;
        this.zeroOffsetD = 0;

        // The drawable resource must be a GradientDrawable, otherwise this cast throws
        // ClassCastException and construction fails.
        this.bubbleBackground = (GradientDrawable) context.getResources().getDrawable(R.drawable.livestream_bg_chatusername);
    }

    public void hidePrimaryViews() {
        if (primaryView != null)
            primaryView.setVisibility(View.GONE);
        extraViews.forEach((k, view) -> {
            hideView(k, view);
        });
    }

    public void hideSecondaryViews() {
        secondaryViews.forEach((k, view) -> {
            hideViewByKey(k, view);
        });
    }

    /**
     * The key is not used; both helpers only set the view to GONE.
     */
    private static void hideViewByKey(String k, AnimationView view) {
        view.setVisibility(View.GONE);
    }

    private static void hideView(String k, AnimationView view) {
            view.setVisibility(View.GONE);
    }

    /**
     * Drops references to the attached views, the background and both maps when the garbage
     * collector finalizes the holder.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        leftView = null;
        topLeftView = null;
        topRightView = null;
        rightView = null;
        bottomRightView = null;
        primaryView = null;
        bottomLeftView = null;
        bubbleBackground = null;
        extraViews = null;
        secondaryViews = null;
    }

    /**
     * Hides both side views, then shows the passed one if it is the same instance as leftView or
     * rightView. Any other non-null view leaves both hidden, and null returns without changing
     * anything.
     */
    public void showLeftOrRightView(AnimationView view) {

        if (view == null) {
            return;
        }

        if (rightView != null) {
            rightView.setVisibility(View.GONE);
        }

        if (leftView != null) {
            leftView.setVisibility(View.GONE);
        }

        if (view == leftView) {
            leftView.setVisibility(View.VISIBLE);
        } else if (view == rightView) {
            rightView.setVisibility(View.VISIBLE);
        }
        return;
    }

    /**
     * Membership among the extras is tested with HashMap.containsValue, which compares by equals
     * rather than by the identity check used for primaryView.
     */
    public void showPrimaryView(AnimationView view) {
        if (view == null) {
            return;
        }

        // Hiding first leaves only the passed view visible in this group; null input returns
        // before anything is hidden.
        hidePrimaryViews();
        if (view == primaryView) {
            primaryView.setVisibility(View.VISIBLE);
        } else if (extraViews.containsValue(view)) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void showTopOrBottomView(AnimationView view) {
        if (view == null) {
            return;
        }

        // Secondary views are hidden along with the four corners, so showing a corner also hides
        // every secondary view, and the reverse.
        hideSecondaryViews();

        if (topRightView != null) {
            topRightView.setVisibility(View.GONE);
        }

        if (topLeftView != null) {
            topLeftView.setVisibility(View.GONE);
        }

        if (bottomLeftView != null) {
            bottomLeftView.setVisibility(View.GONE);
        }

        if (bottomRightView != null) {
            bottomRightView.setVisibility(View.GONE);
        }

        // Corners are matched by identity in a fixed order. A view that is none of them but is a
        // secondary value is shown, and anything else leaves the whole group hidden.
        if (view == topLeftView) {
            topLeftView.setVisibility(View.VISIBLE);
        } else if (view == topRightView) {
            topRightView.setVisibility(View.VISIBLE);
        } else if (view == bottomLeftView) {
            bottomLeftView.setVisibility(View.VISIBLE);
        } else if (view == bottomRightView) {
            bottomRightView.setVisibility(View.VISIBLE);
        } else if (secondaryViews.containsValue(view)) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
