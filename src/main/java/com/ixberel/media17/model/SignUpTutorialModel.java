/*
 * Holds the title, footer text and URL for one sign-up tutorial entry, with read-only accessors.
 */
package com.ixberel.media17.model;

public class SignUpTutorialModel {

    private String title;
    private String footer;
    private String url;

    public String getFooter() {
        return footer;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
