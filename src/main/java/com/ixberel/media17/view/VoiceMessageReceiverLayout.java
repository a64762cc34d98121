/*
 * Shows a collapsible panel listing received voice messages and plays them one at a time through a
 * single shared MediaPlayer. Messages arrive through addMessage, which skips any whose message ID
 * is already listed, and the nested adapter renders rows straight from that same list. Pressing
 * play runs a chain: the registered ReceiverListener approves it, the server records STARTED, and
 * only then is the audio loaded and started. Any failure in that chain marks the row ENDED and
 * shows an error toast. The player is released when the view leaves the window and recreated when
 * it returns.
 */
package com.ixberel.media17.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixberel.media17.ApiManager;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.animation.VoiceMessageTranslateAnimation;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.VoiceMessageReceiveItemModel;
import com.ixberel.media17.model.VoiceMessageReceiveItemModel.Read;
import com.ixberel.media17.model.data.LevelResourceInfo;
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.media17.picasso.transformation.CircleTransform;

import java.util.ArrayList;

public class VoiceMessageReceiverLayout extends RelativeLayout {
    protected RelativeLayout titleLayout;
    protected ImageView expandIcon;
    protected TextView titleText;
    protected RecyclerView contentList;
    /**
     * Backing list for the adapter, in arrival order. addMessage keeps at most one entry per
     * message ID.
     */
    private ArrayList<VoiceMessageReceiveItemModel> messages = new ArrayList<>();
    protected ReceiveAdapter adapter;

    /**
     * Pixel widths of the title bar in each state. bindViews replaces the initial 1 with values
     * read from dimension resources.
     */
    private int collapsedWidth = 1;
    private int expandedWidth = 1;

    /**
     * One player shared by every row, so starting a new message replaces whatever was playing. It
     * is set to null on detach and recreated on attach.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private ReceiverListener listener;

    /**
     * Tracks the state the user last asked for. It flips on each icon tap as soon as the animation
     * starts, not when the animation ends.
     */
    private boolean expanded = false;

    public VoiceMessageReceiverLayout(Context context) {
        super(context);
        inflateLayout();
    }

