/*
 * Shows the comments on one post and lets the user add or delete comments, with autocomplete for
 * @user and #tag. onCreate reads the post_id and user_id extras and loads the comments through
 * ApiManager.getPostComments. The results are reversed into the shared comments list, which
 * CommentAdapter renders. Each keystroke in the message field goes to handleTextChange, which
 * tracks the current marker and searches hashtags or users. It shows the results in tagList
 * through TagAdapter or UserAdapter, and picking a row rewrites the input text. Sending runs
 * postComment, which normalises spacing, collects mentions, adds a local row, posts, then reloads.
 * Leaving returns the comment count with result code 1717.
 */
package com.ixberel.media17;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixberel.media17.View.CommentEditTextView;
import com.ixberel.media17.View.CommentEditTextView.CommentType;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.modules.comment2.model.CommentModel;
import com.ixberel.media17.model.TagModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.GoToUserProfileData;
import com.ixberel.media17.modules.comment.model.CommentStyle;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import com.ixberel.media17.base.ui.activity.BaseActivity;

public class HomeCommentActivity extends BaseActivity{

    /**
     * Kept so anonymous listeners and callbacks can reach the activity, where a bare this would
     * mean the inner class.
     */
    private HomeCommentActivity activity = this;
    public Story17Application app;
    private LayoutInflater inflater;

    /**
     * An empty postId skips the initial load in onCreate, so the progress bar is never hidden and
     * the list stays empty.
     */
    private String postId = "";
    /**
     * Compared with the signed-in user's id on long-click. When they match, that user may delete
     * any comment, not only their own.
     */
    private String userId = "";

    private CommentAdapter commentAdapter;
    private UserAdapter userAdapter;
    private TagAdapter tagAdapter;

    private ListView commentList;
    private ListView tagList;

    private CommentEditTextView commentEditText;
    private View noDataView;
    private ProgressBar progressBar;

    /**
     * Backing list for CommentAdapter, read by position. Server results are reversed on every
     * load, and local comments are appended at the end, where the list scrolls after each change.
     */
    private ArrayList<CommentModel> comments = new ArrayList<>();
    private ArrayList<UserModel> users = new ArrayList<>();
    private ArrayList<TagModel> tags = new ArrayList<>();

    /**
     * Set true as soon as the text holds a # or @, before any search result arrives. The back key
     * checks it to close suggestions instead of leaving.
     */
    private Boolean tagListVisible = false;

    /**
     * Index of the latest # or @. It is relative to the whole text when hasSelection is false, and
     * relative to the text after selectionOffset when it is true.
     */
    private int mentionStart = 0;
    /**
     * True when the latest marker is @ (user search), false for # (hashtag search).
     */
    private Boolean mentionMode = false;

    /**
     * Names sent with a new comment as JSON text. A picked user adds a name here; postComment
     * rebuilds it from the text when the text has markers; handleTextChange empties it when no
     * marker remains.
     */
    private JSONArray mentions;

    /**
     * Length of the text up to and including the last inserted suggestion and its trailing space.
     * Text-change handling only scans what lies beyond this index.
     */
    private int selectionOffset = 0;
    /**
     * True after a suggestion row was picked, until the text becomes shorter than selectionOffset.
     */
    private Boolean hasSelection = false;

    private DisplayImageOptions displayOptions;

