/*
 * Draws a framed border from one source bitmap cut into a 4×4 grid of tiles. bind frees any
 * earlier tiles through release and stores the 16 new ones, some of them pre-rotated by 180
 * degrees; render then paints them against the current view size. render places the four corner
 * tiles and draws tiles 1 and 4 as shader-repeated strips along the top and left. It draws tiles
 * 13 and 7 as the same strips under a 180-degree canvas rotation about the view pivot, which puts
 * them on the bottom and right when the pivot is the view center. drawEdges then lays copies of
 * the inner tiles 5, 6, 10 and 9 along the left, top, right and bottom sides.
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
public class Rect4X4BorderBackground implements BorderBackgroundView.BorderListener {

    // Sixteen tiles in row-major order (index = row * 4 + column) after bind, or null before bind
    // and after release; render and drawEdges return early when it is null or empty.
    private ArrayList<Bitmap> tiles;

    public Rect4X4BorderBackground() {
        init();
    }

    @Override
    public void bind(Bitmap bitmap, BorderBackgroundView.BorderBundle bundle) {
        // Recycles the previous tiles before the list is replaced, so old bitmaps are not kept
        // alive; the source bitmap passed in is not recycled by this class.
        release();
        tiles = splitTiles(bitmap);
    }

    @Override
    public synchronized void render(View borderView, Canvas canvas, int width, int height) {
        // Exceptions and OutOfMemoryError are logged and swallowed, so a failed draw leaves
        // whatever was already painted instead of propagating out of the draw pass.
        try {
            if (tiles == null || tiles.size() == 0) {
                return;
            }
            for (int i = 0; i < tiles.size(); i++) {
                Bitmap bmp = tiles.get(i);
                if (bmp == null || bmp.isRecycled()) {
                    continue;
                }

                // these tiles are covered by the mirrored edge strips
                if ((i == 2 ||i == 8 ||i == 11 ||i == 14)) {
                    continue;
                }

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                if (i == 0) {
                    // Each tile is w/4 by h/4 of the source and is drawn unscaled, so the top-left
                    // corner simply sits at the origin.
                    canvas.drawBitmap(bmp, 0, 0, paint);
                }
                else if (i == 1 || i == 13) {
                    Matrix matrix = null;
                    // For tile 13 the canvas matrix is replaced by a 180-degree rotation about the
                    // view pivot, so the top-strip rectangle below is mirrored to the bottom edge;
                    // save and restore put the previous matrix back for the tiles that follow.
                    if (i == 13) {
                        matrix = new Matrix();
                        matrix.setRotate(180, borderView.getPivotX(), borderView.getPivotY());
                        canvas.save();
                        canvas.setMatrix(matrix);
                    }

                    paint.setStyle(Paint.Style.FILL);
                    // The repeating shader is anchored at canvas (0,0), and the strip starts at x
                    // = tile width, a whole multiple of the tile, so the pattern begins on a tile
                    // edge; with width 100 and 25-pixel tiles the strip spans x 25..75, between
                    // the corners.
                    paint.setShader(new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                    canvas.drawRect(new RectF(bmp.getWidth(), 0, width - bmp.getWidth(), bmp.getHeight()),
                            paint);

                    if (matrix != null) {
                        canvas.restore();
                    }
                }
                else if (i == 3) {
                    canvas.drawBitmap(bmp, width - bmp.getWidth(), 0, paint);
                }
                else if (i == 12) {
                    canvas.drawBitmap(bmp, 0, height - bmp.getHeight(), paint);
                }
                else if (i == 15) {
                    canvas.drawBitmap(bmp, width - bmp.getWidth(), height - bmp.getHeight(), paint);
                }
                else if (i == 4 || i == 7) {
                    Matrix matrix = null;
                    // Tile 7 uses the same rotation, turning the left strip into the right strip.
                    if (i == 7) {
                        matrix = new Matrix();
                        matrix.setRotate(180, borderView.getPivotX(), borderView.getPivotY());
                        canvas.save();
                        canvas.setMatrix(matrix);
                    }

                    paint.setStyle(Paint.Style.FILL);
                    paint.setShader(new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                    // Left strip between the top and bottom corners: x 0..tile width, y tile
                    // height..height - tile height.
                    canvas.drawRect(new RectF(0,
                            bmp.getHeight(),
                            bmp.getWidth(),
                            height - bmp.getHeight()),
                            paint);

                    if (matrix != null) {
                        canvas.restore();
                    }
                }
            }

            // The inner tiles are drawn last, so they paint over the strips drawn above.
            drawEdges(canvas, width, height);
        }
        catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
        catch (OutOfMemoryError oom) {
            LogDog.INSTANCE.logThrowable(oom);
        }
    }

    // Lays copies of tiles 5, 6, 10 and 9 along the left, top, right and bottom sides, leaving a
    // tile-sized margin at each end and centering the run in the leftover space.
    private void drawEdges(Canvas canvas, int width, int height) {
        try {
            if (tiles == null || tiles.size() == 0) {
                return;
            }
            // Reads indices up to 10 directly, so the list must hold at least 11 tiles, as
            // splitTiles produces.
            Bitmap[] bitmaps = new Bitmap[] {
                    tiles.get(5), tiles.get(6), tiles.get(10), tiles.get(9)
            };
            for (int i = 0; i < 4; i++) {
                Bitmap bmp = bitmaps[i];
                if (bmp == null || bmp.isRecycled()) {
                    continue;
                }
                int bWidth = bmp.getWidth();
                int bHeight = bmp.getHeight();
                float leftX = 0;
                float topY = 0;
                // Whole tiles that fit between the two end margins, plus half the leftover pixels
                // as a centering offset: width 100 and 30-pixel tiles give xCount (100 - 60) / 30
                // = 1 and xPadding (40 % 30) / 2 = 5, so one tile lands at x 35..65. A view
                // narrower than two tiles gives a count of zero or less, and nothing is drawn.
                int xCount = (width - 2 * bWidth) / bWidth;
                float xPadding = (width - 2 * bWidth) % bWidth / 2.0f;
                int yCount = (height - 2 * bHeight) / bHeight;
                float yPadding = (height - 2 * bHeight) % bHeight / 2.0f;
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                if (i == 0) {
                    // z starts at 1 so the first tile-sized margin, occupied by the corner, is
                    // skipped.
                    for (int z = 1; z <= yCount; z++) {
                        canvas.drawBitmap(bmp, leftX, bHeight * z + yPadding, paint);
                    }
                }
                else if (i == 2) {
                    for (int z = 1; z <= yCount; z++) {
                        canvas.drawBitmap(bmp, width - bWidth, bHeight * z + yPadding, paint);
                    }
                }
                else if (i == 1) {
                    for (int z = 1; z <= xCount; z++) {
                        canvas.drawBitmap(bmp, bWidth * z + xPadding, topY, paint);
                    }
                }
                else if (i == 3) {
                    for (int z = 1; z <= xCount; z++) {
                        canvas.drawBitmap(bmp, bWidth * z + xPadding, height - bHeight, paint);
                    }
                }
            }
        }
        catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
        catch (OutOfMemoryError oom) {
            LogDog.INSTANCE.logThrowable(oom);
        }
    }

    // Cuts the bitmap into 16 equal tiles of w/4 by h/4, read row by row. Integer division drops
    // leftover pixels: a 101-pixel-wide source gives 25-pixel tiles covering x 0..99 only. Each
    // tile is a new bitmap that the caller must recycle, as release does.
    public static ArrayList<Bitmap> splitTiles(Bitmap bitmap) {
        ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>(16);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        for (int beta = 0; beta < 4; beta++) {
            for (int alpha = 0; alpha < 4; alpha++) {
                int offsetX = (w / 4) * alpha;
                int offsetY = (h/ 4) * beta;
                int index = beta * 4 + alpha;
                // tiles on the right and bottom sides are stored rotated by 180 degrees
                if (index == 7 || index == 11 || index == 13 || index == 14) {
                    // A 180-degree rotation keeps the tile's width and height, so rotated tiles
                    // are the same size as the others.
                    Matrix matrix = new Matrix();
                    matrix.setRotate(180);
                    bitmaps.add(Bitmap.createBitmap(bitmap, offsetX, offsetY, w / 4, h / 4, matrix, true));
                }
                else {
                    bitmaps.add(Bitmap.createBitmap(bitmap, offsetX, offsetY, w / 4, h / 4));
                }
            }
        }
        return bitmaps;
    }

    @Override
    public synchronized void release() {
        try {
            if (tiles != null) {
                for (int index = 0; index < tiles.size(); index++) {
                    Bitmap bmp = tiles.get(index);
                    if (bmp != null && !bmp.isRecycled()) {
                        bmp.recycle();
                    }
                }
                tiles.clear();
            }
        }
        catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
        tiles = null;
    }

    private void init() {

    }

    @Override
    public boolean drawFrame(Canvas canvas) {
        return false;
    }
}
