/*
 * Holds an anonymity flag and an encoded text read from JSON, and gives out a user id only for
 * invisible entries. getUserId decodes the Base64 pureText as UTF-8 on first use and caches the
 * result in decodedUserId.
 */
package com.ixberel.media17.modules.leaderboard.model;

import android.util.Base64;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

public class AnonymousInfo implements Serializable{
    @SerializedName("isInvisible")
    private boolean isInvisible;

    private String decodedUserId = null;

    @Nullable
    @SerializedName("pureText")
    private String pureText;

    /**
     * Returns an empty string, never null, when the entry is not invisible or pureText is null.
     */
    public String getUserId() {
        if(isInvisible && pureText != null) {
            // setInvisible does not clear this cache, so switching the flag off and on again
            // returns the same first decoded value.
            if(decodedUserId == null) {
                byte[] bytesDecoded = Base64.decode(pureText.getBytes(), Base64.DEFAULT);
                decodedUserId = new String(bytesDecoded, StandardCharsets.UTF_8);
            }
            return decodedUserId;
        } else {
            return "";
        }
    }

    public boolean isInvisible () {
        return isInvisible;
    }

    public void setInvisible(boolean invisible) {
        isInvisible = invisible;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AnonymousInfo").append("{");
        builder.append("isInvisible=").append(isInvisible);
        builder.append("pureText=").append(pureText);
        builder.append("}");
        return builder.toString();
    }
}
