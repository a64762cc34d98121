/*
 * Holds references to a streamer timer layout: a network status icon, a timer container, a row and
 * six TickerView digits. bind looks up the nine children by id in order and passes them to the
 * private constructor. The first absent id ends the search and is reported by resource name in a
 * NullPointerException. The root is kept as a plain View and never cast, so bind accepts whatever
 * root it is given; the caller supplies a view that is already inflated.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.streamernetworkstatus.customview.NetworkStatusIconView;
import com.robinhood.ticker.TickerView;

public final class StreamerTimerLayoutBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout class, so bind needs no cast and keeps the passed root as
   * it is.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final NetworkStatusIconView networkStatusIcon;

  @NonNull
  public final ConstraintLayout timerLayout;

  @NonNull
  public final TickerView digitOneTicker;

  @NonNull
  public final TickerView digitTwoTicker;

  @NonNull
  public final LinearLayout tickerRow;

  @NonNull
  public final TickerView digitThreeTicker;

  @NonNull
  public final TickerView digitFourTicker;

  @NonNull
  public final TickerView digitFiveTicker;

  @NonNull
  public final TickerView digitSixTicker;

  /**
   * Parameter order mirrors the lookup order in bind, with tickerRow placed between the second and
   * third digit.
   */
  private StreamerTimerLayoutBinding(@NonNull View rootView,
      @NonNull NetworkStatusIconView networkStatusIcon,
      @NonNull ConstraintLayout timerLayout, @NonNull TickerView digitOneTicker,
      @NonNull TickerView digitTwoTicker, @NonNull LinearLayout tickerRow,
      @NonNull TickerView digitThreeTicker, @NonNull TickerView digitFourTicker,
      @NonNull TickerView digitFiveTicker, @NonNull TickerView digitSixTicker) {
    this.rootView = rootView;
    this.networkStatusIcon = networkStatusIcon;
    this.timerLayout = timerLayout;
    this.digitOneTicker = digitOneTicker;
    this.digitTwoTicker = digitTwoTicker;
    this.tickerRow = tickerRow;
    this.digitThreeTicker = digitThreeTicker;
    this.digitFourTicker = digitFourTicker;
    this.digitFiveTicker = digitFiveTicker;
    this.digitSixTicker = digitSixTicker;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Each child must be present under its id; none is optional, so a layout lacking any of the nine
   * makes this throw.
   */
  @NonNull
  public static StreamerTimerLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id still holding the missing view's id.
    int id;
    missingId: {
      id = R.id.networkStatusIcon;
      NetworkStatusIconView networkStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (networkStatusIcon == null) {
        break missingId;
      }

      id = R.id.timerLayout;
      ConstraintLayout timerLayout = ViewBindings.findChildViewById(rootView, id);
      if (timerLayout == null) {
        break missingId;
      }

      // The first null among these lookups is the one named in the error. Reordering them changes
      // only which id a layout with several missing children reports.
      id = R.id.digitOneTicker;
      TickerView digitOneTicker = ViewBindings.findChildViewById(rootView, id);
      if (digitOneTicker == null) {
        break missingId;
      }

      id = R.id.digitTwoTicker;
      TickerView digitTwoTicker = ViewBindings.findChildViewById(rootView, id);
      if (digitTwoTicker == null) {
        break missingId;
      }

      id = R.id.tickerRow;
      LinearLayout tickerRow = ViewBindings.findChildViewById(rootView, id);
      if (tickerRow == null) {
        break missingId;
      }

      id = R.id.digitThreeTicker;
      TickerView digitThreeTicker = ViewBindings.findChildViewById(rootView, id);
      if (digitThreeTicker == null) {
        break missingId;
      }

      id = R.id.digitFourTicker;
      TickerView digitFourTicker = ViewBindings.findChildViewById(rootView, id);
      if (digitFourTicker == null) {
        break missingId;
      }

      id = R.id.digitFiveTicker;
      TickerView digitFiveTicker = ViewBindings.findChildViewById(rootView, id);
      if (digitFiveTicker == null) {
        break missingId;
      }

      id = R.id.digitSixTicker;
      TickerView digitSixTicker = ViewBindings.findChildViewById(rootView, id);
      if (digitSixTicker == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned a view; rootView is passed through uncast.
      return new StreamerTimerLayoutBinding(rootView, networkStatusIcon, timerLayout,
          digitOneTicker, digitTwoTicker, tickerRow, digitThreeTicker, digitFourTicker,
          digitFiveTicker, digitSixTicker);
    }
    // id still holds the failed lookup's id here, because every earlier assignment is followed by
    // a break on null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
