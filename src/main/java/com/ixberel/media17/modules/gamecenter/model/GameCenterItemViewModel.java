/*
 * Mutable holder for one game center item's display values: title and description text with their
 * colors, an image, and a button label and background. Each field has a plain getter and setter
 * with no checks, so unset strings stay null and unset ints stay 0.
 */
package com.ixberel.media17.modules.gamecenter.model;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

public class GameCenterItemViewModel{

    @ColorInt private int titleColor;
    @ColorInt private int desColor;
    @DrawableRes private int imageResource;
    @DrawableRes private int btnBackgroundResource;
    private String title;
    private String des;

    public int getBtnBackgroundResource() {
        return btnBackgroundResource;
    }

    public String getBtnName() {
        return btnName;
    }

    private String btnName;

    public String getDes() {
        return des;
    }

    public int getDesColor() {
        return desColor;
    }

    public int getImageResource() {
        return imageResource;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setBtnBackgroundResource(int btnBackgroundResource) {
        this.btnBackgroundResource = btnBackgroundResource;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setDesColor(int desColor) {
        this.desColor = desColor;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
