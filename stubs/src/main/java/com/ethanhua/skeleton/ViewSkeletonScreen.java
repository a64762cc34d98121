// Stand-in for the ethanhua skeleton library (not served). Written from the app's calls: show()
// puts the inflated placeholder layout (inside a shimmering frame) where the bound view stands
// in its parent; hide() puts the view back.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewSkeletonScreen implements SkeletonScreen {

    public static class Builder {
        private final View view;
        private int layoutRes;
        private int colorRes = -1;
        private int angle = 20;
        /**
         * The library's Builder also has duration() and shimmer(); with no such setters here,
         * every screen shimmers with a 1000 ms sweep.
         */
        private int duration = 1000;
        private boolean shimmer = true;

        Builder(View view) {
            this.view = view;
        }

        public Builder load(int skeletonLayoutRes) {
            layoutRes = skeletonLayoutRes;
            return this;
        }

        /** color(resId): the shimmer colour, a colour resource. */
        public Builder color(int shimmerColorRes) {
            colorRes = shimmerColorRes;
            return this;
        }

        public Builder angle(int shimmerAngle) {
            angle = shimmerAngle;
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }

    private final Builder builder;
    private View skeletonView;

    private ViewSkeletonScreen(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void show() {
        View view = builder.view;
        if (skeletonView != null || !(view.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        View placeholder = LayoutInflater.from(view.getContext()).inflate(builder.layoutRes, parent, false);
        if (builder.shimmer) {
            // Without color(), the stub uses a fixed half-transparent white, where the library
            // reads its own default colour resource.
            int color = builder.colorRes == -1 ? 0x80ffffff : view.getContext().getColor(builder.colorRes);
            ShimmerFrame frame = new ShimmerFrame(view.getContext(), color, builder.duration, builder.angle);
            frame.addView(placeholder);
            frame.startShimmer();
            placeholder = frame;
        }
        placeholder.setId(view.getId());
        int index = parent.indexOfChild(view);
        parent.removeViewAt(index);
        parent.addView(placeholder, index, view.getLayoutParams());
        skeletonView = placeholder;
    }

    @Override
    public void hide() {
        if (skeletonView == null || !(skeletonView.getParent() instanceof ViewGroup)) {
            skeletonView = null;
            return;
        }
        ViewGroup parent = (ViewGroup) skeletonView.getParent();
        if (skeletonView instanceof ShimmerFrame) {
            ((ShimmerFrame) skeletonView).stopShimmer();
        }
        int index = parent.indexOfChild(skeletonView);
        parent.removeViewAt(index);
        parent.addView(builder.view, index, skeletonView.getLayoutParams());
        skeletonView = null;
    }
}
