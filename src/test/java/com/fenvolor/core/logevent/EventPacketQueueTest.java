/*
 * Drives a bulk Matomo packet through EventPacketSender into a Room-backed queue and checks what
 * EventPacketRepository hands back. The sender gets one KafkaGrpcService whose callback saves each
 * packet through the repository and blocks until that save ends. The test then takes the first
 * packet the repository's flow emits, deletes it by its id, and asks whether the id still exists.
 * Every repository call suspends, so each goes through await.
 */
package com.fenvolor.core.logevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import androidx.room.Room;

import com.fenvolor.core.logevent.model.PacketWrapper;
import com.fenvolor.core.logevent.repository.EventPacketDatabase;
import com.fenvolor.core.logevent.repository.EventPacketRepository;
import com.fenvolor.core.logevent.service.KafkaGrpcService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.matomo.sdk.dispatcher.Packet;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowKt;

/**
 * A bulk packet handed to EventPacketSender is queued in the Room database, read back as its
 * events, and leaves the queue once deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventPacketQueueTest {

    /**
     * Each test instance builds its own empty in-memory database; allowMainThreadQueries keeps
     * Room from refusing a query issued on the test thread.
     */
    private final EventPacketDatabase database = Room.inMemoryDatabaseBuilder(
            RuntimeEnvironment.getApplication(), EventPacketDatabase.class)
            .allowMainThreadQueries()
            .build();

    private final EventPacketRepository repository = new EventPacketRepository(database, Dispatchers.getIO());

    /** Runs a suspending call to its end on this thread. */
    private static <T> T await(Function2<CoroutineScope, Continuation<? super T>, Object> block) {
        try {
            // runBlocking with an empty context runs the coroutine on this thread and returns its
            // result once it completes.
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
        } catch (InterruptedException e) {
            // An interrupt while blocked becomes a test failure rather than a checked exception
            // the lambdas would have to declare.
            throw new AssertionError(e);
        }
    }

    @After
    public void closeDatabase() {
        // Closing an in-memory database drops its data, so nothing carries over to another test.
        database.close();
    }

    @Test
    public void packetIsQueuedReadBackAsEventsAndDeleted() throws Exception {
        JSONObject postData = new JSONObject();
        // Two requests make the bulk body; the first has a percent-encoded url, which the stored
        // packet must report decoded.
        postData.put("requests", new JSONArray(Arrays.asList(
                "?e_c=live&url=home%2Flive&dimension20=Live_Gift",
                "?e_c=page&url=home")));
        // The third argument, 2, is the packet's event count and matches the two requests.
        Packet packet = new Packet("https://tracker.example/matomo.php", postData, 2);

        EventPacketSender sender = new EventPacketSender(Collections.singletonList(
                new KafkaGrpcService(p -> await(
                        (scope, continuation) -> repository.savePacket(p, continuation)))));
        sender.send(packet);

        // FlowKt.first suspends until the flow emits once and returns that packet, the row saved
        // by send.
        PacketWrapper stored = await(
                (scope, continuation) -> FlowKt.first(repository.observePackets(), continuation));
        assertNotNull(stored);
        assertEquals(2, stored.getEventJsonArray().length());
        assertEquals("Live_Gift", stored.getEventJsonArray().getJSONObject(0).getString("dimension20"));
        // "home%2Flive" reads back as "home/live", and "home" is unchanged.
        assertEquals(Arrays.asList("home/live", "home"), stored.getUrls());

        await(
                (scope, continuation) -> repository.deletePacketById(stored.getId(), continuation));
        // isExistById answers with a count, so 0 means the deleted row is gone.
        int left = await(
                (scope, continuation) -> repository.isExistById(stored.getId(), continuation));
        assertEquals(0, left);
    }
}
