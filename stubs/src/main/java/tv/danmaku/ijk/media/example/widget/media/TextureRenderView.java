// Stand-in for ijkplayer's example TextureRenderView (part of the app's customised ijkplayer fork;
// no registry serves it): a TextureView render view that can rotate the video.
package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import java.util.concurrent.CopyOnWriteArrayList;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.ISurfaceTextureHolder;

public class TextureRenderView extends TextureView implements IRenderView {
    private final MeasureHelper mMeasureHelper = new MeasureHelper();
    private final SurfaceCallback mSurfaceCallback = new SurfaceCallback();

    public TextureRenderView(Context context) {
        super(context);
        setSurfaceTextureListener(mSurfaceCallback);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean shouldWaitForResize() {
        return false;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth > 0 && videoHeight > 0) {
            mMeasureHelper.videoWidth = videoWidth;
            mMeasureHelper.videoHeight = videoHeight;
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

    @Override
    public void setVideoRotation(int degree) {
        mMeasureHelper.videoRotation = degree;
        setRotation(degree);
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
        private final TextureRenderView mTextureView;
        private final SurfaceTexture mSurfaceTexture;

        InternalSurfaceHolder(TextureRenderView textureView, SurfaceTexture surfaceTexture) {
            mTextureView = textureView;
            mSurfaceTexture = surfaceTexture;
        }

        @Override
        public void bindToMediaPlayer(IMediaPlayer mp) {
            if (mp == null) {
                return;
            }
            if (mp instanceof ISurfaceTextureHolder) {
                ((ISurfaceTextureHolder) mp).setSurfaceTexture(mSurfaceTexture);
            } else {
                mp.setSurface(openSurface());
            }
        }

        @Override
        public IRenderView getRenderView() {
            return mTextureView;
        }

        @Override
        public SurfaceHolder getSurfaceHolder() {
            return null;
        }

        @Override
        public Surface openSurface() {
            return mSurfaceTexture == null ? null : new Surface(mSurfaceTexture);
        }

        @Override
        public SurfaceTexture getSurfaceTexture() {
            return mSurfaceTexture;
        }
    }

    /** Tells the render callbacks about the texture, and a late one about the current texture. */
    private final class SurfaceCallback implements SurfaceTextureListener {
        final CopyOnWriteArrayList<IRenderCallback> mRenderCallbacks = new CopyOnWriteArrayList<>();
        private SurfaceTexture mSurfaceTexture;
        private boolean mIsFormatChanged;
        private int mWidth;
        private int mHeight;

        void addRenderCallback(IRenderCallback callback) {
            mRenderCallbacks.add(callback);
            if (mSurfaceTexture != null) {
                ISurfaceHolder holder = new InternalSurfaceHolder(TextureRenderView.this, mSurfaceTexture);
                callback.onSurfaceCreated(holder, mWidth, mHeight);
                if (mIsFormatChanged) {
                    callback.onSurfaceChanged(holder, 0, mWidth, mHeight);
                }
            }
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            mSurfaceTexture = surface;
            mIsFormatChanged = false;
            mWidth = width;
            mHeight = height;
            ISurfaceHolder holder = new InternalSurfaceHolder(TextureRenderView.this, surface);
            for (IRenderCallback callback : mRenderCallbacks) {
                callback.onSurfaceCreated(holder, width, height);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            mSurfaceTexture = surface;
            mIsFormatChanged = true;
            mWidth = width;
            mHeight = height;
            ISurfaceHolder holder = new InternalSurfaceHolder(TextureRenderView.this, surface);
            for (IRenderCallback callback : mRenderCallbacks) {
                callback.onSurfaceChanged(holder, 0, width, height);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            mSurfaceTexture = null;
            mIsFormatChanged = false;
            mWidth = 0;
            mHeight = 0;
            ISurfaceHolder holder = new InternalSurfaceHolder(TextureRenderView.this, surface);
            for (IRenderCallback callback : mRenderCallbacks) {
                callback.onSurfaceDestroyed(holder);
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }
}
