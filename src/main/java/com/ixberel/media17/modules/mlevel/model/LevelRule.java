/*
 * Holds one level's entry from a Gson-mapped level table: its level number, the point thresholds
 * for reaching and for keeping that level, and two image URLs.
 */
package com.ixberel.media17.modules.mlevel.model;

import com.google.gson.annotations.SerializedName;

public class LevelRule {

	@SerializedName("level")
	private int level;
	@SerializedName("minPoint")
	private int minPoint;
	@SerializedName("keepLevelMinPoint")
	private int keepLevelMinPoint;
	@SerializedName("imageURL")
	private String imageURL;
	@SerializedName("msgBadgeURL")
	private String msgBadgeURL;

	public String getImageURL() {
		return imageURL;
	}

	public int getKeepLevelMinPoint() {
		return keepLevelMinPoint;
	}

	public int getLevel() {
		return level;
	}

	public int getMinPoint() {
		return minPoint;
	}

	public String getMsgBadgeURL() {
		return msgBadgeURL;
	}
}
