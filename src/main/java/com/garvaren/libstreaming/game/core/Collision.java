/*
 * Overlap tests for 2D shapes in a y-up space, where top is greater than bottom.
 */
package com.garvaren.libstreaming.game.core;

public final class Collision {
    public static boolean intersectsCircleRect(float centerX, float centerY, float circleRadius, float rectLeft, float rectTop, float rectRight, float rectBottom) {
        // Clamps the centre into the rectangle to find its nearest point. Centre (0,0), radius 1
        // and rect (0.5, 2, 3, -1) give nearest (0.5,0), distance 0.5, so the test returns true.
        final float closestX = Math.max(rectLeft, Math.min(centerX, rectRight));
        final float closestY = Math.max(rectBottom, Math.min(centerY, rectTop));
        final float distanceX = closestX - centerX;
        final float distanceY = closestY - centerY;
        // The comparison is strict, so a circle that only touches an edge does not count as a hit.
        return Math.sqrt((distanceX * distanceX) + (distanceY * distanceY)) < circleRadius;
    }

    public static boolean intersectsRect(float leftA, float topA, float rightA, float bottomA, float leftB, float topB, float rightB, float bottomB) {
        // Both axes compare strictly, so rectangles that only share an edge do not intersect.
        return Math.max(leftA, leftB) < Math.min(rightA, rightB) && Math.min(topA, topB) > Math.max(bottomA, bottomB);
    }
}
