/*
 * Turns a pixel rectangle on a sprite sheet into normalized texture coordinates held in a direct
 * float buffer, and keeps the pixel size and the size after scaling. The second constructor uses a
 * scale of 0.4.
 */
package font;

import com.garvaren.libstreaming.game.core.SheetSize;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Glyph {
    public SheetSize sheet;
    public final FloatBuffer vertices;
    public final int width;
    public final int height;
    public final float scale;
    public final float scaledWidth;
    public final float scaledHeight;

    public Glyph(SheetSize sheet, float scale, int start, int top, int end, int bottom) {
        this.sheet = sheet;

        // Divides by the sheet size to get the 0..1 range; for example, on a 256-pixel-wide sheet,
        // start 32 and end 64 give 0.125 and 0.25.
        final float startX = start / (float) sheet.width;
        final float endX = end / (float) sheet.width;
        final float startY = top / (float) sheet.height;
        final float endY = bottom / (float) sheet.height;
        final float[] vertexCoords = {
                startX, startY,
                startX, endY,
                endX, endY,
                endX, startY,
        };
        // Four vertices of two floats at 4 bytes each make 32 bytes; native byte order and
        // position 0 let GL read the buffer from its start.
        ByteBuffer bb = ByteBuffer.allocateDirect(vertexCoords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertices = bb.asFloatBuffer();
        vertices.put(vertexCoords);
        vertices.position(0);

        width = end - start;
        height = bottom - top;
        this.scale = scale;
        scaledWidth = width * scale;
        scaledHeight = height * scale;
    }

    public Glyph(SheetSize sheet, int start, int top, int end, int bottom) {
        this(sheet, 0.4f, start, top, end, bottom);
    }
}
