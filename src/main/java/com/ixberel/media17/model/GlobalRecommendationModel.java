/*
 * Merges live streams and user profiles into one capped list of tagged entries, with every live
 * stream placed ahead of every user. Each call to getGlobalRecommendation refills the same list
 * instance, so a list returned earlier changes when the method runs again.
 */
package com.ixberel.media17.model;

import java.util.ArrayList;

public class GlobalRecommendationModel {

	private ArrayList<LiveModel> liveStreams;
	private ArrayList<UserModel> users;
	private ArrayList<GlobalRecommendation> mRecommendations;

	public GlobalRecommendationModel(){
		mRecommendations = new ArrayList<>();
	}

	/**
	 * With 3 live streams, 5 users and a limit of 4, the result is 3 LIVE entries then 1 PROFILE
	 * entry. A limit of 0 or less returns an empty list, and a null source list is skipped.
	 */
	public ArrayList<GlobalRecommendation> getGlobalRecommendation(int limit) {
		mRecommendations.clear();

		// 先將進直播排到前面
		if (liveStreams != null) {
			for (int i = 0; i < liveStreams.size(); i++) {

				if (mRecommendations.size() >= limit) {
					break;
				}

				GlobalRecommendation newItem = new GlobalRecommendation(RecommendationType.LIVE, liveStreams.get(i));
				mRecommendations.add(newItem);
			}
		}

		if (users != null) {
			for (int i = 0; i < users.size(); i++) {
				if (mRecommendations.size() >= limit){
					break;
				}

				GlobalRecommendation newItem = new GlobalRecommendation(RecommendationType.PROFILE, users.get(i));
				mRecommendations.add(newItem);
			}
		}

		return mRecommendations;
	}

	public enum RecommendationType {
		LIVE,
		PROFILE
	}

	/**
	 * A non-static inner class, so each entry keeps a reference to its outer model. Only one of
	 * the two models is set per entry, and the other stays null.
	 */
	public class GlobalRecommendation {
		private RecommendationType mType;
		private LiveModel mLiveModel;
		private UserModel mUserModel;

		public GlobalRecommendation(RecommendationType type, LiveModel liveModel){
			mType = type;
			mLiveModel = liveModel;
		}

		public GlobalRecommendation(RecommendationType type, UserModel userModel){
			mType = type;
			mUserModel = userModel;
		}

		public RecommendationType getType() {
			return mType;
		}

		public LiveModel getLiveModel() {
			return mLiveModel;
		}

		public UserModel getUserModel() {
			return mUserModel;
		}
	}



}
