package com.ixberel.media17.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixberel.media17.ApiManager;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.host.BackendCalls;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 54 (JOBS-MAP §2): view a user's profile - the two loads UserProfileFragment.loadUser makes: by
 * open ID (deep link u/..., ApiManager.getUserInfo) and by user ID (ApiClient.getUserInfo), as the
 * signed-in viewer sees the profile.
 */
@RunWith(StartApp.Host.class)
public class UserProfileTest {

    @Test
    public void profileIsLoadedByOpenIdAndByUserIdAsTheViewerSeesIt() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account target = TestAccounts.signUp();
        TestAccounts.signIn();
        BackendCalls.call("POST", "api/v1/follow/users/" + target.userID, "{}", BackendCalls.token());

        List<UserModel> byOpenId = new ArrayList<>();
        ApiManager.getUserInfo(target.openID, (success, message, user) -> byOpenId.add(user));
        List<UserModel> byUserId = new ArrayList<>();
        ApiClient.getInstance().getUserInfo(target.userID, new ResponseCallback<UserModel>() {
            public void onSuccess(UserModel user) { byUserId.add(user); }
            public void onFailure(ResponseError error) { throw new AssertionError(error.toString()); }
        });
        TestAccounts.waitFor(() -> !byOpenId.isEmpty() && !byUserId.isEmpty(), "the profile");

        assertEquals(target.userID, byOpenId.get(0).getUserID());
        UserModel profile = byUserId.get(0);
        assertEquals(target.openID, profile.getOpenID());
        assertEquals(1, profile.getFollowerCount());
        assertEquals(1, profile.getIsFollowing());
    }

    /** An open ID nobody holds comes back as a model without a user ID, which loadUser shows as "not found". */
    @Test
    public void unknownOpenIdGivesNoUser() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.signIn();
        List<UserModel> got = new ArrayList<>();
        ApiManager.getUserInfo("nobody" + System.nanoTime() % 100000, (success, message, user) -> got.add(user));
        TestAccounts.waitFor(() -> !got.isEmpty(), "the profile");
        String userId = got.get(0) == null ? null : got.get(0).getUserID();
        assertTrue(userId == null || userId.isEmpty());
    }
}
