/*
 * A TextView that turns mention and hashtag matches, and optionally web addresses and email
 * addresses, into links with Linkify. It then installs a FeedTagMovementMethod that sends taps to
 * a FeedTagActionHandler. It can also repaint one word of its text in a chosen color. That color
 * is kept either as an int or as a color string, and each setter clears the other. When the draw
 * flag is on, onDraw paints the chosen word over the normal text, at x 0 or at the offset measured
 * by setPrefixName.
 */
package com.ixberel.media17.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.Patterns;
import android.widget.TextView;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.utils.FeedTagActionHandler;
import com.ixberel.media17.utils.FeedTagMovementMethod;
import com.ixberel.media17.utils.linkify.LinkifyPatterns;

import java.util.regex.Pattern;

@SuppressLint("AppCompatCustomView")
public class FeedTagTextView extends TextView {
    private boolean drawFlag;

    private Context context;
    private int openIdColor = 0;
    private float prefixOffset = 0;
    private String openIdColorText = "";
    private int counter = 0;
    private static final Pattern mentionPattern = LinkifyPatterns.MENTION_PATTERN;
    private static final Pattern hashtagPattern = LinkifyPatterns.HASHTAG_PATTERN;

    public FeedTagTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public FeedTagTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context, attrs, defStyle);
    }

    protected void init(Context context, AttributeSet attrs, int defStyle) { }

    /**
     * This paint is used only to measure a prefix in setPrefixName, so its text size must match
     * the text that prefix sits beside.
     */
    private Paint getPrefixNamePaint(){
        Paint paint = new Paint();
        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.more_small));
        paint.setColor(Color.WHITE);
        return paint;
    }

    /**
     * Clearing both fields makes applyLinks pick mode 0 and makes onDraw skip the colored
     * overpaint.
     */
    public void clearOpenIdColor(){
        openIdColor = 0;
        openIdColorText = "";
    }

    public void applyTagLinks(FeedTagActionHandler feedTagActionHandler) {
        applyLinks(feedTagActionHandler, false);
    }

    public void applyLinks(FeedTagActionHandler feedTagActionHandler, boolean disableWebLink) {
        try {

            // The filter returns the matched text unchanged. For mentions and hashtags, Linkify
            // then builds the link as the given scheme string followed by that text. Web and email
            // links pass a null scheme, so they keep the matched text as is.
            Linkify.TransformFilter mentionFilter = (matched, url) -> {
                return matched.group();
            };

            Linkify.addLinks(this, mentionPattern, "http://www.socialui.carrotcreative.com/mention", null, mentionFilter);
            Linkify.addLinks(this, hashtagPattern, "http://www.socialui.carrotcreative.com/hashtag", null, mentionFilter);

            if (disableWebLink == false) {
                Linkify.addLinks(this, Patterns.WEB_URL, null, null, mentionFilter);
                Linkify.addLinks(this, Patterns.EMAIL_ADDRESS, null, null, mentionFilter);

            }
            // Any color set, int or string, selects mode 1, otherwise mode 0. The movement method
            // receives a snapshot of the text at this call. A null handler removes the movement
            // method.
            setMovementMethod(feedTagActionHandler != null ? (openIdColor == 0 && openIdColorText.isEmpty() ? new FeedTagMovementMethod(this.getText().toString(), feedTagActionHandler, 0) : new FeedTagMovementMethod(this.getText().toString(), feedTagActionHandler, 1)) : null);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            // The draw flag is false until setDrawFlag(true) is called, so by default nothing is
            // overpainted.
            if (!drawFlag) return ;
            if((openIdColor != 0 || !openIdColorText.isEmpty())) {
                if(!openIdColorText.isEmpty()){
                    // The color string is parsed on every draw. A string that does not parse
                    // throws, and the catch below then skips the overpaint.
                    openIdColor = Color.parseColor(openIdColorText);
                }


                // Copying the view's own paint keeps its size and typeface, so the overpaint lines
                // up with the text underneath; only the color changes.
                Paint paint = new Paint(this.getPaint());
                paint.setColor(openIdColor);
                // Using the negated top metric as the baseline puts the tops of the glyphs at y 0.
                float fontHeight = -paint.getFontMetrics().top;

                String name;

                // "amy hi" splits to ["amy","hi"], so "amy" is drawn at x 0. " x amy hi" splits to
                // ["","x","amy","hi"], so " amy" is drawn at prefixOffset. Fewer than three tokens
                // throws, and the catch below absorbs it.
                if(!this.getText().toString().split(" ")[0].isEmpty()){
                    // This reset sticks, so text that later starts with a space is drawn at 0
                    // until setPrefixName is called again.
                    prefixOffset = 0;
                    name = this.getText().toString().split(" ")[0];
                }else{
                    name = " " + this.getText().toString().split(" ")[2];
                }

                canvas.drawText(name, prefixOffset, fontHeight, paint);
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    public void setDrawFlag(boolean drawFlag){
        this.drawFlag = drawFlag;
    }
    public void setOpenIDColor(String color){
        openIdColorText = color;
        openIdColor = 0;
    }
    public void setOpenIDColor(int color){
        openIdColor = color;
        openIdColorText = "";
    }

    /**
     * For example, a measured width of 40 pixels gives an offset of 52, which is stored truncated
     * to a whole number.
     */
    public void setPrefixName(String name){
        Paint textPaint = getPrefixNamePaint();
        Rect textRect = new Rect();
        textPaint.getTextBounds(name, 0, name.length(), textRect);
        prefixOffset = (int)(textRect.width() * 1.3);
    }

}
