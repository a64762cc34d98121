/*
 * Implements the UserSettingDao suspend methods on Room. Each method wraps its SQL in a Callable
 * that CoroutinesRoom.execute runs off the caller's thread, and it resumes the Continuation with
 * the result. Writes go through two statements built once in the constructor: the insertion
 * adapter and the shared delete statement. Reads acquire a pooled RoomSQLiteQuery that is released
 * once the cursor is closed. Rows map to UserSetting by looking up the key and value columns by
 * name.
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

import com.ixberel.media17.modules.common.model.dto.UserSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO over the UserSetting table (key, value). Inserts use Room's default ABORT strategy, so an
 * existing key makes the insert throw; every write runs in its own transaction.
 */
public final class UserSettingDao_Impl implements UserSettingDao {
    /**
     * The database that every call runs on; the two statements below are compiled against it.
     */
    private final RoomDatabase database;
    /**
     * Binds a UserSetting to the two placeholders of its INSERT, and Room reuses the compiled
     * statement across inserts.
     */
    private final EntityInsertionAdapter<UserSetting> insertionAdapter;
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * No type converters are needed because both columns are plain strings; CommonDatabase_Impl
     * reports this list for UserSettingDao.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public UserSettingDao_Impl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<UserSetting>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, UserSetting value) {
                // Placeholder 1 is key and 2 is value, in the column order of the INSERT below. A
                // null binds SQL NULL, which the NOT NULL columns of the UserSetting table reject.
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
                return "INSERT OR ABORT INTO `UserSetting` (`key`,`value`) VALUES (?,?)";
            }
        };
        // One compiled DELETE shared by all deleteAll calls; each acquire must be paired with a
        // release so the statement can be reused.
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `UserSetting`";
            }
        };
    }

    @Override
    public Object insert(final UserSetting userSetting, Continuation<? super Unit> continuation) {
        // The true flag runs the Callable on the database's transaction executor. The coroutine
        // resumes with Unit or with the thrown exception.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                UserSettingDao_Impl.this.database.beginTransaction();
                try {
                    UserSettingDao_Impl.this.insertionAdapter.insert(userSetting);
                    // Without this mark, endTransaction rolls back, so a failed insert leaves the
                    // table unchanged.
                    UserSettingDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    UserSettingDao_Impl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertAllSettings(final List<UserSetting> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                UserSettingDao_Impl.this.database.beginTransaction();
                try {
                    // All items go in one transaction, so if any key already exists the whole list
                    // is rolled back and none of it stays inserted.
                    UserSettingDao_Impl.this.insertionAdapter.insert(list);
                    UserSettingDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    UserSettingDao_Impl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getSettingByKey(final String key, Continuation<? super UserSetting> continuation) {
        // key is the table's primary key, so at most one row can match.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `UserSetting` WHERE `key` = ?", 1);
        if (key == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, key);
        }
        // The signal lets a cancelled coroutine abort the running query.
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<UserSetting>() {
            @Override
            public UserSetting call() throws Exception {
                Cursor cursor = DBUtil.query(UserSettingDao_Impl.this.database, query, false, null);
                try {
                    int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
                    int valueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
                    // When no row matches, the method returns null instead of throwing.
                    if (cursor.moveToFirst()) {
                        return new UserSetting(cursor.isNull(keyIndex) ? null : cursor.getString(keyIndex), cursor.isNull(valueIndex) ? null : cursor.getString(valueIndex));
                    }
                    return null;
                } finally {
                    cursor.close();
                    // Releasing returns the query object to Room's pool, so it must come after the
                    // cursor is closed and happen only once.
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAllSetting(Continuation<? super List<UserSetting>> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `UserSetting`", 0);
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<List<UserSetting>>() {
            @Override
            public List<UserSetting> call() throws Exception {
                Cursor cursor = DBUtil.query(UserSettingDao_Impl.this.database, query, false, null);
                try {
                    int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
                    int valueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
                    // The list is sized to the row count, and an empty table gives an empty list,
                    // never null. There is no ORDER BY, so rows come in whatever order SQLite
                    // returns them.
                    ArrayList<UserSetting> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        list.add(new UserSetting(cursor.isNull(keyIndex) ? null : cursor.getString(keyIndex), cursor.isNull(valueIndex) ? null : cursor.getString(valueIndex)));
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
                // The statement is acquired before the transaction and released after it ends,
                // even when the delete throws.
                SupportSQLiteStatement statement = UserSettingDao_Impl.this.deleteAllStatement.acquire();
                UserSettingDao_Impl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    UserSettingDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    UserSettingDao_Impl.this.database.endTransaction();
                    UserSettingDao_Impl.this.deleteAllStatement.release(statement);
                }
            }
        }, continuation);
    }
}