    /**
     * Page tracking uses the class's simple name; onPause ends the same page name to pair with
     * this start.
     */
    public void onResume(){
        super.onResume();
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());
    }

    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_comment_activity);

        // Keeps the keyboard hidden when the screen opens, so the comment list is seen first.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        app = (Story17Application) activity.getApplication();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setupHeader();

        // A missing bundle or key leaves the empty-string defaults in place.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            if (bundle.containsKey("post_id"))
                postId = bundle.getString("post_id");
            if (bundle.containsKey("user_id"))
                userId = bundle.getString("user_id");
        }

        commentList = (ListView) findViewById(R.id.comment_list);
        tagList = (ListView) findViewById(R.id.tag_list);

        commentEditText = (CommentEditTextView) findViewById(R.id.commentEditTextView);
        // The message field wraps and grows to at most three lines instead of scrolling a single
        // line.
        commentEditText.setCommentSingleLine(CommentType.MESSAGE, false);
        commentEditText.setCommentMaxLines(CommentType.MESSAGE, 3);
        commentEditText.setCommentEditListener(new CommentEditTextView.CommentEditListener() {
            @Override
            public void onCommentSend(CommentEditTextView editText, CommentEditTextView.CommentType commentType, String comment, CommentStyle commentStyle) {

                // Only the MESSAGE input is handled. The inputs are cleared after postComment has
                // already taken its own copy of the text.
                if(commentType == CommentType.MESSAGE) {
                    postComment(comment);
                    editText.clearInputs();
                }
            }

            @Override
            public void onBackRequested(CommentEditTextView editText) {}

            @Override
            public void onTextChanged2(CommentEditTextView editText, CommentType commentType, CharSequence s, int start, int before, int count)
            {
                if( commentType == CommentType.MESSAGE)
                {
                    // Text changes of other comment types never reach the suggestion logic.
                    handleTextChange(s, start, before, count);
                }
            }
        });

        noDataView = findViewById(R.id.nodata);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        // Long-press opens a delete confirmation only for the user's own comment, or for any
        // comment when userId is the signed-in user. Otherwise nothing happens.
        commentList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                try {
                    // compareTo(...) == 0 is plain string equality. A comment without user info
                    // throws here, and the catch below drops the long click silently.
                    if (comments.get(position).getUserInfo().getUserID().compareTo(PrefsManager.getInstance(activity).getUserId()) == 0) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                        alertDialog.setMessage(getString(R.string.comment_delete));

                        alertDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // The row is removed locally first, so it disappears at once. The
                                // server delete follows, and on success a full reload replaces the
                                // list.
                                String commentId = comments.get(position).getCommentID();
                                comments.remove(position);
                                commentAdapter.notifyDataSetChanged();
                                commentList.smoothScrollToPosition(comments.size());
                                ApiManager.deleteComment(postId, commentId, new ApiManager.DeleteCommentCallback() {
                                    public void onCommentDeleted(boolean Success, String ErrotMsg) {
                                        if (Success) {
                                            // Same query as the initial load in onCreate, so the
                                            // reloaded list keeps the same order and size limits.
                                            ApiManager.getPostComments(activity, postId, Integer.MAX_VALUE, 500, new ApiManager.GetCommentsCallback() {
                                                public void onResult(boolean Success, String ErrorMsg, ArrayList<CommentModel> commentModels) {
                                                    if (Success && commentModels != null) {
                                                        comments.clear();
                                                        comments.addAll(commentModels);
                                                        // Reversed exactly as in onCreate, so positions
                                                        // match what the user saw before.
                                                        Collections.reverse(comments);
                                                        noDataView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
                                                        // A fresh adapter is set rather than notifying the
                                                        // old one; both read the same comments list.
                                                        commentAdapter = new CommentAdapter();
                                                        commentList.setAdapter(commentAdapter);
                                                        commentList.smoothScrollToPosition(comments.size());
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        });
                        alertDialog.setNegativeButton(R.string.cancel, null);
                        alertDialog.create().show();
                    }else if (userId.compareTo(PrefsManager.getInstance(activity).getUserId()) == 0) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                        alertDialog.setMessage(getString(R.string.comment_delete));
                        alertDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String commentId = comments.get(position).getCommentID();
                                comments.remove(position);
                                commentAdapter.notifyDataSetChanged();
                                commentList.smoothScrollToPosition(comments.size());
                                ApiManager.deleteComment(postId, commentId, new ApiManager.DeleteCommentCallback() {
                                    public void onCommentDeleted(boolean Success, String ErrotMsg) {
                                        if (Success) {
                                            ApiManager.getPostComments(activity, postId, Integer.MAX_VALUE, 500, new ApiManager.GetCommentsCallback() {
                                                public void onResult(boolean Success, String ErrorMsg, ArrayList<CommentModel> commentModels) {
                                                    if (Success && commentModels != null) {
                                                        comments.clear();
                                                        comments.addAll(commentModels);
                                                        Collections.reverse(comments);
                                                        noDataView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
                                                        commentAdapter = new CommentAdapter();
                                                        commentList.setAdapter(commentAdapter);
                                                        commentList.smoothScrollToPosition(comments.size());
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        });
                        alertDialog.setNegativeButton(R.string.cancel, null);
                        alertDialog.create().show();
                    }
                }catch (Exception e){}
                // The long click is reported as not consumed, whether or not a dialog was shown.
                return false;
            }
        });

        // Created before any typing, so handleTextChange and UserAdapter can put names into it
        // without a null check.
        mentions = new JSONArray();

        if (postId.length() != 0) {
            ApiManager.getPostComments(activity, postId, Integer.MAX_VALUE, 500, new ApiManager.GetCommentsCallback() {
                public void onResult(boolean Success, String ErrorMsg, ArrayList<CommentModel> commentModels) {
                    // The spinner is hidden on success and on failure.
                    progressBar.setVisibility(View.GONE);
                    if (Success && commentModels != null) {
                        comments.addAll(commentModels);
                        // The server order is reversed before display; later reloads and
                        // postComment keep this same reversal.
                        Collections.reverse(comments);
                        commentAdapter = new CommentAdapter();
                        commentList.setAdapter(commentAdapter);
                        // commentQty is the last index. With 5 comments it is 4 and the list jumps
                        // to the fifth row; with 0 or 1 comment no jump is needed.
                        int commentQty = comments.size()-1;
                        if(commentQty > 0){
                            commentList.setSelection(commentQty);
                        }
                    }else{
                        try {
                            // getString can throw if the activity is gone by the time the callback
                            // runs; the catch keeps that from crashing.
                            Toast.makeText(activity, getString(R.string.failed),
                                    Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                    // The empty-state view also shows after a failed load, since comments then
                    // stays empty.
                    noDataView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
                }
            });
        }

        // Every avatar load uses the profile placeholder while loading, for an empty URI and on
        // failure. RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placehold_profile_s)
                .showImageForEmptyUri(R.drawable.placehold_profile_s)
                .showImageOnFail(R.drawable.placehold_profile_s)
                .cacheInMemory(Constants.IMAGE_CACHE_ENABLED)
                .cacheOnDisk(Constants.IMAGE_CACHE_ENABLED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    /**
     * Sets the title and a back arrow. The arrow leaves the screen exactly as the back key does
     * when no suggestion list is open.
     */
    private void setupHeader(){
        TextView nameText = (TextView) findViewById(R.id.title_name);
        nameText.setText(getString(R.string.comment));

        ImageView leftBtn = (ImageView) findViewById(R.id.img_left);
        leftBtn.setImageResource(R.drawable.btn_rrow_selector);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                // The count includes locally added comments that may not have been reloaded from
                // the server yet.
                intent.putExtra("commentCount", comments.size());
                // The caller receives result code 1717 with the count extra, and the application
                // object gets the same count.
                setResult(1717, intent);
                app.setCommentCount(comments.size());
                activity.finish();
            }
        });
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

        // The field is assigned in onCreate. The check covers a destroy that happens before that
        // assignment.
        if (commentEditText != null)
            commentEditText.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open suggestion list. Only a second press returns the comment count
        // and finishes. Either way the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tagListVisible){
                tagList.setVisibility(View.GONE);
                tagListVisible = false;
            }else{
                Intent intent=new Intent();
                intent.putExtra("commentCount", comments.size());
                setResult(1717, intent);
                app.setCommentCount(comments.size());
                activity.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Row views cached in the row's tag, so a recycled row skips the findViewById calls.
     */
    private class CommentHolder {
        ImageView avatar;
        TextView nameText;
        TextView commentText;
        TextView dayText;
        ImageView verifiedIcon;
    }

    /**
     * Renders comments by position directly. getItem and getItemId return placeholders, so any
     * caller must index comments itself.
     */
    private class CommentAdapter extends BaseAdapter{
        public int getCount() {
            return comments.size();
        }

        public long getItemId(int position) {
            return 0;
        }

        public Object getItem(int position) {
            return null;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new holder is allocated each call, but for a recycled row it is replaced by the
            // one stored in the tag.
            CommentHolder holder = new CommentHolder();
            View view = convertView;

            if (view == null) {
                view = inflater.inflate(R.layout.home_comment_row, null);
                holder.avatar = (ImageView) view.findViewById(R.id.img);
                holder.nameText = (TextView) view.findViewById(R.id.name);
                holder.dayText = (TextView) view.findViewById(R.id.day);
                holder.commentText = (TextView) view.findViewById(R.id.comment);
                holder.verifiedIcon = (ImageView) view.findViewById(R.id.verifie);
                view.setTag(holder);
            }else
                holder = (CommentHolder) view.getTag();

            // The row shows the open id. Tapping the name or avatar opens that user's profile,
            // except for the signed-in user's own comments.
            holder.nameText.setText(comments.get(position).getUserInfo().getOpenID());
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (comments.get(position).getUserInfo().getUserID().compareTo(PrefsManager.getInstance(activity).getUserId())==0) return;
                    AppLogic.getInstance().goToUserProfile(activity, new GoToUserProfileData(comments.get(position).getUserInfo()));
                }
            });
            holder.dayText.setText(Singleton.getInstance().formatTimestamp(comments.get(position).getTimestamp()));
            // String.valueOf turns a null comment into the text "null" instead of throwing.
            holder.commentText.setText(String.valueOf(comments.get(position).getComment()));
            // The thumbnail URL is built by prefixing "THUMBNAIL_" to the stored picture name and
            // passing that through Singleton.getImageUrl.
            ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl("THUMBNAIL_" + comments.get(position).getUserInfo().getPicture()), holder.avatar, displayOptions);
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (comments.get(position).getUserInfo().getUserID().compareTo(PrefsManager.getInstance(activity).getUserId())==0) return;
                    AppLogic.getInstance().goToUserProfile(activity, new GoToUserProfileData(comments.get(position).getUserInfo()));
                }
            });
            // Only the value 1 shows the verified badge; any other value hides it, which matters
            // for recycled rows.
            if (comments.get(position).getUserInfo().getIsVerified() == 1)
                holder.verifiedIcon.setVisibility(View.VISIBLE);
            else
                holder.verifiedIcon.setVisibility(View.GONE);
            return view;

        }
    }

    /**
     * Empty text only shows a toast. Otherwise the text is spaced out and scanned for mentions,
     * shown at once as a local row, posted, and on success replaced by a server reload.
     */
    private void postComment(String text){

        if (text.length() == 0) {
            try {
                Toast.makeText(activity, getString(R.string.edit), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {}
            return;
        }

        try{

            // The trailing space gives the last token a terminating space, which the mention scan
            // below needs to close it.
            String spaced = text + " ";
            // Holds the positions of inserted spaces. Its size is how many spaces were added so
            // far, which shifts each index in text to its index in spaced. Example: "hi@amy#x"
            // becomes "hi @amy #x " with blank [2, 7].
            ArrayList<Integer> blank = new ArrayList<Integer>();

            // Put a space in front of every @ or # that directly follows another character
            for (int i=0;i<text.length();i++){
                if (text.substring(i, i+1).compareTo("@") == 0){
                    // A marker at the very start or after a space already stands apart and gets no
                    // extra space.
                    if (i == 0) continue;
                    if (text.substring(i - 1, i).compareTo(" ") == 0) continue;
                    spaced = spaced.substring(0, blank.size() + i) + " " + spaced.substring(blank.size() + i, spaced.length());
                    blank.add(blank.size() + i);
                }else if (text.substring(i, i + 1).compareTo("#") == 0) {
                    if (i == 0) continue;
                    if (text.substring(i - 1, i).compareTo(" ") == 0) continue;
                    spaced = spaced.substring(0, blank.size() + i) + " " + spaced.substring(blank.size() + i, spaced.length());
                    blank.add(blank.size() + i);
                }
            }


            // Index of every @ and # in the spaced text. For "hi @amy #x " this is [3, 8].
            ArrayList<Integer> orig_id = new ArrayList<Integer>();

            for (int i=0;i<spaced.length();i++){
                if (spaced.substring(i, i + 1).compareTo("@") == 0){
                    orig_id.add(i);
                }else if (spaced.substring(i, i + 1).compareTo("#") == 0){
                    orig_id.add(i);
                }
            }

            // Collect the names written after @ as mentioned users
            if (orig_id.size() != 0){
                // The array is rebuilt from the text, so names added by picking suggestions are
                // replaced. Text without markers keeps the previous array.
                if (mentions != null) {
                    mentions = null;
                    mentions = new JSONArray();
                }
                for (int i=0;i<orig_id.size();i++){
                    // Each marker's word runs to the next space. Only @ words are kept, so "hi
                    // @amy #x " yields ["amy"].
                    for (int j = orig_id.get(i)+1;j<spaced.length();j++){
                        if (spaced.substring(j, j + 1).compareTo(" ") == 0){
                            if (spaced.substring(orig_id.get(i), orig_id.get(i) + 1).compareTo("@") == 0) {
                                mentions.put(spaced.substring(orig_id.get(i) + 1, j));
                            }
                            break;
                        }
                    }
                }
            }

            // The local entry carries the text, the current timestamp and the signed-in user's
            // picture, open id and user id from PrefsManager. It has no comment id until the
            // reload replaces it.
            CommentModel comment = new CommentModel();
            comment.setComment(spaced);
            comment.setTimestamp(Singleton.getCurrentTimestamp());
            UserModel user = new UserModel();
            user.setPicture(PrefsManager.getInstance(activity).getPicture());
            user.setOpenID(PrefsManager.getInstance(activity).getOpenId());
            user.setUserID(PrefsManager.getInstance(activity).getUserId());
            comment.setUserInfo(user);
            comments.add(comment);
            noDataView.setVisibility(View.GONE);
            // No adapter exists yet when the initial load failed or never ran, for example with an
            // empty postId.
            if (commentAdapter == null) {
                commentAdapter = new CommentAdapter();
                commentList.setAdapter(commentAdapter);
            }
            commentAdapter.notifyDataSetChanged();
            commentList.smoothScrollToPosition(comments.size());
            // The mentions go out as JSON array text, such as ["amy"]. Only a successful post
            // triggers the reload.
            ApiManager.commentPost(postId, spaced, mentions.toString(), new ApiManager.CommentPostCallback() {
                public void onCommentPosted(boolean Success, String ErrorMsg) {
                    if (Success) {
                        ApiManager.getPostComments(activity, postId, Integer.MAX_VALUE, 500, new ApiManager.GetCommentsCallback() {
                            public void onResult(boolean Success, String Errormsg, ArrayList<CommentModel> commentModels) {
                                if (Success && commentModels != null) {
                                    comments.clear();
                                    comments.addAll(commentModels);
                                    Collections.reverse(comments);
                                    commentAdapter = new CommentAdapter();
                                    commentList.setAdapter(commentAdapter);
                                    commentList.smoothScrollToPosition(comments.size());
                                }
                            }
                        });
                    }
                }
            });
        }catch (Exception e){}
    }

    /**
     * Row views for a user suggestion, cached in the row's tag.
     */
    private class UserHolder {
        LinearLayout layout;
        ImageView image;
        TextView nameText;
        ImageView verifiedIcon;
        TextView bioText;
    }

    /**
     * Lists the users found for an @ word. anchor is the index just after the @ in the whole
     * message, where a picked name is written.
     */
    private class UserAdapter extends BaseAdapter {

        private int anchor;

        public UserAdapter(int anchor){
            this.anchor = anchor;
        }

        /**
         * Reads the shared users list, which each new search clears and refills.
         */
        public int getCount() {
            return users.size();
        }

        public long getItemId(int position) {
            return 0;
        }

        public Object getItem(int position) {
            return null;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            UserHolder holder = new UserHolder();
            View view = convertView;

            if (view == null) {
                view = inflater.inflate(R.layout.tag_user_row, null);
                holder.layout = (LinearLayout) view.findViewById(R.id.user_layout);
                holder.image = (ImageView) view.findViewById(R.id.img);
                holder.nameText = (TextView) view.findViewById(R.id.name);
                holder.verifiedIcon = (ImageView) view.findViewById(R.id.verifie);
                holder.bioText = (TextView) view.findViewById(R.id.bio);
                view.setTag(holder);
            }else
                holder = (UserHolder) view.getTag();

            // The open id is what gets inserted into the message and what the row shows as the
            // name.
            holder.nameText.setText(users.get(position).getOpenID());

            ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl("THUMBNAIL_" + users.get(position).getPicture()), holder.image, displayOptions);

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Example: "hi @am" with anchor 4 and user "amy" gives offset 3+4+1 = 8.
                        // That is the length of "hi @amy ", so later typing is scanned only after
                        // it. The offset is set before the text is replaced.
                        selectionOffset = users.get(position).getOpenID().length()+anchor+1;
                        hasSelection = true;
                        // Added at once; postComment may still rebuild the array from the final
                        // text.
                        mentions.put(users.get(position).getOpenID());
                        // Keeps the text up to and including the @. The partial word and anything
                        // after it are replaced by the picked name and one space.
                        String str = commentEditText.getCommentText(CommentType.MESSAGE).substring(0, anchor);
                        commentEditText.setCommentText(CommentType.MESSAGE, str + users.get(position).getOpenID() + " ");
                        tagList.setVisibility(View.GONE);
                        tagListVisible = false;
                    }catch (Exception e){}
                }
            });
            if (users.get(position).getIsVerified() == 1)
                holder.verifiedIcon.setVisibility(View.VISIBLE);
            else
                holder.verifiedIcon.setVisibility(View.GONE);
            // The bio line shows the user's name.
            holder.bioText.setVisibility(View.VISIBLE);
            holder.bioText.setText(users.get(position).getName());
            return view;
        }
    }

    /**
     * Row views for a hashtag suggestion. It reuses the user row layout, with its image part
     * hidden.
     */
    private class TagHolder {
        LinearLayout layout;
        RelativeLayout imageLayout;
        TextView nameText;
        TextView countText;
    }

    /**
     * Lists the hashtags found for a # word. anchor is the index just after the # in the whole
     * message.
     */
    private class TagAdapter extends BaseAdapter{

        private int anchor;

        public TagAdapter(int anchor){
            this.anchor = anchor;
        }

        public int getCount() {
            return tags.size();
        }

        public long getItemId(int position) {
            return 0;
        }

        public Object getItem(int position) {
            return null;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            TagHolder holder = new TagHolder();
            View view = convertView;

            if (view == null) {
                view = inflater.inflate(R.layout.tag_user_row, null);
                holder.layout = (LinearLayout) view.findViewById(R.id.user_layout);
                holder.imageLayout = (RelativeLayout) view.findViewById(R.id.img_layout);
                holder.nameText = (TextView) view.findViewById(R.id.name);
                holder.countText = (TextView) view.findViewById(R.id.count);
                view.setTag(holder);
            }else
                holder = (TagHolder) view.getTag();

            // Hashtags have no picture, so the image area of the shared row layout is hidden.
            holder.imageLayout.setVisibility(View.GONE);

            // The list shows the leading #, but the inserted text does not, because the # already
            // sits before anchor.
            holder.nameText.setText("#" + tags.get(position).getHashTag());
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: "go #su" with anchor 4 and tag "summer" gives 4+6+1 = 11, the
                    // length of "go #summer ".
                    selectionOffset = anchor+tags.get(position).getHashTag().length()+1;
                    hasSelection = true;
                    String str = commentEditText.getCommentText(CommentType.MESSAGE).substring(0, anchor);
                    commentEditText.setCommentText(CommentType.MESSAGE, str + tags.get(position).getHashTag() + " ");
                    tagList.setVisibility(View.GONE);
                    tagListVisible = false;
                }
            });
            holder.countText.setVisibility(View.VISIBLE);
            // The count line shows the tag's post count.
            holder.countText.setText(String.valueOf(tags.get(position).getPostCount()));
            return view;
        }
    }

    /**
     * Works in two modes. Without a picked suggestion, it scans the whole text. After one, it
     * scans only the text beyond selectionOffset, with indices relative to that part. A new marker
     * only records mentionStart; the next keystroke searches the word after it.
     */
    private void handleTextChange(CharSequence s, int start, int before, int count){

        // Deleting back into an inserted suggestion makes the text shorter than the offset, which
        // returns to whole-text mode.
        if (s.toString().length() < selectionOffset)
            hasSelection = false;

        if (!hasSelection){

            // Any marker anywhere turns suggestion mode on. With none left, the list closes and
            // collected mentions are dropped.
            if (s.toString().contains("#") || s.toString().contains("@")){
                tagListVisible = true;
            }else{
                tagList.setVisibility(View.GONE);
                tagListVisible = false;
                if(mentions != null) {
                    mentions = null;
                    mentions = new JSONArray();
                }
            }

            if (tagListVisible){

                // start is where this edit began. A marker in the edited tail records a new word
                // start, and # is checked before @. Example: typing @ at index 3 of "hi @" sets
                // mentionStart 3 with user mode.
                if (s.toString().substring(start, s.toString().length()).contains("#")){
                    mentionStart = start;
                    mentionMode = false;
                }else if (s.toString().substring(start, s.toString().length()).contains("@")){
                    mentionStart = start;
                    mentionMode = true;
                }else{

                    // No new marker in this edit, so the word after the recorded marker is
                    // searched. In "hi @a" with mentionStart 3, the word is "a".
                    String word;

                    try{
                        // The index can run past the end after deletions. Then nothing is
                        // searched.
                        word = s.toString().substring(mentionStart+1, s.toString().length());
                    }catch (Exception e){
                        return;
                    }

                    // A marker with nothing typed after it starts no search.
                    if (word.length() != 0) {
                        if (!mentionMode) {
                            ApiManager.searchHashTag(activity, word, 0, 100, new ApiManager.SearchHashTagCallback() {
                                public void onResult(boolean Success, String ErrorMsg, ArrayList<TagModel> TagModel) {
                                    if (Success && TagModel != null) {
                                        if (TagModel.size() != 0) {
                                            tags.clear();
                                            tags.addAll(TagModel);
                                            // anchor mentionStart+1 points just after the marker
                                            // in the whole text.
                                            tagAdapter = new TagAdapter(mentionStart+1);
                                            tagList.setAdapter(tagAdapter);
                                            tagList.setVisibility(View.VISIBLE);
                                        } else
                                            tagList.setVisibility(View.GONE);
                                    } else {
                                        try {
                                            Toast.makeText(activity, getString(R.string.search_failed), Toast.LENGTH_SHORT).show();
                                        } catch (Exception e) {}
                                    }
                                }
                            });
                        } else {
                            // Same flow as the hashtag search, filling users and UserAdapter
                            // instead.
                            ApiManager.searchUsers(word, 0, 100, 1, new ApiManager.GetSearchUsersCallback() {
                                public void onResult(boolean Success, String ErrorMsg, ArrayList<UserModel> UserModel) {
                                    if (Success && UserModel != null) {
                                        if (UserModel.size() != 0) {
                                            users.clear();
                                            users.addAll(UserModel);
                                            userAdapter = new UserAdapter(mentionStart+1);
                                            tagList.setAdapter(userAdapter);
                                            tagList.setVisibility(View.VISIBLE);
                                        } else
                                            tagList.setVisibility(View.GONE);
                                    } else {
                                        try {
                                            Toast.makeText(activity, getString(R.string.search_failed), Toast.LENGTH_SHORT).show();
                                        } catch (Exception e) {}
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }else{

            // A suggestion was inserted: only the text after it is searched
            String buffer = s.toString().substring(selectionOffset, s.length());

            // Only markers after the inserted suggestion count, so the already completed word does
            // not reopen the list.
            if (buffer.toString().contains("#") || buffer.toString().contains("@")){
                tagListVisible = true;
            }else{
                tagList.setVisibility(View.GONE);
                tagListVisible = false;
            }

            if (tagListVisible){

                try{
                    // start - selectionOffset turns the edit position into a buffer index. An edit
                    // before the offset makes it negative; the exception is caught below and the
                    // change ignored.
                    if (buffer.toString().substring(start - selectionOffset, buffer.toString().length()).contains("#")) {
                        mentionStart = start - selectionOffset;
                        mentionMode = false;
                    } else if (buffer.toString().substring(start - selectionOffset, buffer.toString().length()).contains("@")) {
                        mentionStart = start - selectionOffset;
                        mentionMode = true;
                    } else {

                        // mentionStart here is buffer-relative, so the word is taken from the
                        // buffer.
                        String word = buffer.toString().substring(mentionStart+1, buffer.toString().length());

                        if (word.length() != 0) {

                            if (!mentionMode) {
                                ApiManager.searchHashTag(activity, word, 0, 100, new ApiManager.SearchHashTagCallback() {
                                    public void onResult(boolean Success, String ErrorMsg, ArrayList<TagModel> TagModel) {
                                        if (Success && TagModel != null) {
                                            if (TagModel.size() != 0) {
                                                tags.clear();
                                                tags.addAll(TagModel);
                                                // The anchor converts back to a whole-text index.
                                                // Example: after "hi @amy " (offset 8), typing "#"
                                                // then "f" gives mentionStart 0 and anchor 9, just
                                                // after that #.
                                                tagAdapter = new TagAdapter(selectionOffset + mentionStart + 1);
                                                tagList.setAdapter(tagAdapter);
                                                tagList.setVisibility(View.VISIBLE);
                                            } else {
                                                tagList.setVisibility(View.GONE);
                                            }
                                        } else {
                                            try {
                                                Toast.makeText(activity, getString(R.string.search_failed), Toast.LENGTH_SHORT).show();
                                            } catch (Exception e1) {};
                                        }
                                    }
                                });
                            } else {
                                ApiManager.searchUsers(word, 0, 100, 1, new ApiManager.GetSearchUsersCallback() {

                                    public void onResult(boolean Success, String ErrorMsg, ArrayList<UserModel> UserModel) {

                                        if (Success && UserModel != null) {
                                            if (UserModel.size() != 0) {
                                                users.clear();
                                                users.addAll(UserModel);
                                                // Same conversion for user suggestions, so the
                                                // picked name lands right after the @ in the full
                                                // message.
                                                userAdapter = new UserAdapter(selectionOffset + mentionStart + 1);
                                                tagList.setAdapter(userAdapter);
                                                tagList.setVisibility(View.VISIBLE);
                                            } else {
                                                tagList.setVisibility(View.GONE);
                                            }
                                        } else {
                                            try {
                                                Toast.makeText(activity, getString(R.string.search_failed), Toast.LENGTH_SHORT).show();
                                            } catch (Exception e1) {};
                                        }
                                    }
                                });
                            }
                        }
                    }
                }catch (Exception e){}
            }
        }
    }
}
