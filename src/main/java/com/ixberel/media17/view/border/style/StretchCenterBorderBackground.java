/*
 * Draws a border whose top and bottom bands are stretched to the view width and whose side pieces
 * are scaled by the same factor and tiled vertically. bind frees earlier pieces through release
 * and cuts the source into a full-width top band, three middle-row pieces and a full-width bottom
 * band. The first render after bind scales the two side pieces in place and records the factor in
 * scale. It then tiles the left piece down the left edge and draws the right piece under a
 * 180-degree rotation about the view pivot, after which drawStretchedEdges paints the two bands.
 */
package com.ixberel.media17.view.border.style;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.view.border.BorderBackgroundView;

import java.util.ArrayList;

@SuppressLint({})
public class StretchCenterBorderBackground implements BorderBackgroundView.BorderListener {

    // Five pieces after bind: 0 is the top band, 1 to 3 are the middle row from left to right with
    // 3 stored rotated, and 4 is the bottom band; the list is null before bind and after release.
    private ArrayList<Bitmap> pieces;
    // -1 means the side pieces are still unscaled; otherwise it holds the width ratio they were
    // scaled by. It is set at the first render, so later size changes do not rescale the sides
    // until release resets it.
    private float scale = -1.0f;

    public StretchCenterBorderBackground() {
        init();
    }

    @Override
    public void bind(Bitmap bitmap, BorderBackgroundView.BorderBundle bundle) {
        // release must run first, because it resets scale and the new side pieces then get scaled
        // on the next render.
        release();
        pieces = splitNine(bitmap);
    }

