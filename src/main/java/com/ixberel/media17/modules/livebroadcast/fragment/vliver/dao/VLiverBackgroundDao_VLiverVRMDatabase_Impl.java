/*
 * Stores and reads background entries (VLiverBgModel rows) in the vliver_background SQLite table
 * through Room. Whole rows are written by an insertion adapter that upserts them. Single-column
 * changes and deletes use shared precompiled statements that are acquired, bound, run in their own
 * transaction, then released. Reads map each cursor row, column by column, into a new model. The
 * two observe methods wrap the same queries in LiveData that Room re-runs whenever the table
 * changes. Blocking methods assert that no suspending transaction is active, while deleteAll and
 * replaceAll suspend on a Continuation instead.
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
 * Holds one database handle and seven reusable statement holders. All of them are built once in
 * the constructor and shared by every later call on this instance.
 */
public final class VLiverBackgroundDao_VLiverVRMDatabase_Impl implements VLiverBackgroundDao {
    private final RoomDatabase database;
    /**
     * Upserts whole VLiverBgModel rows; used by insertAll.
     */
    private final EntityInsertionAdapter<VLiverBgModel> insertionAdapter;
    /**
     * Sets url, fileName and isDownloaded on rows whose md5 matches; used by updateSelection.
     */
    private final SharedSQLiteStatement updateDownloadStatement;
    /**
     * Resets the selected flag on the whole table; used by clear.
     */
    private final SharedSQLiteStatement clearSelectionStatement;
    /**
     * Sets selected = 1 on rows whose md5 matches the bound value.
     */
    private final SharedSQLiteStatement selectStatement;
    private final SharedSQLiteStatement deleteByMd5Statement;
    private final SharedSQLiteStatement deleteAllStatement;
    /**
     * Used by updateDownloaded; its four placeholders take filePath, thumbnailFilePath,
     * isDownloaded and model, in that order.
     */
    private final SharedSQLiteStatement updateDownloadedStatement;

