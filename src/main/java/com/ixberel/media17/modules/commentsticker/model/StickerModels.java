/*
 * Wraps the list of sticker categories; the menu builds one tab and one pager page per entry.
 */
package com.ixberel.media17.modules.commentsticker.model;

import java.util.ArrayList;

public class StickerModels {

    private ArrayList<StickerModel> stampList;

    public ArrayList<StickerModel> getStampList() {
        return stampList;
    }

    public void setStampList(ArrayList<StickerModel> stampList) {
        this.stampList = stampList;
    }
}
