// Stand-in for DanmakuFlameMaster's DanmakuView (not served). Written from the app's calls: a
// transparent view where each added danmaku flies from the right edge to the left in a free row
// (drawn by the cache stuffer when one is set, else as text) and is dropped once it has left.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DanmakuView extends View implements IDanmakuView {

    public interface Callback {
        void prepared();
    }

    private static final long DURATION_MS = 4000;

    private final List<BaseDanmaku> shown = new ArrayList<>();
    private final List<Long> startTimes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Callback callback;
    private ViewCacheStuffer<?> cacheStuffer;
    private boolean released;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A danmaku drawn without a cache stuffer is measured and drawn in this one white 16sp
        // paint, whatever text size or colour it carries, while DanmakuFlameMaster uses each
        // danmaku's own.
        paint.setColor(Color.WHITE);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setCacheStuffer(ViewCacheStuffer<?> stuffer) {
        cacheStuffer = stuffer;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // prepared() fires here the first time the view gets a size, with no prepare step; in
        // DanmakuFlameMaster it is called once prepare has set up the drawing handler.
        if (oldw == 0 && oldh == 0 && callback != null) {
            callback.prepared();
        }
    }

    @Override
    public void addDanmaku(BaseDanmaku danmaku) {
        if (released) {
            return;
        }
        if (cacheStuffer != null) {
            cacheStuffer.f(danmaku, false);
            cacheStuffer.measure(danmaku, Math.max(getWidth(), 1));
        } else {
            danmaku.setMeasured((int) paint.measureText(danmaku.displayText()),
                    (int) (paint.getFontSpacing() + 0.5f));
        }
        danmaku.y = freeRowTop(danmaku.height);
        danmaku.x = getWidth();
        shown.add(danmaku);
        startTimes.add(SystemClock.uptimeMillis());
        postInvalidateOnAnimation();
    }

    /** The top of the first row whose last danmaku has fully entered the view. */
    private float freeRowTop(int rowHeight) {
        float top = 0;
        while (top + rowHeight <= getHeight()) {
            boolean busy = false;
            for (BaseDanmaku danmaku : shown) {
                if (danmaku.y == top && danmaku.x + danmaku.width > getWidth()) {
                    busy = true;
                    break;
                }
            }
            if (!busy) {
                return top;
            }
            top += Math.max(1, rowHeight); // a danmaku measured 0 high still moves on to the next row
        }
        return 0;
    }

    @Override
    public void invalidateDanmaku(BaseDanmaku danmaku, boolean remeasure) {
        if (remeasure && danmaku != null && cacheStuffer != null) {
            cacheStuffer.measure(danmaku, Math.max(getWidth(), 1));
        }
        postInvalidateOnAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        Iterator<BaseDanmaku> danmakus = shown.iterator();
        Iterator<Long> starts = startTimes.iterator();
        while (danmakus.hasNext()) {
            BaseDanmaku danmaku = danmakus.next();
            float progress = (now - starts.next()) / (float) DURATION_MS;
            danmaku.x = getWidth() - progress * (getWidth() + danmaku.width);
            if (progress >= 1f) {
                danmakus.remove();
                starts.remove();
                if (cacheStuffer != null) {
                    cacheStuffer.g(danmaku);
                }
            } else if (cacheStuffer != null) {
                cacheStuffer.draw(danmaku, canvas, getWidth());
            } else {
                canvas.drawText(danmaku.displayText(), danmaku.x, danmaku.y - paint.ascent(), paint);
            }
        }
        if (!shown.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }

    /** u(): removes all danmakus from the view (teardown, before t()). */
    public void u() {
        if (cacheStuffer != null) {
            for (BaseDanmaku danmaku : shown) {
                cacheStuffer.g(danmaku);
            }
        }
        shown.clear();
        startTimes.clear();
        invalidate();
    }

    /** t(): release - the view takes no more danmakus. */
    public void t() {
        released = true;
        u();
    }
}
