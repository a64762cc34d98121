/*
 * Describes one sticker effect: its localised title token, icon, image count, download URL and
 * MD5, plus whether its download has finished and whether it is selected. The texture file name is
 * worked out lazily from the URL, and clone gives a shallow copy.
 */
package com.ixberel.media17.modules.streamereffect.model;

import androidx.annotation.NonNull;

import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.modules.streamereffect.utils.StickerDownloadLogic;

public class StickerModel implements Cloneable {
    private I18TokenModel i18nToken;
    private String iconURL;
    private int numOfImages;
    private String URL;
    private String MD5;
    private boolean isDownloadingFinish = false;
    private String textureFilename;
    private boolean isSelected = false;

    public I18TokenModel getI18Token() {
        return i18nToken;
    }

    public String getIconURL() {
        return iconURL;
    }

    public String getMD5() {
        return MD5;
    }

    public int getNumOfImages() {
        return numOfImages;
    }

    /**
     * Fills the name from the URL only when it is null or empty and the URL is non-empty, then
     * keeps it. For example, once a first call has computed it, a later setURL does not change
     * what this returns unless setTextureFilename clears it.
     */
    public String getTextureFilename() {
        if ((textureFilename == null || textureFilename.isEmpty()) && URL != null && !URL.isEmpty()) {
            textureFilename = StickerDownloadLogic.getFileName(URL);
        }
        return textureFilename;
    }

    public String getURL() {
        return URL;
    }

    public boolean isDownloadingFinish() {
        return isDownloadingFinish;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDownloadingFinish(boolean downloadingFinish) {
        isDownloadingFinish = downloadingFinish;
    }

    public void setI18Token(I18TokenModel i18TokenModel) {
        this.i18nToken = i18TokenModel;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }

    public void setNumOfImages(int numOfImages) {
        this.numOfImages = numOfImages;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTextureFilename(String textureFilename) {
        this.textureFilename = textureFilename;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    @NonNull
    @Override
    public StickerModel clone() {
        // super.clone copies every field, so the copy shares the same I18TokenModel object, while
        // its flags can then change on the copy alone.
        try {
            return (StickerModel) super.clone();
        } catch (CloneNotSupportedException e) {
            StickerModel clone = new StickerModel();
            clone.setIconURL(iconURL);
            clone.setNumOfImages(numOfImages);
            clone.setURL(URL);
            clone.setMD5(MD5);
            clone.setDownloadingFinish(isDownloadingFinish);
            clone.setTextureFilename(textureFilename);
            clone.setSelected(isSelected);
            clone.setI18Token(i18nToken);
            return clone;
        }
    }
}