    @Override
    public synchronized void render(View borderView, Canvas canvas, int width, int height) {
        try {
            if (pieces == null || pieces.size() == 0) {
                return;
            }

            Bitmap topBmp = pieces.get(0);
            // The ratio of view width to top-band width, and the band's stretched height: a 300 by
            // 100 band in a 600-wide view gives ratio 2 and hRatio 200.
            float ratio = width / (topBmp.getWidth() * 1.0f);
            int hRatio = (int) (topBmp.getHeight() * ratio);

            Bitmap[] sides = new Bitmap[] { pieces.get(1), pieces.get(3) };

            // scale the side pieces once to match the stretched top piece
            if (scale == -1.0f && scale != 0) {
                scale = ratio;

                Bitmap dest = pieces.get(1);
                dest = Bitmap.createScaledBitmap(dest,
                        (int) (dest.getWidth() *scale),
                        (int) (dest.getHeight() *scale), true);
                // The scaled copy replaces the original at the same index and the original is
                // recycled, so the list keeps its five-piece layout and holds only the scaled
                // bitmap.
                Bitmap origin = pieces.remove(1);
                if (origin != null && !origin.isRecycled()) {
                    origin.recycle();
                }
                pieces.add(1, dest);


                dest = pieces.get(3);
                dest = Bitmap.createScaledBitmap(dest,
                        (int) (dest.getWidth() *scale),
                        (int) (dest.getHeight() *scale), true);
                origin = pieces.remove(3);
                if (origin != null && !origin.isRecycled()) {
                    origin.recycle();
                }
                pieces.add(3, dest);
                // Rebuilt because the earlier array still points at the recycled originals.
                sides = new Bitmap[] { pieces.get(1), pieces.get(3) };
            }

            for (int i = 0; i < 2; i++) {
                Bitmap bmp = sides[i];
                if (bmp == null || bmp.isRecycled()) {
                    continue;
                }

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                Matrix matrix = new Matrix();
                // The left piece gets an identity matrix. The right piece, stored rotated, is
                // rotated 180 degrees again about the pivot, so it appears as in the source and
                // the left-edge rectangle below lands on the right edge when the pivot is the view
                // center.
                if (i != 0) {
                    matrix.setRotate(180, borderView.getPivotX(), borderView.getPivotY());
                }
                canvas.save();
                canvas.setMatrix(matrix);

                paint.setStyle(Paint.Style.FILL);
                paint.setShader(new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                // Side strip between the stretched bands: with hRatio 200 and a 100-pixel piece
                // scaled to 200, it spans x 0..200 and y 200..height - 200. At the first render,
                // band and side heights both come from h/3 times the same ratio, so the shader's
                // repeat starts on a piece edge.
                canvas.drawRect(new RectF(0,
                        hRatio,
                        bmp.getWidth(),
                        height - hRatio),
                        paint);

                canvas.restore();
            }

            drawStretchedEdges(canvas, width, height);
        }
        catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
        catch (OutOfMemoryError e) {
            LogDog.INSTANCE.logThrowable(e);
        }
    }

    // Draws the top and bottom bands scaled uniformly to the view width, which keeps their aspect
    // ratio; a band already as wide as the view is drawn without a matrix.
    private void drawStretchedEdges(Canvas canvas, int width, int height) {
        try {
            if (pieces == null || pieces.size() == 0) {
                return;
            }

            Bitmap[] bitmaps = new Bitmap[] { pieces.get(0), pieces.get(4) };
            for (int i = 0; i < 2; i++) {
                Bitmap bmp = bitmaps[i];
                if (bmp == null || bmp.isRecycled()) {
                    continue;
                }

                int bWidth = bmp.getWidth();
                int bHeight = bmp.getHeight();
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                if (bWidth != width) {
                    Matrix matrix = new Matrix();
                    float ratio = width / (bWidth * 1.0f);
                    matrix.setScale(ratio, ratio);
                    canvas.save();
                    canvas.setMatrix(matrix);
                    paint.setStyle(Paint.Style.FILL);
                    if (i == 0) {
                        canvas.drawBitmap(bmp, 0, 0, paint);
                    }
                    else {
                        // Under the scale matrix, y is given in unscaled units: height 800, band
                        // height 100 and ratio 2 give (800 - 200) / 2 = 300, which maps to
                        // 600..800, flush with the bottom.
                        canvas.drawBitmap(bmp, 0, (height - bHeight * ratio) / ratio, paint);
                    }
                    canvas.restore();
                }
                else {
                    if (i == 0) {
                        canvas.drawBitmap(bmp, 0, 0, paint);
                    }
                    else {
                        canvas.drawBitmap(bmp, 0, height - bHeight, paint);
                    }
                }
            }
        }
        catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
        catch (OutOfMemoryError e) {
            LogDog.INSTANCE.logThrowable(e);
        }
    }

    // Produces five bitmaps, not nine: the top and bottom thirds as full-width bands and the
    // middle third as three pieces of w/3 by h/3. Leftover pixels from integer division are
    // dropped, and the bottom band starts at 2 * (h / 3). The caller must recycle the results.
    public static ArrayList<Bitmap> splitNine(Bitmap bitmap) {
        ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>(9);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        for (int beta = 0; beta < 3; beta++) {
            if (beta == 0) {
                bitmaps.add(Bitmap.createBitmap(bitmap, 0, 0, w, h / 3));
            }
            else if (beta == 1) {

                for (int alpha = 0; alpha < 3; alpha++) {
                    int offsetX = (w / 3) * alpha;
                    int offsetY = (h / 3) * beta;

                    // The right piece is stored rotated by 180 degrees, and render rotates it back
                    // when drawing it.
                    if (alpha == 2) {
                        Matrix matrix = new Matrix();
                        matrix.setRotate(180);
                        bitmaps.add(Bitmap.createBitmap(bitmap, offsetX, offsetY, w / 3, h / 3, matrix, true));
                    }
                    else {
                        bitmaps.add(Bitmap.createBitmap(bitmap, offsetX, offsetY, w / 3, h / 3));
                    }
                }
            }
            else {
                bitmaps.add(Bitmap.createBitmap(bitmap, 0, (h / 3) * 2, w, h / 3));
            }
        }
        return bitmaps;
    }

    @Override
    public boolean drawFrame(Canvas canvas) {
        return false;
    }

    @Override
    public synchronized void release() {
        // The scale marker is reset first, so the next bound pieces are treated as unscaled; then
        // every piece is recycled and the list is dropped.
        scale = -1.0f;

        try {
            if (pieces != null) {
                for (int i = 0; i < pieces.size(); i++) {
                    Bitmap piece = pieces.get(i);
                    if (piece != null && !piece.isRecycled()) {
                        piece.recycle();
                    }
                }
                pieces.clear();
            }
        }
        catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }

        pieces = null;
    }

    private void init() {

    }
}
