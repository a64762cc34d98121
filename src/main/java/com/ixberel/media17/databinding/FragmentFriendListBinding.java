/*
 * Binds the friend list layout to typed fields. inflate builds the view tree from a fixed layout
 * resource and passes the root to bind, which needs 27 children. The first eighteen are looked up
 * in a labeled block that shares one id variable and one error handler, and the friend item among
 * them is wrapped in a nested FragmentSingleFriendListBinding. The last nine are looked up by R
 * ids and throw on their own. The private constructor runs only after every required view is
 * found; it stores them and separately fills singleFriendItem from the root with findViewById.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.view.ChatEditText;

public final class FragmentFriendListBinding implements ViewBinding {
  /**
   * The constructor fills this field by findViewById on the root; bind does not pass it in, so
   * bind's missing-view checks do not include it.
   */
  @NonNull
  public final android.view.View singleFriendItem;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final ImageView btnMoreSearch;

  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final TextView btnSelectAll;

  @NonNull
  public final View dividerBar;

  @NonNull
  public final Button fbPageActionBtn;

  @NonNull
  public final FrameLayout flFragmentFollowing;

  @NonNull
  public final FrameLayout flFragmentFriends;

  /**
   * Holds the nested binding built from the view bind found, not the view itself; its own fields
   * come from FragmentSingleFriendListBinding.
   */
  @NonNull
  public final FragmentSingleFriendListBinding friendItem;

  @NonNull
  public final ImageView ivChatSend;

  @NonNull
  public final ConstraintLayout llChatInput;

  @NonNull
  public final ChatEditText etChatInput;

  @NonNull
  public final ImageView ivChatEmoji;

  @NonNull
  public final ConstraintLayout llArticlesButton;

  @NonNull
  public final TextView tvInvitationCount;

  @NonNull
  public final LinearLayout llSearchLayout;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ConstraintLayout llFriendListLayout;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView messageInput;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final View bottomBar;

  @NonNull
  public final View searchFriendListFrame;

  @NonNull
  public final View tabList;

  @NonNull
  public final View pageContent;

  private FragmentFriendListBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAction,
      @NonNull ImageView btnMoreSearch, @NonNull ImageView btnSearch, @NonNull TextView btnSelectAll,
      @NonNull View dividerBar, @NonNull Button fbPageActionBtn,
      @NonNull FrameLayout flFragmentFollowing, @NonNull FrameLayout flFragmentFriends,
      @NonNull FragmentSingleFriendListBinding friendItem, @NonNull ImageView ivChatSend,
      @NonNull ConstraintLayout llChatInput, @NonNull ChatEditText etChatInput,
      @NonNull ImageView ivChatEmoji, @NonNull ConstraintLayout llArticlesButton,
      @NonNull TextView tvInvitationCount, @NonNull LinearLayout llSearchLayout,
      @NonNull TextView tvTitle, @NonNull ConstraintLayout llFriendListLayout, @NonNull Button actionButton, @NonNull Button confirmButton, @NonNull TextView messageInput, @NonNull TextView headerText, @NonNull ImageView deleteIcon, @NonNull View bottomBar, @NonNull View searchFriendListFrame, @NonNull View tabList, @NonNull View pageContent) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.btnMoreSearch = btnMoreSearch;
    this.btnSearch = btnSearch;
    this.btnSelectAll = btnSelectAll;
    this.dividerBar = dividerBar;
    this.fbPageActionBtn = fbPageActionBtn;
    this.flFragmentFollowing = flFragmentFollowing;
    this.flFragmentFriends = flFragmentFriends;
    this.friendItem = friendItem;
    this.ivChatSend = ivChatSend;
    this.llChatInput = llChatInput;
    this.etChatInput = etChatInput;
    this.ivChatEmoji = ivChatEmoji;
    this.llArticlesButton = llArticlesButton;
    this.tvInvitationCount = tvInvitationCount;
    this.llSearchLayout = llSearchLayout;
    this.tvTitle = tvTitle;
    this.llFriendListLayout = llFriendListLayout;
    this.actionButton = actionButton;
    this.confirmButton = confirmButton;
    this.messageInput = messageInput;
    this.headerText = headerText;
    this.deleteIcon = deleteIcon;
    this.bottomBar = bottomBar;
    // This line must stay after the rootView assignment, because it reads this.rootView.
    this.singleFriendItem = this.rootView.findViewById(com.ixberel.media17.R.id.single_friend_item);
    this.searchFriendListFrame = searchFriendListFrame;
    this.tabList = tabList;
    this.pageContent = pageContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFriendListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the new root instead of parent, and attaching afterwards keeps
    // that, so bind receives the layout's own root. parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(2131493475, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFriendListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Up to llFriendListLayout, each step sets id before its lookup, so the first null result
    // breaks out and the handler at the end names that id. When several views are absent, the one
    // earliest in this sequence is the one reported.
    missingId: {
      id = 2131296457;
      Button btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = 2131297629;
      ImageView btnMoreSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreSearch == null) {
        break missingId;
      }

      id = 2131298836;
      ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = 2131298841;
      TextView btnSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAll == null) {
        break missingId;
      }

      id = 2131299657;
      View dividerBar = ViewBindings.findChildViewById(rootView, id);
      if (dividerBar == null) {
        break missingId;
      }

      id = 2131299898;
      Button fbPageActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (fbPageActionBtn == null) {
        break missingId;
      }

      id = 2131300351;
      FrameLayout flFragmentFollowing = ViewBindings.findChildViewById(rootView, id);
      if (flFragmentFollowing == null) {
        break missingId;
      }

      id = 2131301202;
      FrameLayout flFragmentFriends = ViewBindings.findChildViewById(rootView, id);
      if (flFragmentFriends == null) {
        break missingId;
      }

      id = 2131301203;
      // This child is looked up as a plain View because the next line wraps it in its own binding.
      View friendItem = ViewBindings.findChildViewById(rootView, id);
      if (friendItem == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives a found view; anything
      // it throws propagates from here rather than from the handler below.
      FragmentSingleFriendListBinding binding_friendItem = FragmentSingleFriendListBinding.bind(friendItem);

      id = 2131301205;
      ImageView ivChatSend = ViewBindings.findChildViewById(rootView, id);
      if (ivChatSend == null) {
        break missingId;
      }

      id = 2131301206;
      ConstraintLayout llChatInput = ViewBindings.findChildViewById(rootView, id);
      if (llChatInput == null) {
        break missingId;
      }

      id = 2131301231;
      ChatEditText etChatInput = ViewBindings.findChildViewById(rootView, id);
      if (etChatInput == null) {
        break missingId;
      }

      id = 2131301440;
      ImageView ivChatEmoji = ViewBindings.findChildViewById(rootView, id);
      if (ivChatEmoji == null) {
        break missingId;
      }

      id = 2131301441;
      ConstraintLayout llArticlesButton = ViewBindings.findChildViewById(rootView, id);
      if (llArticlesButton == null) {
        break missingId;
      }

      id = 2131301442;
      TextView tvInvitationCount = ViewBindings.findChildViewById(rootView, id);
      if (tvInvitationCount == null) {
        break missingId;
      }

      id = 2131301762;
      LinearLayout llSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSearchLayout == null) {
        break missingId;
      }

      // tvTitle's id comes from R by name, but it still goes through id and the break path, unlike
      // the lookups after llFriendListLayout.
      id = R.id.title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = 2131302935;
      ConstraintLayout llFriendListLayout = ViewBindings.findChildViewById(rootView, id);
      if (llFriendListLayout == null) {
        break missingId;
      }

      // From here on id is not updated, so a break would report llFriendListLayout's id. Each of
      // these nine lookups therefore builds its own message from its R id and throws directly,
      // with the same wording as the handler. For example, if confirmButton is absent, the message
      // names R.id.confirm_button rather than the last value of id.
      Button actionButton = ViewBindings.findChildViewById(rootView, R.id.action_button);
      if (actionButton == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.action_button)));
      }
      Button confirmButton = ViewBindings.findChildViewById(rootView, R.id.confirm_button);
      if (confirmButton == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.confirm_button)));
      }
      TextView messageInput = ViewBindings.findChildViewById(rootView, R.id.message_input);
      if (messageInput == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.message_input)));
      }
      TextView headerText = ViewBindings.findChildViewById(rootView, R.id.header_text);
      if (headerText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.header_text)));
      }
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, R.id.deleteIcon);
      if (deleteIcon == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.deleteIcon)));
      }
      View bottomBar = ViewBindings.findChildViewById(rootView, R.id.bottom_bar);
      if (bottomBar == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.bottom_bar)));
      }
      View searchFriendListFrame = ViewBindings.findChildViewById(rootView, R.id.search_friend_list_frame);
      if (searchFriendListFrame == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.search_friend_list_frame)));
      }
      View tabList = ViewBindings.findChildViewById(rootView, R.id.tab_list);
      if (tabList == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tab_list)));
      }
      View pageContent = ViewBindings.findChildViewById(rootView, R.id.page_content);
      if (pageContent == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.page_content)));
      }
      // Reached only once all 27 lookups have succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout. Arguments follow the constructor's order exactly, and
      // several share a type (Button, ImageView, TextView, View), so swapping two would still
      // compile but bind the wrong views.
      return new FragmentFriendListBinding((ConstraintLayout) rootView, btnAction, btnMoreSearch,
          btnSearch, btnSelectAll, dividerBar, fbPageActionBtn, flFragmentFollowing,
          flFragmentFriends, binding_friendItem, ivChatSend, llChatInput, etChatInput, ivChatEmoji,
          llArticlesButton, tvInvitationCount, llSearchLayout, tvTitle, llFriendListLayout, actionButton, confirmButton, messageInput, headerText, deleteIcon, bottomBar, searchFriendListFrame, tabList, pageContent);
    }
    // Reached only through a break from the first eighteen lookups; getResourceName turns the
    // numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
