/*
 * Implements the follow-status DAO over a Room database by running SQL against the
 * follow_status_entity table. The constructor prepares one insert adapter and two reusable delete
 * statements, and every other method uses them or the database field. Each write method hands a
 * Callable to CoroutinesRoom.execute, which runs it and resumes the given Continuation when it
 * finishes. Inside, each write brackets its statement with beginTransaction,
 * setTransactionSuccessful and endTransaction. observeStatuses instead returns a Flow that runs
 * its query again whenever Room reports a change to the table.
 */
package com.ixberel.media17.modules.followcore.room;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class FollowStatusDao_Impl implements FollowStatusDao {
    /**
     * Package-private rather than private because FollowStatusInsertCallable reads this field and
     * insertionAdapter directly.
     */
    final RoomDatabase database;
    final EntityInsertionAdapter<FollowStatusEntity> insertionAdapter;
    /**
     * A SharedSQLiteStatement compiles its SQL once and hands out the same statement to each
     * caller, so every acquire must be paired with a release, as the finally blocks below do.
     */
    private final SharedSQLiteStatement deleteAllStatement;
    private final SharedSQLiteStatement deleteUpdatedBeforeStatement;

    /**
     * The DAO needs no type converters, so this list is empty; FollowStatusDatabase_Impl reports
     * it under FollowStatusDao.class.
     */
    public static List<Class<?>> requiredConverters() {
        return Collections.emptyList();
    }

    public FollowStatusDao_Impl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<FollowStatusEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, FollowStatusEntity followStatusEntity) {
                // A null userId is bound as SQL NULL rather than as a string. Parameter indexes 1
                // to 4 follow the column order in createQuery.
                if (followStatusEntity.getUserId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, followStatusEntity.getUserId());
                }
                supportSQLiteStatement.bindLong(2, followStatusEntity.getFollowStatus());
                supportSQLiteStatement.bindLong(3, followStatusEntity.getNotifyStatus());
                supportSQLiteStatement.bindLong(4, followStatusEntity.getUpdatedTime());
            }

            @Override
            public String createQuery() {
                // userId is the table's primary key, so inserting an entity whose userId already
                // has a row replaces that row. For example, inserting user "a" twice leaves a
                // single row holding the second values.
                return "INSERT OR REPLACE INTO `follow_status_entity` (`userId`,`followStatus`,`notifyStatus`,`updatedTime`) VALUES (?,?,?,?)";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM follow_status_entity";
            }
        };
        this.deleteUpdatedBeforeStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // The bound time is inclusive. With a bound of 100, a row updated at 100 is
                // removed and a row at 101 is kept.
                return "DELETE from follow_status_entity where updatedTime<=?";
            }
        };
    }

    @Override
    public Flow<List<FollowStatusEntity>> observeStatuses(long updatedAfter) {
        // The bound is strict, so a row updated exactly at updatedAfter is left out. Rows are
        // ordered by userId as text, descending.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM follow_status_entity WHERE updatedTime >? ORDER BY userId DESC", 1);
        query.bindLong(1, updatedAfter);
        // The table name array tells Room which table's invalidations re-run the Callable. Each
        // run builds a new list for the Flow to emit.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"follow_status_entity"}, new Callable<List<FollowStatusEntity>>() {
            @Override
            public List<FollowStatusEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(FollowStatusDao_Impl.this.database, query, false, null);
                try {
                    // Columns are looked up by name, so the column order of SELECT * does not
                    // matter. The lookup throws if a column is absent.
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                    int followStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "followStatus");
                    int notifyStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyStatus");
                    int updatedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedTime");
                    ArrayList<FollowStatusEntity> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // userId is null only when the stored value is SQL NULL. The other three
                        // columns are read as primitives.
                        arrayList.add(new FollowStatusEntity(cursor.isNull(userIdIndex) ? null : cursor.getString(userIdIndex), cursor.getInt(followStatusIndex), cursor.getInt(notifyStatusIndex), cursor.getLong(updatedTimeIndex)));
                    }
                    return arrayList;
                } finally {
                    // Only the cursor is closed here. The query object stays alive because each
                    // re-run of the Flow binds and reads it again.
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The query is released only when this Callable is finalized, after the Flow no
                // longer holds it.
                query.release();
            }
        });
    }

    @Override
    public Object insertAll(final List<FollowStatusEntity> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The whole list is written in one transaction. If any insert throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back every row of
                // the list. An empty list commits nothing.
                FollowStatusDao_Impl.this.database.beginTransaction();
                try {
                    FollowStatusDao_Impl.this.insertionAdapter.insert(list);
                    FollowStatusDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FollowStatusDao_Impl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteById(final long updatedBefore, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is bound before the transaction opens. It is returned to the
                // shared slot only after endTransaction, and the finally block also returns it
                // when the delete throws.
                SupportSQLiteStatement statement = FollowStatusDao_Impl.this.deleteUpdatedBeforeStatement.acquire();
                statement.bindLong(1, updatedBefore);
                FollowStatusDao_Impl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    FollowStatusDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FollowStatusDao_Impl.this.database.endTransaction();
                    FollowStatusDao_Impl.this.deleteUpdatedBeforeStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The delete-all statement takes no parameters, so nothing is bound before it
                // runs.
                SupportSQLiteStatement statement = FollowStatusDao_Impl.this.deleteAllStatement.acquire();
                FollowStatusDao_Impl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    FollowStatusDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FollowStatusDao_Impl.this.database.endTransaction();
                    FollowStatusDao_Impl.this.deleteAllStatement.release(statement);
                }
            }
        }, continuation);
    }
}
