// Stand-in for me.kaelaela VerticalViewPager (not served): a_2 is the shortened name the callers
// give its default page transformer - it cancels the horizontal slide and moves the page
// vertically by its position.
package me.kaelaela.verticalviewpager.a;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class a_2 implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(position < -1 || position > 1 ? 0f : 1f);
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY(position * page.getHeight());
    }
}
