/*
 * Gives typed access to the views of a selector layout rooted in a LinearLayout. inflate builds
 * the layout detached, optionally adds it to the parent, and hands it to bind. bind resolves
 * twelve child views in a fixed order. The six rank TextViews share a labeled block whose break
 * leads to a single throw naming the failed id. The cancel and level views each throw their own
 * NullPointerException. The views are passed to a private constructor that stores them in final
 * fields.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Each public field points at a child view found by bind beneath the LinearLayout that getRoot
 * returns.
 */
public final class DialogArmyRequiredRankSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rankOne;

  @NonNull
  public final TextView rankTwo;

  @NonNull
  public final TextView rankThree;

  @NonNull
  public final TextView rankFour;

  @NonNull
  public final TextView rankFive;

  @NonNull
  public final TextView rankSix;

  /**
   * Typed as View, so any code that needs TextView methods on it must cast it first.
   */
  @NonNull
  public final View tvBtnCancel;

  /**
   * Unlike tvBtnLevel2 to tvBtnLevel5, this field is declared as a plain View, so callers cannot
   * use it as a TextView without a cast.
   */
  @NonNull
  public final View tvBtnLevel1;

  @NonNull
  public final TextView tvBtnLevel2;

  @NonNull
  public final TextView tvBtnLevel3;

  @NonNull
  public final TextView tvBtnLevel4;

  @NonNull
  public final TextView tvBtnLevel5;

  /**
   * The parameters are positional and twelve of them are views of closely related roles, so the
   * order at the call site in bind must match this list exactly or fields get the wrong views
   * without any compile error.
   */
  private DialogArmyRequiredRankSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rankOne, @NonNull TextView rankTwo, @NonNull TextView rankThree,
      @NonNull TextView rankFour, @NonNull TextView rankFive, @NonNull TextView rankSix, @NonNull View tvBtnCancel, @NonNull View tvBtnLevel1, @NonNull TextView tvBtnLevel2, @NonNull TextView tvBtnLevel3, @NonNull TextView tvBtnLevel4, @NonNull TextView tvBtnLevel5) {
    this.rootView = rootView;
    this.rankOne = rankOne;
    this.rankTwo = rankTwo;
    this.rankThree = rankThree;
    this.rankFour = rankFour;
    this.rankFive = rankFive;
    this.rankSix = rankSix;
    this.tvBtnCancel = tvBtnCancel;
    this.tvBtnLevel1 = tvBtnLevel1;
    this.tvBtnLevel2 = tvBtnLevel2;
    this.tvBtnLevel3 = tvBtnLevel3;
    this.tvBtnLevel4 = tvBtnLevel4;
    this.tvBtnLevel5 = tvBtnLevel5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogArmyRequiredRankSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is created detached so the parent's layout params are used; it is only added to
    // the parent afterwards when the flag is true, and that addView call needs a non-null parent.
    View root = inflater.inflate(2131493237, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogArmyRequiredRankSelectorBinding bind(@NonNull View rootView) {
    // Updated before each of the six rank lookups, so on a break it still holds the id that
    // failed.
    int id;
    // A null from any rank lookup breaks to the code after the block, which skips construction and
    // throws.
    missingId: {
      id = 2131302236;
      // Searches the views beneath rootView only, not rootView itself.
      TextView rankOne = ViewBindings.findChildViewById(rootView, id);
      if (rankOne == null) {
        break missingId;
      }

      id = 2131302240;
      TextView rankTwo = ViewBindings.findChildViewById(rootView, id);
      if (rankTwo == null) {
        break missingId;
      }

      id = 2131302241;
      TextView rankThree = ViewBindings.findChildViewById(rootView, id);
      if (rankThree == null) {
        break missingId;
      }

      id = 2131302242;
      TextView rankFour = ViewBindings.findChildViewById(rootView, id);
      if (rankFour == null) {
        break missingId;
      }

      id = 2131302243;
      TextView rankFive = ViewBindings.findChildViewById(rootView, id);
      if (rankFive == null) {
        break missingId;
      }

      id = 2131302244;
      TextView rankSix = ViewBindings.findChildViewById(rootView, id);
      if (rankSix == null) {
        break missingId;
      }

      // These six lookups use R.id constants and throw immediately, each naming its own resource
      // rather than the value in id.
      View tvBtnCancel = ViewBindings.findChildViewById(rootView, R.id.tv_btn_cancel);
      if (tvBtnCancel == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_btn_cancel)));
      }
      View tvBtnLevel1 = ViewBindings.findChildViewById(rootView, R.id.tv_btn_level1);
      if (tvBtnLevel1 == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_btn_level1)));
      }
      TextView tvBtnLevel2 = ViewBindings.findChildViewById(rootView, R.id.tv_btn_level2);
      if (tvBtnLevel2 == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_btn_level2)));
      }
      TextView tvBtnLevel3 = ViewBindings.findChildViewById(rootView, R.id.tv_btn_level3);
      if (tvBtnLevel3 == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_btn_level3)));
      }
      TextView tvBtnLevel4 = ViewBindings.findChildViewById(rootView, R.id.tv_btn_level4);
      if (tvBtnLevel4 == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_btn_level4)));
      }
      TextView tvBtnLevel5 = ViewBindings.findChildViewById(rootView, R.id.tv_btn_level5);
      if (tvBtnLevel5 == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_btn_level5)));
      }
      // The cast needs a LinearLayout root; a root of another type throws ClassCastException, even
      // after all twelve lookups have succeeded.
      return new DialogArmyRequiredRankSelectorBinding((LinearLayout) rootView, rankOne, rankTwo,
          rankThree, rankFour, rankFive, rankSix, tvBtnCancel, tvBtnLevel1, tvBtnLevel2, tvBtnLevel3, tvBtnLevel4, tvBtnLevel5);
    }
    // getResourceName can itself throw Resources.NotFoundException for an id with no resource
    // entry, and that error then takes the place of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
