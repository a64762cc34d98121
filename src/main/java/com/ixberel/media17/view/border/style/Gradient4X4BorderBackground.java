/*
 * Animates a clockwise border built from a bitmap cut into two 4x4 tile grids, one from each half
 * of the bitmap. bind cuts the grids; render stores the canvas, view size and pivot and paints the
 * whole border once from one grid; each drawFrame call then runs one step of an eight-step sweep
 * that paints the other grid over it, edge by edge and corner by corner. The steps share offset,
 * renderStep and currentTiles and draw on the canvas stored by render, so render must run before
 * drawFrame. Bottom and right pieces are drawn through a 180-degree canvas rotation about the
 * pivot. After loopCount loops the sweep stops and the shimmer starts.
 */
package com.ixberel.media17.view.border.style;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.view.border.BorderBackgroundView;
import com.ixberel.media17.view.shimmer.ShimmerDrawable;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 16 grid layout, clockwise
 */
@SuppressLint({})
public class Gradient4X4BorderBackground implements BorderBackgroundView.BorderListener {

    // Stored by render and used by every frame step; drawFrame paints here rather than on its own
    // argument. release sets it to null.
    Canvas canvas;
    // View size from the last render call; every edge length and corner position is derived from
    // it.
    int viewWidth, viewHeight;
    // Centre of the 180-degree rotations. Rotating about (px, py) maps (x, y) to (2px - x, 2py -
    // y), so with the pivot at the centre of a 600x400 view a strip at y 0..50 lands at y
    // 350..400, turning top or left drawing into bottom or right drawing.
    private PointF pivot;

    // Clockwise step sequence indexed by renderStep: each edge sweep is followed by the corner it
    // runs into, starting with the top edge and ending with the top-left corner.
    private ArrayList<DrawRenderType> renderOrder = new ArrayList<>(Arrays.asList(DrawRenderType.TOP_L_TO_R,
            DrawRenderType.RIGHT_TOP, DrawRenderType.RIGHT_T_TO_B, DrawRenderType.RIGHT_BOTTOM,
            DrawRenderType.BOTTOM_R_L, DrawRenderType.LEFT_BOTTOM, DrawRenderType.LEFT_B_TO_T, DrawRenderType.LEFT_TOP));

    // Sixteen tiles from the bitmap's top half in row-major order (index = row * 4 + column);
    // render paints the static border from these.
    ArrayList<Bitmap> topTiles;

    // Same layout cut from the bottom half; the sweep paints these first.
    ArrayList<Bitmap> bottomTiles;

    // Holds the topTiles or bottomTiles list itself, not a copy; onLoopComplete compares by
    // identity to swap between them.
    ArrayList<Bitmap> currentTiles;

    // Pixels swept so far along the current edge. It is shared by every step and carries over from
    // an edge to the corner after it. It is zeroed after each corner step and when a further loop
    // begins (or by the reset runnable). advanceStep replaces a zero with the height of tile 0.
    int offset = 0;

    // Set by bind; only used to flag the comment border once the shimmer ends or repeats.
    private BorderBackgroundView.BorderBundle borderBundle;

    // Full clockwise loops to run before finishing; at 1, the first completed loop ends the sweep.
    private int loopCount = 1;

    // Loops finished so far, compared against loopCount in onLoopComplete.
    int completedLoops = 0;

    // Once true, drawFrame returns false at once and draws nothing.
    boolean finished;
    // Set when a frame step throws; the next drawFrame reselects currentTiles, or the next render
    // paints the static border from bottomTiles instead of topTiles.
    private boolean needsReset;
    // A horizontal edge grows by edge length / speedDivisor per frame. Example: 600 px view, 100
    // px tiles: edge 400, step 33, so with offset starting at 100 the top sweep runs 133, 166, ...
    // and reaches 400 (clamped from 430) on its tenth frame.
    private int speedDivisor = 12;
    // viewWidth / viewHeight, set by render. Vertical edges divide by (int) (speedDivisor *
    // aspectRatio): a 600x300 view gives 24, so a 200 px edge grows 8 px per frame.
    private float aspectRatio = 1;

    // Index into renderOrder of the step advanceStep runs next.
    int renderStep = 0;

