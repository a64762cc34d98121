/*
 * Carries out the AppSettingDao suspend functions on Room. Each method wraps its SQL work in a
 * Callable and passes it to CoroutinesRoom.execute with the caller's continuation, so the caller
 * suspends until the work ends or throws. Writes reuse two statements built once in the
 * constructor: an insertion adapter for single and list inserts, and a shared DELETE. Reads take a
 * fresh pooled RoomSQLiteQuery on each call and release it in a finally block. Rows map to
 * AppSetting by column name, and SQL NULL becomes a null field.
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

import com.ixberel.media17.modules.common.model.dto.AppSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO over the AppSetting table (key, value). Inserts use Room's default ABORT strategy, so an
 * existing key makes the insert throw; every write runs in its own transaction.
 */
public final class AppSettingDao_Impl implements AppSettingDao {
    /**
     * Every statement and transaction in this DAO runs against this database.
     */
    private final RoomDatabase database;
    /**
     * Built once and used by both insert and insertAllSettings. For each entity it binds key and
     * value and then runs the INSERT.
     */
    private final EntityInsertionAdapter<AppSetting> insertionAdapter;
    /**
     * A compiled DELETE that is reused across calls. Each acquire must be matched by a release so
     * the statement can be handed out again.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Room asks for this DAO's type converters. None are needed, since every column is bound and
     * read as a string.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public AppSettingDao_Impl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<AppSetting>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, AppSetting value) {
                // Placeholders are 1-based and follow the column order in createQuery: 1 is key
                // and 2 is value. A null field is bound as NULL on purpose, so a statement reused
                // for the next row of a list never keeps an earlier row's value.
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
                // Under OR ABORT, a constraint conflict stops the statement and throws. Since the
                // insert runs inside a transaction that then never reaches
                // setTransactionSuccessful, the whole transaction rolls back.
                return "INSERT OR ABORT INTO `AppSetting` (`key`,`value`) VALUES (?,?)";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `AppSetting`";
            }
        };
    }

    @Override
    public Object insert(final AppSetting appSetting, Continuation<? super Unit> continuation) {
        // The true flag marks the Callable as a transaction, matching the begin/end pair inside
        // it.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // endTransaction commits only if setTransactionSuccessful was reached. If insert
                // throws, that step is skipped, the finally rolls back, and the exception reaches
                // the suspended caller.
                AppSettingDao_Impl.this.database.beginTransaction();
                try {
                    AppSettingDao_Impl.this.insertionAdapter.insert(appSetting);
                    AppSettingDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    AppSettingDao_Impl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertAllSettings(final List<AppSetting> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                AppSettingDao_Impl.this.database.beginTransaction();
                try {
                    // The whole list goes in one transaction. For example, if the third of five
                    // rows conflicts, the first two are rolled back too and none of the five is
                    // kept. An empty list commits with no change.
                    AppSettingDao_Impl.this.insertionAdapter.insert(list);
                    AppSettingDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    AppSettingDao_Impl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getSettingByKey(final String key, Continuation<? super AppSetting> continuation) {
        // The query has one bind slot. It is taken from Room's pool, which is why the finally
        // block releases it.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `AppSetting` WHERE `key` = ?", 1);
        // A null key binds NULL. Since `key` = NULL is never true in SQL, a null key always
        // returns null.
        if (key == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, key);
        }
        // Passed to execute so a cancelled coroutine can cancel the read.
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<AppSetting>() {
            @Override
            public AppSetting call() throws Exception {
                Cursor cursor = DBUtil.query(AppSettingDao_Impl.this.database, query, false, null);
                try {
                    // Columns are found by name, so the mapping does not depend on the column
                    // order of SELECT *. A missing column throws.
                    int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
                    int valueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
                    // Only the first matching row is read. Any further matches are ignored, and no
                    // match returns null.
                    if (cursor.moveToFirst()) {
                        return new AppSetting(cursor.isNull(keyIndex) ? null : cursor.getString(keyIndex), cursor.isNull(valueIndex) ? null : cursor.getString(valueIndex));
                    }
                    return null;
                } finally {
                    // The cursor is closed and the query released even when mapping throws.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAllSetting(Continuation<? super List<AppSetting>> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `AppSetting`", 0);
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<List<AppSetting>>() {
            @Override
            public List<AppSetting> call() throws Exception {
                Cursor cursor = DBUtil.query(AppSettingDao_Impl.this.database, query, false, null);
                try {
                    int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
                    int valueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
                    // Capacity is set to the row count so the list never grows while it fills. An
                    // empty table gives an empty list, not null.
                    ArrayList<AppSetting> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        list.add(new AppSetting(cursor.isNull(keyIndex) ? null : cursor.getString(keyIndex), cursor.isNull(valueIndex) ? null : cursor.getString(valueIndex)));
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
                // it returns to the pool even when the delete throws.
                SupportSQLiteStatement statement = AppSettingDao_Impl.this.deleteAllStatement.acquire();
                AppSettingDao_Impl.this.database.beginTransaction();
                try {
                    // The deleted-row count is discarded. The call returns Unit whether or not any
                    // rows existed.
                    statement.executeUpdateDelete();
                    AppSettingDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    AppSettingDao_Impl.this.database.endTransaction();
                    AppSettingDao_Impl.this.deleteAllStatement.release(statement);
                }
            }
        }, continuation);
    }
}
