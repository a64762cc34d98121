/*
 * Gson-mapped privilege shown for a member level: its text, an image URL, the level it belongs to,
 * and whether it is enabled, which is filled from the JSON key "enable".
 */
package com.ixberel.media17.modules.mlevel.model;

import com.google.gson.annotations.SerializedName;

public class MLevelPrivilege {

	@SerializedName("text")
	private String content;
	@SerializedName("imageURL")
	private String imageUrl;
	@SerializedName("enable")
	private boolean isEnabled;
	@SerializedName("level")
	private int level;

	public String getContent() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getLevel() {
		return level;
	}

	public boolean isEnabled() {
		return isEnabled;
	}
}
