/*
 * Provides a square drawing board for hand-drawn gifts that works in one of two modes chosen by a
 * layout attribute. In CREATE mode, taps and drags stamp the sticker bitmap onto an offscreen
 * canvas and report each point as a fraction of the board side. In DISPLAY mode, showStickers
 * replays such fractions one per frame and then hides the view after a delay. The board side is
 * computed in a posted task after layout, and the canvas bitmap, sticker scaling and stamp spacing
 * all depend on it.
 */
package com.ixberel.media17.modules.handdrawngift.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.handdrawngift.model.ScrollStart;
import com.ixberel.media17.modules.handdrawngift.model.Sticker;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.timer.PreciseCountdown;

import java.util.ArrayList;

/**
 * HandDrawnGiftView : 塗鴉禮物view
 */
public class HandDrawnGiftView extends ConstraintLayout {
    //摸摸
    public int modeTap = 0;
    //滑動
    public int modeScroll = 1;
    //繪製
    public int modeDraw = 2;
    private DisplayMetrics displayMetrics;
    private Canvas canvas; //繪製的對象
    private Bitmap canvasBitmap; //繪製的對象之上的bitmap
    private Bitmap stickerBitmap;
    private ViewType viewType = ViewType.DISPLAY;
    private ScrollStart scrollStart;
    private GestureDetector gestureDetector;
    private HandDrawnCreateListener createListener;
    private HandDrawnDisplayListener displayListener;
    private int stickerSize = 0;
    /**
     * Sticker side as a fraction of the board side; replaced by the user setting when that is
     * non-zero.
     */
    private float stickerScale = 0.08f;
    private int scrollThreshold; //每滑動NP點,會畫出一個圖示
    private PreciseCountdown countdown;
    /**
     * Interval in milliseconds between replayed stickers in DISPLAY mode.
     */
    private long frameDelay = 100;
    private int displaySeconds = 5;
    private int boardSize = 0; //the smaller of measured width and screen width
    /**
     * Stickers stamped since the last resetCanvas; stamping stops once it reaches maxStrokes.
     */
    private int drawnCount = 0;
    private int maxStrokes = 100;

