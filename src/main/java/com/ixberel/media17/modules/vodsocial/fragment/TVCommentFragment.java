/*
 * Shows the comment list for one video on demand and lets the user post and delete comments. The
 * video id travels through the fragment arguments, is read in onCreate, and is handed to a
 * TVCommentPresenterImpl built in onActivityCreated. The presenter reports back through an
 * anonymous TVCommentView whose callbacks show or hide the empty state and create or update the
 * TVCommentAdapter. Paging is driven by the adapter's onLoadMore, sending by the comment edit
 * view's listener, and deletion by a long press that opens a confirmation dialog for admins or the
 * comment's author.
 */
package com.ixberel.media17.modules.vodsocial.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage;
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.base.ui.fragment.BaseFragment;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.modules.comment2.model.CommentModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.GoToUserProfileData;
import com.ixberel.media17.modules.comment.model.CommentStyle;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;
import com.ixberel.media17.modules.logevent.interfaces.ContentType;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.modules.vodsocial.TVCommentPresenterImpl;
import com.ixberel.media17.modules.vodsocial.adapter.TVCommentAdapter;
import com.ixberel.media17.modules.vodsocial.interfaces.TVNewsPlayerContract;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.Logs;
import com.ixberel.media17.view.CommentEditTextView;

import java.util.ArrayList;

@GenericLogEventPage(page = "VOD_detail.comment")
public class TVCommentFragment extends BaseFragment{
    /**
     * Argument key shared by newInstance and onCreate; both must use the same string or the id is
     * lost.
     */
    private static final String BUNDLE_KEY_VOD_ID = "BUNDLE_KEY_VOD_ID";

    private CommentEditTextView commentEditView;
    private ImageView emptyImage;
    private TextView statusText;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;

    /**
     * Starts empty so a missing argument still leaves a usable value; onCreateGenericLogEventPage
     * skips content logging while it is empty.
     */
    private String vodId = "";
    private TVCommentPresenterImpl presenter;
    /**
     * Created on the first non-empty onCommentsLoaded; onCommentAdded and onCommentsAppended fall
     * back to a full reload while it is still null.
     */
    private TVCommentAdapter commentAdapter;
    private boolean userVisible = false;

