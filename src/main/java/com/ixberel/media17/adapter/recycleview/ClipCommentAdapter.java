/*
 * Lists comments on a clip, each with avatar, display name, text and relative time, and reports
 * avatar taps as a user ID to a listener. The adapter keeps its own copy of the starting comments.
 * New comments can be appended later through addComment, which notifies only the inserted row.
 */
package com.ixberel.media17.adapter.recycleview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder;
import com.ixberel.media17.model.ClipCommentModel;

import java.util.ArrayList;
import java.util.List;

public class ClipCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    private List<ClipCommentModel> comments;

    private ClipCommentAdapterListener listener;

    public ClipCommentAdapter(ClipCommentAdapterListener listener, List<ClipCommentModel> commentModels){
        this.listener = listener;
        // Copying means later additions change only this adapter's list and never the caller's,
        // and the caller's later edits don't reach this adapter.
        this.comments = new ArrayList<>(commentModels);
    }

    @Override
    public int getItemCount() {
        return this.comments.size();
    }

    public void addComment(ClipCommentModel comment) {
        this.comments.add(comment);
        // Notifies the new last index; with 3 comments, adding one makes size 4 and notifies
        // position 3.
        this.notifyItemInserted(this.comments.size() - 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates ClipCommentViewHolder.
        ClipCommentViewHolder viewHolder1 = (ClipCommentViewHolder) viewHolder;
        ClipCommentModel comment = this.comments.get(i);
        // The thumbnail URL is built by prefixing "THUMBNAIL_" to the user's picture value and
        // resolving that through getCdnUrl.
        String thumbnailUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + comment.getUserInfo().getPicture());
        viewHolder1.loadUrlSizedPlaceholder(viewHolder1.avatarView, thumbnailUrl, R.drawable.bg_default_avatar_online, null, null, 90);
        // Only the avatar is clickable, and a tap reports the comment's user ID, not the comment
        // itself.
        viewHolder1.avatarView.setOnClickListener(view -> onCommentClick(comment, view));
        viewHolder1.nameView.setText(comment.getUserInfo().getDisplayName());
        viewHolder1.contentView.setText(comment.getComment());
        // createdAt is passed unchanged to getTimeAgo for a relative time label.
        viewHolder1.timeView.setText(Singleton.getInstance().getTimeAgo(comment.getCreatedAt()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View contentView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_clip_comment_item, viewGroup, false);
        ClipCommentViewHolder viewHolder = new ClipCommentViewHolder(contentView);
        return viewHolder;
    }

    private void onCommentClick(ClipCommentModel comment, View view) {
        // A null listener makes avatar taps no-ops.
        if (this.listener != null) {
            this.listener.onUserClick(comment.getUserID());
        }
    }

    private static class ClipCommentViewHolder extends AbstractViewHolder {

        public ImageView avatarView;
        public TextView nameView;
        public TextView contentView;
        public TextView timeView;

        public ClipCommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar);
            nameView = (TextView) itemView.findViewById(R.id.name);
            contentView = (TextView) itemView.findViewById(R.id.content);
            timeView = (TextView) itemView.findViewById(R.id.time);
        }
    }

    public interface ClipCommentAdapterListener {
        void onUserClick(String userId);
    }
}
