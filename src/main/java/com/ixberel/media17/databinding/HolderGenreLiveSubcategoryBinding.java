package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * A view binding object for the layout file {@code holder_genre_live_subcategory.xml}, whose root
 * view is a {@link ConstraintLayout}.
 */
public final class HolderGenreLiveSubcategoryBinding implements ViewBinding {
  /**
   * The root view of the layout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Always non-null in a built binding, because bind throws before constructing one without it.
   */
  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView titleText;

  private HolderGenreLiveSubcategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvList, @NonNull TextView tvTitle, @NonNull RecyclerView list, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.rvList = rvList;
    this.tvTitle = tvTitle;
    this.list = list;
    this.titleText = titleText;
  }

  /**
   * Gets the root view.
   *
   * @return the outermost View in the layout file. For most layouts, this will be the root View
   *     specified in XML. This follows the
   *     {@linkplain android.view.LayoutInflater#inflate(int resource, ViewGroup root) inflation semantics}
   *     offered by Android when inflating XML layout files and matches the value Android returned
   *     when inflating the layout resource.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new view hierarchy from the specified xml resource. Throws
   * {@link NullPointerException} if {@code attachToParent} is true and {@code parent} is
   * {@code null}.
   *
   * @param inflater The layout inflater used to inflate the new hierarchy. Must not be {@code
   *     null}.
   * @param parent Optional view to be the parent of the generated hierarchy (if {@code attachToParent}
   *     is true), or else simply an object that provides a set of LayoutParams values for root of
   *     the returned hierarchy (if {@code attachToParent} is false.)
   * @param attachToParent Whether the inflated hierarchy should be attached to the {@code parent}
   *     argument? If false, {@code parent} is only used to create the correct subclass of LayoutParams
   *     for the root view in the XML.
   * @return A new binding for the inflated view, which is added to {@code parent} if
   *     {@code attachToParent} is true.
   */
  @NonNull
  public static HolderGenreLiveSubcategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the inflater returns the layout root for bind; with true it would
    // return parent. Attaching is done here instead.
    View root = inflater.inflate(R.layout.holder_genre_live_subcategory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code rootView} with a new instance of the {@link
   * HolderGenreLiveSubcategoryBinding} class generated for it. Throws {@link NullPointerException}
   * if {@code rootView} is {@code null}.
   *
   * Note that if this method is being invoked during an inflation flow the regular {@link
   * #inflate(LayoutInflater view, ViewGroup, boolean)} method should be used instead.
   *
   * @param rootView The view hierarchy to bind.
   * @return A new {@link HolderGenreLiveSubcategoryBinding} instance bound to {@code rootView}.
   */
  @NonNull
  public static HolderGenreLiveSubcategoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID for the error below.
    int id;
    missingId: {
      // This is checked first, so if rvList is missing, tvTitle is never looked up and the error
      // names rvList's ID.
      id = 2131299689;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = 2131302062;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException, not the
      // NullPointerException below.
      RecyclerView list = ViewBindings.findChildViewById(rootView, R.id.list);
      if (list == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.list)));
      }
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
      if (titleText == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.title_text)));
      }
      return new HolderGenreLiveSubcategoryBinding((ConstraintLayout) rootView, rvList, tvTitle, list, titleText);
    }
    // getResourceName throws Resources.NotFoundException for an ID the app's resources do not
    // define.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