    /**
     * Stores the id in the arguments bundle, which the platform restores when it recreates the
     * fragment.
     */
    public static TVCommentFragment newInstance(String vodId) {
        TVCommentFragment f = new TVCommentFragment();

        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_VOD_ID, vodId);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before onActivityCreated, so the views are bound by the time init wires the
        // presenter whose callbacks use them.
        initViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without the key, vodId keeps its empty default.
        if (bundle!= null && bundle.containsKey(BUNDLE_KEY_VOD_ID)) {
            vodId = bundle.getString(BUNDLE_KEY_VOD_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tv_comment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
    }

    @Override
    public void onCreateGenericLogEventPage() {
        super.onCreateGenericLogEventPage();
        // Logs the video as page content only when an id is known; removal logs just the content
        // type.
        if(!TextUtils.isEmpty(vodId)){
            GenericLogEventUtils.INSTANCE.logContent(ContentType.VOD, vodId);
        }
    }

    @Override
    public void onRemoveGenericLogEventPage() {
        super.onRemoveGenericLogEventPage();
        GenericLogEventUtils.INSTANCE.logType(ContentType.VOD);
    }

    private void initViews(){
        commentEditView = getView().findViewById(R.id.comment_edit_view);
        emptyImage = getView().findViewById(R.id.iv_not_comment);
        statusText = getView().findViewById(R.id.txt_status);
        progressBar = getView().findViewById(R.id.load_widget);
        recyclerView = getView().findViewById(R.id.rv_tv_comment);

        // The empty image, status text and spinner stay hidden until the presenter reports a
        // state.
        emptyImage.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    private void init(){
        // The anonymous view receives presenter callbacks; it touches views bound in initViews and
        // the adapter field, and isActive tells the presenter whether the fragment is still
        // attached.
        presenter = new TVCommentPresenterImpl(vodId, new TVNewsPlayerContract.TVCommentView() {
            @Override
            public void onLoadingStarted() {
                // setLoadingVisible toggles the empty image and status text, not the progress bar,
                // so a load start shows that empty state.
                setLoadingVisible(true);
            }

            @Override
            public void onCommentsLoaded(ArrayList<CommentModel> comments) {
                progressBar.setVisibility(View.GONE);
                // An empty result keeps the empty image and status text shown. Otherwise the
                // adapter is built only on the first non-empty result; later calls reattach the
                // existing adapter without passing it this list, and the empty state is hidden.
                if(ArrayUtils.isCollectionEmpty(comments)){
                    setLoadingVisible(true);
                }else {
                    if(commentAdapter==null){
                        initAdapter(comments);
                    }
                    recyclerView.setAdapter(commentAdapter);
                    setLoadingVisible(false);
                }
            }

            @Override
            public void onCommentAdded(CommentModel comment) {
                if(comment!=null) {
                    // Without an adapter there is no list to add to, so the first page is
                    // requested again instead and this comment is not inserted here.
                    if(commentAdapter==null) {
                        presenter.loadComments(false);
                        return;
                    }
                    commentAdapter.addComment(comment);
                    commentAdapter.notifyDataSetChanged();
                    setLoadingVisible(false);
                }
            }

            @Override
            public void onCommentsAppended(ArrayList<CommentModel> comments) {
                // Empty pages leave the view as it is; as with a new comment, a page arriving
                // before any adapter exists triggers a first-page load instead.
                if(ArrayUtils.isCollectionNotEmpty(comments)) {
                    if(commentAdapter==null) {
                        presenter.loadComments(false);
                        return;
                    }
                    commentAdapter.addComments(comments);
                    commentAdapter.notifyDataSetChanged();
                    setLoadingVisible(false);
                }
            }

            @Override
            public boolean isActive() {
                return TVCommentFragment.this.isAdded();
            }
        }, getApiClient());
        // Initial request passes false; paging from the adapter's onLoadMore passes true.
        presenter.loadComments(false);

        //初始化留言輸入區
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Adapter updates do not change the RecyclerView's own size, so it can skip relayout of
        // itself when items change.
        recyclerView.setHasFixedSize(true);

        // The message input wraps across lines and grows to at most three lines.
        commentEditView.setSingleLineFor(CommentEditTextView.CommentType.MESSAGE, false);
        commentEditView.setMaxLinesFor(CommentEditTextView.CommentType.MESSAGE, 3);
        commentEditView.setCommentEditListener(commentEditListener);
    }

    private void initAdapter(ArrayList<CommentModel> comments){
        commentAdapter = new TVCommentAdapter(comments, new TVCommentAdapter.TVCommentListener() {
            @Override
            public void onUserClick(UserModel user) {
                // compareTo returns 0 only for equal ids, so tapping one's own avatar does
                // nothing; any other user opens their profile and sends an analytics tag carrying
                // the tapped user's id.
                if (user.getUserID().compareTo(Setting.getUserSetting().getCurrentUserId()) != 0){
                    //open user profile
                    AppLogic.getInstance().openUserProfile(getContext(), new GoToUserProfileData(user));
                    GenericLogEventUtils.INSTANCE.sendTag(new GenericLogEventTag.TagBuilder("tv_comment_profile")
                            .prefix("VOD_detail.comment")
                            .keyword("button_profile")
                            .component(ComponentType.USER.getValue(), user.getUserID())
                            .build());
                }
            }

            @Override
            public void onLoadMore() {
                // Guards against a null presenter; paging requests pass true.
                if(presenter!=null)
                    presenter.loadComments(true);
            }

            @Override
            public void onCommentLongClick(int position, CommentModel comment) {
                confirmDeleteComment(comment);
            }
        });
    }

    /**
     * Only onCommentSend acts; the edit view's other callbacks are left as no-ops.
     */
    private CommentEditTextView.CommentEditListener commentEditListener = new CommentEditTextView.CommentEditListener() {
        @Override
        public void onEditBack(CommentEditTextView commentEditView) {

        }

        @Override
        public void onFocusChanged(boolean isForeground) {

        }

        @Override
        public void onPanelClosed() {

        }

        @Override
        public void onPointsRecharge(String barrageValueHeader, String barrageValueTail) {

        }

        @Override
        public void onBarrageModeChanged(boolean forShow) {

        }

        @Override
        public void onFollowOnlyClick() {

        }

        @Override
        public void onInputTextChanged(CommentEditTextView commentEditView, CommentEditTextView.CommentType commentType, CharSequence s, int start, int before, int count) {
        }

        @Override
        public void onCommentSend(CommentEditTextView commentEditView, CommentEditTextView.CommentType commentType, String message, CommentStyle commentStyle) {
            // Only plain messages are sent; other comment types from the edit view are ignored.
            // Inputs are cleared right after the text is handed to the presenter, before any
            // result comes back.
            if (commentType == CommentEditTextView.CommentType.MESSAGE)
            {
                presenter.sendComment(message);
                commentEditView.clearInputs();
                GenericLogEventUtils.INSTANCE.sendTag(new GenericLogEventTag.TagBuilder("tv_comment_button_send")
                        .prefix("VOD_detail.comment")
                        .keyword("button_send")
                        .build());
            }
        }

        @Override
        public void onStyleSelected(int side) {

        }
    };

    /**
     * Shows a delete confirmation only to an admin or to the comment's author; anyone else gets no
     * response. Any exception thrown while checking users or building the dialog is logged and
     * swallowed, so the long press cannot crash the screen.
     */
    private void confirmDeleteComment(CommentModel commentModel){
        try {
            Boolean showChoice = false;

            boolean admin = Setting.getUserSetting().isAdmin();
            // Admin status is checked first, so an admin sees the dialog for any comment,
            // including ones without user info.
            if (admin){
                showChoice = true;
            }
            else if (commentModel.getUserInfo() != null){
                if (commentModel.getUserInfo().getUserID().equals(Setting.getUserSetting().getCurrentUserId())){
                    showChoice = true;
                }
            }

            if (showChoice){

                AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(getContext());
                deleteBuilder.setMessage(getString(R.string.delete_comment));
                deleteBuilder.setPositiveButton(R.string.positive_button_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The comment is removed from the adapter right after the presenter call,
                        // not in a later presenter callback.
                        if(presenter!=null) {
                            presenter.likeComment(commentModel.getCommentID());
                            commentAdapter.removeComment(commentModel);
                            commentAdapter.notifyDataSetChanged();
                        }
                    }
                });
                // A null listener makes the negative button just dismiss the dialog.
                deleteBuilder.setNegativeButton(R.string.negative_button_delete, null);

                AlertDialog deleteDialog = deleteBuilder.create();
                deleteDialog.show();
                // The author check comes first, so an admin deleting their own comment is tagged
                // as my rather than admin.
                if (commentModel.getUserInfo() != null && commentModel.getUserInfo().getUserID().equals(Setting.getUserSetting().getCurrentUserId()))
                {
                    GenericLogEventUtils.INSTANCE.sendTag(new GenericLogEventTag.TagBuilder("tv_button_comment.delete.my")
                            .prefix("VOD_detail.comment")
                            .keyword("button_comment.delete.my")
                            .build());
                }
                else if (admin)
                {
                    GenericLogEventUtils.INSTANCE.sendTag(new GenericLogEventTag.TagBuilder("tv_button_comment.delete.admin")
                            .prefix("VOD_detail.comment")
                            .keyword("button_comment.delete.admin")
                            .build());
                }
            }

        }catch (Exception e){
            LogDog.INSTANCE.logThrowable(e);
            Logs.recordException(e);
        }
    }

    /**
     * Shows or hides the empty image and status text together; the progress bar is managed
     * separately.
     */
    private void setLoadingVisible(boolean visible){
        emptyImage.setVisibility(visible? View.VISIBLE : View.GONE);
        statusText.setVisibility(visible? View.VISIBLE : View.GONE);
    }
}
