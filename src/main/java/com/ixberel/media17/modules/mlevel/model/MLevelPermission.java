/*
 * Gson-mapped description of one feature permission tied to a member level: its name, the level it
 * requires, images for the enabled and disabled states, a key, an integer value and an order.
 * MLevelPermissionManager looks entries up by name and reads only the level.
 */
package com.ixberel.media17.modules.mlevel.model;

import com.google.gson.annotations.SerializedName;

public class MLevelPermission {

	@SerializedName("name")
	private String name;
	@SerializedName("level")
	private int level;
	@SerializedName("disabledImageURL")
	private String disabledImageUrl;
	@SerializedName("enabledImageURL")
	private String enabledImageUrl;
	@SerializedName("key")
	private String key;
	@SerializedName("value")
	private int value;
	@SerializedName("order")
	private int order;

	public String getDisabledImageUrl() {
		return disabledImageUrl;
	}

	public String getEnabledImageUrl() {
		return enabledImageUrl;
	}

	public String getKey() {
		return key;
	}

	public int getLevel() {
		return level;
	}

	public String getName() {
		return name;
	}

	public int getOrder() {
		return order;
	}

	public int getValue() {
		return value;
	}
}
