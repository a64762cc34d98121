/*
 * Loads glory road badge icons and maps integer mode values to View visibility constants through
 * one shared instance; the two nested annotations have no members.
 */
package com.ixberel.media17.modules.loyaltyprogram.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixberel.media17.model.GloryRoadInfoModel;
import com.ixberel.media17.modules.loadimage.LoadImageExt;

public class GloryRoadModeUtils {

    public static @interface GloryRoadConfigMode {
    }

    public static @interface GloryRoadMode {
    }

    public static final GloryRoadModeUtils instance = new GloryRoadModeUtils();

    public static GloryRoadModeUtils getInstance() {
        return instance;
    }

    /**
     * Returns the same ImageView so calls can be chained; a null model or a null or empty badge
     * URL leaves the view untouched.
     */
    public ImageView loadBadgeIcon(ImageView imageView, GloryRoadInfoModel curGloryRoadInfoModel) {
        if (curGloryRoadInfoModel == null) {
            return imageView;
        }

        if (!TextUtils.isEmpty(curGloryRoadInfoModel.getBadgeIconURL())) {
            LoadImageExt.INSTANCE.loadUrlDefault(imageView, curGloryRoadInfoModel.getBadgeIconURL());
        }
        return imageView;
    }

    /**
     * Only 0 hides the flag; any other value, negatives included, gives VISIBLE.
     */
    public int visibilityOfFlag(int mode) {
        return mode == 0 ? View.GONE : View.VISIBLE;
    }

    // Visible only when both modes are 0
    public int visibilityOfPair(int first, int second) {
        // For example, (0, 1) gives GONE.
        return second == 0 && first == 0 ? View.VISIBLE : View.GONE;
    }

}
