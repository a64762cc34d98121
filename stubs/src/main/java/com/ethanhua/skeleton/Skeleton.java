// Stand-in for the ethanhua skeleton library (not served): the entry point the app calls.
package com.ethanhua.skeleton;

import android.view.View;

public final class Skeleton {
    private Skeleton() {
    }

    /** Starts building a skeleton that takes the place of the view while it is shown. */
    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }
}
