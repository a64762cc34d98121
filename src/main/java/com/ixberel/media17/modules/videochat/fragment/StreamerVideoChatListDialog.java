/*
 * Shows a dialog docked to the bottom of the screen that lists the users queued for one video
 * chat. It lets the streamer hang up on a user or switch video chat off. onViewCreated binds the
 * views, then onActivityCreated builds the adapter, attaches both listeners and calls init. init
 * fetches the list by chat id, fills the adapter, sets the count text and checkbox, and reports to
 * the presenter how many users await the streamer. Hang-up and turn-off each open a confirm
 * dialog, and only its positive button calls the presenter or the API.
 */
package com.ixberel.media17.modules.videochat.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage;
import com.fenvolor.core.logevent.generic.dialog.GenericLogEventDialogFragment;
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.business.DialogLogic;
import com.ixberel.media17.databinding.DialogStreamerVideoChatListBinding;
import com.ixberel.media17.databinding.LayoutVideoChatHangUpBinding;
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.videochat.adapter.StreamerVideoChatListAdapter;
import com.ixberel.media17.modules.videochat.interfaces.VideoChatContract;
import com.ixberel.media17.modules.videochat.model.UsersModel;
import com.ixberel.media17.modules.videochat.model.VideoChatUserModel;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.Logs;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment;

import java.util.ArrayList;

@GenericLogEventPage(page = "Livestream_VideoCall")
public class StreamerVideoChatListDialog extends BaseDialogFragment {

    /**
     * Bound in onViewCreated and null until then, so init and the listeners rely on that callback
     * having run.
     */
    private RecyclerView recyclerView;
    private View emptyView;
    private CheckBox checkBox;
    private TextView countView;
    /**
     * Built in onActivityCreated with an empty list, so pauseAdapter and resumeAdapter null-check
     * it.
     */
    private StreamerVideoChatListAdapter adapter;
    /**
     * Set only through newInstance and may be null; each direct call on it below is null-checked,
     * though it is passed to the adapter as is.
     */
    private VideoChatContract.VideoChatPresenter presenter;
    /**
     * The chat id that both getVideoChatList and deleteVideoChat act on.
     */
    private int videoChatId;

    /**
     * The only path that sets presenter and videoChatId; the no-arg constructor leaves them null
     * and 0.
     */
    public static StreamerVideoChatListDialog newInstance(VideoChatContract.VideoChatPresenter presenter, int videoChatId) {
        StreamerVideoChatListDialog dialog = new StreamerVideoChatListDialog();
        dialog.videoChatId = videoChatId;
        dialog.presenter = presenter;
        return dialog;
    }

    /**
     * Does nothing while countView is unbound; init passes the total number of listed users, not
     * only waiting ones.
     */
    private void updateCount(int count) {
        if (countView != null) {
            countView.setText(getString(2131893724, String.valueOf(count)));
        }
    }

    /**
     * Row callback from the adapter; it opens a hang-up confirm whose content text has the user's
     * display name filled in.
     */
    private StreamerVideoChatListAdapter.IVideoChatListener hangUpListener = new StreamerVideoChatListAdapter.IVideoChatListener() {
        @Override
        public void onOpenVideoChat(final String viewerId, String displayName) {
            try {
                GenericLogEventUtils.INSTANCE.logEvent(getContext(), new GenericLogEventTag.TagBuilder("hangup").prefix("current").build());
                // Inflated with no parent so the root can be handed to the dialog as its custom
                // content.
                LayoutVideoChatHangUpBinding binding = LayoutVideoChatHangUpBinding.inflate(LayoutInflater.from(getContext()), null, false);
                View view = binding.getRoot();
                TextView tvContent = view.findViewById(R.id.tv_content);
                tvContent.setText(getString(2131893709, displayName));
                // The negative button only logs, the positive one hangs up, and the single-click
                // callback does nothing.
                GenericLogEventDialogFragment dialog = DialogLogic.getInstance().showCustomContentDialogWithButtons(getActivity(), false, getString(2131893711), getString(2131893705), getString(2131893712), view, new BaseNormalConfirmDialogFragment.NormalConfirmListener() {
                    @Override
                    public void onNegativeClick() {
                        GenericLogEventUtils.INSTANCE.logEvent(getContext(), new GenericLogEventTag.TagBuilder("hangup_cancel").prefix("current").build());
                    }

                    @Override
                    public void onPositiveClick() {
                        // Without a presenter the positive click does nothing at all, not even the
                        // log event.
                        if (presenter != null) {
                            GenericLogEventUtils.INSTANCE.logEvent(getContext(), new GenericLogEventTag.TagBuilder("hangup_ok").prefix("current").traceApiName("postVideoChatAction").build());
                            // hang-up action for this viewer
                            presenter.postAction(7, viewerId);
                            // Called in the same click right after postAction, so the list is
                            // asked to reload following the hang-up.
                            presenter.refreshUsers();
                        }
                    }

                    @Override
                    public void onSingleClick() {

                    }
                });
                // Gives the confirm dialog its own page name for event logging once DialogLogic
                // has returned it.
                dialog.setPage("Livestream_VideoCall.HangUp.Dialog");
                dialog.forceRefreshPageInfo();
            } catch (Exception e) {
                LogDog.INSTANCE.logThrowable(e);
                Logs.e(e);
            }
        }
    };

