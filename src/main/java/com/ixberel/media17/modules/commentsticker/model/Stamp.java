/*
 * Holds one stamp's id, resource URL and point cost. Value equality covers all three fields. The
 * id starts as an empty string rather than null; the URL may be null.
 */
package com.ixberel.media17.modules.commentsticker.model;

import androidx.annotation.Nullable;

import java.util.Objects;

public class Stamp {
    private String stampID = "";
    private String resourceURL;
    private long point;

    /**
     * Two stamps are equal only when point, id and URL all match. A null URL equals only another
     * null URL. This must stay consistent with hashCode below.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Stamp stamp = (Stamp) o;
        return point == stamp.point &&
                Objects.equals(stampID, stamp.stampID) &&
                Objects.equals(resourceURL, stamp.resourceURL);
    }

    public long getPoint() {
        return point;
    }

    @Nullable
    public String getResourceURL() {
        return resourceURL;
    }

    public String getStampID() {
        return stampID;
    }

    /**
     * Hashes the same three fields that equals compares, so equal stamps land in the same hash
     * bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(stampID, resourceURL, point);
    }

    public void setPoint(long point) {
        this.point = point;
    }

    public void setResourceURL(String resourceURL) {
        this.resourceURL = resourceURL;
    }

    public void setStampID(String stampID) {
        this.stampID = stampID;
    }
}
