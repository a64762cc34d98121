/*
 * Binds a list of DisplayUserPubnub users into rows that show a round avatar and a display name,
 * for a poke challenge history list. onCreateViewHolder inflates a row into a HistoryViewHolder,
 * and onBindViewHolder fills it from the user at that position. A row with a user gets a
 * HistoryUserClickListener, which reads the user again at click time and passes it to the
 * PokeChallengeHistoryAdapterListener. A null entry gets a placeholder avatar, an empty name and
 * no click handling.
 */
package com.ixberel.media17.adapter.recycleview.poke;

import android.content.Context;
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
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.media17.picasso.transformation.CircleTransform;

import java.util.ArrayList;

/**
 * Items are DisplayUserPubnub objects. The list may hold null entries, which are drawn as blank
 * rows.
 */
public class PokeChallengeHistoryAdapter extends BaseListAdapter {

    /**
     * Tap callback whose only press type is USER. It receives the user found at the tapped
     * position when the tap happens.
     */
    public interface PokeChallengeHistoryAdapterListener {
        enum PressType {
            USER
        }

        void onUserPressed(PressType pressType, DisplayUserPubnub user);
    }

    /**
     * Null means taps are ignored.
     */
    private PokeChallengeHistoryAdapterListener    listener;

    public PokeChallengeHistoryAdapter(final Context context,
                                       final ArrayList<DisplayUserPubnub> items,
                                       final View loadingView,
                                       final PokeChallengeHistoryAdapterListener listener) {
        super(context,items,loadingView);

        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binds first, and header or trailing positions then stop here without
        // touching the holder.
        super.onBindViewHolder(holder, position);
        // With 4 users, position 4 and above, as well as header positions, have nothing to bind.
        if (isHeaderPosition(position) || position >= items.size()) {

            return;
        }

        if (isFooterPosition(position)) {
        }

        DisplayUserPubnub user = (DisplayUserPubnub) this.items.get(position);
        HistoryViewHolder viewHolder = ((HistoryViewHolder) holder);
        if (user != null) {
            final String picture = user.getPicture();
            // The avatar URL comes from getMediaUrl applied to "THUMBNAIL_" plus the picture name.
            String url = Singleton.getInstance().getMediaUrl("THUMBNAIL_" + picture);
            ImageLoader.getInstance()
                    .load(url)
                    .fit()
                    .placeholder(R.drawable.ig_guardian_portrait_m)
                    .transform(avatarTransform)
                    .into(viewHolder.photo);
            viewHolder.name.setText(user.getDisplayName());

            // A new listener is made on every bind, so the stored position always matches the
            // latest binding of this row.
            viewHolder.rootView.setOnClickListener(
                    new HistoryUserClickListener(position, PokeChallengeHistoryAdapterListener.PressType.USER));
        } else {
            // Reused holders would otherwise keep the previous user's avatar, name and click
            // target, so a null user resets all three.
            ImageLoader.getInstance()
                    .load(R.drawable.ig_guardian_portrait_m)
                    .fit()
                    .transform(avatarTransform)
                    .into(viewHolder.photo);
            viewHolder.name.setText("");

            viewHolder.rootView.setOnClickListener(null);
        }
    }

    /**
     * No extra pages are requested for this list.
     */
    @Override
    public void onLoadMore()
    {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without attaching, so RecyclerView adds the row and the parent's layout params
        // still apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_poke_challenge_history_item, parent, false);

        HistoryViewHolder vh = new HistoryViewHolder(v);
        return vh;
    }

    /**
     * Holds the bound position and press type. The user is fetched from items only when the row is
     * tapped.
     */
    private class HistoryUserClickListener implements View.OnClickListener {
        private int position;
        private PokeChallengeHistoryAdapterListener.PressType pressType;

        public HistoryUserClickListener(int position, PokeChallengeHistoryAdapterListener.PressType pressType) {
            this.position = position;
            this.pressType = pressType;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Reads the list at click time, so if the list has changed since binding, the user
                // now at this position is sent.
                DisplayUserPubnub user = (DisplayUserPubnub) items.get(this.position);
                PokeChallengeHistoryAdapter.this.listener.onUserPressed(pressType, user);
            }
        }
    }

    /**
     * Caches the root, photo and name views of one history row.
     */
    private class HistoryViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView photo;
        public TextView  name;

        public HistoryViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            photo = (ImageView) rootView.findViewById(R.id.poke_photo_imgV);
            name = (TextView) rootView.findViewById(R.id.poke_name_txtV);
        }
    }

    /**
     * Shared circle transform for every avatar in this adapter, built once per adapter instance.
     */
    private CircleTransform avatarTransform = new CircleTransform((Singleton.getInstance().dpToPx(180)),0);

}
