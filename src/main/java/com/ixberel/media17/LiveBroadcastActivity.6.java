package com.ixberel.media17;

import android.app.Dialog;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.ixberel.media.LiveStreamer;
import com.ixberel.media.OpusCodec;
import com.ixberel.media.VP8Codec;
import com.ixberel.media17.View.gift.GiftAnimationView;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.model.LiveComment;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.utils.OrientationHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Broadcaster screen that receives camera preview frames, surface events, streamer callbacks, gift
 * animation events and the back key from the comment box.
 */
@Deprecated
public class LiveBroadcastActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback, LiveStreamer.MediaStreamListener, GiftAnimationView.GiftAnimationListener, MyEditText.EditKeyBackListener
{
    final byte messageTypeO;
    final byte audioStatus;
    final byte codeByteZ;

    private LiveBroadcastActivity activity;
    private String userId;
    Handler mainHandler;

    /**
     * Each handler posts to one worker thread. onDestroy relies on posts to the same handler
     * running in the order they were made.
     */
    Handler audioHandler,videoHandler,networkReceiveHandler,captureHandler,audioRecodeHandler;
    HandlerThread handlerThread,audioEncodeThread,networkReceiveThread,videoEncodeThread,captureThread;

    LiveStreamer streamer2;
    ByteBuffer frameBuffer;
    Timer timer;
    ArrayList<Object> items;

    private ListView commentList;
    private LinearLayout commentInputBar;
    private MyEditText commentInput;
    private ImageView commentButton;
    private ImageView allViewButton;
    private ImageView giftIcon;
    private Dialog userDialog;
    private ImageView ivSwitchCamera,ivMute;
    private DisplayImageOptions imageOptions;
    private MediaPlayer mediaPlayer;

    private OrientationHelper orientationHelper;

    private class ViewHolder {
        LinearLayout layout;
        ImageView picture;
        TextView label;
        ImageView icon;
    }

