package com.ixberel.media17.modules.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixberel.media17.ApiManager;
import com.ixberel.media17.adapter.recycleview.LeaderboardAdapter;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.host.BackendCalls;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.model.LeaderboardScoreRank;
import com.ixberel.media17.model.ScoreRankModel;
import com.ixberel.media17.modules.leaderboard.interfaces.LeaderBoardContract;
import com.ixberel.media17.modules.leaderboard.model.LeaderBoardModel;
import com.ixberel.media17.modules.leaderboard.utils.LeaderBoardUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 15 (JOBS-MAP §2): leaderboards - LeaderBoardPresenterImpl, as LeaderBoardRankingListFragment builds it,
 * lists the gift senders and receivers of a region this month, highest first. Users of a region of their
 * own, so no other test's gifts count.
 */
@RunWith(StartApp.Host.class)
public class LeaderboardTest {

    /** What the ranking list fragment is shown. */
    private static final class Shown implements LeaderBoardContract.LeaderBoardView {
        final List<List<ScoreRankModel.ScoreRank>> lists = new ArrayList<>();
        boolean emptyHidden, loadingHidden;
        public void showLoading() { }
        public void hideLoading() { loadingHidden = true; }
        public void showEmpty() { }
        public void hideEmpty() { emptyHidden = true; }
        public boolean isActive() { return true; }
        public void showMyRank(ScoreRankModel.MyRankModel my) { }
        public void showRankList(ArrayList<? extends LeaderboardScoreRank> list) {
            List<ScoreRankModel.ScoreRank> ranks = new ArrayList<>();
            for (LeaderboardScoreRank r : list) ranks.add((ScoreRankModel.ScoreRank) r);
            lists.add(ranks);
        }
    }

    private static Shown load(LeaderboardAdapter.LeaderboardAdapterType type, String region) {
        return load(type, region, LeaderBoardUtils.LeaderboardsPointDateShift.THIS_MONTH);
    }

    private static Shown load(LeaderboardAdapter.LeaderboardAdapterType type, String region,
                              LeaderBoardUtils.LeaderboardsPointDateShift month) {
        Shown shown = new Shown();
        new LeaderBoardPresenterImpl(0, shown, ApiClient.getInstance(), ApiManager.getInstance(), null)
                .loadLeaderboard(new LeaderBoardModel(LeaderBoardModel.PERIOD_TYPE_MONTH, type), month, region);
        TestAccounts.waitFor(() -> shown.emptyHidden, "the leaderboard");
        return shown;
    }

    private static TestAccounts.Account user(String region) {
        TestAccounts.Account a = TestAccounts.signIn();
        BackendCalls.call("POST", "apiGateWay", "{\"action\":\"updateUserInfo\",\"region\":\"" + region + "\"}", BackendCalls.token());
        BackendCalls.call("POST", "admin/points", "{\"userID\":\"" + a.userID + "\",\"point\":100}", null);
        return a;
    }

    private static void give(String liveId, String giftId, int times) {
        for (int i = 0; i < times; i++) {
            BackendCalls.call("POST", "api/v1/lives/" + liveId + "/gift", "{\"giftID\":\"" + giftId + "\"}", BackendCalls.token());
        }
    }

    @Test
    public void sendersAndReceiversOfTheRegionAreRankedByPoints() {
        StartApp.online(RuntimeEnvironment.getApplication());
        String region = "Q" + UUID.randomUUID().toString().substring(0, 6);
        String giftId = "lb-" + UUID.randomUUID();
        BackendCalls.call("POST", "admin/gifts", "{\"giftID\":\"" + giftId + "\",\"name\":\"rose\",\"point\":10}", null);
        TestAccounts.Account streamer = user(region);
        String liveId = BackendCalls.goLive(BackendCalls.token(), "ranking night");
        TestAccounts.Account small = user(region);
        give(liveId, giftId, 1);
        TestAccounts.Account big = user(region);
        give(liveId, giftId, 3);

        List<ScoreRankModel.ScoreRank> gifters = last(load(LeaderboardAdapter.LeaderboardAdapterType.GIFTER, region));
        assertEquals(2, gifters.size());
        assertEquals(big.userID, gifters.get(0).getUserInfo().getUserID());
        assertEquals(30, gifters.get(0).getScore());
        assertEquals(small.userID, gifters.get(1).getUserInfo().getUserID());
        assertEquals(2, gifters.get(1).getRank());
        List<ScoreRankModel.ScoreRank> receivers = last(load(LeaderboardAdapter.LeaderboardAdapterType.RECEIVER, region));
        assertEquals(1, receivers.size());
        assertEquals(streamer.userID, receivers.get(0).getUserInfo().getUserID());
        assertEquals(40, receivers.get(0).getScore());
        // last month's board (the "last month" switch) holds none of this month's gifts
        assertTrue(load(LeaderboardAdapter.LeaderboardAdapterType.GIFTER, region, LeaderBoardUtils.LeaderboardsPointDateShift.LAST_MONTH).lists.isEmpty());
    }

    /** A board with nobody on it lists nothing and stops loading. */
    @Test
    public void emptyBoardListsNothing() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.signIn();
        Shown shown = load(LeaderboardAdapter.LeaderboardAdapterType.GIFTER, "Q" + UUID.randomUUID().toString().substring(0, 6));
        assertTrue(shown.lists.isEmpty());
        assertTrue(shown.loadingHidden);
    }

    private static List<ScoreRankModel.ScoreRank> last(Shown shown) {
        assertEquals(1, shown.lists.size());
        return shown.lists.get(0);
    }
}
