package com.ixberel.media17.model;

import android.net.Uri;

/**
 * A video of the device's media store: its content uri, its title, its file path (which also names
 * its thumbnail) and its length in milliseconds.
 */
public class Media {
    private Uri uri;
    private String title;
    private String thumbnailPath;
    private long duration;

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
