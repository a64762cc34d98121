/*
 * Holds a sprite sheet layout and a map from each character to the pixel bounds of its glyph on
 * that sheet.
 */
package font;

import com.garvaren.libstreaming.game.core.GameComponent;
import com.garvaren.libstreaming.game.core.SheetSize;

import java.util.Map;

public class GlyphSet extends GameComponent {
    public Map<Character, int[]> glyphs;
    public SheetSize layout;

    public GlyphSet(SheetSize layout, Map<Character, int[]> glyphs) {
        this.layout = layout;
        this.glyphs = glyphs;
    }
}
