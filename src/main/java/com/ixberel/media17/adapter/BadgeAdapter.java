/*
 * Backs a ListView with a list of badge models and builds each row in code: a 48dp icon beside a
 * vertical pair of text views. Rows are recycled through convertView, and getView finds the icon
 * and texts again by their fixed child order.
 */
package com.ixberel.media17.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixberel.media17.R;
import com.ixberel.media17.model.BadgeInfoModel;
import com.ixberel.media17.modules.loadimage.LoadImageExt;
import com.ixberel.media17.utils.I18nTokenUtils;

import java.util.List;

/**
 * The badge list of the badge explanation screen: per badge its icon (greyed out while the user
 * does not own it), its name and its description. The viewer's level and VIP state are kept as
 * given.
 */
public class BadgeAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference rather than copied. getCount and getItem read it live, so whoever changes
     * the list must call notifyDataSetChanged.
     */
    private final List<BadgeInfoModel> badges;
    private final int level;
    private final boolean isVip;

    public BadgeAdapter(Context context, List<BadgeInfoModel> badges, int level, boolean isVip) {
        this.context = context;
        this.badges = badges;
        this.level = level;
        this.isVip = isVip;
    }

    @Override
    public int getCount() {
        return badges.size();
    }

    @Override
    public BadgeInfoModel getItem(int position) {
        return badges.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is assumed to be one built below; the cast fails for any other view.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // Converts 48dp to pixels: at density 3.0 this is 144 px, at 1.5 it is 72. The int
            // cast truncates any fraction.
            int size = (int) (48 * context.getResources().getDisplayMetrics().density);
            row.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.addView(new TextView(context));
            texts.addView(new TextView(context));
            row.addView(texts);
        }
        BadgeInfoModel badge = getItem(position);
        // Children are looked up by index. If the build order above changes, these lookups must
        // change with it.
        ImageView icon = (ImageView) row.getChildAt(0);
        LinearLayout texts = (LinearLayout) row.getChildAt(1);
        // Owned badges load their colour icon and all others the grey-out URL. The grey logo is
        // passed for both placeholder arguments.
        LoadImageExt.INSTANCE.loadUrlWithPlaceholders(icon, badge.isOwning() ? badge.getIconURL() : badge.getGrayOutIconUrl(), R.drawable.media_grey_logo, R.drawable.media_grey_logo);
        ((TextView) texts.getChildAt(0)).setText(I18nTokenUtils.toSpanned(badge.getBadgeName()));
        ((TextView) texts.getChildAt(1)).setText(I18nTokenUtils.toSpanned(badge.getDescription()));
        return row;
    }
}
