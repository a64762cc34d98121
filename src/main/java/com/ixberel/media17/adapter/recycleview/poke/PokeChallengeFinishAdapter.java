/*
 * Binds the players of a finished poke challenge into list rows, each showing a round avatar, a
 * display name and a finish result. onCreateViewHolder inflates a row and wraps it in
 * FinishViewHolder, and onBindViewHolder then fills it from the PokeChallengeModel.Player at that
 * position. A row whose player has a user gets a UserClickListener. That listener looks the player
 * up again when tapped and hands its user to the PokeChallengeFinishAdapterListener. The result
 * text is either the explode string or a mm:ss value built by formatCountdown from the player's
 * cost time.
 */
package com.ixberel.media17.adapter.recycleview.poke;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.adapter.recycleview.base.BaseListAdapter;
import com.ixberel.media17.model.pubnub.DisplayUserPubnub;
import com.ixberel.media17.model.pubnub.PokeChallengeModel;
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.media17.picasso.transformation.CircleTransform;

import java.util.ArrayList;

/**
 * Row items are PokeChallengeModel.Player objects held in the base adapter's items list. Header
 * positions and positions past the list are left to the base class.
 */
public class PokeChallengeFinishAdapter extends BaseListAdapter {

    /**
     * Callback for row taps. USER is the only press type, and it is sent only from rows whose
     * player had a user when the row was bound.
     */
    public interface PokeChallengeFinishAdapterListener {
        enum PressType {
            USER
        }

        void onUserPressed(PressType pressType, DisplayUserPubnub user);
    }

    /**
     * May be null, in which case taps on rows do nothing.
     */
    private PokeChallengeFinishAdapterListener    listener;

    public PokeChallengeFinishAdapter(final Context context,
                                      final ArrayList<PokeChallengeModel.Player> items,
                                      final View loadingView,
                                      final PokeChallengeFinishAdapterListener listener) {
        super(context,items,loadingView);

        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base adapter binds first, so it can handle header and extra rows before this method
        // returns early for them.
        super.onBindViewHolder(holder, position);
        // Positions at or past items.size() have no player. With 3 players, position 3 returns
        // here, as does any header position.
        if (isHeaderPosition(position) || position >= items.size()) {

            return;
        }

        if (isFooterPosition(position)) {
        }

        // The cast holds because the constructor only accepts a list of Player objects.
        PokeChallengeModel.Player player = (PokeChallengeModel.Player) this.items.get(position);
        FinishViewHolder viewHolder = ((FinishViewHolder) holder);
        DisplayUserPubnub pubnub = player.getUser();
        if (pubnub != null) {
            final String picture = pubnub.getPicture();
            // The thumbnail is fetched by prefixing "THUMBNAIL_" to the picture name and resolving
            // that through getMediaUrl.
            String url = Singleton.getInstance().getMediaUrl("THUMBNAIL_" + picture);
            ImageLoader.getInstance()
                    .load(url)
                    .fit()
                    .placeholder(R.drawable.ig_guardian_portrait_m)
                    .transform(avatarTransform)
                    .into(viewHolder.photo);
            viewHolder.username.setText(pubnub.getDisplayName());

            // The listener stores only the position, and the player is read from the list again at
            // click time.
            viewHolder.rootView.setOnClickListener(
                    new UserClickListener(position, PokeChallengeFinishAdapterListener.PressType.USER));
        } else {
            // Holders are reused, so a row with no user must reset the avatar, clear the name and
            // drop the click listener. Otherwise it would keep the previous player's data and tap
            // target.
            ImageLoader.getInstance()
                    .load(R.drawable.ig_guardian_portrait_m)
                    .fit()
                    .transform(avatarTransform)
                    .into(viewHolder.photo);
            viewHolder.username.setText("");

            viewHolder.rootView.setOnClickListener(null);
        }

        // A cost time of zero or less shows the explode string in one color. Any positive value
        // shows a countdown in another color.
        if (player.getCostTime() <= 0) {
            viewHolder.finishText.setTextColor(Color.parseColor("#f5487d"));
            viewHolder.finishText.setText(R.string.poke_challenge_result_dialog_explode);
        } else {
            viewHolder.finishText.setTextColor(Color.parseColor("#28232d"));
            // The current timestamp is added here and subtracted again inside formatCountdown, so
            // the shown value is roughly the cost time itself. For example, a cost time of 125
            // prints "02:05".
            viewHolder.finishText.setText(formatCountdown(
                    (long)(player.getCostTime()+Singleton.getCurrentTimestamp())));
        }
    }

    // Formats the remaining time as mm:ss, or "00:00" when nothing is left
    private static String formatCountdown(long countDownTime) {
        // Stays empty when no time is left, which the return turns into "00:00".
        String result = "";
        // The difference is scaled by 1000 and treated as milliseconds, so both timestamps are
        // taken to be in seconds. For 125 seconds, diff is 125000.
        long diff = (countDownTime - Singleton.getCurrentTimestamp()) * 1000L;
        if(diff > 0) {
            long minute = 1000L * 60L;
            long day = 60L * minute * 24L;

            // For diff 125000, minutes is 125000 / 60000 = 2, and seconds is (125000 % 60000) /
            // 1000 = 5.
            long minutes = diff / minute;
            long seconds = diff % minute / 1000L;

            String out;

            // Values below 10 get a leading zero, giving "02:" and "05". Minutes above 99 are
            // printed in full, for example "100:00".
            if (minutes >9) {
                out = minutes + ":";
            } else {
                out = "0" + minutes + ":";
            }

            if (seconds >9) {
                result = out + seconds;
            } else {
                result = out + "0" + seconds;
            }
        }

        return result.isEmpty() ? "00:00" : result;
    }

    /**
     * This adapter loads no further rows when the base adapter asks for more.
     */
    @Override
    public void onLoadMore()
    {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with attachToRoot false lets RecyclerView add the row itself while the
        // parent's layout params still apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_poke_challenge_finish_item, parent, false);

        FinishViewHolder vh = new FinishViewHolder(v);
        return vh;
    }

    private class UserClickListener implements View.OnClickListener {
        private int position;
        private PokeChallengeFinishAdapterListener.PressType pressType;

        public UserClickListener(int position, PokeChallengeFinishAdapterListener.PressType pressType) {
            this.position = position;
            this.pressType = pressType;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Any exception from the lookup or the callback is printed instead of propagated.
                // One example is a position that is no longer in the list when the tap arrives.
                try {
                    PokeChallengeModel.Player player = (PokeChallengeModel.Player) items.get(this.position);
                    PokeChallengeFinishAdapter.this.listener.onUserPressed(pressType, player.getUser());
                } catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Caches the row's root, avatar, name and result views so each bind skips the findViewById
     * lookups.
     */
    private class FinishViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView photo;
        public TextView  username;
        public TextView  finishText;

        public FinishViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            photo = (ImageView) rootView.findViewById(R.id.poke_user_photo_imgV);
            username = (TextView) rootView.findViewById(R.id.poke_username_txtV);
            finishText = (TextView) rootView.findViewById(R.id.poke_finish_txtV);
        }
    }

    /**
     * One circle transform is created per adapter and shared by every avatar load, both remote and
     * placeholder.
     */
    private CircleTransform avatarTransform = new CircleTransform((Singleton.getInstance().dpToPx(180)),0);

}
