package com.ixberel.media17.modules.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.ixberel.media17.ApiManager;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.host.BackendCalls;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.modules.streamerlabel.model.LabelInfoModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.recommend.interfaces.RecommendContract;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 21 (JOBS-MAP §2): recommendations - RecommendFragment's presenter lists the hot users and marks
 * those live now with the stream they are on (areUsersOnlive), so a tap opens that stream.
 */
@RunWith(StartApp.Host.class)
public class RecommendTest {

    @Test
    public void hotUsersLiveNowCarryTheirStream() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account live = TestAccounts.signIn();
        String liveId = BackendCalls.goLive(BackendCalls.token(), "recommended");
        TestAccounts.Account idle = TestAccounts.signUp();
        for (int i = 0; i < 2; i++) {
            TestAccounts.signIn();
            BackendCalls.call("POST", "api/v1/follow/users/" + live.userID, "{}", BackendCalls.token());
            BackendCalls.call("POST", "api/v1/follow/users/" + idle.userID, "{}", BackendCalls.token());
        }
        List<List<UserModel>> shown = new ArrayList<>();
        RecommendContract.RecommendView view = new RecommendContract.RecommendView() {
            public void showLoading() { }
            public void showUsers(ArrayList<UserModel> users) { shown.add(new ArrayList<>(users)); }
            public void showLabels(ArrayList<Object> labels, ArrayList<LabelInfoModel> userLabels, ArrayList<Integer> removeIndexes) { }
            public void showTags(ArrayList<String> tags) { }
            public boolean isActive() { return true; }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new RecommendPresenterImpl(activity, view, ApiClient.getInstance(), ApiManager.getInstance()).loadHotUsers();
        TestAccounts.waitFor(() -> !shown.isEmpty(), "the hot users");

        UserModel liveUser = find(shown.get(0), live.userID);
        assertEquals(liveId, liveUser.getOnliveInfo().getLiveStreamID());
        assertNull(find(shown.get(0), idle.userID).getOnliveInfo());
    }

    private static UserModel find(List<UserModel> users, String userID) {
        return users.stream().filter(u -> userID.equals(u.getUserID())).findFirst()
                .orElseThrow(() -> new AssertionError(userID + " not listed"));
    }
}
