/*
 * Holds a single integer, decoSticker, with a getter and a setter; it is 0 until set.
 */
package com.ixberel.media17.modules.decosticker.model;

public class FirstStreamInfoModel {

    private int decoSticker;

    public int getDecoSticker() {
        return decoSticker;
    }

    public void setDecoSticker(int decoSticker) {
        this.decoSticker = decoSticker;
    }
}
