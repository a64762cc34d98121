/*
 * A battery gauge built from an inflated progress bar and an icon view. Styled attributes can
 * override the bar's four paddings, and each one defaults to the padding the bar already has. The
 * icon switches between charging and normal drawables. Each time progress is set, the bar's
 * drawable turns red below 15 and green otherwise.
 */
package com.ixberel.media17.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixberel.media17.R;
import com.ixberel.media17.databinding.BatteryBinding;

public class BatteryView extends FrameLayout {
    private ProgressBar progressBar;
    private View batteryIcon;

    public BatteryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BatteryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        Context context = getContext();
        BatteryBinding.inflate(LayoutInflater.from(context), this, true);
        progressBar = findViewById(R.id.pbBattery);
        batteryIcon = findViewById(R.id.vBatteryIcon);

        if (attrs != null) {
            // Attributes are read by index into the BatteryView styleable, and a missing one keeps
            // the current padding. recycle runs in finally even if reading throws.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BatteryView);
            try {
                int paddingTop = typedArray.getDimensionPixelSize(3, progressBar.getPaddingTop());
                int paddingBottom = typedArray.getDimensionPixelSize(0, progressBar.getPaddingBottom());
                int paddingLeft = typedArray.getDimensionPixelSize(1, progressBar.getPaddingLeft());
                int paddingRight = typedArray.getDimensionPixelSize(2, progressBar.getPaddingRight());
                progressBar.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            } finally {
                typedArray.recycle();
            }
        }
    }

    public void setCharging(boolean charging) {
        batteryIcon.setBackgroundResource( charging ? R.drawable.lr_battery_charging : R.drawable.lr_battery_color );
    }

    public void setProgress(int progress) {
        // The drawable is reloaded on every call. Example: 14 selects the red drawable and 15 the
        // green one; the threshold compares the raw value, not a share of the bar's max.
        progressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), progress < 15 ? R.drawable.lr_red_progress_bg : R.drawable.lr_green_progress_bg));
        progressBar.setProgress(progress);
    }
}
