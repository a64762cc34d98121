/*
 * Gson model of the sticker config, in which the JSON key "decoStickers" maps to the list of
 * templates.
 */
package com.ixberel.media17.modules.decosticker.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DecoStickerConfig {
    /**
     * Gson leaves this field unset when the key is absent, so the getter can return null.
     */
    @SerializedName("decoStickers")
    private List<DecoStickerTemplate> decoStickerTemplateList;

    public List<DecoStickerTemplate> getDecoStickerTemplateList() {
        return decoStickerTemplateList;
    }
}
