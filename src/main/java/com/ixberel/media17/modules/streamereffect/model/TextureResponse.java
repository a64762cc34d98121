/*
 * Gson reads the JSON textures array into StickerModel objects; the list is null when the key is
 * absent.
 */
package com.ixberel.media17.modules.streamereffect.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TextureResponse {
    @SerializedName("textures")
    private List<StickerModel> textures;

    public List<StickerModel> getTextures() {
        return textures;
    }
}
