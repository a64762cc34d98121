/*
 * Holds one page of comments together with a cursor string and a total count, as a mutable bean
 * with plain getters and setters. Unset fields stay null, or 0 for the total.
 */
package com.ixberel.media17.modules.vodsocial.model;

import com.ixberel.media17.modules.comment2.model.CommentModel;

import java.util.ArrayList;

public class VodCommentModel {
    private ArrayList<CommentModel> comments;
    private String cursor;
    private int total;

    public ArrayList<CommentModel> getComments() {
        return comments;
    }

    public String getCursor() {
        return cursor;
    }

    public int getTotal() {
        return total;
    }

    public void setComments(ArrayList<CommentModel> comments) {
        this.comments = comments;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
