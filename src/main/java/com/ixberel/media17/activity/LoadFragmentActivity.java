/*
 * Hosts one screen chosen by the launch intent. readIntentExtras turns the BUNDLE_GOTO_PAGE string
 * into a GoToPage, and init builds the matching fragment. init hands that fragment the whole
 * intent extras bundle as its arguments, then adds it to R.id.content on the back stack through
 * commitFragment. A back-stack listener and onBackPressed finish the activity once the stack is
 * empty or would become empty, so the activity lives only as long as its fragments. finish plays
 * an exit animation picked by the BUNDLE_LEAVE_ANIMATION extra, and the static open methods build
 * the intents that drive this path.
 */
package com.ixberel.media17.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.base.extension.arg.BundleArgs;
import com.ixberel.media17.base.ui.activity.BaseActivity;
import com.ixberel.media17.fragment.UserProfileFragment;
import com.ixberel.media17.fragment.chatroom.ChatRoomFragment;
import com.ixberel.media17.fragment.clan.ClanCreateFragment;
import com.ixberel.media17.fragment.clan.ClanInfoFragment;
import com.ixberel.media17.fragment.clan.ClanInviteFragment;
import com.ixberel.media17.fragment.clan.ClanJoinedListFragment;
import com.ixberel.media17.fragment.clan.ClanListFragment;
import com.ixberel.media17.fragment.clan.ClanMemberFragment;
import com.ixberel.media17.fragment.dialog.PurchaseDialogFragment;
import com.ixberel.media17.fragment.level.LevelFragment;
import com.ixberel.media17.fragment.main.ExploreFragmentV2;
import com.ixberel.media17.fragment.notification.NotificationWrapperFragment;
import com.ixberel.media17.fragment.search.SearchUserFragment;
import com.ixberel.media17.fragment.show.TVShowProfileFragment;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.explore.fragment.NewExploreFragment;
import com.ixberel.media17.modules.leaderboard.fragment.LeaderBoardRankingFragment;
import com.ixberel.media17.modules.profile.fragment.UserProfilePhototFragment;

import javax.annotation.Nullable;

public class LoadFragmentActivity extends BaseActivity {
  /**
   * Each constant travels as its name() string under BUNDLE_GOTO_PAGE and is read back with
   * valueOf, so renaming a constant breaks any caller that still sends the old name.
   */
  public enum GoToPage {
    USER_PROFILE_FRAGMENT,
    LEVEL_FRAGMENT,
    CHAT_ROOM_FRAGMENT,
    CLAN_FRAGMENT,
    CLAN_CREATE_FRAGMENT,
    CLAN_INFO_FRAGMENT,
    CLAN_INVITE_FRAGMENT,
    CLAN_MEMBER_FRAGMENT,
    CLAN_JOINED_FRAGMENT,
    TV_SHOW_PROFILE_FRAGMENT,
    SEARCH_USER_FRAGMENT,
    EXPLORE_V2,
    SELF_NOTIFICATION,
    USER_PROFILE_PHOTO,
    LEADERBOARD_RANKING_FRAGMENT,
    PURCHASE_DIALOG_FRAGMENT,
    EXPLORE_V3
  }

  /** LoadFragmentActivity Bundle Keys & Variables */
  protected GoToPage goToPage;

  /**
   * BUNDLEARG_OF_FRAGMENT
   */
  protected BundleArgs fragmentArgs;
  /**
   * BUNDLE_LEAVE_ANIMATION
   */
  protected LeaveAnimation leaveAnimation = LeaveAnimation.BOTTOM_OUT;

