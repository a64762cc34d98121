/*
 * Gson-mapped snapshot of a member's level record: the current level number, display names and
 * description, a ratio, rule texts, lists of privileges and level rules, an expiration time and an
 * image URL. The integer constants give the level scale used elsewhere, from 0 for a plain member
 * up to 12. The empty MLevelRank annotation marks int parameters that take those values. Only
 * getters are exposed, so an instance keeps what parsing put into it.
 */
package com.ixberel.media17.modules.mlevel.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MLevel {

	public @interface MLevelRank {

	}
	public  static final int NORMAL_MEMBER = 0;
	public  static final int M_LEVEL_1 = 1;
	public  static final int M_LEVEL_2 = 2;
	public  static final int M_LEVEL_3 = 3;
	public  static final int M_LEVEL_4 = 4;
	public  static final int M_LEVEL_5 = 5;
	public  static final int M_LEVEL_6 = 6;
	public  static final int M_LEVEL_7 = 7;
	public  static final int M_LEVEL_8 = 8;
	public  static final int M_LEVEL_9 = 9;
	public  static final int M_LEVEL_10 = 10;
	public  static final int M_LEVEL_11 = 11;
	public  static final int M_LEVEL_12 = 12;

	@SerializedName("mLevel")
	private int mLevel;
	@SerializedName("firstDisplayMLevelName")
	private String firstDisplayMLevelName;
	@SerializedName("secondDisplayMLevelName")
	private String secondDisplayMLevelName;
	@SerializedName("displayMLevelDesc")
	private String displayMLevelDesc;
	@SerializedName("displayMLevelRatio")
	private double displayMLevelRatio;
	/**
	 * The JSON key "rules" holds plain strings, unlike "levelRules", which holds LevelRule
	 * objects.
	 */
	@SerializedName("rules")
	private List<String> memberRuleList;
	@SerializedName("privileges")
	private List<MLevelPrivilege> privilegeList;
	@SerializedName("levelRules")
	private List<LevelRule> levelRuleList;
	@SerializedName("expirationTime")
	private long expirationTime;
	@SerializedName("mLevelImageURL")
	private String mLevelImageURL;

	public String getDisplayMLevelDesc() {
		return displayMLevelDesc;
	}

	public double getDisplayMLevelRatio() {
		return displayMLevelRatio;
	}

	public long getExpirationTime() {
		return expirationTime;
	}

	public String getFirstDisplayMLevelName() {
		return firstDisplayMLevelName;
	}

	public List<LevelRule> getLevelRuleList() {
		return levelRuleList;
	}

	public int getMLevel() {
		return mLevel;
	}

	public String getMLevelImageURL() {
		return mLevelImageURL;
	}

	public List<String> getMemberRuleList() {
		return memberRuleList;
	}

	public List<MLevelPrivilege> getPrivilegeList() {
		return privilegeList;
	}

	public String getSecondDisplayMLevelName() {
		return secondDisplayMLevelName;
	}

	/**
	 * Serializes the whole object back into JSON, nested lists included, with a fresh Gson
	 * instance for logging.
	 */
	public String logString() {
		return new Gson().toJson(this).toString();
	}

}
