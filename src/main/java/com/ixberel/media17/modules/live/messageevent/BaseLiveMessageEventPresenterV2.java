/*
 * Buffers live-room messages and, after each new one, pushes a fresh copy of the list to the view,
 * cutting the buffer down once it grows past 500 entries. Comments pass through handleComment,
 * which either tags them with region and dirty markers in detail mode or replaces or drops flagged
 * comments before forwarding them. The user ID, the detail mode and the dirty filter are read once
 * at construction and stay fixed afterwards. onDestroy clears the buffer and drops the context.
 */
package com.ixberel.media17.modules.live.messageevent;

import android.content.Context;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.pubnub.LiveCommentPubnub;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.livemessageevent.interfaces.LiveMessageEventContract;
import com.ixberel.media17.modules.liveroom.interactor.LiveRoomMessageInteractor;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.Logs;

import java.util.ArrayList;
import java.util.Collections;

public abstract class BaseLiveMessageEventPresenterV2 implements LiveMessageEventContract.LiveMessageEventPresenterV2 {
    private ArrayList<Object> messages;
    private LiveMessageEventContract.LiveMessageEventView view;

    protected Context context;
    protected boolean isAnchor;
    protected boolean muted;
    protected String currentUserId;

    private boolean dirtyFilterEnabled;
    private boolean dirtyUserNoticeShown;
    private boolean groupStreamMode;
    private boolean showDetailedComments;

    public BaseLiveMessageEventPresenterV2(Context context, LiveMessageEventContract.LiveMessageEventView view, boolean isAnchor, LiveRoomMessageInteractor messageInteractor) {
        this.context = context;
        this.view = view;
        this.currentUserId = Setting.getUserSetting().getUserId();
        this.isAnchor = isAnchor;
        initialize();
    }

    private void initialize() {
        showDetailedComments = Setting.getUserSetting().isShowCommentDetail();
        // The filter turns on only if the stored "enable" flag is true and this build's version
        // code reaches android_apply_version. The MAX_VALUE default keeps it off when no version
        // is stored.
        if (DatabaseLogic.getSharedInstance().getAppValue("enable", false)
                && AppLogic.getInstance().getAppVersionCode() >= DatabaseLogic.getSharedInstance().getAppValue("android_apply_version", Integer.MAX_VALUE)) {
            dirtyFilterEnabled = true;
        }
        messages = new ArrayList<>();
    }

    private void release() {
        messages.clear();
        context = null;
    }

    @Override
    public void clearEvents() {
        // Only switches on group-stream marking for later comments; the message buffer is left as
        // is, and nothing here switches the mode back off.
        groupStreamMode = true;
    }

    @Override
    public void handleMessage(Object message) {

        try {
            // Messages that arrive while the view is missing or inactive are thrown away, not
            // buffered.
            if (view == null || !view.isActive()) return;

            // once the list grows too large, keep only the newest messages
            int count = messages.size();
            // With 501 messages, for example, the loop copies indices 500 down to 352, which is
            // 149 entries, and reverses them to oldest first; the new message then brings the list
            // to 150.
            if (count > 500) {
                ArrayList<Object> messageCutdown = new ArrayList<>();
                int start = count - 1;
                for (int i = start; i > count - 150; i--) {
                    messageCutdown.add(messages.get(i));
                }
                Collections.reverse(messageCutdown);
                messages = messageCutdown;
            }

            messages.add(message);
            // A copy is sent so the view never holds the list that this presenter keeps changing.
            view.onMessageList(new ArrayList<>(messages));

        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
            Logs.e(e);
        }

    }

    protected void handleComment(LiveMessageEventContract.LiveMessageEventView view, LiveCommentPubnub message) {

        if (message == null) return;

        boolean isDirtyUser = message.getIsDirtyUser();
        boolean isDirty = message.getIsDirty();
        LiveCommentPubnub.CommentText comment = message.getComment();
        String commentStr = comment != null ? comment.getText() : message.getContent();
        String tagMessage = commentStr;

        // Detail mode only adds markers to the text; flagged comments are kept and still reach the
        // view.
        if (showDetailedComments) {
            String region = message.getRegion();
            if (region != null && !region.isEmpty()) {
                tagMessage = tagMessage + " (" + region + ")";
            }
            if (isDirtyUser) {
                tagMessage = tagMessage + " (IsDirtyUser)";
            } else if (isDirty) {
                tagMessage = tagMessage + " (IsDirty)";
            }
            if (comment != null) {
                comment.setText(tagMessage);
            } else {
                message.setContent(tagMessage);
            }
        } else {

            if (message.getDisplayUser() != null && currentUserId.equals(message.getDisplayUser().getUserID())) {
                if (dirtyFilterEnabled) {
                    // The dirty-user notice appears at most once per presenter, because this flag
                    // is never reset.
                    if (isDirtyUser && !dirtyUserNoticeShown) {
                        dirtyUserNoticeShown = true;
                        String str = context.getString(R.string.msg_system_dirty);
                        view.onStatusText(str);
                    }
                    if (isDirty) {
                        String warning = context.getString(R.string.msg_system_dirty_filter);
                        if (comment != null) {
                            comment.setText(warning);
                        } else {
                            message.setContent(warning);
                        }
                        tagMessage = warning;
                    }
                }
            } else {

                // Flagged comments from other users get a null tag, which makes the check below
                // return before they reach the view.
                if (isDirtyUser || isDirty) {
                    tagMessage = null;
                }

            }
        }

        if (groupStreamMode) message.setGroupStream();
        // A comment with no display user or no tag is dropped here, although the group-stream mark
        // above has already been set on it.
        if (message.getDisplayUser() == null || tagMessage == null) return;

        view.onTaggedComment(message, tagMessage);
        // The comment also goes into the buffer, so the view receives both the tagged callback and
        // an updated list.
        handleMessage(message);

    }

    @Override
    public void onDestroy() {
        release();
    }
}
