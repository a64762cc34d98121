/*
 * Holds a list of live schedule entries, each a user with two int timestamps, plus a cursor string
 * that comes with the list. Nothing here sorts or checks entries, and the list stays null until it
 * is set.
 */
package com.ixberel.media17.model;

import java.util.ArrayList;

public class GetMyStreamerSchedulesModel {

	private ArrayList<LiveSchedule> liveSchedule;
	private String cursor;

	public ArrayList<LiveSchedule> getLiveSchedule() {
		return liveSchedule;
	}

	public void setLiveSchedule(ArrayList<LiveSchedule> liveSchedule) {
		this.liveSchedule = liveSchedule;
	}

	public String getCursor() {
		return cursor;
	}

	public void setCursor(String cursor) {
		this.cursor = cursor;
	}

	public static class LiveSchedule{
		private UserModel userInfo;
		/**
		 * Kept as int: a count of seconds fits until 2038, while a count of milliseconds would
		 * overflow.
		 */
		private int timestamp;
		private int modifyTimestamp;

		public UserModel getUserInfo() {
			return userInfo;
		}

		public void setUserInfo(UserModel userInfo) {
			this.userInfo = userInfo;
		}

		public int getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(int timestamp) {
			this.timestamp = timestamp;
		}

		public int getModifyTimestamp() {
			return modifyTimestamp;
		}

		public void setModifyTimestamp(int modifyTimestamp) {
			this.modifyTimestamp = modifyTimestamp;
		}
	}
}
