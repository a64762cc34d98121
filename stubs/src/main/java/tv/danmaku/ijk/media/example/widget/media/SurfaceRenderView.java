// Stand-in for ijkplayer's example SurfaceRenderView (part of the app's customised ijkplayer fork;
// no registry serves it): a SurfaceView render view whose surface is sized to the video.
package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import java.util.concurrent.CopyOnWriteArrayList;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.ISurfaceTextureHolder;

public class SurfaceRenderView extends SurfaceView implements IRenderView {
    private final MeasureHelper mMeasureHelper = new MeasureHelper();
    private final SurfaceCallback mSurfaceCallback = new SurfaceCallback();

    public SurfaceRenderView(Context context) {
        super(context);
        getHolder().addCallback(mSurfaceCallback);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean shouldWaitForResize() {
        return true;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth > 0 && videoHeight > 0) {
            mMeasureHelper.videoWidth = videoWidth;
            mMeasureHelper.videoHeight = videoHeight;
            getHolder().setFixedSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    @Override
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        if (videoSarNum > 0 && videoSarDen > 0) {
            mMeasureHelper.videoSarNum = videoSarNum;
            mMeasureHelper.videoSarDen = videoSarDen;
            requestLayout();
        }
    }

    /** A SurfaceView cannot be rotated; the video stays as it is. */
    @Override
    public void setVideoRotation(int degree) {
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        mMeasureHelper.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMeasureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mMeasureHelper.measuredWidth, mMeasureHelper.measuredHeight);
    }

    @Override
    public void addRenderCallback(IRenderCallback callback) {
        mSurfaceCallback.addRenderCallback(callback);
    }

    @Override
    public void removeRenderCallback(IRenderCallback callback) {
        mSurfaceCallback.mRenderCallbacks.remove(callback);
    }

    private static final class InternalSurfaceHolder implements ISurfaceHolder {
        private final SurfaceRenderView mSurfaceView;
        private final SurfaceHolder mSurfaceHolder;

        InternalSurfaceHolder(SurfaceRenderView surfaceView, SurfaceHolder surfaceHolder) {
            mSurfaceView = surfaceView;
            mSurfaceHolder = surfaceHolder;
        }

        @Override
        public void bindToMediaPlayer(IMediaPlayer mp) {
            if (mp == null) {
                return;
            }
            if (mp instanceof ISurfaceTextureHolder) {
                ((ISurfaceTextureHolder) mp).setSurfaceTexture(null);
            }
            mp.setDisplay(mSurfaceHolder);
        }

        @Override
        public IRenderView getRenderView() {
            return mSurfaceView;
        }

        @Override
        public SurfaceHolder getSurfaceHolder() {
            return mSurfaceHolder;
        }

        @Override
        public Surface openSurface() {
            return mSurfaceHolder == null ? null : mSurfaceHolder.getSurface();
        }

        @Override
        public SurfaceTexture getSurfaceTexture() {
            return null;
        }
    }

    /** Tells the render callbacks about the surface, and a late one about the current surface. */
    private final class SurfaceCallback implements SurfaceHolder.Callback {
        final CopyOnWriteArrayList<IRenderCallback> mRenderCallbacks = new CopyOnWriteArrayList<>();
        private SurfaceHolder mSurfaceHolder;
        private boolean mIsFormatChanged;
        private int mFormat;
        private int mWidth;
        private int mHeight;

        void addRenderCallback(IRenderCallback callback) {
            mRenderCallbacks.add(callback);
            if (mSurfaceHolder != null) {
                ISurfaceHolder holder = new InternalSurfaceHolder(SurfaceRenderView.this, mSurfaceHolder);
                callback.onSurfaceCreated(holder, mWidth, mHeight);
                if (mIsFormatChanged) {
                    callback.onSurfaceChanged(holder, mFormat, mWidth, mHeight);
                }
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mSurfaceHolder = holder;
            mIsFormatChanged = false;
            mFormat = 0;
            mWidth = 0;
            mHeight = 0;
            ISurfaceHolder surfaceHolder = new InternalSurfaceHolder(SurfaceRenderView.this, holder);
            for (IRenderCallback callback : mRenderCallbacks) {
                callback.onSurfaceCreated(surfaceHolder, 0, 0);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            mSurfaceHolder = holder;
            mIsFormatChanged = true;
            mFormat = format;
            mWidth = width;
            mHeight = height;
            ISurfaceHolder surfaceHolder = new InternalSurfaceHolder(SurfaceRenderView.this, holder);
            for (IRenderCallback callback : mRenderCallbacks) {
                callback.onSurfaceChanged(surfaceHolder, format, width, height);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            mSurfaceHolder = null;
            mIsFormatChanged = false;
            mFormat = 0;
            mWidth = 0;
            mHeight = 0;
            ISurfaceHolder surfaceHolder = new InternalSurfaceHolder(SurfaceRenderView.this, holder);
            for (IRenderCallback callback : mRenderCallbacks) {
                callback.onSurfaceDestroyed(surfaceHolder);
            }
        }
    }
}
