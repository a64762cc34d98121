/*
 * Maps VLiverBgModel objects to and from rows of the vliver_background table through Room. Each
 * write binds its values into a prepared statement that is built once per DAO, runs it in a
 * transaction through runUpdate and then hands it back for reuse. Each read runs a RoomSQLiteQuery
 * through query, and readRows turns every cursor row into a model. The observe methods wrap the
 * same reads in LiveData that reruns when the table changes, while replaceAll and deleteAll are
 * the suspending entry points.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixberel.media17.modules.livebroadcast.model.VLiverBgModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO of VLiverDatabase over the vliver_background table. insertAll uses Room's default ABORT
 * strategy; blocking methods assert they are not inside a suspending transaction, and each write
 * runs in its own transaction.
 */
public final class VLiverBackgroundDao_Impl implements VLiverBackgroundDao {
    /**
     * All operations share it: it opens transactions, runs queries and owns the invalidation
     * tracker that drives the LiveData results.
     */
    private final RoomDatabase database;
    private final EntityInsertionAdapter<VLiverBgModel> insertionAdapter;
    /**
     * Each SharedSQLiteStatement compiles its SQL once and reuses that statement while no one
     * holds it, so every acquire must be paired with a release, which runUpdate does in its
     * finally block.
     */
    private final SharedSQLiteStatement updateDownloadedStatement;
    private final SharedSQLiteStatement updateSelectionStatement;
    private final SharedSQLiteStatement deleteByMd5Statement;
    private final SharedSQLiteStatement clearStatement;
    private final SharedSQLiteStatement deleteByModelStatement;

