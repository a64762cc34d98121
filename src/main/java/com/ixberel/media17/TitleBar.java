/*
 * Title bar that inflates title_bar into itself and offers setters for its background, title text
 * and text size.
 */
package com.ixberel.media17;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TitleBar extends RelativeLayout {

    private TextView titleText;
    private RelativeLayout titleBarLayout;

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        // Reads the first TitleBar styleable attribute after the other constructor has found
        // titleText; an unset attribute gives null, which leaves the title empty, and recycling in
        // finally still runs if setText throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TitleBar, 0, 0);
        try {
            titleText.setText(a.getString(0));
        } finally {
            a.recycle();
        }
    }

    /**
     * This constructor inflates the title_bar layout and finds the views that the setters below
     * use; the two-argument constructor runs it first, then reads the title attribute.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attaching to this makes the layout's root a child of the bar, so the findViewById calls
        // below search that inflated content.
        LayoutInflater.from(context).inflate(R.layout.title_bar, this, true);
        titleText = findViewById(R.id.titleText);
        titleBarLayout = findViewById(R.id.titleBarLayout);
    }

    public void setTitleBarBackground(int res) {
        titleBarLayout.setBackgroundResource(res);
    }

    public void setTitleText(CharSequence text) {
        titleText.setText(text);
    }

    /**
     * A plain number passed to TextView.setTextSize is taken as scaled pixels.
     */
    public void setTitleTextSize(int size) {
        titleText.setTextSize(size);
    }
}
