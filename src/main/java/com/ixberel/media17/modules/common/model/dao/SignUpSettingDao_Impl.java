/*
 * Carries out the SignUpSettingDao suspend functions with Room. Every method wraps its SQL work in
 * a Callable and passes it, with the continuation, to CoroutinesRoom.execute, so the caller
 * suspends until the work returns or throws. Writes reuse an insertion adapter and a shared DELETE
 * statement, both created once in the constructor. Each read acquires its own pooled
 * RoomSQLiteQuery and releases it in a finally block. Rows become SignUpSetting objects by column
 * name, and SQL NULL becomes a null field.
 */
package com.ixberel.media17.modules.common.model.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixberel.media17.modules.common.model.dto.SignUpSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO over the SignUpSetting table (key, value). Inserts use Room's default ABORT strategy, so an
 * existing key makes the insert throw; every write runs in its own transaction.
 */
public final class SignUpSettingDao_Impl implements SignUpSettingDao {
    /**
     * All statements and transactions in this DAO go through this one database.
     */
    private final RoomDatabase database;
    /**
     * Created once and used by insert and insertAllSettings. For each entity it binds key and
     * value and runs the INSERT.
     */
    private final EntityInsertionAdapter<SignUpSetting> insertionAdapter;
    /**
     * A compiled DELETE reused across calls. An acquire without a matching release would keep the
     * statement from being handed out again.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Room reads this DAO's type converter list. No converters are needed, since both columns are
     * bound and read as strings.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public SignUpSettingDao_Impl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<SignUpSetting>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, SignUpSetting value) {
                // Slot 1 takes key and slot 2 takes value, following the 1-based column order in
                // createQuery. Nulls are bound explicitly so that, during a list insert, a reused
                // statement never carries the previous entity's value.
                if (value.getKey() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getKey());
                }
                if (value.getValue() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getValue());
                }
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict throw out of the statement. The enclosing
                // transaction is then left unmarked and rolls back.
                return "INSERT OR ABORT INTO `SignUpSetting` (`key`,`value`) VALUES (?,?)";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `SignUpSetting`";
            }
        };
    }

    @Override
    public Object insert(final SignUpSetting signUp, Continuation<? super Unit> continuation) {
        // The true flag marks the Callable as transactional, matching the begin/end pair it runs.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // endTransaction commits only when setTransactionSuccessful came first. If insert
                // throws, that call is skipped, the finally rolls back, and the exception
                // propagates to the suspended caller.
                SignUpSettingDao_Impl.this.database.beginTransaction();
                try {
                    SignUpSettingDao_Impl.this.insertionAdapter.insert(signUp);
                    SignUpSettingDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SignUpSettingDao_Impl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertAllSettings(final List<SignUpSetting> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SignUpSettingDao_Impl.this.database.beginTransaction();
                try {
                    // The list is inserted in a single transaction. For example, if the third of
                    // five rows conflicts, the first two are rolled back as well and none is kept.
                    // An empty list commits without change.
                    SignUpSettingDao_Impl.this.insertionAdapter.insert(list);
                    SignUpSettingDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SignUpSettingDao_Impl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getSettingByKey(final String key, Continuation<? super SignUpSetting> continuation) {
        // Takes a one-argument query from Room's pool. The finally block must release it back.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `SignUpSetting` WHERE `key` = ?", 1);
        // A null key binds NULL. Because `key` = NULL is never true in SQL, a null key always gets
        // null back.
        if (key == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, key);
        }
        // Passed to execute so a cancelled coroutine can cancel the read.
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<SignUpSetting>() {
            @Override
            public SignUpSetting call() throws Exception {
                Cursor cursor = DBUtil.query(SignUpSettingDao_Impl.this.database, query, false, null);
                try {
                    // Columns are located by name, not by the position SELECT * returns them in. A
                    // missing column throws.
                    int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
                    int valueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
                    // Only the first matching row becomes the result. Any further matches are
                    // ignored, and no match gives null.
                    if (cursor.moveToFirst()) {
                        return new SignUpSetting(cursor.isNull(keyIndex) ? null : cursor.getString(keyIndex), cursor.isNull(valueIndex) ? null : cursor.getString(valueIndex));
                    }
                    return null;
                } finally {
                    // The cursor is closed and the query released even when mapping fails.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAllSetting(Continuation<? super List<SignUpSetting>> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `SignUpSetting`", 0);
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<List<SignUpSetting>>() {
            @Override
            public List<SignUpSetting> call() throws Exception {
                Cursor cursor = DBUtil.query(SignUpSettingDao_Impl.this.database, query, false, null);
                try {
                    int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
                    int valueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
                    // Capacity is set to the row count so the list needs no growth. An empty table
                    // yields an empty list rather than null.
                    ArrayList<SignUpSetting> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        list.add(new SignUpSetting(cursor.isNull(keyIndex) ? null : cursor.getString(keyIndex), cursor.isNull(valueIndex) ? null : cursor.getString(valueIndex)));
                    }
                    return list;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared statement is released in the finally block, after endTransaction, so
                // a failed delete still returns it to the pool.
                SupportSQLiteStatement statement = SignUpSettingDao_Impl.this.deleteAllStatement.acquire();
                SignUpSettingDao_Impl.this.database.beginTransaction();
                try {
                    // The count of deleted rows is dropped. The method returns Unit whether or not
                    // the table held anything.
                    statement.executeUpdateDelete();
                    SignUpSettingDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SignUpSettingDao_Impl.this.database.endTransaction();
                    SignUpSettingDao_Impl.this.deleteAllStatement.release(statement);
                }
            }
        }, continuation);
    }
}