    public VLiverBackgroundDao_Impl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<VLiverBgModel>(roomDatabase) {
            @Override
            public String createQuery() {
                // The twelve placeholders are bound in this column order by bind below. OR ABORT
                // makes a conflicting row fail the statement, and because insertAll wraps the
                // whole list in one transaction, that failure rolls back every row of the call.
                return "INSERT OR ABORT INTO `vliver_background` (`priority`,`id`,`uploadTime`,`thumbnail`,`fps`,`type`,`base`,`url`,`md5`,`fileName`,`isDownloaded`,`selected`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VLiverBgModel value) {
                // Indexes are 1-based and must follow the column list above. Booleans are stored
                // as 1 or 0, and nullable strings go through bindText.
                statement.bindLong(1, value.getPriority());
                bindText(statement, 2, value.getId());
                statement.bindLong(3, value.getUploadTime());
                bindText(statement, 4, value.getThumbnail());
                statement.bindLong(5, value.getFps());
                statement.bindLong(6, value.getType());
                bindText(statement, 7, value.getBase());
                bindText(statement, 8, value.getUrl());
                bindText(statement, 9, value.getMd5());
                bindText(statement, 10, value.getFileName());
                statement.bindLong(11, value.isDownloaded() ? 1 : 0);
                statement.bindLong(12, value.getSelected() ? 1 : 0);
            }
        };
        this.updateDownloadedStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // The parameters are filePath, thumbnailFilePath, isDownloaded and then the model
                // key, which is the order updateDownloaded binds them in.
                return "UPDATE vliver_background SET filePath = ?, thumbnailFilePath = ?, isDownloaded = ? WHERE model  = ?";
            }
        };
        this.updateSelectionStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // It matches on md5, so updateSelection binds url, fileName and the flag first and
                // md5 last.
                return "UPDATE vliver_background SET url = ?, fileName = ?, isDownloaded = ? WHERE md5 =?";
            }
        };
        this.deleteByMd5Statement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM vliver_background WHERE md5  = ?";
            }
        };
        this.clearStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // With no WHERE clause it removes every row; clear and deleteAll both use it.
                return "DELETE FROM vliver_background";
            }
        };
        this.deleteByModelStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM vliver_background WHERE model  = ?";
            }
        };
    }

    /**
     * No type converters are required, so the list is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * bindString does not accept a Java null, so a null string is bound as SQL NULL instead.
     * readRows mirrors this with its isNull checks.
     */
    static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /** Reads every row of the cursor; the constructor order is the model's. */
    private static List<VLiverBgModel> readRows(Cursor cursor) {
        // Column indexes are looked up by name once per cursor, so SELECT * maps correctly
        // whatever the column order. A missing column throws rather than reading the wrong field.
        int priority = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
        int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int uploadTime = CursorUtil.getColumnIndexOrThrow(cursor, "uploadTime");
        int thumbnail = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail");
        int fps = CursorUtil.getColumnIndexOrThrow(cursor, "fps");
        int type = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        int base = CursorUtil.getColumnIndexOrThrow(cursor, "base");
        int url = CursorUtil.getColumnIndexOrThrow(cursor, "url");
        int md5 = CursorUtil.getColumnIndexOrThrow(cursor, "md5");
        int fileName = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
        int isDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "isDownloaded");
        int selected = CursorUtil.getColumnIndexOrThrow(cursor, "selected");
        // The list is presized to the row count, and an empty cursor yields an empty list, never
        // null.
        ArrayList<VLiverBgModel> list = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            // Flags map back to booleans through != 0, so any nonzero stored value reads as true.
            // String columns come back as null when they hold SQL NULL.
            list.add(new VLiverBgModel(cursor.getInt(priority), cursor.isNull(id) ? null : cursor.getString(id), cursor.getInt(uploadTime),
                    cursor.isNull(thumbnail) ? null : cursor.getString(thumbnail), cursor.getInt(fps), cursor.getInt(type),
                    cursor.isNull(base) ? null : cursor.getString(base), cursor.isNull(url) ? null : cursor.getString(url),
                    cursor.isNull(md5) ? null : cursor.getString(md5), cursor.isNull(fileName) ? null : cursor.getString(fileName),
                    cursor.getInt(isDownloaded) != 0, cursor.getInt(selected) != 0));
        }
        return list;
    }

    private List<VLiverBgModel> query(RoomSQLiteQuery query) {
        // The cursor is closed in finally even if mapping a row throws.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            return readRows(cursor);
        } finally {
            cursor.close();
        }
    }

    private void runUpdate(SharedSQLiteStatement shared, SupportSQLiteStatement statement) {
        // The order of steps matters. setTransactionSuccessful is reached only if the statement
        // succeeded, so on an exception endTransaction rolls back. The statement is released after
        // the transaction ends, whether or not it failed, so the next caller can reuse it.
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            shared.release(statement);
        }
    }

    @Override
    public void insertAll(List<VLiverBgModel> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The adapter binds and executes once per element. An empty list inserts nothing and
            // still commits.
            this.insertionAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Object replaceAll(final List<VLiverBgModel> models, Continuation<? super Unit> continuation) {
        // The interface's default body runs inside withTransaction, so its reads, inserts and
        // deletes commit together.
        return RoomDatabaseKt.withTransaction(this.database, (cont) -> VLiverBackgroundDao.DefaultImpls.replaceAll(this, models, cont), continuation);
    }

    @Override
    public List<VLiverBgModel> getAll() {
        // The query takes zero arguments, so nothing is bound, and the acquired query goes back to
        // Room in finally.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM vliver_background as SD", 0);
        this.database.assertNotSuspendingTransaction();
        try {
            return query(query);
        } finally {
            query.release();
        }
    }

    @Override
    public LiveData<VLiverBgModel> observeSelected() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM vliver_background WHERE selected = 1", 0);
        // Room reruns call whenever vliver_background is invalidated and the LiveData has
        // observers. The false argument means the read is not wrapped in a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"vliver_background"}, false, new Callable<VLiverBgModel>() {
            @Override
            public VLiverBgModel call() throws Exception {
                List<VLiverBgModel> rows = VLiverBackgroundDao_Impl.this.query(query);
                // Only the first matching row is returned, so if several rows have selected = 1
                // the rest are ignored. With no match the value is null.
                return rows.isEmpty() ? null : rows.get(0);
            }

            @Override
            protected void finalize() {
                // The same query object serves every rerun, so it is released only when this
                // callable is finalized.
                query.release();
            }
        });
    }

    @Override
    public VLiverBgModel getSelected() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM vliver_background WHERE selected = 1", 0);
        this.database.assertNotSuspendingTransaction();
        try {
            List<VLiverBgModel> rows = query(query);
            // The same first-row rule as observeSelected applies: for example, no selected row
            // gives null.
            return rows.isEmpty() ? null : rows.get(0);
        } finally {
            query.release();
        }
    }

    @Override
    public void updateSelection(String url, String md5, String fileName, boolean isDownloaded) {
        this.database.assertNotSuspendingTransaction();
        // Binding follows the SQL order, not the parameter order: md5 is the second argument but
        // is bound fourth, as the WHERE value.
        SupportSQLiteStatement statement = this.updateSelectionStatement.acquire();
        bindText(statement, 1, url);
        bindText(statement, 2, fileName);
        statement.bindLong(3, isDownloaded ? 1 : 0);
        bindText(statement, 4, md5);
        runUpdate(this.updateSelectionStatement, statement);
    }

    @Override
    public void updateDownloaded(String model, String filePath, String thumbnailFilePath, boolean isDownloaded) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.updateDownloadedStatement.acquire();
        // model is the first argument yet is bound fourth, after the two paths and the flag, and
        // isDownloaded true is stored as 1.
        bindText(statement, 1, filePath);
        bindText(statement, 2, thumbnailFilePath);
        statement.bindLong(3, isDownloaded ? 1 : 0);
        bindText(statement, 4, model);
        runUpdate(this.updateDownloadedStatement, statement);
    }

    @Override
    public void deleteByMd5(String md5) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteByMd5Statement.acquire();
        // A null md5 binds NULL, and md5 = NULL is never true in SQL, so in that case no row is
        // deleted.
        bindText(statement, 1, md5);
        runUpdate(this.deleteByMd5Statement, statement);
    }

    @Override
    public LiveData<List<VLiverBgModel>> observeAll() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM vliver_background", 0);
        return this.database.getInvalidationTracker().createLiveData(new String[]{"vliver_background"}, false, new Callable<List<VLiverBgModel>>() {
            @Override
            public List<VLiverBgModel> call() throws Exception {
                // Each time the table changes, the LiveData gets a new list, which is empty when
                // the table is.
                return VLiverBackgroundDao_Impl.this.query(query);
            }

            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    @Override
    public void clear() {
        this.database.assertNotSuspendingTransaction();
        // The statement takes no parameters, so it is acquired and run directly.
        runUpdate(this.clearStatement, this.clearStatement.acquire());
    }

    @Override
    public void deleteByModel(String model) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteByModelStatement.acquire();
        bindText(statement, 1, model);
        // The null rule of deleteByMd5 holds here too: a null model matches no row.
        runUpdate(this.deleteByModelStatement, statement);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        // This runs the same clear statement as clear, but as a suspending call. The true argument
        // asks Room to run it in a transaction off the caller's thread.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                runUpdate(VLiverBackgroundDao_Impl.this.clearStatement, VLiverBackgroundDao_Impl.this.clearStatement.acquire());
                // Unit.INSTANCE is the coroutine result and carries no data.
                return Unit.INSTANCE;
            }
        }, continuation);
    }
}
