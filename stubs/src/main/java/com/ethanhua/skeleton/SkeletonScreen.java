// Stand-in for the ethanhua skeleton library (not served): a placeholder that can be shown and
// hidden.
package com.ethanhua.skeleton;

public interface SkeletonScreen {
    void show();

    void hide();
}