    public HandDrawnGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HandDrawnGiftView);
        if (ta != null) {
            // Attribute index 0 holds a ViewType ordinal, CREATE being 0 and DISPLAY 1; a value
            // outside that range makes the array access throw.
            viewType = ViewType.values()[ta.getInt(0, ViewType.DISPLAY.ordinal())];
            ta.recycle();
        }

        initView();
    }

    public HandDrawnGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HandDrawnGiftView, defStyleAttr, 0);
        if (ta != null) {
            // The default 1 is DISPLAY's ordinal, the same default as the other constructor.
            viewType = ViewType.values()[ta.getInt(0, 1)];
            ta.recycle();
        }

        initView();
    }

    private void drawSticker(MotionEvent event, int mode) {
        if (stickerBitmap != null && canDraw()) {
            draw(stickerBitmap, event.getX(), event.getY());//畫貼紙
            drawnCount++;

            // After a scroll stamp the start point moves to the stamp, so the next one needs
            // another full threshold of travel.
            if (modeScroll == mode) {
                scrollStart.setStartPoint(event.getX(), event.getY());
            }

            if (createListener != null) {
                // Dividing by the board side lets points replay at any size; a tap at x 270 on a
                // 540 px board reports 0.5.
                createListener.onPointDrawn(event.getX() / boardSize, event.getY() / boardSize);
            }
        }
    }

    private void applyBoardSize() {
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        lp.width = lp.height = boardSize;
        this.setLayoutParams(lp);
    }
    
    private boolean canDraw() {
        return drawnCount < maxStrokes;
    }

    /**
     * 畫貼紙
     */
    private void draw(Bitmap bitmap, float x, float y) {
        if (bitmap != null && !bitmap.isRecycled()) {
            // Centers the sticker on the point: a 43 px sticker at (100, 100) is drawn from (79,
            // 79), since the integer halving gives 21.
            float offsetX = x - bitmap.getWidth() / 2;
            float offsetY = y - bitmap.getHeight() / 2;
            canvas.drawBitmap(bitmap, offsetX, offsetY, null);
        }

        // A new background drawable is set after every stamp so the view shows the updated canvas
        // bitmap.
        Drawable drawable = new BitmapDrawable(getResources(), canvasBitmap);
        setBackground(drawable);
    }

    private void initView() {
        displayMetrics = getResources().getDisplayMetrics();
        postInit();

        float scale = Setting.getUserSetting().getHandDrawnStickerScale();
        if (scale != 0) {
            stickerScale = scale;
        }

        displaySeconds = Setting.getUserSetting().getHandDrawStickerDisplaySecond();

        //畫貼紙
        if (ViewType.CREATE == viewType) {
            // Only CREATE mode gets a gesture detector and scroll start; without the detector
            // onTouchEvent returns false, so DISPLAY mode takes no touches.
            createScrollStart();
            //畫貼紙手勢
            gestureDetector = new GestureDetector(getContext(), gestureListener);
        }
    }

    private void createScrollStart() {
        scrollStart = new ScrollStart(0, 0);
    }

    private void postInit() {
        // Posted so it runs after layout, when getMeasuredWidth has a value.
        this.post(new Runnable() {
            @Override
            public void run() {
                computeBoardSize();
            }
        });
    }

    /**
     * 貼紙動畫
     * @param stickers 要逐一畫出的貼紙
     */
    private void playStickers(ArrayList<Sticker> stickers) {
        if (stickerBitmap == null) { //假如貼圖為null 那不需要往後讀取 因為會出事
            return;
        }

        long drawDelay = frameDelay;
        // The total allows one frame more than the sticker count: 10 stickers at 100 ms give 1100
        // ms.
        long countdownTimeMs = drawDelay * (stickers.size() + 1);

        if (countdown != null) {
            // A running replay is cancelled first so the earlier countdown stops drawing onto the
            // canvas.
            countdown.cancel();
        }

        (countdown = new PreciseCountdown(countdownTimeMs, frameDelay, 0) {
            @Override
            public void onTick(long msUntilFinished) {
                // Each tick draws on the UI thread: it draws the head of the list at its fractions
                // times boardSize and removes it, consuming the caller's list. Ticks after the
                // list empties do nothing.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (stickers.size() > 0) {
                            Sticker sticker = stickers.get(0);
                            draw(stickerBitmap, sticker.getX() * boardSize, sticker.getY() * boardSize); //頻率依frameDelay
                            stickers.remove(0);
                        }
                    }
                });
            }

            @Override
            public void onFinish() {
                // After the last frame, the drawing stays up for displaySeconds. Then the canvas
                // is cleared, the view hidden, the listener told and the sticker bitmap recycled.
                HandDrawnGiftView.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetCanvas();
                        HandDrawnGiftView.this.setVisibility(GONE);

                        if (displayListener != null) {
                            displayListener.onDisplayFinished();
                        }

                        if (stickerBitmap != null) {
                            stickerBitmap.recycle();
                        }
                    }
                }, displaySeconds * 1000L);
            }

        }).start();
    }

    private void computeBoardSize() {
        int width = getMeasuredWidth();
        // With a zero width, boardSize stays 0 and no canvas is made; setStickerBitmap retries the
        // computation later.
        boardSize = width;

        if (width > 0) {
            boardSize = Math.min(boardSize, displayMetrics.widthPixels);
            applyBoardSize();

            // Places one stamp per thirteenth of the side: a 1080 px board gives 83 px.
            scrollThreshold = boardSize / 13;
            canvasBitmap = Bitmap.createBitmap(boardSize, boardSize, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(canvasBitmap);
        }
    }

    /**
     * Runs the same cleanup as the end of a replay, but at once on the UI thread instead of after
     * displaySeconds.
     */
    public void finishDisplay() {
        this.post(new Runnable() {
            @Override
            public void run() {
                resetCanvas();
                HandDrawnGiftView.this.setVisibility(GONE);

                if (displayListener != null) {
                    displayListener.onDisplayFinished();
                }

                if (stickerBitmap != null) {
                    stickerBitmap.recycle();
                }
            }
        });
    }

    public HandDrawnDisplayListener getDisplayListener() {
        return displayListener;
    }

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            drawSticker(e, modeTap);
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // 若滑動位置還在view範圍內
            if (e2.getY() >= 0 && e2.getY() <= boardSize) {
                // distance means each moving distance between onScroll moving
                if (scrollStart.isNewScrollStart()) {
                    // e1 is this gesture's down event, so the first stamp is measured from where
                    // the finger landed.
                    scrollStart.setStartPoint(e1.getX(), e1.getY()); //紀錄一開始滑動的起點
                }

                // Distance is measured straight from the recorded start, not summed along the
                // path: start (100, 100) and current (160, 180) give 100, which passes an 83 px
                // threshold.
                float distanceXDiff = Math.abs(scrollStart.getStartX() - e2.getX());
                float distanceYDiff = Math.abs(scrollStart.getStartY() - e2.getY());
                double scrollDistance = Math.sqrt((distanceXDiff * distanceXDiff) + (distanceYDiff * distanceYDiff));

                //滑動超過著threshold就會畫貼圖
                if (scrollDistance >= scrollThreshold) {
                    drawSticker(e2, modeScroll);

                    //畫完後以目前位置作為新起點
                }
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);

            // Clearing on lift makes the next gesture record its own start instead of measuring
            // from the last stamp.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                scrollStart.clearStartPoint();
            }
            // Returning true keeps the gesture's move and up events coming to this view.
            return true;
        } else {
            return false;
        }
    }

    public void release() {
        if (countdown != null) {
            countdown.cancel();
        }
        if (canvasBitmap != null) {
            if (!canvasBitmap.isRecycled())
                canvasBitmap.recycle();
        }
        if (stickerBitmap != null) {
            if (!stickerBitmap.isRecycled())
                stickerBitmap.recycle();
        }
    }

    public void resetCanvas() {
        if (canvasBitmap != null) {
            if (!canvasBitmap.isRecycled())
                canvasBitmap.recycle();
        }
        // Bitmap.createBitmap rejects a zero size, so boardSize must already be computed here.
        canvasBitmap = Bitmap.createBitmap(boardSize, boardSize, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(canvasBitmap);

        Drawable drawable = new BitmapDrawable(getResources(), canvasBitmap);
        setBackground(drawable);

        // Allows another maxStrokes stamps on the fresh canvas.
        drawnCount = 0;
    }

    /**
     * 設置貼圖尺寸
     */
    private void setStickerBitmap(Bitmap bitmap) {
        if (boardSize == 0) {
            computeBoardSize();
        }

        // The sticker side is the board side times stickerScale, truncated: 1080 × 0.08 gives 86
        // px. While the board size is still unknown, the previous sticker bitmap is kept.
        if (boardSize > 0) {
            // resize the sticker to suitable size
            stickerSize = (int) (boardSize * stickerScale);
            stickerBitmap = Bitmap.createScaledBitmap(bitmap, stickerSize, stickerSize, false);
        }
    }

    public void setCreateListener(HandDrawnCreateListener listener) {
        this.createListener = listener;
    }

    public void setDecorationBitmap(Bitmap bitmap) {
        // Posted so scaling happens after layout has given the board a size.
        this.post(new Runnable() {
            @Override
            public void run() {
                setStickerBitmap(bitmap);
            }
        });
    }

    public void setDisplayListener(HandDrawnDisplayListener listener) {
        this.displayListener = listener;
    }

    public void setScrollDistanceThreshold(int times) {
        // times must be non-zero; called before the board size is known this gives 0, and a later
        // computeBoardSize replaces it with boardSize / 13.
        scrollThreshold = boardSize / times;
    }

    /**
     * 顯示貼圖
     * @param stickers - 要顯示的貼紙集合
     * @param decorationBitmap - 貼紙圖片
     */
    public void showStickers(ArrayList<Sticker> stickers, Bitmap decorationBitmap) {
        // Null or empty input returns before anything is posted, so visibility and the canvas stay
        // as they are.
        if (stickers == null || !(stickers.size() > 0)) {
            return;
        }
        if (decorationBitmap == null) {
            return;
        }
        HandDrawnGiftView.this.post(new Runnable() {
            @Override
            public void run() {
                if (getVisibility() != VISIBLE) {
                    HandDrawnGiftView.this.setVisibility(VISIBLE);
                }

                setStickerBitmap(decorationBitmap);
                playStickers(stickers);
            }
        });
    }

    /**
     * The ordinals are the values of the layout attribute read in the constructors.
     */
    public enum ViewType {
        CREATE,
        DISPLAY
    }

    public interface HandDrawnDisplayListener {
        void onDisplayFinished();
    }

    public interface HandDrawnCreateListener {
        /**
         * Ratios are fractions of the board side, the same form that replayed Sticker coordinates
         * are scaled back from.
         */
        void onPointDrawn(float ratioX, float ratioY);
    }
}
