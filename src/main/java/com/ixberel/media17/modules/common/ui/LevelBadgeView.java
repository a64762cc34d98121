/*
 * Shows a user's level as a badge whose background and icon come from the level's resource info,
 * with the level number written in a text view. The three child views are looked up once when the
 * view is built. setLevel then fills them from AppLogic's lookup.
 */
package com.ixberel.media17.modules.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixberel.media17.R;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.data.LevelResourceInfo;

public class LevelBadgeView extends LinearLayout {

    private LinearLayout badgeLayout;
    private ImageView iconView;
    private TextView levelText;

    public LevelBadgeView(Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as the default style, so all styling comes from the XML attributes and the
        // inflated layout.
        this(context, attrs, -1);
    }

    public LevelBadgeView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's children to this LinearLayout, so
        // the lookups below search that inflated tree.
        View rootView = View.inflate(getContext(), R.layout.widget_levelbadge, this);
        badgeLayout = rootView.findViewById(R.id.badge);
        iconView = rootView.findViewById(R.id.medal_bg_icon);
        levelText = rootView.findViewById(R.id.tv_level_number);
    }

    public void setLevel(int level) {
        LevelResourceInfo info = AppLogic.getInstance().getLevelResourceInfo(level);
        // When no resource info exists for the level, nothing changes: the badge keeps its
        // previous background, icon and number.
        if (info != null) {
            badgeLayout.setBackgroundResource(info.getTxtCommentBgResId());
            iconView.setImageResource(info.getIconByWhiteResId());
            levelText.setText(String.valueOf(level));
        }
    }
}
