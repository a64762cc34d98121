/*
 * Declares the operations a painter view exposes: undo, redo and clearing; mode, stroke, colour
 * and text settings; saving to a file; touch input; and the sizes of both history lists.
 */
package com.garvaren.libstreaming.painter;

import android.view.MotionEvent;

import androidx.annotation.ColorInt;

public interface IPainterController {

    void undo();

    void redo();

    void clean();

    void setDrawType(int drawType);

    void setDrawStroke(float mWidth);

    void setDrawColor(@ColorInt int mColor);

    void setDrawTextString(String drawText);

    void saveDrawImage(String fileName);

    boolean onTouchEvent(MotionEvent event);

    int getPathSize();

    int getUndoPathSize();

}
