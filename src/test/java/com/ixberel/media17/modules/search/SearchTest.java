package com.ixberel.media17.modules.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixberel.media17.host.BackendCalls;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.modules.search.model.RegionFilter;
import com.ixberel.media17.modules.search.model.SearchedAccount;
import com.ixberel.media17.modules.search.model.SearchedLive;
import com.ixberel.media17.modules.search.viewmodel.SearchResultViewModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 14 (JOBS-MAP §2): search - SearchActivity's result view model (from the app's Koin graph) finds a
 * user by open ID, both as an account (marked as streaming) and as the live stream that user is on.
 */
@RunWith(StartApp.Host.class)
public class SearchTest {

    @Test
    public void aStreamerIsFoundAsAccountAndAsLiveStream() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signIn();
        String liveId = BackendCalls.goLive(BackendCalls.token(), "evening songs");
        TestAccounts.signIn();
        SearchResultViewModel vm = KoinJavaComponent.get(SearchResultViewModel.class);
        List<List<SearchedAccount>> accounts = new ArrayList<>();
        List<List<SearchedLive>> lives = new ArrayList<>();
        vm.getSearchedAccounts().observeForever(accounts::add);
        vm.getSearchedLives().observeForever(lives::add);

        // the search bar: blank input sends nothing; the open ID (with the spaces typed around it) is searched
        assertFalse(vm.onQueryChanged("   ", new RegionFilter.Selected("GLOBAL"), null));
        assertTrue(vm.onQueryChanged(" " + streamer.openID.toUpperCase() + " ", new RegionFilter.Selected("GLOBAL"), null));
        TestAccounts.waitFor(() -> !accounts.isEmpty() && !lives.isEmpty(), "the search results");

        List<SearchedAccount> found = accounts.get(accounts.size() - 1);
        assertEquals(1, found.size());
        assertEquals(streamer.userID, found.get(0).getUserId());
        assertEquals(streamer.openID, found.get(0).getUserName());
        assertTrue(found.get(0).isStreaming());
        List<SearchedLive> live = lives.get(lives.size() - 1);
        assertEquals(1, live.size());
        assertEquals(Integer.parseInt(liveId), live.get(0).getLiveStreamId());
        assertEquals(streamer.openID, live.get(0).getUserName());
    }
}
