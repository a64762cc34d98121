package com.fenvolor.biz.messaging;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.room.Room;

import com.fenvolor.biz.messaging.data.local.MessagingStatsLogsDatabase;
import com.fenvolor.biz.messaging.data.local.datasource.MessagingLogsLocalDataSource;
import com.fenvolor.biz.messaging.data.model.CommentEchoStatsLog;
import com.fenvolor.biz.messaging.data.model.CommentReceivedLog;
import com.fenvolor.biz.messaging.data.model.CommentSentLog;
import com.fenvolor.biz.messaging.data.model.MessagingPlatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

/**
 * A sent comment is stored in the messaging stats database; its echo updates the same row with the
 * platform and receive time, and the stats count it in the bucket of its delay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommentEchoStatsLogTest {

    private final MessagingStatsLogsDatabase database = Room.inMemoryDatabaseBuilder(
            RuntimeEnvironment.getApplication(), MessagingStatsLogsDatabase.class)
            .allowMainThreadQueries()
            .build();

    private final MessagingLogsLocalDataSource dataSource = new MessagingLogsLocalDataSource(database, Dispatchers.getIO());

    /** Runs a suspending call to its end on this thread. */
    private static <T> T await(Function2<CoroutineScope, Continuation<? super T>, Object> block) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void close() {
        database.close();
    }

    @Test
    public void echoedCommentIsCountedByItsDelay() {
        await((scope, c) -> dataSource.saveCommentSentLog(new CommentSentLog("u1", "hello", new Date(10_000L)), c));
        await((scope, c) -> dataSource.saveCommentReceivedLog(
                new CommentReceivedLog("u1", "hello", MessagingPlatform.ABLY, new Date(12_500L)), c));
        // An echo of a comment never sent finds no row and writes nothing.
        await((scope, c) -> dataSource.saveCommentReceivedLog(
                new CommentReceivedLog("u2", "other", MessagingPlatform.PUBNUB, new Date(12_500L)), c));

        List<CommentEchoStatsLog> logs = await((scope, c) -> dataSource.queryAllCommentEchoStatsLogs(c));

        assertEquals(1, logs.size());
        assertEquals(new CommentEchoStatsLog(MessagingPlatform.ABLY, 1, 0, 1, 0, 0), logs.get(0));
    }
}
