/*
 * Holds a list of help messages together with a cursor string; both are plain fields exposed
 * through getters and setters that store the given references.
 */
package com.ixberel.media17.modules.e7Help.model;

import java.util.ArrayList;

public class CursorE7HelpModel {

    private ArrayList<E7HelpModel> butlerMsgs;
    private String cursor;

    public ArrayList<E7HelpModel> getButlerMsgs() {
        return butlerMsgs;
    }

    public String getCursor() {
        return cursor;
    }

    public void setButlerMsgs(ArrayList<E7HelpModel> butlerMsgs) {
        this.butlerMsgs = butlerMsgs;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

}
