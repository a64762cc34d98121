package com.fenvolor.biz.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvolor.biz.explore.interfaces.NewExploreContract;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.host.BackendCalls;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.common.model.UserSearchResultModel;
import com.ixberel.media17.modules.follow.model.DisplayInfoFollow;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 13 (JOBS-MAP §2): explore - the explore page's search bar (SearchPresenterImpl, as NewExploreFragment
 * builds it) lists the hot users, most followed first, and finds a user by open ID.
 */
@RunWith(StartApp.Host.class)
public class ExploreTest {

    private static final class Shown implements NewExploreContract.NewExploreView {
        final List<UserModel> users = new ArrayList<>();
        final List<UserSearchResultModel> results = new ArrayList<>();
        int totalCount;
        public void showSearchResults(String query, List<UserSearchResultModel> r) { results.addAll(r); }
        public void showUsers(ArrayList<UserModel> u) { users.addAll(u); }
        public void showFollowingList(ArrayList<DisplayInfoFollow> f) { }
        public void showTotalCount(int count) { totalCount = count; }
        public void showUserProfile(UserModel user) { }
        public boolean isActive() { return true; }
    }

    @Test
    public void hotUsersAreMostFollowedFirstAndSearchFindsAnOpenId() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account star = TestAccounts.signUp();
        for (int i = 0; i < 3; i++) {
            TestAccounts.signIn();
            BackendCalls.call("POST", "api/v1/follow/users/" + star.userID, "{}", BackendCalls.token());
        }
        Shown shown = new Shown();
        SearchPresenterImpl presenter = new SearchPresenterImpl(RuntimeEnvironment.getApplication(), ApiClient.getInstance(), shown);

        presenter.loadHotUsers();
        presenter.search(star.openID.substring(2).toUpperCase());
        TestAccounts.waitFor(() -> !shown.users.isEmpty() && shown.totalCount != 0, "hot users and search results");

        assertTrue(shown.users.stream().anyMatch(u -> u.getUserID().equals(star.userID) && u.getFollowerCount() == 3));
        for (int i = 1; i < shown.users.size(); i++) {
            assertTrue(shown.users.get(i - 1).getFollowerCount() >= shown.users.get(i).getFollowerCount());
        }
        assertEquals(1, shown.totalCount);
        assertEquals(1, shown.results.size());
        assertEquals(star.userID, shown.results.get(0).getUser().getUserID());
        assertEquals(2, shown.results.get(0).getMatchedField()); // matched on the open ID
    }

    /** A query nobody matches keeps the earlier results and only reports "nothing found" (count 2). */
    @Test
    public void searchWithoutMatchesReportsNothingFound() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.signIn();
        Shown shown = new Shown();
        new SearchPresenterImpl(RuntimeEnvironment.getApplication(), ApiClient.getInstance(), shown).search("zz-no-such-user-zz");
        TestAccounts.waitFor(() -> shown.totalCount != 0, "the search result");
        assertEquals(2, shown.totalCount);
        assertTrue(shown.results.isEmpty());
    }
}
