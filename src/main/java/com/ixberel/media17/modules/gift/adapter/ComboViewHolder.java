/*
 * Caches the progress bar, container and text views of one gift button, found by ID inside the
 * given view. It also holds per-cell countdown, label and gift ID fields that other code fills in.
 * findViewById returns null for any ID the view lacks.
 */
package com.ixberel.media17.modules.gift.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixberel.media17.R;
import com.ixberel.media17.timer.PreciseCountdown;

public class ComboViewHolder {
    public ProgressBar progressBar;
    public TextView countText;
    public RelativeLayout container;
    /**
     * The constructor does not set this field; it stays null until other code assigns it, as does
     * label.
     */
    public PreciseCountdown countdown;
    public String label;
    /** The gift this cell was last clicked for; null until a click assigns it. */
    public String giftId;

    public ComboViewHolder(View view) {
        progressBar = view.findViewById(R.id.gift_button_progress);
        container = view.findViewById(R.id.gift_button);
        countText = view.findViewById(R.id.gift_button_text);
    }
}
