// Stand-in for the app's ViewPager fork that the app placed in androidx's package (it ships in no
// artifact). Written from its callers: a ViewPager with the fork's shortened names, its own
// page-change listener and page-transformer types, and the fork's scroller field n (the subclass
// swaps in a slower scroller through it by reflection; the pager hands it to the base pager's
// scrolling when attached) and static interpolator g.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class Media17ViewPager extends ViewPager {

    /** The fork's page-change listener type. */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    /** g: the fork's PageTransformer; a(page, position) is transformPage. */
    public interface g extends ViewPager.PageTransformer {
        void a(View page, float position);

        @Override
        default void transformPage(View page, float position) {
            a(page, position);
        }
    }

    /** g: the interpolator of page scrolls (a quintic ease-out). */
    private static final Interpolator g = t -> {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    };

    /** n: the scroller that runs page scrolls. */
    private Scroller n;

    public Media17ViewPager(Context context) {
        this(context, null);
    }

    public Media17ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        n = new Scroller(context, g);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            Field base = ViewPager.class.getDeclaredField("mScroller");
            base.setAccessible(true);
            if (base.get(this) != n) {
                base.set(this, n);
            }
        } catch (ReflectiveOperationException e) {
            // the base pager keeps its own scroller
        }
    }

    /** a(reverseDrawingOrder, transformer): setPageTransformer. */
    public void a(boolean reverseDrawingOrder, g transformer) {
        setPageTransformer(reverseDrawingOrder, transformer);
    }

    /** b(listener): addOnPageChangeListener. */
    public void b(OnPageChangeListener listener) {
        addOnPageChangeListener(listener);
    }

    /** L(item, smoothScroll): setCurrentItem. */
    public void L(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }
}
