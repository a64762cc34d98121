/*
 * Serializable record pairing a user with one TabModel cell, plus a list of cells and a read flag.
 * FeaturedClipAdapter reads the user, the cell and the read flag to draw a row, and
 * FeaturedDataStore takes the cell's clip and attaches the user to it.
 */
package com.ixberel.media17.modules.recommend.model;

import com.ixberel.media17.model.TabModel;
import com.ixberel.media17.model.UserModel;

import java.io.Serializable;
import java.util.ArrayList;

public class DetailsModel implements Serializable {

    private TabModel cell;
    private ArrayList<TabModel> cells;
    private UserModel user;
    private boolean readStatus;

    public TabModel getCell() {
        return cell;
    }

    public ArrayList<TabModel> getCells() {
        return cells;
    }

    public UserModel getUser() {
        return user;
    }

    /**
     * Chooses between the read and unread circle icons in FeaturedClipAdapter.
     */
    public boolean isReadStatus() {
        return readStatus;
    }

    public void setCell(TabModel cell) {
        this.cell = cell;
    }

    public void setCells(ArrayList<TabModel> cells) {
        this.cells = cells;
    }

    public void setReadStatus(boolean readStatus) {
        this.readStatus = readStatus;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }
}
