package com.ixberel.media17.modules.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.adapter.recycleview.viewholder.B2bEventViewHolder;
import com.ixberel.media17.adapter.recycleview.viewholder.LiveEventViewHolder;
import com.ixberel.media17.adapter.recycleview.viewholder.LiveViewHolder;
import com.ixberel.media17.host.BackendCalls;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.event.activity.EventDetailActivity;
import com.ixberel.media17.modules.event.adapter.EventListAdapter;
import com.ixberel.media17.modules.event.model.Event;
import com.ixberel.media17.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 16 (JOBS-MAP §2): events - HOME's event tab (the first of HOME's tabs while the config names none) lists the
 * operator's events: one in progress shows its countdown and its tag (on the first screen, below the onboarding row), one that
 * has ended shows the ended mask; a tap on the one in progress opens its page (EventDetailActivity), titled with its
 * name, readable; a sponsored (SMALL) event's card is as high as its picture, and its page's Leaderboard tab lists
 * the streamer given gifts while it runs, its Live streams tab the stream of the streamer taking part, which a tap opens;
 * the room shows the event's sticker with the streamer's rank, whose tap opens the event's page.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class EventsTest {

    /** An event of the operator's, begun an hour ago, ending (and counting down to) this many seconds from now. */
    private static String event(long endsInSeconds) {
        return event(endsInSeconds, "");
    }

    /** As above, with the event's other fields (its type). */
    private static String event(long endsInSeconds, String extra) {
        String title = "event " + UUID.randomUUID();
        long now = System.currentTimeMillis() / 1000;
        BackendCalls.call("POST", "admin/events", "{\"ID\":" + (int) (Math.random() * 1_000_000_000) + ",\"title\":\"" + title
                + "\",\"bannerURL\":\"banner.png\",\"descriptionURL\":\"https://event.example/\",\"startTime\":" + (now - 3600)
                + ",\"endTime\":" + (now + endsInSeconds) + ",\"stages\":[{\"startTime\":" + (now - 3600) + ",\"endTime\":"
                + (now + endsInSeconds) + ",\"endTimeCountdown\":true}]" + extra + "}", null);
        return title;
    }

    @Test
    public void homesEventTabShowsEventsInProgressAndEndedOnes() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signUp(), second = TestAccounts.signUp(), fan = TestAccounts.signUp();
        TestRooms.grantPoints(fan, 150_000); // gifts while it runs: rank 1 and rank 2
        gives(fan, streamer, 100_000);
        gives(fan, second, 50_000);
        TestAccounts.signIn();
        String running = event(86_400, ",\"tags\":[{\"ID\":\"music\",\"name\":\"Music\"}],\"tagIDs\":[\"music\"]");
        String over = event(-60);
        String sponsored = event(86_400, ",\"type\":\"SMALL\",\"qualifiedUserIDs\":[\"" + streamer.userID + "\"]");
        int live = TestRooms.newLive(streamer); // taking part in the sponsored event, live now

        Activity menu = TestRooms.openMenu();
        SlidingTabLayout[] tabs = new SlidingTabLayout[1];
        TestAccounts.waitFor(() -> (tabs[0] = TestRooms.find(menu, SlidingTabLayout.class)) != null
                && tabs[0].getTabsContainer().getChildCount() > 1, "HOME's tabs");
        TestRooms.tap(tabs[0].getTabsContainer().getChildAt(0));
        LiveEventViewHolder[] card = new LiveEventViewHolder[1];
        TestAccounts.waitFor(() -> (card[0] = card(menu, running)) != null, "the event in progress");
        // the onboarding row takes only its content's room: the card is on the first screen, the list unscrolled
        assertEquals(0, ((RecyclerView) card[0].itemView.getParent()).computeVerticalScrollOffset());
        assertTrue(TestRooms.onScreen(card[0].eventContainer));
        assertTrue(card[0].bannerInfoLayout.isShown());
        assertTrue(TestRooms.showing(card[0].tagsList, "Music").isShown()); // its tag (the tab crashed on a tagged event)
        assertEquals(View.GONE, card[0].eventMask.getVisibility());
        TestAccounts.waitFor(() -> (card[0] = card(menu, over)) != null, "the ended event");
        assertTrue(card[0].eventMask.isShown());
        assertEquals(View.GONE, card[0].bannerInfoLayout.getVisibility());

        // a tap on the event in progress opens its page, titled with its name
        TestAccounts.waitFor(() -> (card[0] = card(menu, running)) != null, "the event in progress again");
        TestRooms.tap(card[0].eventContainer);
        Activity detail = TestRooms.next(menu);
        assertTrue(detail instanceof EventDetailActivity);
        TestAccounts.waitFor(() -> TestRooms.shows(detail, running), "the event's name on its page");
        assertTrue(TestRooms.readable(detail.findViewById(R.id.textview_title_bar_title)));

        // a sponsored (SMALL) event's card is as high as its picture (it took the list's height)
        detail.finish();
        B2bEventViewHolder[] big = new B2bEventViewHolder[1];
        TestAccounts.waitFor(() -> (big[0] = sponsoredCard(menu)) != null, "the sponsored event's card");
        assertTrue(big[0].itemView.getHeight() < ((View) big[0].itemView.getParent()).getHeight() / 2);
        // its picture opens its page, whose Leaderboard tab lists the streamer given gifts while it runs
        TestRooms.tap(big[0].eventImage);
        Activity page = TestRooms.next(menu);
        TestAccounts.waitFor(() -> TestRooms.shows(page, sponsored) && TestRooms.onScreen(page.getWindow().getDecorView(), "Leaderboard"),
                "the sponsored event's page and its Leaderboard tab");
        TestRooms.tap((View) ProfileMore.shown(page.getWindow().getDecorView(), "Leaderboard").getParent());
        TestRooms.turned(page.findViewById(R.id.viewpager_ed));
        TestAccounts.waitFor(() -> TestRooms.onScreen(page.getWindow().getDecorView(), streamer.openID), "the streamer on the event's leaderboard");
        // each row is as high as its content (a row took the screen's height, then 600-750 px of placeholders): rank 2 is on the screen too
        TestAccounts.waitFor(() -> TestRooms.onScreen(page.getWindow().getDecorView(), second.openID), "rank 2 on the event's leaderboard");
        View row = ProfileMore.shown(page.getWindow().getDecorView(), second.openID);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        assertTrue(row.getHeight() + " px", row.getHeight() < page.getWindow().getDecorView().getHeight() / 4);
        // its Live streams tab lists the stream of the streamer taking part (it was always empty); a tap opens the stream
        TestRooms.tap((View) ProfileMore.shown(page.getWindow().getDecorView(), "Live streams").getParent());
        TestRooms.turned(page.findViewById(R.id.viewpager_ed));
        View[] stream = new View[1];
        TestAccounts.waitFor(() -> (stream[0] = ProfileMore.shown(page.getWindow().getDecorView(), "live of " + streamer.openID)) != null
                && TestRooms.onScreen(stream[0]), "the streamer's stream on the event's Live streams tab");
        while (!(stream[0].getParent() instanceof RecyclerView)) stream[0] = (View) stream[0].getParent();
        TestRooms.roomReady();
        TestRooms.tap(((LiveViewHolder) ((RecyclerView) stream[0].getParent()).getChildViewHolder(stream[0])).image);
        // the room shows the event's sticker with the streamer's rank on its leaderboard (the stream carried no event);
        // its tap opens the event's page
        Activity room = TestRooms.roomFrom(page).get();
        TextView[] rank = new TextView[1];
        TestAccounts.waitFor(() -> (rank[0] = room.findViewById(R.id.carousel_event_rank)) != null && rank[0].isShown()
                && TestRooms.onScreen(rank[0]) && "Rank 1".contentEquals(rank[0].getText()), "the event's sticker in the room, rank 1");
        TestRooms.tap((View) rank[0].getParent());
        Activity again = TestRooms.next(room);
        TestAccounts.waitFor(() -> again instanceof EventDetailActivity && TestRooms.shows(again, sponsored), "the event's page from the room");
        room.finish();
        TestRooms.endLive(streamer, live);
    }

    /** The fan gives the streamer, live for it, a gift of these points. */
    private static void gives(TestAccounts.Account fan, TestAccounts.Account streamer, int points) {
        int live = TestRooms.newLive(streamer);
        TestAccounts.as(fan, "POST", "api/v1/lives/" + live + "/gift", "{\"giftID\":\"" + TestRooms.newGift(points) + "\"}");
        TestRooms.endLive(streamer, live);
    }

    /** The shown card of the event with this title in the event tab's list, or null (the list scrolled on). */
    private static LiveEventViewHolder card(Activity menu, String title) {
        RecyclerView list = null;
        for (RecyclerView r : lists(menu.getWindow().getDecorView(), new ArrayList<>())) {
            if (r.isShown() && r.getAdapter() instanceof EventListAdapter) list = r;
        }
        if (list == null) return null;
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
            if (h instanceof LiveEventViewHolder && h.itemView.isShown()
                    && title.equals(((Event) ((LiveEventViewHolder) h).countdownText.getTag()).getTitle())) {
                return (LiveEventViewHolder) h;
            }
        }
        if (list.canScrollVertically(1)) list.scrollBy(0, Math.max(1, list.getHeight() / 2));
        else list.scrollToPosition(0);
        return null;
    }

    /** The shown card of a sponsored event (the one this test adds) in the event tab's list, or null (the list scrolled on). */
    private static B2bEventViewHolder sponsoredCard(Activity menu) {
        for (RecyclerView list : lists(menu.getWindow().getDecorView(), new ArrayList<>())) {
            if (!list.isShown() || !(list.getAdapter() instanceof EventListAdapter)) continue;
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
                if (h instanceof B2bEventViewHolder && h.itemView.isShown()) return (B2bEventViewHolder) h;
            }
            if (list.canScrollVertically(1)) list.scrollBy(0, Math.max(1, list.getHeight() / 2));
            else list.scrollToPosition(0);
        }
        return null;
    }

    private static List<RecyclerView> lists(View v, List<RecyclerView> found) {
        if (v instanceof RecyclerView) found.add((RecyclerView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            lists(((ViewGroup) v).getChildAt(i), found);
        }
        return found;
    }
}
