/*
 * Lists gift leaderboard entries in a BaseAdapter, each row showing rank, avatar, open ID, points
 * and the entry's share of totalPoint as a percentage. getView reuses row views through a tagged
 * holder. Before formatting the percent it calls calculatePercent, which also sets the fraction
 * digits of the shared percentFormat, so the two calls must stay in that order. Tapping a row logs
 * a view tag and passes the user to the listener. Rows whose anonymous info is invisible get a
 * badge and a different background when they match the user ID from Setting.
 */
package com.ixberel.media17.adapter.live;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.model.GiftLeaderboardModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.leaderboard.model.AnonymousInfo;
import com.ixberel.media17.modules.loadimage.LoadImageExt;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.DevUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class LeaderboardBaseAdapter extends BaseAdapter {

    public interface LeaderboardListener {
        void onUserSelected(UserModel userModel);
    }

    private Context context;
    private List<GiftLeaderboardModel> items;
    private LeaderboardListener listener;
    private NumberFormat percentFormat;
    private int totalPoint;
    private LayoutInflater inflater;
    private String currentOpenId;

    /**
     * Copies items into a new list, so later changes to the caller's list do not reach the
     * adapter.
     */
    public LeaderboardBaseAdapter(Context context, List<GiftLeaderboardModel> items, int totalPoint, LeaderboardListener listener, String currentOpenId) {
        this.context = context;
        this.listener = listener;
        this.items = new ArrayList<>();
        this.items.addAll(items);
        percentFormat = NumberFormat.getPercentInstance();
        this.totalPoint = totalPoint;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.currentOpenId = currentOpenId;
    }

    // Returns the share of the total as a fraction and adjusts the fraction digits of the percent format
    private float calculatePercent(int point) {
        // With totalPoint 200, 25 points give 0.125, scaled to 12.5 with remainder 0.5, so two
        // digits and 12.50%. 50 points give 25.0 with remainder 0, so no digits and 25%. Raising
        // the minimum to 2 also raises the maximum, which a percent instance otherwise keeps at 0.
        // A totalPoint of 0 makes the float division give infinity or NaN instead of throwing.
        float floatPoint = (float) point;
        float percent = floatPoint / (totalPoint * 1f);
        float scaledPercent = percent * 100;
        float remain = (scaledPercent - (int) scaledPercent);
        if (remain == 0 || remain < 0.0001) {
            percentFormat.setMinimumFractionDigits(0);
        } else {
            percentFormat.setMinimumFractionDigits(2);
        }

        return percent;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row IDs are simply positions.
        return i;
    }

    /**
     * Logs the tap with the user's ID before notifying the listener.
     */
    private void onUserClicked(GiftLeaderboardModel giftLeaderboardModel, View view) {
        GenericLogEventUtils.instance.sendViewTag(view,
                new GenericLogEventTag.TagBuilder("leaderboard_user_info")
                        .prefix("current").component(ComponentType.USER.getValue(), giftLeaderboardModel.getUserInfo().getUserID()).build());
        listener.onUserSelected(giftLeaderboardModel.getUserInfo());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveGiftViewHolder holder;
        View rowView = convertView;
        GiftLeaderboardModel model = items.get(position);
        // A new row is inflated and its views are cached in a holder stored as the view's tag; a
        // recycled row reads that holder back.
        if (convertView == null) {
            holder = new LiveGiftViewHolder();
            rowView = inflater.inflate(2131494384, null);
            holder.layoutView = (LinearLayout) rowView.findViewById(R.id.layout);
            holder.avatarView = (ImageView) rowView.findViewById(2131300418);
            holder.openIdView = (TextView) rowView.findViewById(2131300288);
            holder.pointView = (TextView) rowView.findViewById(2131300563);
            holder.percentView = (TextView) rowView.findViewById(2131299630);
            holder.rankView = (TextView) rowView.findViewById(2131300244);
            holder.invisibleBadgeView = (TextView) rowView.findViewById(2131302376);
            rowView.setTag(holder);
        } else {
            holder = (LiveGiftViewHolder) rowView.getTag();
        }
        if (position > this.items.size()) {
            return rowView;
        }
        int point = model.getPoint();
        holder.pointView.setVisibility(View.VISIBLE);
        float percent = calculatePercent(point);
        AnonymousInfo anonymousInfo = model.getAnonymousInfo();
        // Builds HTML that places label strings around the formatted points in two font colors,
        // rendered below through Html.fromHtml in legacy mode.
        String str = "<font color='#a9a4b0'>" + context.getString(2131892095) + "</font> <font color='#ff376a'> "
                + DevUtils.formatNumericString(String.valueOf(model.getPoint())) +" </font>" + "<font color='#a9a4b0'>" + context.getString(2131892094) + "</font>";
        holder.layoutView.setVisibility(View.VISIBLE);
        String avatarUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + model.getUserInfo().getPicture());
        LoadImageExt.INSTANCE.loadUrlWithPlaceholder(holder.avatarView, avatarUrl, 2131234723);
        // The click listener is replaced on each bind so it refers to this row's model.
        rowView.setOnClickListener(v -> {
            onUserClicked(model, v);
        });
        holder.openIdView.setText(model.getUserInfo().getOpenID());
        holder.percentView.setText(percentFormat.format(percent));
        // Rank is position plus one, so the first entry shows 1.
        holder.rankView.setText(String.valueOf(position + 1));
        holder.pointView.setText(Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY));
        // Every branch sets both badge visibility and background, because a recycled row may carry
        // another entry's state.
        if (anonymousInfo != null && anonymousInfo.isInvisible()) {
            String userID = Setting.getUserSetting().getUserId();
            UserModel userModel = model.getUserInfo();
            // The badge shows when the row's user ID or currentOpenId equals the user ID from
            // Setting; other invisible rows look like ordinary ones.
            if ((userModel != null && userID.equals(userModel.getUserID())) || currentOpenId.equals(userID) ) {
                holder.invisibleBadgeView.setVisibility(View.VISIBLE);
                holder.layoutView.setBackgroundColor(ContextCompat.getColor(context, 2131100967));
            } else {
                holder.invisibleBadgeView.setVisibility(View.GONE);
                holder.layoutView.setBackgroundColor(ContextCompat.getColor(context, 2131101122));
            }
        } else {
            holder.invisibleBadgeView.setVisibility(View.GONE);
            holder.layoutView.setBackgroundColor(ContextCompat.getColor(context, 2131101122));
        }
        return rowView;
    }

    private static class LiveGiftViewHolder {
        LinearLayout layoutView;
        ImageView avatarView;
        TextView openIdView;
        TextView pointView;
        TextView percentView;
        TextView rankView;
        TextView invisibleBadgeView;
    }
}