    /**
     * Loads the users for videoChatId and redraws from the result; runs on first load and through
     * refresh. It needs the views and adapter, which exist once onActivityCreated has run.
     */
    private void init() {
        getApiClient().getVideoChatList(this.videoChatId, new ResponseCallback<UsersModel>() {
            @Override
            public void onSuccess(@Nullable UsersModel content) {
                try {
                    // All three start at zero or false so the empty branch reports a count of 0
                    // and leaves the checkbox clickable.
                    int waitingCount = 0;
                    int waitingStreamerCount = 0;
                    boolean hasWaitingViewerReply = false;
                    // A null body, or a list that ArrayUtils reports empty, shows the empty view
                    // and hides the list.
                    if (content == null || ArrayUtils.isCollectionEmpty(content.getUsers())) {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.setUsers(content.getUsers());

                        // Example: statuses 0, 1, 0, 2 give waitingStreamerCount 2,
                        // hasWaitingViewerReply true and waitingCount 4.
                        for(VideoChatUserModel user : content.getUsers()){
                            if (user.getStatus() == VideoChatUserModel.StatusType.WAIT_VIEWER_REPLY) {
                                hasWaitingViewerReply = true;
                            }
                            if (user.getStatus() == VideoChatUserModel.StatusType.WAIT_STREAMER_REPLY) {
                                waitingStreamerCount++;
                            }
                        }
                        // The full list size, so users in any status, including ON_SERVICE, count
                        // toward the number shown.
                        waitingCount = content.getUsers().size();
                    }
                    updateCount(waitingCount);
                    if (presenter != null) {
                        presenter.updateRequestCount(waitingStreamerCount);
                    }
                    // While any user is waiting on the viewer's reply, the switch can't be tapped
                    // and shows the second drawable.
                    checkBox.setClickable(!hasWaitingViewerReply);
                    checkBox.setButtonDrawable(!hasWaitingViewerReply ? 2131235232 : 2131233324);
                } catch (Exception e) {
                    LogDog.INSTANCE.logThrowable(e);
                    Logs.e(e);
                }

            }

            @Override
            public void onFailure(ResponseError error) {
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Unchecking the disable-video-call box opens a turn-off confirm; checking it only sends the
     * log tag.
     */
    private CheckBox.OnCheckedChangeListener checkChangeListener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            GenericLogEventUtils.INSTANCE.sendTag(new GenericLogEventTag.TagBuilder("disable_video_call").prefix("current").build());
            // Cancel restores the box with setChecked(true), which fires this listener again with
            // isChecked true. That logs the tag once more but opens no second dialog.
            if (!isChecked) {
                GenericLogEventDialogFragment dialog = DialogLogic.getInstance().showNormalConfirmDialogWithSecondaryText(getActivity(), false, getString(2131893711), getString(2131893706), getString(2131893705), getString(2131893712), new BaseNormalConfirmDialogFragment.NormalConfirmListener() {
                    @Override
                    public void onNegativeClick() {
                        checkBox.setChecked(true);
                        GenericLogEventUtils.INSTANCE.sendTag(new GenericLogEventTag.TagBuilder("click_left_button").prefix("current").build());
                    }

                    @Override
                    public void onPositiveClick() {
                        GenericLogEventUtils.INSTANCE.sendTag(new GenericLogEventTag.TagBuilder("click_right_button").prefix("current").traceApiName("deleteVideoChat").build());
                        // The list dialog closes whether the delete succeeds or fails, but only
                        // success notifies the presenter.
                        getApiClient().deleteVideoChat(videoChatId, new ResponseCallback<Object>() {
                            @Override
                            public void onSuccess(@Nullable Object content) {
                                dismiss();
                                if (presenter != null) {
                                    presenter.onVideoChatDeleted();
                                }
                            }

                            @Override
                            public void onFailure(ResponseError error) {
                                dismiss();
                            }
                        });
                    }

                    @Override
                    public void onSingleClick() {

                    }
                });
                dialog.setPage("Livestream_VideoCall.Turnoff.Dialog");
                dialog.forceRefreshPageInfo();
            }
        }
    };

    /**
     * Dismisses any confirm dialog the adapter has open, and does nothing before the adapter
     * exists.
     */
    public void pauseAdapter() {
        if (adapter != null)
            adapter.dismissConfirmDialog();
    }


    /**
     * Refetches the whole list from the server through init.
     */
    public void refresh() {
        init();
    }

    /**
     * Asks the adapter to refresh its waiting rows, and does nothing before the adapter exists.
     */
    public void resumeAdapter() {
        if (adapter != null) {
            adapter.refreshWaitingItems();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Starts empty; init fills it through setUsers when the fetch returns.
        adapter = new StreamerVideoChatListAdapter(getActivity(), new ArrayList<VideoChatUserModel>(), presenter);
        adapter.setListener(hangUpListener);
        checkBox.setOnCheckedChangeListener(checkChangeListener);
        recyclerView.setAdapter(adapter);
        // Must come after the adapter is set, because the success callback writes into it.
        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style with the given theme; onStart then sets the window size and position.
        setStyle(DialogFragment.STYLE_NO_FRAME, 2131952171);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DialogStreamerVideoChatListBinding binding = DialogStreamerVideoChatListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            Dialog dialog = getDialog();
            if (dialog != null) {
                // Makes the window full width, content height and gravity bottom, done in onStart
                // when the dialog's window exists. Failures are logged only.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before onActivityCreated, so these fields are bound before the adapter and
        // listeners use them.
        this.recyclerView = view.findViewById(R.id.recycler_view);
        this.emptyView = view.findViewById(R.id.v_empty);
        this.checkBox = view.findViewById(R.id.check_disable_video_call);
        this.countView = view.findViewById(R.id.tv_current_count);
    }
}
