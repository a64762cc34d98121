/*
 * Shows an icon with a red dot badge whose starting visibility comes from a preferences lookup
 * keyed by a string set in layout XML. Construction inflates the layout, binds the three children
 * and reads the attributes, and after that any touch on the main layout hides the dot for this
 * view.
 */
package com.ixberel.media17.view;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ixberel.media17.AttrIds;
import com.ixberel.media17.R;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.ui.view.feedback.FeedbackImageView;

/**
 * <p>
 *     消除紅色小圓點功能圖示
 * </p>
 */
public class RedSpotImageView extends ConstraintLayout {

    private FeedbackImageView targetImage;
    private ImageView redSpot;
    private ConstraintLayout mainLayout;

    /**
     * Kept from the constructor so applyStyle can read the XML attributes after the children are
     * bound.
     */
    private AttributeSet attrs;

    private LayoutInflater inflater;

    private Context context;

    /**
     * Preferences key for this badge, read from attribute index 1.
     */
    private String spotKey = "";

    /**
     * Only XML-style constructors exist, and both end in initView.
     */
    public RedSpotImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedSpotImageView(Context context, AttributeSet attrs ,int defStyleAttr) {
        super(context, attrs ,defStyleAttr);
        this.context = context;
        this.attrs = attrs;
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.red_spot_image_view, this);

        bindViews();

        // Any touch hides the dot, and returning false leaves the event to other handlers; only
        // the view changes here and no preference is written.
        mainLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (redSpot.getVisibility() != GONE) {
                    redSpot.setVisibility(GONE);
                }
                return false;
            }
        });
    }

    private void bindViews() {
        targetImage = findViewById(R.id.target_image);
        redSpot = findViewById(R.id.red_spot);
        mainLayout = findViewById(R.id.red_spot_main_layout);

        // Style is applied inside bindViews because it needs targetImage and redSpot already
        // bound.
        applyStyle();
    }

    private void applyStyle() {
        if (attrs != null) {
            // Index 0 holds the image resource, 0 when absent, and index 1 the spot key, in the
            // order of RedSpotImageViewStyle; with no attrs nothing is applied and the layout
            // defaults stay.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.StyleableIds.RedSpotImageViewStyle);
            spotKey = typedArray.getString(1);
            targetImage.setImageResource(typedArray.getResourceId(0, 0));

            if (PrefsManager.getInstance(context).hasRedSpot(spotKey)) {
                redSpot.setVisibility(VISIBLE);
            } else {
                redSpot.setVisibility(GONE);
            }
            // Recycling returns the TypedArray to its pool, so it must come after the last read.
            typedArray.recycle();
        }
    }

}
