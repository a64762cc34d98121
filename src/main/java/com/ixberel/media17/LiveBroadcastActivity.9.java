package com.ixberel.media17;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixberel.media.LiveStreamer;
import com.ixberel.media17.View.FeedTagTextView;
import com.ixberel.media17.View.gift.GiftAnimationView;
import com.ixberel.media17.model.GiftLeaderboardModel;
import com.ixberel.media17.model.GiftLivestreamLeaderBoardModel;
import com.ixberel.media17.model.LiveComment;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.utils.TagClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class LiveBroadcastActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback, LiveStreamer.MediaStreamListener, GiftAnimationView.GiftAnimationListener, MyEditText.EditKeyBackListener {

    final byte messageTypeO;
    final byte codeByteP;
    final byte codeByteS;
    final byte audioStatus;
    final byte codeByteZ;

    // whether using the front camera
    boolean useFrontCamera;

    private class CameraOpenTask extends AsyncTask<Integer, Integer, Void> {

        @Override
        protected void onPostExecute(Void result) {
            finishOpen(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Integer... params) {
            return openCamera(params);
        }

        /**
         * This runs on a background thread. Any failure is swallowed, so the camera may be null or
         * unconfigured, yet finishOpen still starts streaming.
         */
        protected Void openCamera(Integer... params) {

            try {
                if (useFrontCamera) {
                    camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                } else {
                    camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                }
                if (camera != null) {
                    Camera.Parameters params2 = camera.getParameters();
                    // Preview frames are requested as NV21 at 1280x720.
                    params2.setPreviewFormat(ImageFormat.NV21);
                    params2.setPreviewSize(1280, 720);
                    // Auto focus is set only for the rear camera.
                    if (!useFrontCamera) {
                        params2.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    }

                    // the rear camera on Google devices is shown with a flipped orientation
                    if (!useFrontCamera && Build.BRAND.compareTo("google") == 0) {
                        camera.setDisplayOrientation(270);
                    } else {
                        camera.setDisplayOrientation(90);
                    }

                    // If the device rejects these parameters, the failure is ignored and the
                    // camera keeps its defaults.
                    try {
                        camera.setParameters(params2);
                    } catch (Exception e) {
                    }

                    // The preview surface must be attached before startPreview. Frame callbacks
                    // are registered only once the preview is running.
                    camera.setPreviewDisplay(surfaceHolder);
                    camera.startPreview();
                    camera.setPreviewCallback(activity);
                }
            } catch (Exception e) {

            }

            return null;
        }

        /**
         * This runs on the UI thread after the open attempt, whether it succeeded or not.
         */
        protected void finishOpen(Void result) {
            super.onPostExecute(result);

            startStreaming();
        }
    }

    private ListView commentList;
    /**
     * Maps a row position to its measured height, used to size the comment list.
     */
    private HashMap<Integer, Integer> itemHeights;
    private int commentHeight;
    private int lastListHeight;

    public class CommentAdapter extends BaseAdapter {
        private ArrayList<LiveComment> comments;

        {
            comments = new ArrayList<LiveComment>();
        }

        /**
         * Every data change also resizes the list to fit its content.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

            fitListToContent(commentList, commentHeight);
        }

        /**
         * The adapter keeps the given list itself, so later changes to it by the caller show up on
         * the next refresh.
         */
        public void setComments(ArrayList<LiveComment> comments) {
            this.comments = comments;
        }

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CommentHolder holder = new CommentHolder();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.live_comment_row, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.tagText = (FeedTagTextView) convertView.findViewById(R.id.message);
                holder.container = (LinearLayout) convertView.findViewById(R.id.layout);
                holder.avatar = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (CommentHolder) convertView.getTag();
            }

            if (position < getCount()) {
                // A message containing any of these share markers is replaced by the localized
                // restream text rather than shown as written.
                if (comments.get(position).getMessage().contains("* 分享了這則直播! *")
                        || comments.get(position).getMessage().contains("* 分享了这则直播! *")
                        || comments.get(position).getMessage().contains("* Shared This Livestream *")
                        || comments.get(position).getMessage().contains("* Share This Livestream *")) {
                    holder.container.setBackgroundResource(R.drawable.btn_black_c2);
                    holder.nameView.setText("  " + comments.get(position).getUserInfo().getOpenID() + " ");
                    holder.tagText.setText(getString(R.string.feed_live_restream) + " ");
                    holder.nameView.setTextColor(getResources().getColor(R.color.white));
                    holder.tagText.setTextColor(getResources().getColor(R.color.white));
                } else if (comments.get(position).getMessage().length() > 4
                        && comments.get(position).getMessage().substring(0, 2).compareTo("* ") == 0
                        && comments.get(position).getMessage().substring(comments.get(position).getMessage().length() - 2, comments.get(position).getMessage().length()).compareTo(" *") == 0) {
                    // This branch is reached only for messages longer than 4 characters that start
                    // with "* " and end with " *". Those markers are stripped, so "* waved *"
                    // shows "waved".
                    holder.container.setBackgroundResource(R.drawable.btn_black_c2);
                    holder.nameView.setText("  " + comments.get(position).getUserInfo().getOpenID() + " ");
                    holder.tagText.setText(comments.get(position).getMessage().substring(2, comments.get(position).getMessage().length() - 2) + " ");
                    holder.nameView.setTextColor(getResources().getColor(R.color.white));
                    holder.tagText.setTextColor(getResources().getColor(R.color.white));
                } else {
                    holder.container.setBackgroundResource(R.drawable.btn_white_c2);
                    holder.nameView.setText("@" + comments.get(position).getUserInfo().getOpenID() + " ");
                    holder.tagText.setText(comments.get(position).getMessage());
                    holder.tagText.setTextColor(getResources().getColor(R.color.friend_txt_color));

                    try {
                        if (comments.size() > position)
                            holder.nameView.setTextColor(getResources().getColor(
                                    colorPalette[Integer.valueOf(comments.get(position).getColorCode().substring(1, comments.get(position).getColorCode().length()), 16) % 7]));//16 is for radix
                        else
                            holder.nameView.setTextColor(getResources().getColor(colorPalette[0]));
                    } catch (Exception e) {
                        holder.nameView.setTextColor(getResources().getColor(colorPalette[0]));
                    }
                }

                // An isSystem value of 1 to 5 overrides the background and text colours chosen
                // above; any other value keeps them.
                if (comments.get(position).getIsSystem() == 1) {
                    holder.container.setBackgroundResource(R.drawable.btn_red_c);
                    holder.nameView.setTextColor(getResources().getColor(R.color.white));
                    holder.tagText.setTextColor(getResources().getColor(R.color.white));
                } else if (comments.get(position).getIsSystem() == 2) {
                    holder.container.setBackgroundResource(R.drawable.btn_orange_c);
                    holder.nameView.setTextColor(getResources().getColor(R.color.white));
                    holder.tagText.setTextColor(getResources().getColor(R.color.white));
                } else if (comments.get(position).getIsSystem() == 3) {
                    holder.container.setBackgroundResource(R.drawable.btn_green_c);
                    holder.nameView.setTextColor(getResources().getColor(R.color.white));
                    holder.tagText.setTextColor(getResources().getColor(R.color.white));
                } else if (comments.get(position).getIsSystem() == 4) {
                    holder.container.setBackgroundResource(R.drawable.btn_blue_c);
                    holder.nameView.setTextColor(getResources().getColor(R.color.white));
                    holder.tagText.setTextColor(getResources().getColor(R.color.white));
                } else if (comments.get(position).getIsSystem() == 5) {
                    holder.container.setBackgroundResource(R.drawable.btn_black_c2);
                    holder.nameView.setTextColor(getResources().getColor(R.color.white));
                    holder.tagText.setTextColor(getResources().getColor(R.color.white));
                }

                // The listener is set again on every bind because it captures this row's position
                // and the current comments list.
                holder.tagText.setOnTagClickListener(new TagClickListener() {
                    @Override
                    public void onHashTagClick(String tag) {
                    }

                    @Override
                    public void onUserTagClick(String tag) {

                        // look the user up among the shown comments first, then ask the server
                        boolean display = false;
                        // The first comment whose openID matches wins. The server is queried only
                        // when no shown comment matches.
                        for (int i = 0; i < comments.size(); i++)
                            if (tag.compareTo(comments.get(i).getUserInfo().getOpenID()) == 0) {
                                showUserDialog(i, 1, null, comments.get(i));
                                display = true;
                                break;
                            }

                        if (!display)
                            ApiManager.getUserInfoByOpenId(activity, tag, new ApiManager.UserCallback() {
                                @Override
                                public void onResult(boolean success, String msg, UserModel userInfo) {
                                    if (success) {
                                        LiveComment comment = new LiveComment();
                                        comment.setUserInfo(userInfo);
                                        comment.setMessage("openIDFromReply");
                                        // This passes the row's position, not the index of a
                                        // matching comment. The placeholder message marks a
                                        // comment built from a looked-up user.
                                        showUserDialog(position, 1, null, comment);
                                    }
                                }
                            });
                    }

                    @Override
                    public void onUrlClick(String tag) {
                    }
                });
                removeLinkUnderlines(holder.tagText);
                holder.nameView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // The list may have shrunk since this row was bound, so the position
                            // is checked again at click time.
                            if (comments.size() > position)
                                showUserDialog(position, 1, null, comments.get(position));
                        } catch (Exception e) {

                        }
                    }
                });

                // The streamer's own comments show an avatar instead of a name. This runs after
                // the colour rules, so it overrides their text colour and background.
                if (comments.get(position).getUserInfo().getUserID().compareTo(userId) == 0) {
                    holder.avatar.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl("THUMBNAIL_" + comments.get(position).getUserInfo().getPicture()), holder.avatar, imageOptions);
                    holder.nameView.setVisibility(View.GONE);
                    holder.tagText.setTextColor(getResources().getColor(R.color.white));
                    holder.container.setBackgroundResource(R.drawable.btn_streamer);
                } else {
                    holder.nameView.setVisibility(View.VISIBLE);
                    holder.avatar.setVisibility(View.GONE);
                }

                // grow the list with the measured row heights until it reaches its target height
                if (lastListHeight < commentHeight) {
                    final View itemView = convertView;
                    convertView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                // This runs after the row has been laid out, so getHeight() is the
                                // real measured height. Reading it during getView would still
                                // return 0.
                                itemHeights.put(position, itemView.getHeight());

                                int divider = commentList.getDividerHeight();
                                int sum = 0;
                                // Keys are row positions, so this walks positions 0 to size-1; a
                                // position not yet measured counts as 0 plus one divider. Three
                                // rows of 40 px with a 2 px divider give a sum of 126.
                                for (int i = 0; i < itemHeights.size(); i++) {
                                    Integer height = itemHeights.get(i);
                                    sum += ((height != null) ? height.intValue() : 0) + divider;
                                }

                                // The list height only ever grows here; a smaller sum never
                                // shrinks it.
                                if (lastListHeight < sum) {
                                    setListHeight(commentList, sum, commentHeight);
                                }
                            } catch (Exception e) {

                            }
                        }
                    });

                } else {
                    // Once the list has reached its target height, the cached heights are dropped
                    // and no more rows are measured.
                    itemHeights.clear();
                }

            }
            return convertView;
        }
    }

    private class CommentHolder {
        ImageView avatar;
        TextView nameView;
        FeedTagTextView tagText;
        LinearLayout container;
    }

    private int[] colorPalette;


    int liveId;
    private LayoutInflater inflater;
    SurfaceHolder surfaceHolder;
    Camera camera;
    LiveBroadcastActivity activity;
    ByteBuffer frameBuffer;
    private String userId;
    private DisplayImageOptions imageOptions;
    LeaderboardAdapter leaderboardAdapter;
    LiveGiftAdapter giftAdapter;

    private ArrayList<GiftLeaderboardModel> leaderboard;
    private ArrayList<LiveGiftsModel> giftList;

    private TextView totalPointView;
    private TextView statusText;

    private List<View> leaderboardPages;

    private class TabPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return leaderboardPages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position_) {
            // Page 0 is the gift leaderboard and every other page is the gift list. Each time a
            // page is instantiated, its data is fetched again.
            if (position_ == 0) {
                container.addView(leaderboardPages.get(position_));
                final View page = leaderboardPages.get(position_);
                totalPointView = (TextView) page.findViewById(R.id.total_gift_point);
                final ListView list = (ListView) page.findViewById(R.id.list);
                final ProgressBar progress = (ProgressBar) page.findViewById(R.id.progress);
                final TextView nodata = (TextView) page.findViewById(R.id.nodata);
                progress.setVisibility(View.VISIBLE);

                ApiManager.getGiftLivestreamLeaderboard(activity, userId, liveId, 0, 100, new ApiManager.GiftLeaderboardCallback() {
                    @Override
                    public void onResult(boolean success, GiftLivestreamLeaderBoardModel data) {
                        progress.setVisibility(View.INVISIBLE);
                        if (success && data != null) {


                            totalPointView.setText(String.valueOf(data.getTotalPoint()));

                            // A total of 0 shows the no-data view even if the response carries
                            // leaderboard entries.
                            if (data.getTotalPoint() != 0) {
                                nodata.setVisibility(View.GONE);
                                leaderboard.clear();
                                leaderboard.addAll(data.getGiftLeaderboardInfo());
                                // The shared leaderboard list is refilled in place before the
                                // adapter is attached, so the adapter sees the new entries.
                                list.setAdapter(leaderboardAdapter);
                            } else {
                                nodata.setVisibility(View.VISIBLE);
                            }
                        } else {
                            totalPointView.setText("0");
                            nodata.setVisibility(View.VISIBLE);
                        }
                    }
                });

                return leaderboardPages.get(position_);
            } else {
                container.addView(leaderboardPages.get(position_));
                final View page = leaderboardPages.get(position_);
                final PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.list);
                final TextView nodata = (TextView) page.findViewById(R.id.nodata_tab2);
                final ProgressBar progress = (ProgressBar) page.findViewById(R.id.progress);
                progress.setVisibility(View.VISIBLE);

                ApiManager.getLiveGifts(activity, liveId, Integer.MAX_VALUE, 100, new ApiManager.LiveGiftsCallback() {
                    @Override
                    public void onResult(boolean success, ArrayList<LiveGiftsModel> giftList_) {
                        progress.setVisibility(View.INVISIBLE);
                        if (success && giftList_ != null) {
                            if (giftList_.size() != 0) {
                                nodata.setVisibility(View.GONE);
                                giftList.clear();
                                // The shared gift list is refilled in place, as with the
                                // leaderboard above.
                                giftList.addAll(giftList_);
                                list.setAdapter(giftAdapter);
                                if (giftList_.size() < 15) {
                                }
                            } else {
                                nodata.setVisibility(View.VISIBLE);
                            }
                        } else {
                            try {
                                nodata.setVisibility(View.VISIBLE);
                                Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                            }

                        }
                    }
                });

                return leaderboardPages.get(position_);
            }
        }

        @Override
        public int getItemPosition(Object item) {
            return super.getItemPosition(item);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so identity is enough to match a view
            // to its item.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position_, Object object) {
            // Pages are removed by position from the same list they were added from.
            container.removeView(leaderboardPages.get(position_));
        }
    }

    /**
     * This draws links like a normal URLSpan but turns the underline off after the default styling
     * is applied.
     */
    private class URLSpanline_none extends URLSpan {
        public URLSpanline_none(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    private class GiftRowHolder2 {
        LinearLayout container;
        ImageView badge;
        TextView label;
        ImageView avatar;
    }
}
