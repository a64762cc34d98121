// Stand-in for the Live2D Cubism SDK for Java (com.live2d.sdk.cubism.framework, not served): no
// Cubism Core, nothing is rendered. Shortened member names are those the callers use.
package com.live2d.sdk.cubism.framework.id;

import java.util.HashMap;
import java.util.Map;

/** Hands out one CubismId per name. */
public class CubismIdManager {
    private final Map<String, CubismId> ids = new HashMap<>();

    /** getId(name) */
    public synchronized CubismId b(String name) {
        CubismId id = ids.get(name);
        if (id == null) {
            id = new CubismId(name);
            ids.put(name, id);
        }
        return id;
    }
}
