/*
 * Draws an integer as a row of glyphs centred on the owner. The constructor builds one
 * GlyphRenderer per mapped character, setOwner hands each of them the same owner, and draw looks
 * up each character of the value's decimal string and shifts it sideways.
 */
package text;

import com.garvaren.libstreaming.game.core.GameObject;
import com.garvaren.libstreaming.game.core.SheetSize;

import font.Glyph;
import font.GlyphRenderer;
import font.GlyphSet;

import java.util.HashMap;
import java.util.Map;

public class DigitRenderer extends GlyphSet {
    private int value;
    private Map<Character, GlyphRenderer> glyphs2;

    public DigitRenderer(SheetSize layout, Map<Character, int[]> glyphs, float scale) {
        super(layout, glyphs);
        buildGlyphs(layout, scale);
    }

    public DigitRenderer(SheetSize layout, Map<Character, int[]> glyphs) {
        super(layout, glyphs);
        initDefaults(layout);
    }

    private void initDefaults(SheetSize layout) {
        float scale = 0.4f;
        buildGlyphs(layout, scale);
    }

    private void buildGlyphs(SheetSize layout, float scale) {
        glyphs2 = new HashMap<>();
        // Each int[] is read as start, top, end and bottom pixel bounds, in that order.
        for (Character character : glyphs.keySet()) {
            int[] position = glyphs.get(character);
            Glyph glyph = new Glyph(
                    layout,
                    scale,
                    position[0],
                    position[1],
                    position[2],
                    position[3]
            );
            GlyphRenderer renderer = new GlyphRenderer(glyph);
            glyphs2.put(character, renderer);
        }
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public void setOwner(GameObject owner) {
        super.setOwner(owner);

        // Passes on this component's owner so each glyph is drawn at the owner's position.
        for (Character character : glyphs2.keySet()) {
            GlyphRenderer renderer = glyphs2.get(character);
            renderer.setOwner(this.owner);
        }
    }

    @Override
    public void draw(float[] matrix, int skipX, int skipY) {
        char chars[] = String.valueOf(value).toCharArray();
        // start offset that centres the digits around the owner's position
        float i = (chars.length * -1) / 2f + .5f;

        // With three characters the start offset is -1, giving offsets of -1, 0 and 1 glyph
        // widths; with two characters they are -0.5 and 0.5.
        for (int j = 0; j < chars.length; j++) {
            char c = chars[j];

            // Every character of the decimal string, including '-' for negative values, must have
            // an entry in the map, or get returns null. Repeated digits share one renderer, whose
            // offsetX is set again before each draw.
            GlyphRenderer renderer = glyphs2.get(c);
            renderer.offsetX = (j + i) * renderer.glyph.scaledWidth;
            renderer.draw(matrix, skipX, skipY);
        }
    }
}