  /** Variables */
  protected Bundle extras;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before init, because commitFragment adds into R.id.content;
    // readIntentExtras must run before init, which reads goToPage.
    setContentView(R.layout.activity_load_fragment);
    initHook();
    readIntentExtras();
    init();
  }

  private void readIntentExtras() {
    extras = getIntent().getExtras();
    if (extras != null) {
      // BUNDLE_GOTO_PAGE
      if (extras.containsKey("BUNDLE_GOTO_PAGE")) {
        // valueOf throws when the stored string is not an exact constant name, so an unknown page
        // fails onCreate instead of falling back to a default.
        goToPage = GoToPage.valueOf(extras.getString("BUNDLE_GOTO_PAGE"));
      }
      // BUNDLEARG_OF_FRAGMENT
      if (extras.containsKey("BUNDLEARG_OF_FRAGMENT")) {
        fragmentArgs = extras.getParcelable("BUNDLEARG_OF_FRAGMENT");
      }
      // BUNDLE_LEAVE_ANIMATION
      if (extras.containsKey("BUNDLE_LEAVE_ANIMATION")) {
        // Only RIGHT_OUT, LEFT_OUT and TOP_OUT change the exit transition in finish; BOTTOM_OUT
        // behaves the same as the default.
        leaveAnimation = LeaveAnimation.valueOf(extras.getString("BUNDLE_LEAVE_ANIMATION"));
      }
    }
  }

  private void init() {
    Fragment fragment = null;
    // With no page requested the activity finishes at once; fragment stays null, so nothing is
    // committed, though the back-stack listener below is still registered.
    if (goToPage == null) {
      finish();
    } else if (goToPage == GoToPage.LEVEL_FRAGMENT) {
      fragment = new LevelFragment();
    } else if (goToPage == GoToPage.USER_PROFILE_FRAGMENT) {
      // When the BUNDLE_FROM extra is absent, null is passed to newInstance.
      fragment = UserProfileFragment.newInstance(getIntent().getStringExtra("BUNDLE_FROM"));
    } else if(goToPage == GoToPage.CHAT_ROOM_FRAGMENT) {
      fragment = new ChatRoomFragment();
    } else if (goToPage == GoToPage.CLAN_FRAGMENT) {
      fragment = new ClanListFragment();
    } else if (goToPage == GoToPage.CLAN_CREATE_FRAGMENT) {
      fragment = new ClanCreateFragment();
    } else if (goToPage == GoToPage.CLAN_INFO_FRAGMENT) {
      fragment = new ClanInfoFragment();
    } else if (goToPage == GoToPage.CLAN_INVITE_FRAGMENT) {
      fragment = new ClanInviteFragment();
    } else if (goToPage == GoToPage.CLAN_MEMBER_FRAGMENT) {
      fragment = new ClanMemberFragment();
    } else if (goToPage == GoToPage.CLAN_JOINED_FRAGMENT) {
      fragment = new ClanJoinedListFragment();
    } else if (goToPage == GoToPage.TV_SHOW_PROFILE_FRAGMENT) {
      fragment = new TVShowProfileFragment();
    } else if (goToPage == GoToPage.SEARCH_USER_FRAGMENT) {
      fragment = new SearchUserFragment();
    } else if (goToPage == GoToPage.SELF_NOTIFICATION){
      fragment = new NotificationWrapperFragment();
    }  else if (goToPage == GoToPage.EXPLORE_V2) {
      fragment = ExploreFragmentV2.createDefault();
    }
    else if (goToPage == GoToPage.USER_PROFILE_PHOTO){
      fragment = new UserProfilePhototFragment();
    } else if(goToPage ==  GoToPage.LEADERBOARD_RANKING_FRAGMENT) {
      fragment = new LeaderBoardRankingFragment();
    }  else if(goToPage == GoToPage.PURCHASE_DIALOG_FRAGMENT) {
      fragment = new PurchaseDialogFragment();
    }
    else if (goToPage == GoToPage.EXPLORE_V3) {
      fragment = NewExploreFragment.newInstance();

      // keep the window from resizing when the soft keyboard opens
      this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    if (fragment != null) {
      // The whole intent extras bundle becomes the fragment's arguments, so keys put by the open
      // methods, such as BUNDLE_USER_MODEL, reach the fragment directly.
      fragment.setArguments(extras);
      commitFragment(fragment, R.anim.p_fragment_fade_in, R.anim.p_fragment_fade_in, R.anim.p_fragment_fade_in, R.anim.p_fragment_fade_in);
    }

    // When the last entry is popped, for example by a fragment calling popBackStack, the stack
    // count drops to zero and this listener finishes the activity instead of leaving an empty
    // container.
    getSupportFragmentManager().addOnBackStackChangedListener(() -> {
      finishIfNoFragments();
    });
  }

  /**
   * Adds the fragment under a tag built from its full class name and records the transaction on
   * the back stack. The varargs are applied as custom animations only when exactly two or four ids
   * are given; any other count commits with no animation.
   */
  public void commitFragment(Fragment fragment, int... animation) {
    if (fragment == null || isFinishing()) return;

    String simpleName = fragment.getClass().getName();
    Fragment targetFragment = getSupportFragmentManager().findFragmentByTag("load_fragment_content_" + simpleName);
    String currentFragment = "";

    if (targetFragment != null) {
      currentFragment = targetFragment.getClass().getName();
    }

    // The tag embeds the class name, so any fragment found has the same class and this returns;
    // only one instance per fragment class is added, and a second request for, say,
    // ClanInfoFragment is ignored.
    if (simpleName.equals(currentFragment)) return;


    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

    if (animation.length > 1) {
      if (animation.length == 4) {
        ft.setCustomAnimations(animation[0], animation[1], animation[2], animation[3]);
      } else if (animation.length == 2) {
        ft.setCustomAnimations(animation[0], animation[1]);
      }
    }
    ft.add(R.id.content, fragment, "load_fragment_content_" + simpleName);
    ft.addToBackStack(null);
    // commitAllowingStateLoss lets the commit go through even after the activity has saved its
    // state, at the cost that the transaction may not be restored.
    ft.commitAllowingStateLoss();
  }

  private void initHook() {}

  private void finishIfNoFragments() {
    if (getSupportFragmentManager().getBackStackEntryCount() == 0) finish();
  }

  @Override
  public void onBackPressed() {
    // Fragments get the back press first; when the dispatch reports it handled, nothing else
    // happens.
    if (dispatchBackPressToFragments(getSupportFragmentManager().getFragments())) return;

    // With a single entry left, popping would leave an empty screen, so the activity finishes
    // instead.
    if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
      finish();
      return;
    }
    // Exceptions from the default back handling are logged rather than thrown.
    try { if (!isFinishing()) super.onBackPressed(); } catch (Exception e) { LogDog.instance.logThrowable(e); }
  }

  @Override
  public void finish() {
    super.finish();
    // The enter side always fades in. The exit is slide_to_right for RIGHT_OUT, slide_to_left for
    // LEFT_OUT, slide_to_top for TOP_OUT and p_empty_animation otherwise, including the BOTTOM_OUT
    // default.
    overridePendingTransition(R.anim.p_fragment_fade_in, leaveAnimation == LeaveAnimation.RIGHT_OUT ? R.anim.slide_to_right : leaveAnimation == LeaveAnimation.LEFT_OUT ? R.anim.slide_to_left : leaveAnimation == LeaveAnimation.TOP_OUT ? R.anim.slide_to_top : R.anim.p_empty_animation);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The result is marked handled and passed to the hosted fragments before the base class sees
    // it.
    setResultHandled(true);
    dispatchActivityResultToFragments(getSupportFragmentManager().getFragments(), requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  public enum LeaveAnimation {
    RIGHT_OUT,
    LEFT_OUT,
    TOP_OUT,
    BOTTOM_OUT,
  }

  // OPEN METHODS --------------------------------------------------------------------------------

  public static void openPurchaseDialog(Context context) {
    Intent intent = new Intent(context, LoadFragmentActivity.class);
    intent.putExtra("BUNDLE_GOTO_PAGE", GoToPage.PURCHASE_DIALOG_FRAGMENT.name());
    Bundle bundle = new Bundle();
    // Because init passes all extras to the fragment, this flag ends up in the arguments of
    // PurchaseDialogFragment.
    bundle.putBoolean("BUNDLE_IS_FROM_LOAD_FRAGMENT_ACTIVITY", true);
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

  public static void openTvShowProfile(Context context, @Nullable UserModel user, @Nullable LiveModel liveModel) {
    Intent intent = new Intent(context, LoadFragmentActivity.class);
    intent.putExtra("BUNDLE_GOTO_PAGE", GoToPage.TV_SHOW_PROFILE_FRAGMENT.name());
    // Gson serializes a null model as the string "null", so both extras are always present even
    // when no user or live model is given.
    intent.putExtra("BUNDLE_USER_MODEL", new Gson().toJson(user));
    intent.putExtra("BUNDLE_LIVE_MODEL", new Gson().toJson(liveModel));
    context.startActivity(intent);
  }
}
