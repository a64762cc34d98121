/*
 * Holds what is needed to paint one shape: either a path with bounds and a stroke width, or a text
 * string at a point. Both kinds carry a Paint, a layer number and a selection flag.
 */
package graphics.shape;

import android.graphics.Paint;
import android.graphics.Path;

public class PaintedShape {
    private Path path;
    private Paint paint;
    private String text = null;
    private boolean selected;
    private float x;
    private float y;
    private float width;
    private float height;
    private float strokeWidth;
    private int layer;
    private int color;

    public PaintedShape() {
        super();
    }

    public PaintedShape(final Paint paint, final int layer,
                        final float x, final float y,
                        final float width, final float height,
                        final float strokeWidth, final Path path
    ) {
        super();
        this.path = path;
        this.paint = paint;
        // The color is copied from the paint at this moment, and setColor later changes only this
        // stored value, not the paint.
        this.color = paint.getColor();
        this.layer = layer;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.strokeWidth = strokeWidth;
    }

    public PaintedShape(final Paint paint,
                        final int layer,
                        final float x,
                        final float y,
                        final String text
    ) {
        // Text shapes leave path null and keep width, height, stroke width and color at zero.
        super();
        this.text = text;
        this.paint = paint;
        this.layer = layer;
        this.x = x;
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Returns the very Paint object passed to the constructor, so any change to it affects
     * everything that holds that object.
     */
    public Paint getPaint() {
        return paint;
    }

    public Path getPath() {
        return path;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getLayer() {
        return layer;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public boolean isSelected() {
        return selected;
    }
}
