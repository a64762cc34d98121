/*
 * Stores Matomo event packets in the eventPackets table and reads them back, running every call
 * through CoroutinesRoom so the suspend methods resume with their result. Each write (insert,
 * deleteById, deleteAll) wraps a single statement in its own transaction. countById uses a pooled
 * RoomSQLiteQuery that is released once its cursor closes. getAll keeps its query for as long as
 * the flow's callable lives and releases it in finalize. The insertion adapter and both delete
 * statements are built once in the constructor and reused by every call, so each acquire must be
 * matched by a release.
 */
package com.fenvolor.core.logevent.model.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvolor.core.logevent.model.PacketConverter;
import com.fenvolor.core.logevent.model.PacketWrapper;

import org.matomo.sdk.dispatcher.Packet;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO over eventPackets. The packet column holds the Packet as JSON (PacketConverter); an id
 * of 0 on insert lets SQLite assign the next one.
 */
public final class EventPacketDao_Impl implements EventPacketDao {
    /**
     * Shared with the anonymous callables, which run their queries and transactions on this
     * database.
     */
    final RoomDatabase database;
    /**
     * Builds the INSERT from createQuery; bind fills its placeholders in the same column order.
     */
    final EntityInsertionAdapter<PacketWrapper> insertionAdapter;
    /**
     * Compiled once; deleteById acquires it for each call and releases it afterwards.
     */
    private final SharedSQLiteStatement deleteByIdStatement;
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * This DAO declares no Room type converters; PacketConverter is called directly in bind and
     * getAll instead.
     */
    public static List<Class<?>> requiredConverters() {
        return Collections.emptyList();
    }

    public EventPacketDao_Impl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<PacketWrapper>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, PacketWrapper packetWrapper) {
                // With nullif(?, 0) an id of 0 is stored as NULL, so AUTOINCREMENT picks the next
                // id; an id of 7 is stored as 7.
                supportSQLiteStatement.bindLong(1, packetWrapper.getId());
                // The Packet goes in as JSON text; a null result is written as SQL NULL, which the
                // nullable packet column accepts.
                String packet = PacketConverter.INSTANCE.fromPacket(packetWrapper.getPacket());
                if (packet == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, packet);
                }
            }

            @Override
            public String createQuery() {
                // OR ABORT makes an insert with an id already in the table fail with a constraint
                // error; insert then never marks its transaction successful, so nothing is kept.
                return "INSERT OR ABORT INTO `eventPackets` (`id`,`packet`) VALUES (nullif(?, 0),?)";
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // id is the primary key, so this removes zero or one row.
                return "DELETE FROM eventPackets WHERE id == ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM eventPackets";
            }
        };
    }

    @Override
    public Object countById(final int id, Continuation<? super Integer> continuation) {
        // One argument slot; the query is taken from Room's pool and must be released exactly
        // once.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM eventPackets WHERE id == ?", 1);
        query.bindLong(1, id);
        // false means no transaction is needed; the cancellation signal lets SQLite stop the query
        // when the coroutine is cancelled.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Cursor cursor = DBUtil.query(EventPacketDao_Impl.this.database, query, false, null);
                try {
                    // COUNT(*) always returns one row; the fallback to 0 only covers a missing or
                    // null value. Because id is the primary key, the result is 0 or 1.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) : 0;
                } finally {
                    cursor.close();
                    // Released after the cursor closes, whether or not reading it threw.
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteById(final int id, Continuation<? super Unit> continuation) {
        // true runs the callable on Room's transaction executor.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired before the transaction begins and released in finally,
                // even if the delete throws.
                SupportSQLiteStatement statement = EventPacketDao_Impl.this.deleteByIdStatement.acquire();
                statement.bindLong(1, id);
                EventPacketDao_Impl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    // If executeUpdateDelete throws, this is skipped and endTransaction rolls the
                    // delete back.
                    EventPacketDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    EventPacketDao_Impl.this.database.endTransaction();
                    EventPacketDao_Impl.this.deleteByIdStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = EventPacketDao_Impl.this.deleteAllStatement.acquire();
                EventPacketDao_Impl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    EventPacketDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    EventPacketDao_Impl.this.database.endTransaction();
                    EventPacketDao_Impl.this.deleteAllStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(final PacketWrapper eventPacket, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                EventPacketDao_Impl.this.database.beginTransaction();
                try {
                    // Runs the adapter's INSERT OR ABORT; a constraint failure propagates to the
                    // caller.
                    EventPacketDao_Impl.this.insertionAdapter.insert(eventPacket);
                    EventPacketDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    EventPacketDao_Impl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Emits the first stored row (null when the table is empty) again after every change of
     * eventPackets.
     */
    @Override
    public Flow<PacketWrapper> getAll() {
        // No arguments; this query is reused on every re-run of the flow, so call must not release
        // it.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM eventPackets", 0);
        // The invalidation tracker re-runs call after each committed change to eventPackets.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"eventPackets"}, new Callable<PacketWrapper>() {
            @Override
            public PacketWrapper call() throws Exception {
                Cursor cursor = DBUtil.query(EventPacketDao_Impl.this.database, query, false, null);
                try {
                    // Columns are looked up by name, so the SELECT * column order does not matter;
                    // a missing column throws.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int packetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packet");
                    if (!cursor.moveToFirst()) {
                        return null;
                    }
                    // SELECT * has no ORDER BY, so which row is read first is left to SQLite. A
                    // NULL packet column is passed to toPacket as null.
                    Packet packet = PacketConverter.INSTANCE.toPacket(cursor.isNull(packetIndex) ? null : cursor.getString(packetIndex));
                    return new PacketWrapper(cursor.getInt(idIndex), packet);
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Released only when the callable is garbage collected, because the flow may run
                // the query any number of times before then.
                query.release();
            }
        });
    }
}
