/*
 * Plain model of one default comment: its text and two colors, one for the background and one for
 * the text. All three are strings, each with a getter and a setter.
 */
package com.ixberel.media17.modules.defaultcomment.model;

public class DefaultCommentModel {

    /**
     * Colors are kept as raw strings; turning them into color values is up to whoever reads them.
     */
    private String backgroundColor;
    private String content;
    private String contentColor;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getContent() {
        return content;
    }

    public String getContentColor() {
        return contentColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }
}