    public VoiceMessageReceiverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public VoiceMessageReceiverLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VoiceMessageReceiverLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateLayout();
    }

    /**
     * Every constructor ends here, so the child views exist and are bound before any public method
     * can run.
     */
    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.voice_message_receiver_layout,
                this);

        bindViews();
    }

    private void bindViews() {
        titleLayout = (RelativeLayout)findViewById(R.id.voice_message_receive_title_rl);
        expandIcon = (ImageView)findViewById(R.id.voice_message_expand_iv);
        expandIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the animation from the current state, then flips the flag. A second tap
                // during the 300 ms animation therefore starts the opposite animation at once.
                if (expanded)
                    collapse();
                else
                    expand();

                expanded = !expanded;
            }
        });

        contentList = (RecyclerView)findViewById(R.id.voice_message_receive_content_rv);
        // A grid with a single column, so the items stack as a plain vertical list.
        contentList.setLayoutManager(new GridLayoutManager(getContext(), 1));

        titleText = (TextView)findViewById(R.id.voice_message_title_tv);
        titleText.setVisibility(GONE);

        adapter = new ReceiveAdapter();
        contentList.setAdapter(adapter);

        collapsedWidth = (int)getContext().getResources().getDimensionPixelSize(R.dimen.voice_message_title_before_expand_width);
        expandedWidth = (int)getContext().getResources().getDimensionPixelSize(R.dimen.voice_message_title_after_expand_width);
    }

    /**
     * Rejects the new model when any listed message has an equal ID; the loop keeps going after a
     * match. With an empty list the model is always added.
     */
    public void addMessage(VoiceMessageReceiveItemModel data) {
        boolean add = true;
        for (VoiceMessageReceiveItemModel m : messages) {
            if (m.getMessageID().equals(data.getMessageID())) {
                add = false;
            }
        }

        if (add) {
            messages.add(data);
            if (contentList != null) {
                // Posting the refresh makes the adapter notification run on the UI thread, while
                // the list itself has already changed in the caller's thread.
                contentList.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * The expanded background is set at once, the title widens to expandedWidth over 300 ms and
     * the list slides in. The collapse icon appears only when the width animation ends.
     */
    private void expand() {
        titleLayout.setBackgroundResource(R.drawable.voice_message_after_expand);

        VoiceMessageTranslateAnimation titleAnimation =
                new VoiceMessageTranslateAnimation(titleLayout, titleText,
                        true, expandedWidth);
        Animation contentAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.left_in);

        titleAnimation.setDuration(300);
        titleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                expandIcon.setBackgroundResource(R.drawable.ic_voice_message_collapes);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        titleLayout.startAnimation(titleAnimation);

        // The list is made visible before its slide-in starts, so the animation is drawn rather
        // than run on a hidden view.
        contentList.setVisibility(VISIBLE);
        contentList.startAnimation(contentAnimation);
    }

    /**
     * Mirrors expand, except that the background swap and the hiding of the list wait for the
     * width animation to end, so the list stays visible while it slides out.
     */
    private void collapse() {
        VoiceMessageTranslateAnimation titleAnimation =
                new VoiceMessageTranslateAnimation(titleLayout, titleText,
                        false, collapsedWidth);
        Animation contentAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.left_out);

        titleAnimation.setDuration(300);
        titleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                expandIcon.setBackgroundResource(R.drawable.ic_voice_message_expand);
                titleLayout.setBackgroundResource(R.drawable.voice_message_before_expand);
                contentList.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        titleLayout.startAnimation(titleAnimation);

        contentList.startAnimation(contentAnimation);
    }

    public int getMessageCount() {
        return messages.size();
    }

    /**
     * Adapter over the outer messages list. It reads that list by position on each bind, so it
     * must be notified after every change to the list.
     */
    public class ReceiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        protected CircleTransform transform;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A new CircleTransform is built each time a holder is created and is then shared by
            // all later binds. Singleton converts 180 dp to pixels for it.
            transform = new CircleTransform(
                    (int) (Singleton.getInstance().dpToPixel(180)), 0);
            View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.voice_message_receive_item, parent, false);
            return new ItemViewHolder(itemview);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ItemViewHolder h = (ItemViewHolder) holder;
            final VoiceMessageReceiveItemModel model = messages.get(position);

            // The thumbnail key is the picture value with a THUMBNAIL_ prefix, which Singleton
            // turns into a URL.
            String url =Singleton.getInstance().getImageUrl("THUMBNAIL_" + model.getPicture());
            ImageLoader.getInstance().load(url)
                    .fit().placeholder(R.drawable.placehold_profile_s).transform(transform).into(h.userImage);
            h.usernameText.setText(model.getDisplayName());

            // The level badge shows only when AppLogic has resources for that level. Otherwise it
            // is hidden, so a recycled row does not keep an earlier badge.
            LevelResourceInfo levelIcon = AppLogic.getInstance().getLevelResourceInfo(model.getLevel());
            if (levelIcon != null){
                h.levelIconLayout.setVisibility(VISIBLE);
                h.levelIconLayout.setBackgroundResource(levelIcon.txtCommentBgResId);
                h.levelIconImage.setImageResource(levelIcon.iconByWhiteResId);
                h.levelIconText.setText(model.getLevel() + "");
            }
            else {
                h.levelIconLayout.setVisibility(GONE);
            }

            int duration = model.getDuration();
            // Pads single-digit seconds with one zero: 7 gives "07 s" and 42 gives "42 s".
            String s = (duration < 10 ? "0" + duration : "" + duration) + " s";
            h.durationText.setText(s);


            // The button state comes from the model's read flag, so a recycled row is redrawn to
            // match its own message.
            updateButtons(h.playButton, h.stopButton, model.getRead());

            h.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Play is disabled before any asynchronous work, so a second tap cannot start
                    // a duplicate request. The STARTED look below keeps it disabled.
                    h.playButton.setClickable(false);
                    // Any other row still marked STARTED is set to ENDED and redrawn before this
                    // row claims the shared player.
                    stopOtherPlayers(position);
                    model.setRead(Read.STARTED.ordinal());
                    updateButtons(h.playButton, h.stopButton, model.getRead());

                    // Playback waits for the listener's approval; its callback drives the rest of
                    // the chain.
                    if (listener != null) {
                        listener.requestPlay(new ResultCallback() {
                            @Override
                            public void onResult(boolean result) {
                                if (result) {
                                    // Audio is loaded only after the server has stored STARTED.
                                    // prepare is synchronous, so it blocks this callback's thread
                                    // until the source is ready.
                                    ApiManager.updateVoiceMessageRead(getContext(), model.getMessageID(), Read.STARTED.ordinal(), new ApiManager.FollowRequestCallback() {
                                        @Override
                                        public void onResult(boolean success) {
                                            if (success) {
                                                try {
                                                    // Stopping and then resetting returns the shared
                                                    // player to idle, so a new data source can be set
                                                    // whatever it was doing before.
                                                    if (mediaPlayer.isPlaying())
                                                        mediaPlayer.stop();

                                                    mediaPlayer.reset();
                                                    mediaPlayer.setDataSource(getContext(), Uri.parse(model.getUrl()));
                                                    // Natural completion goes through onPlayCompleted,
                                                    // so the server is also told ENDED.
                                                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                        @Override
                                                        public void onCompletion(MediaPlayer mp) {
                                                            onPlayCompleted(h, model);
                                                        }
                                                    });
                                                    mediaPlayer.prepare();
                                                    mediaPlayer.start();
                                                } catch (Exception e) {
                                                    // An error while loading or starting ends the row
                                                    // the same way as a refused request.
                                                    finishPlayback(h, model);
                                                }
                                            } else {
                                                finishPlayback(h, model);
                                            }
                                        }
                                    });
                                } else {
                                    finishPlayback(h, model);
                                }
                            }
                        });
                    }
                }
            });

            h.stopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPlayCompleted(h, model);
                }
            });

            // The top row has no spacer and every other row has one. Both branches are set because
            // rows are recycled.
            if (position == 0) {
                h.spaceView.setVisibility(GONE);
            }else{
                h.spaceView.setVisibility(VISIBLE);
            }
        }

        /**
         * Shared end for every failed step of the play chain. It shows the error toast, marks the
         * model ENDED only locally without a server call, and tells the listener that playback is
         * over.
         */
        private void finishPlayback(final ItemViewHolder h, final VoiceMessageReceiveItemModel model) {
            showLoadError();

            model.setRead(Read.ENDED.ordinal());
            updateButtons(h.playButton, h.stopButton, model.getRead());

            if (listener != null)
                listener.onPlaybackEnded();
        }

        /**
         * Used by both the stop button and natural completion. The buttons switch to ENDED and the
         * player is stopped at once, but the model is marked ENDED only after the server accepts
         * the update.
         */
        private void onPlayCompleted(final ItemViewHolder h, final VoiceMessageReceiveItemModel model) {
            updateButtons(h.playButton, h.stopButton, Read.ENDED.ordinal());
            // The null check covers a call made after onDetachedFromWindow has released the
            // player.
            if (mediaPlayer != null && mediaPlayer.isPlaying())
                mediaPlayer.stop();

            if (listener != null)
                listener.onPlaybackEnded();

            ApiManager.updateVoiceMessageRead(getContext(), model.getMessageID(), Read.ENDED.ordinal(), new ApiManager.FollowRequestCallback() {
                @Override
                public void onResult(boolean success) {
                    // When the server refuses, only a toast is shown, and the model keeps its
                    // earlier read state even though the buttons already show ENDED.
                    if (success) {
                        model.setRead(Read.ENDED.ordinal());
                        h.stopButton.setClickable(false);
                    } else {
                        showLoadError();
                    }
                }
            });
        }

        /* 判斷是否有其他item在播放
         *
         *  有:
         *    設定狀態為結束並更新
         */
        private void stopOtherPlayers(int position) {
            // Only the local flags change here, with no server update. The shared player is
            // stopped later, and only if the new message gets far enough to load.
            for (int i = 0; i < messages.size(); i ++) {
                if (messages.get(i).getRead() == Read.STARTED.ordinal()
                        && i != position) {
                    messages.get(i).setRead(Read.ENDED.ordinal());
                    notifyItemChanged(i);
                }
            }
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout itemLayout;
            private ImageView userImage;
            private TextView usernameText;
            private TextView durationText;
            private Button stopButton;
            private Button playButton;
            private LinearLayout levelIconLayout;
            private TextView levelIconText;
            private ImageView levelIconImage;
            private View spaceView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                itemLayout = (RelativeLayout)itemView.findViewById(R.id.voice_message_item_layout);
                userImage = (ImageView)itemView.findViewById(R.id.voice_message_user_imgV);
                usernameText = (TextView)itemView.findViewById(R.id.voice_message_username_txtV);
                durationText = (TextView)itemView.findViewById(R.id.voice_message_duration_txtV);
                stopButton = (Button)itemView.findViewById(R.id.voice_message_receive_stop);
                playButton = (Button)itemView.findViewById(R.id.voice_message_receive_play);
                levelIconLayout = (LinearLayout) itemView.findViewById(R.id.level_icon_layout);
                levelIconText = (TextView) itemView.findViewById(R.id.level_icon_txtV);
                levelIconImage = (ImageView) itemView.findViewById(R.id.level_icon_imgV);
                spaceView = itemView.findViewById(R.id.space_view);
            }
        }

        /**
         * Maps the read ordinal to the buttons' look. NO shows the play text, STARTED blanks play
         * and enables stop, and ENDED shows the listen text. Any other value leaves the buttons
         * unchanged.
         */
        private void updateButtons(Button playButton, Button stopButton, int read) {
            if (read == Read.NO.ordinal()) {
                playButton.setText(R.string.voice_message_play);
                playButton.setBackgroundResource(R.drawable.voice_message_btn_1);
                playButton.setTextColor(Color.WHITE);

                playButton.setClickable(true);
                stopButton.setClickable(false);
            } else if (read == Read.STARTED.ordinal()) {
                playButton.setText("");
                playButton.setBackgroundResource(R.drawable.voice_message_btn_2);
                playButton.setClickable(false);
                stopButton.setClickable(true);
            } else if (read == Read.ENDED.ordinal()) {
                playButton.setText(R.string.voice_message_listen);
                playButton.setBackgroundResource(R.drawable.voice_message_btn_3);
                playButton.setTextColor(getResources().getColor(R.color.voice_message_1));

                playButton.setClickable(true);
                stopButton.setClickable(false);
            }
        }
    }

    /**
     * Posting creates the toast on the UI thread whichever thread calls this. Nothing is shown if
     * the list view was never bound.
     */
    public void showLoadError() {
        if (contentList != null) {
            contentList.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Toast.makeText(getContext(), R.string.error_failed, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void setListener(ReceiverListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with onDetachedFromWindow, so a view that is removed and added again gets a fresh
        // player.
        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Until requestPlay calls back, the row stays in the STARTED look. true lets playback go on
     * and false ends the row with an error. onPlaybackEnded fires on completion, on stop and on
     * every failure.
     */
    public interface ReceiverListener {
        void requestPlay(ResultCallback callback);
        void onPlaybackEnded();
    }


    public interface ResultCallback {
        void onResult(boolean result);
    }
}
