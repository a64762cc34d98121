/*
 * A gift animation view that loads its frames from a folder named after the bind name under the
 * shared assets directory. When the animation ends it calls the optional end listener first and
 * then the base end handling. On attach it sets its parent's height to the scaled bitmap height.
 */
package com.ixberel.media17.view;

import android.view.ViewGroup;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.view.gift.GiftView;

public class BallerView extends GiftView {
    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    public AnimationEndListener animationEndListener;

    protected BallerView() {
        super(null, 0, 0, 0, null);
    }

    @Override
    protected void notifyEnd() {
        if (animationEndListener != null) {
            animationEndListener.onAnimationEnd();
        }
        super.notifyEnd();
    }

    @Override
    protected String buildFolderPath(String bindName) {
        // The directory and bindName are joined directly, and a trailing slash is added so file
        // names can be appended.
        return Singleton.getInstance().getAssetsResourceDir() + bindName + "/";
    }

    @Override
    protected void onAttachedToWindow() {
        try{
            // 依圖片高度與縮放比例設定父容器高度
            ((ViewGroup)getParent()).getLayoutParams().height = (int)(bitmapHeight * scaleY);
        }catch (Exception e){
            LogDog.instance.logThrowable(e);
        }

        super.onAttachedToWindow();
    }
}
