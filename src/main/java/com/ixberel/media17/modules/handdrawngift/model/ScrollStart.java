/*
 * Holds the point where the current scroll began, with (0, 0) meaning no start has been recorded
 * yet.
 */
package com.ixberel.media17.modules.handdrawngift.model;

public class ScrollStart {
    private float startX = 0;
    private float startY = 0;

    public ScrollStart(float startX, float startY) {
        setStartPoint(startX, startY);
    }

    public void clearStartPoint() {
        startX = 0;
        startY = 0;
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    /**
     * A start recorded at exactly (0, 0) also reads as new, since the same values serve as the
     * empty marker.
     */
    public boolean isNewScrollStart() {
        return startX == 0 && startY == 0;
    }

    public void setStartPoint(float startX, float startY) {
        this.startX = startX;
        this.startY = startY;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }
}