    public VLiverBackgroundDao_VLiverVRMDatabase_Impl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<VLiverBgModel>(roomDatabase) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row whose key conflicts with an existing row overwrite it
                // instead of failing the insert, so re-inserting the same background updates it in
                // place.
                return "INSERT OR REPLACE INTO `vliver_background` (`priority`,`id`,`uploadTime`,`thumbnail`,`fps`,`type`,`base`,`url`,`md5`,`fileName`,`isDownloaded`,`selected`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VLiverBgModel value) {
                // Placeholder positions 1 to 12 follow the column order in the INSERT text, so
                // adding or reordering a column means changing both the query and every index
                // below.
                statement.bindLong(1, (long) value.getPriority());
                // Each nullable string is checked so SQL NULL is bound explicitly, rather than
                // passing null to bindString.
                if (value.getId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getId());
                }
                statement.bindLong(3, (long) value.getUploadTime());
                if (value.getThumbnail() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getThumbnail());
                }
                statement.bindLong(5, (long) value.getFps());
                statement.bindLong(6, (long) value.getType());
                if (value.getBase() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getBase());
                }
                if (value.getUrl() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getUrl());
                }
                if (value.getMd5() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getMd5());
                }
                if (value.getFileName() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getFileName());
                }
                // Booleans are stored as 1 or 0; the readers below turn any nonzero integer back
                // into true.
                statement.bindLong(11, value.isDownloaded() ? 1 : 0);
                statement.bindLong(12, value.getSelected() ? 1 : 0);
            }
        };
        this.updateDownloadStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE vliver_background SET url = ?, fileName = ?, isDownloaded = ? WHERE md5 =?";
            }
        };
        this.clearSelectionStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every row loses its selection, whether or not it was
                // selected.
                return "UPDATE vliver_background SET selected = 0";
            }
        };
        this.selectStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE vliver_background SET selected = 1 WHERE md5 =?";
            }
        };
        this.deleteByMd5Statement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM vliver_background WHERE md5 =?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM vliver_background";
            }
        };
        this.updateDownloadedStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE vliver_background SET filePath = ?, thumbnailFilePath = ?, isDownloaded = ? WHERE model  = ?";
            }
        };
    }

    /**
     * Returns an empty list because every column maps to a primitive or a String, so no type
     * converters are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Runs the interface's default replaceAll body.
    private Object insertAllDefault(List list, Continuation continuation) {
        return VLiverBackgroundDao.DefaultImpls.replaceAll(this, list, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        // Passing true runs the callable inside Room's transaction executor and suspends the
        // caller until it finishes, instead of blocking the calling thread.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired before the transaction begins and released only after
                // it ends. This keeps the shared compiled statement from being reused by another
                // call while it is still executing.
                SupportSQLiteStatement statement = VLiverBackgroundDao_VLiverVRMDatabase_Impl.this.deleteAllStatement.acquire();
                VLiverBackgroundDao_VLiverVRMDatabase_Impl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    // Marking success before endTransaction is what commits the delete; if
                    // executeUpdateDelete throws, this line is skipped and endTransaction rolls
                    // the delete back.
                    VLiverBackgroundDao_VLiverVRMDatabase_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    VLiverBackgroundDao_VLiverVRMDatabase_Impl.this.database.endTransaction();
                    VLiverBackgroundDao_VLiverVRMDatabase_Impl.this.deleteAllStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public void insertAll(List<VLiverBgModel> backgrounds) {
        // One transaction wraps the whole list. If any row fails to insert, none of the list is
        // kept. An empty list commits with no change.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(backgrounds);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Object replaceAll(List<VLiverBgModel> list, Continuation<? super Unit> continuation) {
        // withTransaction suspends, opens a transaction and runs the interface's default body
        // inside it with the transaction's continuation. Every DAO call that body makes therefore
        // joins the same transaction.
        return RoomDatabaseKt.withTransaction(this.database, continuation1 -> insertAllDefault(list, continuation1), continuation);
    }

    @Override
    public List<VLiverBgModel> getAll() {
        // Rows sort by priority ascending, then type descending, then newest upload first. For
        // example, (priority 0, type 1, upload 5), (0, 2, 3) and (1, 2, 9) come back as (0, 2, 3),
        // (0, 1, 5), (1, 2, 9).
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM vliver_background ORDER BY priority ASC, type DESC, uploadTime DESC", 0);
        this.database.assertNotSuspendingTransaction();
        // false means the cursor is read directly rather than copied first; null means the query
        // cannot be cancelled.
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // Column indices are looked up by name once, before the loop. A missing column throws
            // here instead of returning wrong data.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "priority");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "uploadTime");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "thumbnail");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "fps");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "base");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "url");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "md5");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "fileName");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "isDownloaded");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "selected");
            // The list is pre-sized to the cursor's row count, so an empty table yields an empty
            // list, not null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                int priority = query.getInt(columnIndexOrThrow);
                String str = null;
                String string = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                int uploadTime = query.getInt(columnIndexOrThrow3);
                String string2 = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                int fps = query.getInt(columnIndexOrThrow5);
                int type = query.getInt(columnIndexOrThrow6);
                String string3 = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                String string4 = query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8);
                String string5 = query.isNull(columnIndexOrThrow9) ? null : query.getString(columnIndexOrThrow9);
                if (!query.isNull(columnIndexOrThrow10)) {
                    str = query.getString(columnIndexOrThrow10);
                }
                // The constructor arguments follow the same column order as the insert, with
                // isDownloaded and selected turned from 0/1 into booleans.
                arrayList.add(new VLiverBgModel(priority, string, uploadTime, string2, fps, type, string3, string4, string5, str, query.getInt(columnIndexOrThrow11) != 0, query.getInt(columnIndexOrThrow12) != 0));
            }
            return arrayList;
        } finally {
            // Closing the cursor and releasing the pooled query happen in finally, so a read error
            // cannot leak either one.
            query.close();
            acquire.release();
        }
    }

    @Override
    public void clear() {
        this.database.assertNotSuspendingTransaction();
        // Runs the clear-selection statement in its own transaction and releases it afterwards, so
        // clear can be called repeatedly with the same compiled statement.
        SupportSQLiteStatement acquire = this.clearSelectionStatement.acquire();
        this.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.clearSelectionStatement.release(acquire);
        }
    }

    @Override
    public VLiverBgModel getSelected() {
        // Reads rows flagged selected = 1; the query itself does not limit how many rows match.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM vliver_background WHERE selected = 1", 0);
        this.database.assertNotSuspendingTransaction();
        VLiverBgModel item = null;
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "priority");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "uploadTime");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "thumbnail");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "fps");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "base");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "url");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "md5");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "fileName");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "isDownloaded");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "selected");
            // Only the first matching row is mapped. If several rows are selected, the rest are
            // ignored, and if none is, the method returns null.
            if (query.moveToFirst()) {
                item = new VLiverBgModel(query.getInt(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.getInt(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.getInt(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6), query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7), query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8), query.isNull(columnIndexOrThrow9) ? null : query.getString(columnIndexOrThrow9), query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10), query.getInt(columnIndexOrThrow11) != 0, query.getInt(columnIndexOrThrow12) != 0);
            }
            return item;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public LiveData<List<VLiverBgModel>> observeAll() {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM vliver_background ORDER BY priority ASC, type DESC, uploadTime DESC", 0);
        // Room re-runs the callable whenever vliver_background is invalidated by a write, and
        // posts the fresh list to active observers. false means the query is not wrapped in a
        // transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"vliver_background"}, false, new Callable<List<VLiverBgModel>>() {
            @Override
            protected void finalize() {
                acquire.release();
            }

            @Override
            public List<VLiverBgModel> call() throws Exception {
                // The same query object is reused on every re-run, which is why only the cursor,
                // not the query, is closed in finally.
                Cursor query = DBUtil.query(VLiverBackgroundDao_VLiverVRMDatabase_Impl.this.database, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "priority");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "uploadTime");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "thumbnail");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "fps");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "type");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "base");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "url");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "md5");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "fileName");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "isDownloaded");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "selected");
                    // Same mapping as getAll. Each re-run builds a new list, so observers never
                    // see a list that is later changed.
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        int priority = query.getInt(columnIndexOrThrow);
                        String str = null;
                        String string = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                        int uploadTime = query.getInt(columnIndexOrThrow3);
                        String string2 = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                        int fps = query.getInt(columnIndexOrThrow5);
                        int type = query.getInt(columnIndexOrThrow6);
                        String string3 = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                        String string4 = query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8);
                        String string5 = query.isNull(columnIndexOrThrow9) ? null : query.getString(columnIndexOrThrow9);
                        if (!query.isNull(columnIndexOrThrow10)) {
                            str = query.getString(columnIndexOrThrow10);
                        }
                        arrayList.add(new VLiverBgModel(priority, string, uploadTime, string2, fps, type, string3, string4, string5, str, query.getInt(columnIndexOrThrow11) != 0, query.getInt(columnIndexOrThrow12) != 0));
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }
        });
    }

    @Override
    public void deleteByModel(String md5) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.selectStatement.acquire();
        // A null md5 binds SQL NULL, and since md5 = NULL is never true in SQL, no row changes.
        if (md5 == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, md5);
        }
        this.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.selectStatement.release(acquire);
        }
    }

    @Override
    public LiveData<VLiverBgModel> observeSelected() {
        // Emits null to observers whenever no row has selected = 1, and the first matching row
        // otherwise.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM vliver_background WHERE selected = 1", 0);
        return this.database.getInvalidationTracker().createLiveData(new String[]{"vliver_background"}, false, new Callable<VLiverBgModel>() {
            @Override
            protected void finalize() {
                acquire.release();
            }

            @Override
            public VLiverBgModel call() throws Exception {
                Cursor query = DBUtil.query(VLiverBackgroundDao_VLiverVRMDatabase_Impl.this.database, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "priority");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "uploadTime");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "thumbnail");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "fps");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "type");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "base");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "url");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "md5");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "fileName");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "isDownloaded");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "selected");
                    // Reset on each run, so a run after the selection is cleared yields null
                    // rather than the previous row.
                    VLiverBgModel item = null;
                    if (query.moveToFirst()) {
                        item = new VLiverBgModel(query.getInt(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.getInt(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.getInt(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6), query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7), query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8), query.isNull(columnIndexOrThrow9) ? null : query.getString(columnIndexOrThrow9), query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10), query.getInt(columnIndexOrThrow11) != 0, query.getInt(columnIndexOrThrow12) != 0);
                    }
                    return item;
                } finally {
                    query.close();
                }
            }
        });
    }

    @Override
    public void updateSelection(String url, String md5, String fileName, boolean isDownloaded) {
        this.database.assertNotSuspendingTransaction();
        // The bind order follows the SQL, not the parameter list: md5 is the second argument but
        // fills the fourth placeholder, after url, fileName and isDownloaded.
        SupportSQLiteStatement acquire = this.updateDownloadStatement.acquire();
        if (url == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, url);
        }
        if (fileName == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, fileName);
        }
        // isDownloaded is written as 1 or 0, the same encoding the insert uses.
        acquire.bindLong(3, isDownloaded ? 1 : 0);
        // A null md5 matches no row, because md5 = NULL is never true in SQL.
        if (md5 == null) {
            acquire.bindNull(4);
        } else {
            acquire.bindString(4, md5);
        }
        this.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateDownloadStatement.release(acquire);
        }
    }

    @Override
    public void updateDownloaded(String model, String filePath, String thumbnailFilePath, boolean isDownloaded) {
        this.database.assertNotSuspendingTransaction();
        // Placeholders are filled in SQL order, so model, the first argument, is bound last to the
        // WHERE clause.
        SupportSQLiteStatement acquire = this.updateDownloadedStatement.acquire();
        if (filePath == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, filePath);
        }
        if (thumbnailFilePath == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, thumbnailFilePath);
        }
        // Stored as 1 or 0, matching how the readers decode this column.
        acquire.bindLong(3, isDownloaded ? 1 : 0);
        if (model == null) {
            acquire.bindNull(4);
        } else {
            acquire.bindString(4, model);
        }
        this.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateDownloadedStatement.release(acquire);
        }
    }

    @Override
    public void deleteByMd5(String md5) {
        this.database.assertNotSuspendingTransaction();
        // Each md5 match deletes every row that has it, not just one.
        SupportSQLiteStatement acquire = this.deleteByMd5Statement.acquire();
        // Binding NULL here deletes nothing, since md5 = NULL never matches.
        if (md5 == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, md5);
        }
        this.database.beginTransaction();
        try {
            // The number of deleted rows is not returned, so the caller cannot tell whether any
            // row matched.
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByMd5Statement.release(acquire);
        }
    }
}