    // May be null; then finishing starts no shimmer and onAnimationDone is never reached through
    // it.
    private ShimmerDrawable shimmerDrawable;

    // Both end and repeat call onAnimationDone, so a repeating shimmer completes the bookkeeping
    // on its first cycle; start and cancel do nothing.
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            onAnimationDone();
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
            onAnimationDone();
        }
    };

    public Gradient4X4BorderBackground(ShimmerDrawable shimmerDrawable) {
        this.shimmerDrawable = shimmerDrawable;
        init();
    }

    // One value per step; advanceStep calls one draw method for each, and drawEdgeTiles groups
    // each corner with the edge before it.
    private enum DrawRenderType {
        TOP_L_TO_R,
        RIGHT_TOP,
        RIGHT_T_TO_B,
        RIGHT_BOTTOM,
        BOTTOM_R_L,
        LEFT_BOTTOM,
        LEFT_B_TO_T,
        LEFT_TOP,
    }

    private void init() {
    }

    // Cuts the top half into a 4x4 grid in row-major order. Integer division drops leftover
    // pixels: a 403x810 bitmap gives half-height 405 and 100x101 pieces. A bitmap narrower than 4
    // px or shorter than 8 px yields a zero piece size, which createBitmap rejects with an
    // exception.
    public static ArrayList<Bitmap> splitTopHalf(Bitmap bitmap) {
        ArrayList<Bitmap> cutImages = new ArrayList<>(16);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight() / 2;

        int pieceWidth = width / 4;
        int pieceHeight = height / 4;

        for (int yIndex = 0; yIndex < 4; yIndex++) {
            for (int xIndex = 0; xIndex < 4; xIndex++) {
                int xValue = xIndex * pieceWidth;
                int yValue = yIndex * pieceHeight;

                int pieceNumber = yIndex * 4 + xIndex;
                // Pieces 7 and 11 (right column, rows 1 and 2) and 13 and 14 (bottom row, columns
                // 1 and 2) are stored turned 180 degrees. Tiles 7 and 13 are later drawn through a
                // 180-degree canvas rotation, and the two turns cancel, so their pixels appear as
                // in the source.
                if (pieceNumber == 7 || pieceNumber == 11 || pieceNumber == 13 || pieceNumber == 14) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(180);

                    Bitmap tile = Bitmap.createBitmap(bitmap, xValue, yValue, pieceWidth, pieceHeight, matrix, true);

                    cutImages.add(tile);
                } else {
                    Bitmap tile = Bitmap.createBitmap(bitmap, xValue, yValue, pieceWidth, pieceHeight);
                    cutImages.add(tile);
                }
            }
        }

        return cutImages;
    }

    // Same grid as splitTopHalf but starting at row height / 2, so tile i here fills the same
    // border slot as tile i of the top set. Rows past height / 2 + 4 * pieceHeight are never used.
    public static ArrayList<Bitmap> splitBottomHalf(Bitmap bitmap) {
        ArrayList<Bitmap> cutImages = new ArrayList<>(16);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight() / 2;

        int pieceWidth = width / 4;
        int pieceHeight = height / 4;

        for (int yIndex = 0; yIndex < 4; yIndex++) {
            for (int xIndex = 0; xIndex < 4; xIndex++) {
                int xValue = xIndex * pieceWidth;
                int yValue = height + yIndex * pieceHeight;

                int pieceNumber = yIndex * 4 + xIndex;
                if (pieceNumber == 7 || pieceNumber == 11 || pieceNumber == 13 || pieceNumber == 14) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(180);

                    Bitmap tile = Bitmap.createBitmap(bitmap, xValue, yValue, pieceWidth, pieceHeight, matrix, true);

                    cutImages.add(tile);
                } else {
                    Bitmap tile = Bitmap.createBitmap(bitmap, xValue, yValue, pieceWidth, pieceHeight);
                    cutImages.add(tile);
                }
            }
        }
        return cutImages;
    }

    // Paints a complete static border from one tile set: corners 0, 3, 12 and 15, shader strips
    // from tiles 1 and 13 along top and bottom and from 4 and 7 along left and right, then
    // drawEdgeRepeats stamps tiles 5, 6, 9 and 10 over the strips. Tiles 2, 8, 11 and 14 are
    // skipped, and 5, 6, 9 and 10 match no branch in the loop. A null or empty list draws nothing;
    // any Exception or OutOfMemoryError is logged and swallowed, leaving what was drawn so far.
    final void drawTiles(ArrayList<Bitmap> tiles, Canvas canvas, int viewWith, int viewHeight) {

        try {
            if (tiles == null || tiles.size() == 0) return;
            for (int i = 0; i < tiles.size(); i++) {

                Bitmap tile = tiles.get(i);

                // Missing or recycled tiles are skipped one by one, so a partly released set still
                // draws the rest.
                if (tile == null || tile.isRecycled()) continue;

                if (i == 2 || i == 8 || i == 11 || i == 14) {
                    continue;
                }

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

                if (i == 0) {
                    canvas.drawBitmap(tile, 0, 0, paint);
                    continue;
                }

                Matrix matrix = null;

                // Fills the strip between the corner columns, x from one tile width to viewWith
                // minus one tile width. The repeat shader tiles from the canvas origin, so with a
                // 100 px tile the strip starting at x 100 begins on a tile boundary. Tile 13 draws
                // the same strip under the pivot rotation, which moves it to the bottom edge.
                if (i == 1 || i == 13) {
                    if (i == 13) {
                        matrix = new Matrix();
                        matrix.setRotate(180, pivot.x, pivot.y);
                        // setMatrix replaces the current matrix instead of adding to it; save and
                        // restore bring the previous one back.
                        canvas.save();
                        canvas.setMatrix(matrix);
                    }

                    paint.setStyle(Paint.Style.FILL);
                    paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                    RectF rectF = new RectF(tile.getWidth(), 0, viewWith - tile.getWidth(), tile.getHeight());
                    canvas.drawRect(rectF, paint);

                    if (matrix != null) {
                        canvas.restore();
                    }
                    continue;
                } else if (i == 3) {
                    canvas.drawBitmap(tile, viewWith - tile.getWidth(), 0, paint);
                    continue;
                } else if (i == 4 || i == 7) {
                    if (i == 7) {
                        matrix = new Matrix();
                        matrix.setRotate(180, pivot.x, pivot.y);
                        canvas.save();
                        canvas.setMatrix(matrix);

                    }
                    paint.setStyle(Paint.Style.FILL);
                    paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

                    canvas.drawRect(new RectF(0, tile.getHeight(), tile.getWidth(), viewHeight - tile.getHeight()), paint);

                    if (matrix != null) {
                        canvas.restore();
                    }
                    continue;
                } else if (i == 12) {
                    canvas.drawBitmap(tile, 0, viewHeight - tile.getHeight(), paint);
                    continue;
                } else if (i == 15) {
                    canvas.drawBitmap(tile, viewWith - tile.getWidth(), viewHeight - tile.getHeight(), paint);
                    continue;
                }
            }
            // Runs after the loop so the repeat tiles sit on top of the shader strips.
            drawEdgeRepeats(tiles, canvas, viewWith, viewHeight);
        } catch (Exception e) {
            LogDog.Companion.logException(e);
        } catch (OutOfMemoryError e) {
            LogDog.Companion.logException(e);
        }

    }

    // Runs one step of the sweep on the stored canvas. Edge steps grow offset on each call and
    // move on only once the edge is full; corner steps finish in one call and zero offset, except
    // the top-left corner, which hands over to onLoopComplete. renderStep therefore stays on an
    // edge for several frames and on a corner for one.
    private void advanceStep() {
        // Guards the index into renderOrder; an out-of-range step wraps to 0 and draws nothing
        // this frame.
        if (renderStep >= renderOrder.size()) {
            renderStep = 0;
            return;
        }
        DrawRenderType currentRenderType = renderOrder.get(renderStep);

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);

        // A fresh edge starts one tile-0 height in: with 100 px tiles and a step of 33, its first
        // frame reaches 133 rather than 33. An empty currentTiles throws here, which drawFrame
        // catches.
        if (offset == 0) {
            offset = currentTiles.get(0).getHeight();
        }

        if (currentRenderType == DrawRenderType.TOP_L_TO_R) {
            if (drawTopEdgeSweep(canvas, mPaint, currentTiles)) {
                // On the frame the edge reaches full length, renderStep already names the corner,
                // and drawEdgeTiles maps that corner back to this edge, so its repeats are drawn
                // for the full length.
                renderStep++;
            }
            return;
        }

        if (currentRenderType == DrawRenderType.RIGHT_TOP) {
            if (drawTopRightCorner(canvas, mPaint, currentTiles)) {
                renderStep++;
                // Zeroing after a corner makes the next edge restart from its own corner rather
                // than continuing the previous length.
                offset = 0;
            }
            return;
        }

        if (currentRenderType == DrawRenderType.RIGHT_T_TO_B) {
            if (drawRightEdgeSweep(canvas, mPaint, currentTiles)) {
                renderStep++;
            }
            return;
        }

        if (currentRenderType == DrawRenderType.RIGHT_BOTTOM) {
            if (drawBottomRightCorner(canvas, mPaint, currentTiles)) {
                renderStep++;
                offset = 0;
            }
            return;
        }

        if (currentRenderType == DrawRenderType.BOTTOM_R_L) {
            if (drawBottomEdgeSweep(canvas, mPaint, currentTiles)) {
                renderStep++;
            }
            return;
        }

        if (currentRenderType == DrawRenderType.LEFT_BOTTOM) {
            if (drawBottomLeftCorner(canvas, mPaint, currentTiles)) {
                renderStep++;
                offset = 0;
            }
            return;
        }

        if (currentRenderType == DrawRenderType.LEFT_B_TO_T) {
            if (drawLeftEdgeSweep(canvas, mPaint, currentTiles)) {
                renderStep++;
            }
            return;
        }

        if (currentRenderType == DrawRenderType.LEFT_TOP) {
            if (drawTopLeftCorner(canvas, mPaint, currentTiles)) {
                // renderStep is not advanced here; onLoopComplete resets it and decides whether
                // another loop runs.
                onLoopComplete();
            }
            return;
        }
    }

    // Closes one clockwise loop. When completedLoops reaches loopCount the sweep is marked
    // finished and the shimmer starts; otherwise the other tile set becomes current and the sweep
    // restarts at the top edge with offset 0, so successive loops alternate between the sets.
    private void onLoopComplete() {
        renderStep = 0;
        completedLoops++;
        if (completedLoops >= loopCount) {
            finished = true;
            if (shimmerDrawable != null) {
                shimmerDrawable.startShimmer(animatorListener);
            }
        } else {
            if (currentTiles == bottomTiles) {
                currentTiles = topTiles;
            } else {
                currentTiles = bottomTiles;
            }
            renderStep = 0;
            offset = 0;
        }
    }

    // Stamps the whole repeat tiles (6, 10, 9 or 5) that the current edge has reached, on top of
    // this frame's sweep strip. Right after a corner, offset is 0, so the next edge's repeats draw
    // nothing until offset grows.
    private void drawEdgeTiles() {
        if (renderStep >= renderOrder.size()) {
            renderStep = 0;
            return;
        }
        DrawRenderType currentRenderType = renderOrder.get(renderStep);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (currentRenderType == DrawRenderType.TOP_L_TO_R || currentRenderType == DrawRenderType.RIGHT_TOP) {
            drawTopRepeats(canvas, mPaint, currentTiles);
        } else if (currentRenderType == DrawRenderType.RIGHT_T_TO_B || currentRenderType == DrawRenderType.RIGHT_BOTTOM) {
            drawRightRepeats(canvas, mPaint, currentTiles);
        } else if (currentRenderType == DrawRenderType.BOTTOM_R_L || currentRenderType == DrawRenderType.LEFT_BOTTOM) {
            drawBottomRepeats(canvas, mPaint, currentTiles);
        } else if (currentRenderType == DrawRenderType.LEFT_B_TO_T || currentRenderType == DrawRenderType.LEFT_TOP) {
            drawLeftRepeats(canvas, mPaint, currentTiles);
        }

    }

    // Detaches animatorListener from the shimmer, then calls setAnimationExecuted(true) on the
    // bundle's commentBorder when a bundle was bound.
    private void onAnimationDone() {
        if (shimmerDrawable != null) {
            shimmerDrawable.removeShimmerListener(animatorListener);
        }
        if (borderBundle != null) {
            borderBundle.commentBorder.setAnimationExecuted(true);
        }
    }


    // Bottom edge: draws tile 13 as a strip growing from x tileWidth in the unrotated top row,
    // then rotates 180 degrees about the pivot; with the pivot at the view centre it appears on
    // the bottom edge, growing leftward from the bottom-right corner.
    private boolean drawBottomEdgeSweep(Canvas canvas, Paint paint, ArrayList<Bitmap> tiles) {
        Bitmap tile = tiles.get(13);
        int tileWidth = tile.getWidth();
        int bottomEdgeWidth = viewWidth - tile.getWidth() - tile.getWidth();
        int stepValue = bottomEdgeWidth / speedDivisor;

        boolean finished = false;
        offset = offset + stepValue;
        // Clamping rather than stopping early makes the last frame draw the full edge. An offset
        // exactly equal to the length does not finish; the next call overshoots and clamps.
        if (offset > bottomEdgeWidth) {
            offset = bottomEdgeWidth;
            finished = true;
        }

        Matrix matrix = new Matrix();
        matrix.setRotate(180, pivot.x, pivot.y);
        canvas.save();
        canvas.setMatrix(matrix);

        paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        canvas.drawRect(new RectF(tileWidth, 0, tileWidth + offset, tile.getHeight()), paint);

        canvas.restore();

        return finished;
    }

    // Left edge: tile 4 as a column at x 0 growing upward from the bottom-left corner, its top at
    // viewHeight - tileHeight - offset. With a 600x300 view and 50 px tiles the edge is 200, the
    // divisor 24 and the step 8 px per frame.
    private boolean drawLeftEdgeSweep(Canvas canvas, Paint paint, ArrayList<Bitmap> tiles) {
        Bitmap tile = tiles.get(4);
        int tileHeight = tile.getHeight();
        int leftEdgeHeight = viewHeight - tile.getHeight() - tileHeight;
        int stepValue = leftEdgeHeight / (int) (speedDivisor * aspectRatio);
        boolean finished = false;
        offset = offset + stepValue;
        if (offset > leftEdgeHeight) {
            offset = leftEdgeHeight;
            finished = true;
        }
        paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        canvas.drawRect(new RectF(0, viewHeight - tile.getHeight() - offset, tile.getWidth(), viewHeight - tile.getHeight()), paint);
        return finished;
    }

    // Top edge: tile 1 as a strip from x tileWidth to tileWidth + offset, growing rightward from
    // the top-left corner, with the same clamp rule as the other edges.
    private boolean drawTopEdgeSweep(Canvas canvas, Paint paint, ArrayList<Bitmap> tiles) {

        boolean finished = false;
        Bitmap tile = tiles.get(1);

        int tileWidth = tile.getWidth();
        int topEdgeWidth = viewWidth - tile.getWidth() - tileWidth;
        int stepValue = topEdgeWidth / speedDivisor;

        offset = offset + stepValue;
        if (offset > topEdgeWidth) {
            offset = topEdgeWidth;
            finished = true;
        }
        paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        canvas.drawRect(new RectF(tileWidth, 0, tileWidth + offset, tile.getHeight()), paint);
        return finished;
    }

    // Corner steps draw one tile and always report done, so each lasts a single frame.
    private boolean drawTopRightCorner(Canvas canvas, Paint paint, ArrayList<Bitmap> tiles) {
        Bitmap tile = tiles.get(3);
        canvas.drawBitmap(tile, viewWidth - tile.getWidth(), 0, paint);
        return true;
    }

    // Right edge: builds the same upward-growing column as drawLeftEdgeSweep with tile 7, then the
    // 180-degree rotation about the pivot moves it across; with a centred pivot it grows downward
    // from the top-right corner.
    private boolean drawRightEdgeSweep(Canvas canvas, Paint paint, ArrayList<Bitmap> tiles) {
        Bitmap tile = tiles.get(7);
        int tileHeight = tile.getHeight();
        int rightEdgeHeight = viewHeight - tile.getHeight() - tileHeight;
        int stepValue = rightEdgeHeight / (int) (speedDivisor * aspectRatio);
        boolean finished = false;
        offset = offset + stepValue;
        if (offset > rightEdgeHeight) {
            offset = rightEdgeHeight;
            finished = true;
        }

        Matrix matrix = new Matrix();
        matrix.setRotate(180, pivot.x, pivot.y);
        canvas.save();
        canvas.setMatrix(matrix);

        paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        canvas.drawRect(new RectF(0, viewHeight - tile.getHeight() - offset, tile.getWidth(), viewHeight - tile.getHeight()), paint);

        canvas.restore();

        return finished;
    }

    private boolean drawBottomRightCorner(Canvas canvas, Paint paint, ArrayList<Bitmap> tiles) {
        Bitmap tile = tiles.get(15);
        canvas.drawBitmap(tile, viewWidth - tile.getWidth(), viewHeight - tile.getHeight(), paint);
        return true;
    }

    private boolean drawBottomLeftCorner(Canvas canvas, Paint paint, ArrayList<Bitmap> tiles) {
        Bitmap tile = tiles.get(12);
        canvas.drawBitmap(tile, 0, viewHeight - tile.getHeight(), paint);
        return true;
    }

    // Draws the corner. advanceStep then ends the loop through onLoopComplete.
    private boolean drawTopLeftCorner(Canvas canvas, Paint paint, ArrayList<Bitmap> tiles) {
        Bitmap tile = tiles.get(0);
        canvas.drawBitmap(tile, 0, 0, paint);
        return true;
    }

    // Stamps whole copies of tile 5 down the left edge, 6 along the top, 10 down the right and 9
    // along the bottom, between the corner slots, centred by splitting the leftover space evenly.
    // Example: width 650 with 100 px tiles leaves a 450 px edge, 4 copies and 25 px margins, so
    // the copies go at x 125, 225, 325 and 425. Each tile's own size sets its spacing; errors are
    // logged and swallowed.
    private void drawEdgeRepeats(ArrayList<Bitmap> tiles, Canvas canvas, int viewWidth, int viewHeight) {
        try {
            if (tiles == null || tiles.size() == 0) return;
            // Array order selects the branch below: 0 left, 1 top, 2 right, 3 bottom.
            Bitmap[] tileArray = new Bitmap[4];
            tileArray[0] = tiles.get(5);
            tileArray[1] = tiles.get(6);
            tileArray[2] = tiles.get(10);
            tileArray[3] = tiles.get(9);

            for (int cutTypeIndex = 0; cutTypeIndex < tileArray.length; cutTypeIndex++) {
                Bitmap currentTile = tileArray[cutTypeIndex];
                if (currentTile == null || currentTile.isRecycled()) continue;

                int tileWidth = currentTile.getWidth();
                int tileHeight = currentTile.getHeight();

                int horizontalEdgeWidth = viewWidth - (tileWidth * 2);
                float horizontalTileOffset = (float) (horizontalEdgeWidth % tileWidth) / 2;
                int verticalEdgeWidth = viewHeight - (tileHeight * 2);
                float verticalTileOffset = (float) (verticalEdgeWidth % tileHeight) / 2;

                Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

                // left
                if (cutTypeIndex == 0) {
                    int leftRepeatCount = verticalEdgeWidth / tileHeight;
                    for (int repeatIndex = 1; repeatIndex <= leftRepeatCount; repeatIndex++) {
                        canvas.drawBitmap(currentTile, 0, (repeatIndex * tileHeight) + verticalTileOffset, mPaint);
                    }
                }
                // right
                else if (cutTypeIndex == 2) {
                    int rightRepeatCount = verticalEdgeWidth / tileHeight;
                    for (int repeatIndex = 1; repeatIndex <= rightRepeatCount; repeatIndex++) {
                        canvas.drawBitmap(currentTile, viewWidth - tileWidth, (repeatIndex * tileHeight) + verticalTileOffset, mPaint);
                    }
                }
                // Top
                else if (cutTypeIndex == 1) {
                    int topRepeatCount = horizontalEdgeWidth / tileWidth;
                    for (int repeatIndex = 1; repeatIndex <= topRepeatCount; repeatIndex++) {
                        canvas.drawBitmap(currentTile, (repeatIndex * tileWidth) + horizontalTileOffset, 0, mPaint);
                    }
                }
                // Bottom
                else if (cutTypeIndex == 3) {
                    int bottomRepeatCount = horizontalEdgeWidth / tileWidth;
                    for (int repeatIndex = 1; repeatIndex <= bottomRepeatCount; repeatIndex++) {
                        canvas.drawBitmap(currentTile, (repeatIndex * tileWidth) + horizontalTileOffset, viewHeight - tileHeight, mPaint);
                    }
                }
            }
        } catch (Exception e) {
            LogDog.Companion.logException(e);
        } catch (OutOfMemoryError e) {
            LogDog.Companion.logException(e);
        }

    }


    // Same slots as the bottom row of drawEdgeRepeats, filled right to left: distances 125, 225,
    // ... from the right corner map to x = viewWidth - tileWidth - distance, so a 650 px width
    // gives 425, 325, 225, 125. A slot is drawn once its distance is at most offset; distances
    // only grow, so the first slot beyond offset ends the loop.
    private void drawBottomRepeats(Canvas canvas, Paint paint, ArrayList<Bitmap> tiles) {
        Bitmap tile = tiles.get(9);
        int tileWidth = tile.getWidth();
        int tileHeight = tile.getHeight();

        int horizontalEdgeHeight = viewWidth - (tileWidth * 2);
        float horizontalTileOffset = (float) (horizontalEdgeHeight % tileWidth) / 2;
        int bottomRepeatCount = (viewWidth - tileWidth - tileWidth) / tileWidth;
        for (int repeatIndex = 1; repeatIndex <= bottomRepeatCount; repeatIndex++) {
            float absoluteWidth = (repeatIndex * tileWidth) + horizontalTileOffset;
            if (absoluteWidth <= offset) {
                canvas.drawBitmap(tile, viewWidth - tileWidth - absoluteWidth, viewHeight - tileHeight, paint);
            } else {
                break;
            }
        }

    }

    // Left column filled bottom to top at the same slots drawEdgeRepeats uses: y = viewHeight -
    // tileHeight - distance, drawn while distance is at most offset.
    private void drawLeftRepeats(Canvas canvas, Paint paint, ArrayList<Bitmap> tiles) {
        Bitmap tile = tiles.get(5);

        int tileHeight = tile.getHeight();

        int verticalEdgeHeight = viewHeight - (tileHeight * 2);
        float verticalTileOffset = (float) (verticalEdgeHeight % tileHeight) / 2;
        int leftRepeatCount = (viewHeight - tileHeight - tileHeight) / tileHeight;
        for (int repeatIndex = 1; repeatIndex <= leftRepeatCount; repeatIndex++) {
            float absoluteHeight = (repeatIndex * tileHeight) + verticalTileOffset;
            if (absoluteHeight <= offset) {
                canvas.drawBitmap(tile, 0, viewHeight - tileHeight - absoluteHeight, paint);
            } else {
                break;
            }
        }
    }

    // Right column filled top to bottom at x viewWidth - tileWidth, drawn while distance is at
    // most offset.
    private void drawRightRepeats(Canvas canvas, Paint paint, ArrayList<Bitmap> tiles) {
        Bitmap tile = tiles.get(10);
        int tileWidth = tile.getWidth();
        int tileHeight = tile.getHeight();

        int verticalEdgeHeight = viewHeight - (tileHeight * 2);
        float verticalTileOffset = (float) (verticalEdgeHeight % tileHeight) / 2;

        int rightRepeatCount = (viewHeight - tileHeight - tileHeight) / tileHeight;
        for (int repeatIndex = 1; repeatIndex <= rightRepeatCount; repeatIndex++) {
            float absoluteHeight = (repeatIndex * tileHeight) + verticalTileOffset;
            if (absoluteHeight <= offset) {
                canvas.drawBitmap(tile, viewWidth - tileWidth, absoluteHeight, paint);
            } else {
                break;
            }
        }
    }

    // Top row filled left to right. A slot at x = distance spans distance..distance + tileWidth
    // and the sweep strip ends at tileWidth + offset, so distance <= offset means the strip covers
    // the whole slot. Example: 650 px width, 100 px tiles, offset 250 draws the slots at 125 and
    // 225 only.
    private void drawTopRepeats(Canvas canvas, Paint paint, ArrayList<Bitmap> tiles) {
        Bitmap tile = tiles.get(6);
        int tileWidth = tile.getWidth();
        int horizontalEdgeWidth = viewWidth - (tileWidth * 2);
        float horizontalTileOffset = (float) (horizontalEdgeWidth % tileWidth) / 2;
        int topRepeatCount = (viewWidth - tileWidth - tileWidth) / tileWidth;
        for (int repeatIndex = 1; repeatIndex <= topRepeatCount; repeatIndex++) {
            float absoluteWidth = (repeatIndex * tileWidth) + horizontalTileOffset;
            if (absoluteWidth <= offset) {
                canvas.drawBitmap(tile, absoluteWidth, 0, paint);
            } else {
                break;
            }
        }
    }

    // Recycles each non-null, unrecycled tile in both sets, empties the lists, then drops them and
    // the canvas. Exceptions are logged and the references are still nulled afterwards.
    // currentTiles is left holding whichever list it held.
    @Override
    public synchronized void release() {
        try {
            if (topTiles != null) {
                for (int i = 0; i < topTiles.size(); i++) {
                    Bitmap tile = topTiles.get(i);
                    if (tile != null && !tile.isRecycled()) {
                        tile.recycle();
                    }
                }
                topTiles.clear();
            }
            if (bottomTiles != null) {
                for (int i = 0; i < bottomTiles.size(); i++) {
                    Bitmap tile = bottomTiles.get(i);
                    if (tile != null && !tile.isRecycled()) {
                        tile.recycle();
                    }
                }
                bottomTiles.clear();
            }
        } catch (Exception e) {
            LogDog.Companion.logException(e);
        }
        canvas = null;
        topTiles = null;
        bottomTiles = null;
    }

    // Runs one animation frame; returns false once finished and true otherwise, even when nothing
    // was drawn. The canvas argument is not used: drawing goes to the canvas stored by render.
    @Override
    public boolean drawFrame(Canvas canvas) {
        if (finished) return false;
        // After a failed step, prefers bottomTiles, falls back to topTiles, and ends the animation
        // when neither is non-empty.
        if (needsReset) {
            needsReset = false;
            if (ArrayUtils.isNotEmpty(bottomTiles)) {
                currentTiles = bottomTiles;
            } else {
                if (ArrayUtils.isNotEmpty(topTiles)) {
                    currentTiles = topTiles;
                } else {
                    finished = true;
                }
            }

        }

        // On the first frame the sweep starts on bottomTiles, the set render did not paint.
        if (currentTiles == null) {
            if (bottomTiles != null) {
                currentTiles = bottomTiles;
            }
        }

        try {

            if (currentTiles != null) {
                // advanceStep draws this step's strip or corner, then drawEdgeTiles stamps the
                // repeat tiles the updated offset covers.
                advanceStep();
                drawEdgeTiles();
            }
        } catch (Exception e) {
            // A failure restarts the sweep at the top edge on the next frame and flags needsReset;
            // offset and completedLoops keep their values.
            LogDog.Companion.logException(e);
            renderStep = 0;
            needsReset = true;
        }
        return true;
    }

    // Frees any previous tiles, then cuts both sets from the bitmap. The sweep counters and
    // finished are not touched here; Gradient4X4BorderBackground$2 zeroes the counters and $3
    // clears finished.
    @Override
    public void bind(Bitmap bitmap, BorderBackgroundView.BorderBundle borderBundle) {
        release();
        this.borderBundle = borderBundle;
        topTiles = splitTopHalf(bitmap);
        bottomTiles = splitBottomHalf(bitmap);
    }

    // Stores the canvas, size, pivot and aspect ratio that later drawFrame calls use, then paints
    // the full static border: from topTiles normally, or from bottomTiles after a failed frame
    // step. Clearing needsReset here means the next drawFrame keeps its current set.
    @Override
    public synchronized void render(View boundView, Canvas canvas, int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;

        pivot = new PointF(boundView.getPivotX(), boundView.getPivotY());
        this.canvas = canvas;
        aspectRatio = this.viewWidth / ((float) this.viewHeight);
        if (needsReset) {
            needsReset = false;
            drawTiles(bottomTiles, canvas, viewWidth, viewHeight);
        } else {
            drawTiles(topTiles, canvas, viewWidth, viewHeight);
        }
    }
}