    @Override
    protected void onDestroy()
    {
        // An exception anywhere in this block skips the posts after it. The media player and
        // orientation blocks below have their own try, so they still run.
        try {
            // Cancel stops future timer tasks and purge drops the cancelled ones from the queue.
            // Clearing the field makes a second onDestroy pass skip this block.
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            closeSockets();

            // The release runs on the video handler's thread, so it happens after any encode work
            // already queued there. It is posted before the quit below, so it runs before that
            // looper is told to stop.
            videoHandler.post(new Runnable() {
                public void run() {
                    VP8Codec.getInstance().release();
                }
            });
            // Same order for the audio codec: the release is queued on the audio handler ahead of
            // its quit.
            audioHandler.post(new Runnable() {
                public void run() {
                    OpusCodec.getInstance().release();
                }
            });
            // The streamer is stopped on the audio-recode handler before the quit queued for
            // handlerThread, which goes through that same handler.
            audioRecodeHandler.post(new Runnable() {
                public void run() {
                    if(streamer2 != null)
                        streamer2.stop();
                }
            });

            // Each worker's looper is quit from the main handler once the work queued before it has run.
            captureHandler.post(new Runnable() {
                public void run() {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            if (captureThread != null) {
                                captureThread.getLooper().quit();
                            }
                        }
                    });
                }
            });

            networkReceiveHandler.post(new Runnable() {
                public void run() {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            if (networkReceiveThread != null) {
                                networkReceiveThread.getLooper().quit();
                            }
                        }
                    });
                }
            });

            // This is the second post to videoHandler. It runs only after the codec release above
            // has finished on that thread.
            videoHandler.post(new Runnable() {
                public void run() {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            if (videoEncodeThread != null) {
                                videoEncodeThread.getLooper().quit();
                            }
                        }
                    });
                }
            });

            // This runs after the Opus release that was posted earlier to the same handler.
            audioHandler.post(new Runnable() {
                public void run() {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            if (audioEncodeThread != null) {
                                audioEncodeThread.getLooper().quit();
                            }
                        }
                    });
                }
            });

            // The null check is inside the main-thread runnable because the field is read when the
            // quit runs, not when it is posted.
            audioRecodeHandler.post(new Runnable() {
                public void run() {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            if (handlerThread != null)
                                handlerThread.getLooper().quit();
                        }
                    });
                }
            });
        }
        catch (OutOfMemoryError e)
        {

        }
        catch (Exception e)
        {

        }
        // A release failure here is swallowed so that the orientation helper is still disabled and
        // super.onDestroy is still reached.
        try {
            if(mediaPlayer != null)
                mediaPlayer.release();
        }
        catch (Exception e)
        {

        }
        try
        {
            if(orientationHelper != null)
                orientationHelper.disable();
        }
        catch (Exception e)
        {

        }

        // Called last, after all teardown work has been queued.
        super.onDestroy();
    }

    /**
     * Shows a bottom sheet for a viewer. When type is 0, user is read and must not be null. For
     * any other type, comment and its user info must not be null.
     */
    private void showUserDialog(final int pos ,final int type ,final UserModel user,final LiveComment comment)
    {
        String test;
        if(type == 0)
            test = user.getUserID();
        else
            test = comment.getUserInfo().getUserID();

        // No sheet is shown when the tapped ID equals the signed-in userId. userId and the chosen
        // ID must both be non-null, or compareTo throws.
        if(userId.compareTo(test) != 0)
        {
            // The old reference is only dropped here. The listeners below call
            // userDialog.dismiss() through the field, so a click always dismisses whichever dialog
            // the field holds at that moment.
            if(userDialog != null)
                userDialog = null;

            userDialog = new Dialog(activity, R.style.LivePlayerDialog);
            userDialog.setContentView(R.layout.live_player);
            // Bottom gravity with full width and wrap-content height makes the dialog sit along
            // the bottom edge.
            Window window = userDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            userDialog.setCancelable(true);

            final ImageView pictureImage = (ImageView) userDialog.findViewById(R.id.pic);
            final Button Report = (Button) userDialog.findViewById(R.id.report);
            final TextView nameText = (TextView) userDialog.findViewById(R.id.name);
            final TextView captionText = (TextView) userDialog.findViewById(R.id.caption);
            final LinearLayout userLayout = (LinearLayout) userDialog.findViewById(R.id.user_lay);userLayout.setVisibility(View.VISIBLE);
            final Button Block = (Button) userDialog.findViewById(R.id.user_com);
            final Button Follow = (Button) userDialog.findViewById(R.id.user_foll);
            final ImageView Exit = (ImageView) userDialog.findViewById(R.id.close);
            final Button Broadcast = (Button) userDialog.findViewById(R.id.broad_text);
            final TextView Comment = (TextView) userDialog.findViewById(R.id.broad_comment);

            if(type == 0)
            {
                // The thumbnail key is the picture name with a prefix. For example, a picture
                // "p1.jpg" is looked up as "THUMBNAIL_p1.jpg" through getUrl.
                ImageLoader.getInstance().displayImage(Singleton.getInstance().getUrl("THUMBNAIL_" + user.getPicture()), pictureImage, imageOptions);
                nameText.setText(user.getOpenID());
                captionText.setText(user.getBio());

                Exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        userDialog.dismiss();
                    }
                });
                Report.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view) {
                        // A user report sends an empty message body. The comment branch sends the
                        // comment text instead.
                        ApiManager.report(activity, user.getUserID(), "Livestream User Report", "", new ApiManager.ReportCallback() {
                            @Override
                            public void onResult(boolean ok, String msg)
                            {
                                // The sheet is dismissed whether or not the report succeeded.
                                // Toast failures are swallowed so the callback never throws.
                                userDialog.dismiss();
                                if (ok)
                                {
                                    try {
                                        Toast.makeText(activity, getString(R.string.complete), Toast.LENGTH_SHORT).show();
                                    }
                                    catch (Exception e)
                                    {

                                    }
                                }
                                else
                                {
                                    try {
                                        Toast.makeText(activity, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
                                    }
                                    catch (Exception e)
                                    {

                                    }
                                }

                            }
                        });
                    }
                });
                Block.setText(getString(R.string.live_block_user));
                Block.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        ApiManager.block(activity, user.getUserID(), new ApiManager.BlockCallback() {
                            @Override
                            public void onResult(boolean ok, String msg) {
                                userDialog.dismiss();
                                if (ok)
                                {
                                    try {
                                        Toast.makeText(activity, getString(R.string.complete), Toast.LENGTH_SHORT).show();
                                    }
                                    catch (Exception e)
                                    {

                                    }
                                }
                                else
                                {
                                    try {
                                        Toast.makeText(activity, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
                                    }
                                    catch (Exception e)
                                    {

                                    }
                                }
                            }
                        });
                    }
                });


                // The button has three states, checked in this order: following, request pending
                // (any nonzero request time), and not following. A user with isFollowing 1 shows
                // as following even if a request time is also set.
                if(user.getIsFollowing() == 1)
                {
                    Follow.setText(getString(R.string.user_profile_following));
                    Follow.setBackgroundResource(R.drawable.btn_green_selector);
                    Follow.setTextColor(getResources().getColor(R.color.white));
                }else if( user.getFollowRequestTime() != 0) {
                    Follow.setText(getString(R.string.private_mode_request_send));
                    Follow.setBackgroundResource(R.drawable.btn_grayline_selector);
                    Follow.setTextColor(getResources().getColor(R.color.black));
                }else {
                    Follow.setText("+ "+getString(R.string.user_profile_follow));
                    Follow.setBackgroundResource(R.drawable.btn_grayline_selector);
                    Follow.setTextColor(getResources().getColor(R.color.black));
                }
                Follow.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Each branch updates the button and the model before the request is sent.
                        // Only the private follow request rolls back on failure. The unfollow,
                        // cancel and follow results are ignored, so the button keeps its new state
                        // even if those calls fail. A new follow is refused when the stored
                        // following count is above 5000: a count of 5000 still allows it, and a
                        // missing preference reads as 0.
                        if(user.getIsFollowing() == 1)
                        {
                            Follow.setText("+ "+getString(R.string.user_profile_follow));
                            Follow.setBackgroundResource(R.drawable.btn_grayline_selector);
                            Follow.setTextColor(getResources().getColor(R.color.black));
                            user.setIsFollowing(0);
                            ApiManager.unfollow(LiveBroadcastActivity.this.activity, userId, user.getUserID(), new ApiManager.UnfollowCallback() {
                                @Override
                                public void onResult(boolean ok, String msg) {

                                }
                            });
                        }

                        else if( user.getFollowRequestTime() != 0 ) {
                            Follow.setText("+ "+getString(R.string.user_profile_follow));
                            Follow.setBackgroundResource(R.drawable.btn_grayline_selector);
                            Follow.setTextColor(getResources().getColor(R.color.black));
                            user.setIsFollowing(0);
                            user.setFollowRequestTime(0);
                            ApiManager.cancelFollowRequest(activity, user.getUserID(), new ApiManager.FollowRequestCallback() {
                                @Override
                                public void onResult(boolean ok) {

                                }
                            });
                        }
                        else if(PrefsManager.get(activity).getInteger("FOLLOWING_COUNT_V2", 0) > 5000){
                            try {
                                Toast.makeText(activity, getString(R.string.follow_count_size), Toast.LENGTH_SHORT).show();
                            }
                            catch (Exception e){

                            }
                        }
                        else
                        {
                            // The match on "private" is exact and case-sensitive, and
                            // getPrivacyMode() must not be null here. Any other value follows
                            // directly.
                            if (user.getPrivacyMode().compareTo("private") == 0)
                            {
                                Follow.setText(getString(R.string.private_mode_request_send));
                                Follow.setBackgroundResource(R.drawable.btn_grayline_selector);
                                Follow.setTextColor(getResources().getColor(R.color.black));
                                user.setIsFollowing(0);
                                // A nonzero request time is what the pending state checks for, so
                                // storing the current time marks the request as sent.
                                user.setFollowRequestTime(Singleton.now());
                                ApiManager.sendFollowRequest(activity, user.getUserID(), new ApiManager.FollowRequestCallback() {
                                    @Override
                                    public void onResult(boolean ok) {
                                        // On failure, both the button and the model go back to the
                                        // not-following state, so the next click tries the request
                                        // again.
                                        if(!ok)
                                        {
                                            Follow.setText("+ "+getString(R.string.user_profile_follow));
                                            Follow.setBackgroundResource(R.drawable.btn_grayline_selector);
                                            Follow.setTextColor(getResources().getColor(R.color.black));
                                            user.setIsFollowing(0);
                                            user.setFollowRequestTime(0);
                                        }
                                    }
                                });
                            }
                            else
                            {
                                // The follow shows as done right away. The model is set to 1, so
                                // the next click takes the unfollow branch.
                                Follow.setText(getString(R.string.user_profile_following));
                                Follow.setBackgroundResource(R.drawable.btn_green_selector);
                                Follow.setTextColor(getResources().getColor(R.color.white));
                                user.setIsFollowing(1);
                                ApiManager.follow(LiveBroadcastActivity.this.activity, userId, user.getUserID(), new ApiManager.FollowCallback() {
                                    @Override
                                    public void onResult(boolean ok, String msg) {

                                    }
                                });
                            }
                        }
                    }
                });
            }
            else
            {
                // Same layout as the user branch, but the data comes from the commenter's user
                // info.
                ImageLoader.getInstance().displayImage(Singleton.getInstance().getUrl("THUMBNAIL_" + comment.getUserInfo().getPicture()), pictureImage, imageOptions);
                nameText.setText(comment.getUserInfo().getOpenID());
                captionText.setText(comment.getUserInfo().getBio());
                Exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        userDialog.dismiss();
                    }
                });
                Report.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // A comment report carries the comment text as its message.
                        ApiManager.report(activity, comment.getUserInfo().getUserID(), "Livestream Comment Report", comment.getMessage(), new ApiManager.ReportCallback() {
                            @Override
                            public void onResult(boolean ok, String msg)
                            {
                                userDialog.dismiss();
                                if (ok)
                                {
                                    try {
                                        Toast.makeText(activity, getString(R.string.complete), Toast.LENGTH_SHORT).show();
                                    }
                                    catch (Exception e)
                                    {

                                    }
                                }
                                else
                                {
                                    try {
                                        Toast.makeText(activity, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
                                    }
                                    catch (Exception e)
                                    {

                                    }
                                }

                            }
                        });
                    }
                });
                Comment.setVisibility(View.VISIBLE);
                Broadcast.setVisibility(View.VISIBLE);
                Broadcast.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        userDialog.dismiss();
                        commentInputBar.setVisibility(View.VISIBLE);
                        // This prefills a mention and a trailing space. For example, an openID
                        // "amy" gives "@amy ", which is 5 characters.
                        commentInput.setText("@" + comment.getUserInfo().getOpenID() +" ");
                        // The cursor goes after the trailing space, so typing continues the reply.
                        // In the example above, the cursor is at 5.
                        commentInput.setSelection(commentInput.getText().toString().length());
                        giftIcon.setVisibility(View.INVISIBLE);
                        ivSwitchCamera.setVisibility(View.INVISIBLE);
                        ivMute.setVisibility(View.INVISIBLE);
                        commentButton.setVisibility(View.INVISIBLE);
                        allViewButton.setVisibility(View.INVISIBLE);
                        commentInput.requestFocus();
                        commentInput.setEnabled(true);
                        commentInput.setFocusable(true);
                        commentList.clearFocus();
                        hideCommentInput();
                    }
                });
                Block.setText(getString(R.string.live_block_user));
                Block.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        ApiManager.block(activity, comment.getUserInfo().getUserID(), new ApiManager.BlockCallback() {
                            @Override
                            public void onResult(boolean ok, String msg) {

                                userDialog.dismiss();
                                if (ok)
                                {
                                    try {
                                        Toast.makeText(activity, getString(R.string.complete), Toast.LENGTH_SHORT).show();
                                    }
                                    catch (Exception e)
                                    {

                                    }
                                }
                                else
                                {
                                    try {
                                        Toast.makeText(activity, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
                                    }
                                    catch (Exception e)
                                    {

                                    }
                                }
                            }
                        });
                    }
                });

                // Same three-state order as the user branch: following, then pending request, then
                // not following.
                if(comment.getUserInfo().getIsFollowing() == 1)
                {
                    Follow.setText(getString(R.string.user_profile_following));
                    Follow.setBackgroundResource(R.drawable.btn_green_selector);
                    Follow.setTextColor(getResources().getColor(R.color.white));
                }else if( comment.getUserInfo().getFollowRequestTime() != 0) {
                    Follow.setText(getString(R.string.private_mode_request_send));
                    Follow.setBackgroundResource(R.drawable.btn_grayline_selector);
                    Follow.setTextColor(getResources().getColor(R.color.black));
                }else {
                    Follow.setText("+ "+getString(R.string.user_profile_follow));
                    Follow.setBackgroundResource(R.drawable.btn_grayline_selector);
                    Follow.setTextColor(getResources().getColor(R.color.black));
                }
                Follow.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Same flow as the user branch, including the 5000 limit and the rollback
                        // only for the private request. The text colour here uses
                        // content_text_color for the request states.
                        if(comment.getUserInfo().getIsFollowing() == 1)
                        {
                            Follow.setText("+ "+getString(R.string.user_profile_follow));
                            Follow.setBackgroundResource(R.drawable.btn_grayline_selector);
                            Follow.setTextColor(getResources().getColor(R.color.black));
                            comment.getUserInfo().setIsFollowing(0);
                            ApiManager.unfollow(LiveBroadcastActivity.this.activity, userId, comment.getUserInfo().getUserID(), new ApiManager.UnfollowCallback() {
                                @Override
                                public void onResult(boolean ok, String msg) {

                                }
                            });
                        }
                        else if( comment.getUserInfo().getFollowRequestTime() != 0 ) {
                            Follow.setText("+ "+getString(R.string.user_profile_follow));
                            Follow.setBackgroundResource(R.drawable.btn_grayline_selector);
                            Follow.setTextColor(getResources().getColor(R.color.black));
                            comment.getUserInfo().setIsFollowing(0);
                            comment.getUserInfo().setFollowRequestTime(0);
                            ApiManager.cancelFollowRequest(activity, comment.getUserInfo().getUserID(), new ApiManager.FollowRequestCallback() {
                                @Override
                                public void onResult(boolean ok) {

                                }
                            });
                        }
                        else if(PrefsManager.get(activity).getInteger("FOLLOWING_COUNT_V2", 0) > 5000){
                            try {
                                Toast.makeText(activity, getString(R.string.follow_count_size), Toast.LENGTH_SHORT).show();
                            }
                            catch (Exception e){

                            }
                        }
                        else
                        {
                            if (comment.getUserInfo().getPrivacyMode().compareTo("private") == 0)
                            {
                                Follow.setText(getString(R.string.private_mode_request_send));
                                Follow.setBackgroundResource(R.drawable.btn_grayline_selector);
                                Follow.setTextColor(getResources().getColor(R.color.content_text_color));
                                comment.getUserInfo().setIsFollowing(0);
                                comment.getUserInfo().setFollowRequestTime(Singleton.now());
                                ApiManager.sendFollowRequest(activity, comment.getUserInfo().getUserID(), new ApiManager.FollowRequestCallback() {
                                    @Override
                                    public void onResult(boolean ok) {
                                        if(!ok)
                                        {
                                            Follow.setText("+ "+ getString(R.string.user_profile_follow));
                                            Follow.setBackgroundResource(R.drawable.btn_grayline_selector);
                                            Follow.setTextColor(getResources().getColor(R.color.content_text_color));
                                            comment.getUserInfo().setIsFollowing(0);
                                            comment.getUserInfo().setFollowRequestTime(0);
                                        }
                                    }
                                });
                            }
                            else
                            {
                                Follow.setText(getString(R.string.user_profile_following));
                                Follow.setBackgroundResource(R.drawable.btn_green_selector);
                                Follow.setTextColor(getResources().getColor(R.color.white));
                                comment.getUserInfo().setIsFollowing(1);
                                ApiManager.follow(LiveBroadcastActivity.this.activity, userId, comment.getUserInfo().getUserID(), new ApiManager.FollowCallback() {
                                    @Override
                                    public void onResult(boolean ok, String msg) {

                                    }
                                });
                            }
                        }
                    }
                });
            }
            userDialog.show();
        }
    }

}
