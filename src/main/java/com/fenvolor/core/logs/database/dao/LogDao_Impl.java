/*
 * Reads and writes log rows, each holding text and an int priority, in the logs table. Most
 * operations are suspend calls run through CoroutinesRoom; writes wrap a single statement in a
 * transaction, and getLogs and observeLogs both decode rows through readLogs. deleteLogs is the
 * one blocking method: it builds its SQL for the number of ids it receives and runs on the
 * caller's thread. The insertion adapter and the delete and update statements are created once in
 * the constructor and reused, so each acquire must be paired with a release.
 */
package com.fenvolor.core.logs.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvolor.core.logs.database.model.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO over logs. An id of 0 on insert lets SQLite assign the next one; a stored id is
 * replaced.
 */
public final class LogDao_Impl implements LogDao {
    /**
     * Shared with the callables, which run their queries and transactions on it.
     */
    final RoomDatabase database;
    /**
     * bind fills the three placeholders in the column order that createQuery lists.
     */
    final EntityInsertionAdapter<Log> insertionAdapter;
    private final SharedSQLiteStatement deleteLogStatement;
    private final SharedSQLiteStatement updateLogPriorityStatement;

    /**
     * No Room type converters are declared; LogDatabase_Impl registers this empty list.
     */
    public static List<Class<?>> requiredConverters() {
        return Collections.emptyList();
    }

    public LogDao_Impl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<Log>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Log log) {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next id; a nonzero
                // id is stored as given.
                supportSQLiteStatement.bindLong(1, log.getId());
                // The log column is declared NOT NULL, so SQLite rejects a row whose log is null.
                if (log.getLog() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, log.getLog());
                }
                supportSQLiteStatement.bindLong(3, log.getPriority());
            }

            @Override
            public String createQuery() {
                // OR REPLACE deletes any row with the same id and writes the new values, so
                // inserting a Log whose id is 12 overwrites row 12.
                return "INSERT OR REPLACE INTO `logs` (`id`,`log`,`priority`) VALUES (nullif(?, 0),?,?)";
            }
        };
        this.deleteLogStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE from logs WHERE id = ?";
            }
        };
        this.updateLogPriorityStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Bind priority at 1 and id at 2, the order the placeholders appear.
                return "UPDATE logs set priority = ? WHERE id = ?";
            }
        };
    }

    /**
     * Builds one Log per remaining row, starting from the cursor's current position; the caller
     * owns the cursor and closes it. An empty cursor gives an empty list.
     */
    private static List<Log> readLogs(Cursor cursor) {
        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int logIndex = CursorUtil.getColumnIndexOrThrow(cursor, "log");
        int priorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
        // getCount sizes the list once so it does not grow while filling.
        List<Log> logs = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            logs.add(new Log(cursor.getLong(idIndex), cursor.isNull(logIndex) ? null : cursor.getString(logIndex), cursor.getInt(priorityIndex)));
        }
        return logs;
    }

    @Override
    public Object getLogs(final int priority, Continuation<? super List<Log>> continuation) {
        // Returns rows at or above the threshold, oldest id first; a threshold of 4 returns
        // priorities 4, 5 and higher.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from logs WHERE priority >= ? ORDER BY id ASC", 1);
        query.bindLong(1, priority);
        // The cancellation signal lets SQLite abort the query if the coroutine is cancelled.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<List<Log>>() {
            @Override
            public List<Log> call() throws Exception {
                Cursor cursor = DBUtil.query(LogDao_Impl.this.database, query, false, null);
                try {
                    return readLogs(cursor);
                } finally {
                    cursor.close();
                    // Returns the query to Room's pool after the cursor closes, even if reading
                    // threw.
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Emits the first matching row (null when none) again after every change of logs.
     */
    @Override
    public Flow<Log> observeLogs(final int priority) {
        // Kept for the whole life of the flow, since every re-run binds the same threshold.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from logs WHERE priority >= ? ORDER BY id ASC", 1);
        query.bindLong(1, priority);
        // The invalidation tracker re-runs call after each committed change to logs.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"logs"}, new Callable<Log>() {
            @Override
            public Log call() throws Exception {
                Cursor cursor = DBUtil.query(LogDao_Impl.this.database, query, false, null);
                try {
                    List<Log> logs = readLogs(cursor);
                    // Every matching row is decoded, but only the one with the smallest id is
                    // emitted.
                    return logs.isEmpty() ? null : logs.get(0);
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Released when the callable is garbage collected rather than after each run,
                // because the flow reuses the query.
                query.release();
            }
        });
    }

    @Override
    public Object insertLog(final Log log, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                LogDao_Impl.this.database.beginTransaction();
                try {
                    // Returns the rowid written: the newly assigned id when 0 was passed,
                    // otherwise the id given.
                    long id = LogDao_Impl.this.insertionAdapter.insertAndReturnId(log);
                    LogDao_Impl.this.database.setTransactionSuccessful();
                    return id;
                } finally {
                    LogDao_Impl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteLog(final long id, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Acquired before the transaction and released in finally, even if the delete
                // throws.
                SupportSQLiteStatement statement = LogDao_Impl.this.deleteLogStatement.acquire();
                statement.bindLong(1, id);
                LogDao_Impl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    // Skipped when the delete throws, so endTransaction rolls it back.
                    LogDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LogDao_Impl.this.database.endTransaction();
                    LogDao_Impl.this.deleteLogStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public void deleteLogs(List<Long> ids) {
        // Throws if called inside a suspending Room transaction, because this method runs on the
        // caller's thread.
        this.database.assertNotSuspendingTransaction();
        StringBuilder sql = StringUtil.newStringBuilder();
        sql.append("DELETE from logs WHERE id IN (");
        // One placeholder per id: three ids give IN (?,?,?). The placeholder count changes from
        // call to call, so the statement is compiled each time rather than shared.
        StringUtil.appendPlaceholders(sql, ids.size());
        sql.append(")");
        SupportSQLiteStatement statement = this.database.compileStatement(sql.toString());
        int index = 1;
        // Placeholders are numbered from 1; a null id binds NULL, which matches no row.
        for (Long id : ids) {
            if (id == null) {
                statement.bindNull(index);
            } else {
                statement.bindLong(index, id);
            }
            index++;
        }
        this.database.beginTransaction();
        try {
            // Removes every listed row in one statement inside a single transaction, so either all
            // of them are deleted or none are.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Object updateLogPriority(final long id, final int priority, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = LogDao_Impl.this.updateLogPriorityStatement.acquire();
                statement.bindLong(1, priority);
                statement.bindLong(2, id);
                LogDao_Impl.this.database.beginTransaction();
                try {
                    // Changes zero rows when no log has this id; that case is not reported to the
                    // caller.
                    statement.executeUpdateDelete();
                    LogDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LogDao_Impl.this.database.endTransaction();
                    LogDao_Impl.this.updateLogPriorityStatement.release(statement);
                }
            }
        }, continuation);
    }
}
