// Stand-in for the Live2D Cubism SDK for Java (com.live2d.sdk.cubism.framework, not served): no
// Cubism Core, nothing is rendered. Shortened member names are those the callers use.
// Keeps the textures bound to it and draws nothing.
package com.live2d.sdk.cubism.framework.rendering.android;

import com.live2d.sdk.cubism.framework.rendering.CubismRenderer;

import java.util.HashMap;
import java.util.Map;

public class CubismRendererAndroid extends CubismRenderer {
    private final Map<Integer, Integer> textures = new HashMap<>();
    private boolean premultipliedAlpha;

    private CubismRendererAndroid() {
    }

    /** create */
    public static CubismRendererAndroid s() {
        return new CubismRendererAndroid();
    }

    /** bindTexture(modelTextureIndex, glTextureId) */
    public void r(int modelTextureIndex, int glTextureId) {
        textures.put(modelTextureIndex, glTextureId);
    }

    /** isPremultipliedAlpha(enabled) */
    public void l(boolean enabled) {
        premultipliedAlpha = enabled;
    }

    @Override
    public void c() {
    }
}
