/*
 * Reads and writes rows of the vliver_character table. Each write binds its arguments to a reused
 * shared statement, runs it in its own transaction through runUpdate, and hands the statement
 * back. Reads go through query and readRows, which turn each row into a VLiverCharacterModel. The
 * selected flag is handled by separate statements: clearAll resets it on every row and
 * updateSelected sets it on the rows of one model, while the three selected-row reads take only
 * the first match. Suspending methods go through CoroutinesRoom or withTransaction, and the
 * LiveData methods query again whenever vliver_character changes.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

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

import com.ixberel.media17.modules.livebroadcast.model.VLiverCharacterAndTransformationModel;
import com.ixberel.media17.modules.livebroadcast.model.VLiverCharacterModel;
import com.ixberel.media17.modules.livebroadcast.model.VLiverTransformationModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO of VLiverDatabase over the vliver_character table. motions is stored as the JSON text of
 * VLiverMotionModelListTypeConverter; insertAll uses Room's default ABORT strategy, and each write
 * runs in its own transaction.
 */
public final class VLiverCharacterDao_Impl implements VLiverCharacterDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<VLiverCharacterModel> insertionAdapter;
    /**
     * Each shared statement compiles its fixed SQL once; acquire hands it out and release takes it
     * back. If a caller skips release, later callers get a freshly built statement each time
     * instead of reusing this one.
     */
    private final SharedSQLiteStatement clearAllStatement;
    private final SharedSQLiteStatement updateSelectedStatement;
    private final SharedSQLiteStatement deleteByModelStatement;
    private final SharedSQLiteStatement deleteAllStatement;
    private final SharedSQLiteStatement updateModelStatement;
    private final SharedSQLiteStatement updateMotionsStatement;

    public VLiverCharacterDao_Impl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<VLiverCharacterModel>(roomDatabase) {
            @Override
            public String createQuery() {
                // The nine placeholders are bound in this column order by bind below. OR REPLACE
                // means a row whose model, the primary key, is already stored is deleted and the
                // new row is written in its place, so a repeated model does not make insertAll
                // fail.
                return "INSERT OR REPLACE INTO `vliver_character` (`base`,`model`,`fileName`,`thumbnailFilePath`,`thumbnailUrl`,`storageType`,`modelType`,`motions`,`selected`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VLiverCharacterModel value) {
                VLiverBackgroundDao_Impl.bindText(statement, 1, value.getBase());
                VLiverBackgroundDao_Impl.bindText(statement, 2, value.getModel());
                VLiverBackgroundDao_Impl.bindText(statement, 3, value.getFileName());
                VLiverBackgroundDao_Impl.bindText(statement, 4, value.getThumbnailFilePath());
                VLiverBackgroundDao_Impl.bindText(statement, 5, value.getThumbnailUrl());
                statement.bindLong(6, value.getStorageType());
                statement.bindLong(7, value.getModelType());
                // The converter's singleton turns the motions list into text before binding, so
                // the column holds that text and not the list.
                VLiverBackgroundDao_Impl.bindText(statement, 8, VLiverMotionModelListTypeConverter.INSTANCE.fromList(value.getMotions()));
                // The boolean is stored as 1 or 0. The queries below test it with selected = 1,
                // and readRows reads any non-zero value back as true.
                statement.bindLong(9, value.getSelected() ? 1 : 0);
            }
        };
        // Resets the flag on every row without deleting any. Of these statements, only this one
        // clears selected.
        this.clearAllStatement = statement(roomDatabase, "UPDATE vliver_character SET selected = 0");
        // Sets the flag only on rows that match the bound model and leaves other rows as they are.
        // A row selected earlier therefore stays selected unless clearAll also runs, and the limit
        // 1 reads then return only one of them.
        this.updateSelectedStatement = statement(roomDatabase, "UPDATE vliver_character SET selected = 1 WHERE model  = ?");
        this.deleteByModelStatement = statement(roomDatabase, "DELETE FROM vliver_character WHERE model  = ?");
        this.deleteAllStatement = statement(roomDatabase, "DELETE FROM vliver_character");
        // Because model is the primary key, renaming to a model that already exists fails on the
        // unique constraint. The matching VLiverTransformationModel row keeps the old name, so
        // transformationOf no longer finds it under the new one.
        this.updateModelStatement = statement(roomDatabase, "UPDATE vliver_character SET model = ? WHERE model  = ?");
        this.updateMotionsStatement = statement(roomDatabase, "UPDATE vliver_character SET motions = ? WHERE model  = ?");
    }

    /**
     * Wraps one fixed SQL string in a SharedSQLiteStatement, so the write statements differ only
     * in their text.
     */
    private static SharedSQLiteStatement statement(RoomDatabase roomDatabase, final String sql) {
        return new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return sql;
            }
        };
    }

    /**
     * Returns an empty list because the motions converter is reached through its INSTANCE
     * singleton, so the database builder supplies no converter classes for this DAO.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /** Reads every row of the cursor; the constructor order is the model's. */
    private static List<VLiverCharacterModel> readRows(Cursor cursor) {
        // Column indexes are looked up by name once per cursor, so the column order of SELECT *
        // does not matter. A missing column makes getColumnIndexOrThrow throw before any row is
        // read.
        int base = CursorUtil.getColumnIndexOrThrow(cursor, "base");
        int model = CursorUtil.getColumnIndexOrThrow(cursor, "model");
        int fileName = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
        int thumbnailFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnailFilePath");
        int thumbnailUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnailUrl");
        int storageType = CursorUtil.getColumnIndexOrThrow(cursor, "storageType");
        int modelType = CursorUtil.getColumnIndexOrThrow(cursor, "modelType");
        int motions = CursorUtil.getColumnIndexOrThrow(cursor, "motions");
        int selected = CursorUtil.getColumnIndexOrThrow(cursor, "selected");
        // The list is presized to the row count. An empty cursor yields an empty list, never null.
        ArrayList<VLiverCharacterModel> list = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            // A text column reads as null when its cell is SQL NULL. Integers are read with
            // getInt, and the motions text goes back through the converter's toList.
            list.add(new VLiverCharacterModel(cursor.isNull(base) ? null : cursor.getString(base), cursor.isNull(model) ? null : cursor.getString(model),
                    cursor.isNull(fileName) ? null : cursor.getString(fileName), cursor.isNull(thumbnailFilePath) ? null : cursor.getString(thumbnailFilePath),
                    cursor.isNull(thumbnailUrl) ? null : cursor.getString(thumbnailUrl), cursor.getInt(storageType), cursor.getInt(modelType),
                    VLiverMotionModelListTypeConverter.INSTANCE.toList(cursor.isNull(motions) ? null : cursor.getString(motions)), cursor.getInt(selected) != 0));
        }
        return list;
    }

    /**
     * Runs the query with no copy and no cancellation signal and always closes the cursor. It does
     * not release the RoomSQLiteQuery; each caller does that, because the LiveData callers reuse
     * their query across runs.
     */
    private List<VLiverCharacterModel> query(RoomSQLiteQuery query) {
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            return readRows(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Runs a statement that is already bound inside its own transaction. The finally block ends
     * the transaction and returns the statement to its shared holder, so the statement is released
     * even when the update throws. If setTransactionSuccessful is never reached, endTransaction
     * rolls the change back.
     */
    private void runUpdate(SharedSQLiteStatement shared, SupportSQLiteStatement statement) {
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            shared.release(statement);
        }
    }

    /**
     * Suspending form of runUpdate: the statement is acquired inside the callable that
     * CoroutinesRoom.execute runs with inTransaction true. Placeholder 1 is bound only when arg is
     * non-null, which lets deleteAll, whose SQL has no placeholder, share this path with
     * deleteByModel.
     */
    private Object runUpdateAsync(final SharedSQLiteStatement shared, final String arg, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = shared.acquire();
                if (arg != null) {
                    statement.bindString(1, arg);
                }
                runUpdate(shared, statement);
                return Unit.INSTANCE;
            }
        }, continuation);
    }

    /**
     * Blocking insert of the whole list in one transaction: if any row throws, none of the list is
     * kept. When two entries share a model, the later one replaces the earlier one.
     */
    @Override
    public void insertAll(List<VLiverCharacterModel> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Object replaceAll(final List<VLiverCharacterModel> models, Continuation<? super Unit> continuation) {
        // Runs the interface's default replaceAll body inside one suspending Room transaction.
        // Whatever that body reads and writes through this DAO commits or rolls back as a unit.
        return RoomDatabaseKt.withTransaction(this.database, (cont) -> VLiverCharacterDao.DefaultImpls.replaceAll(this, models, cont), continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<VLiverCharacterModel>> continuation) {
        // Each call acquires its own query and releases it in the callable's finally block,
        // whether the read returns or throws.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM vliver_character as SD", 0);
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<List<VLiverCharacterModel>>() {
            @Override
            public List<VLiverCharacterModel> call() throws Exception {
                try {
                    return VLiverCharacterDao_Impl.this.query(query);
                } finally {
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns null when no row has selected = 1. Otherwise it pairs the first such row with its
     * transformation, which is itself null when VLiverTransformationModel has no row for that
     * model.
     */
    @Override
    public VLiverCharacterAndTransformationModel getSelectedWithTransformation() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM vliver_character WHERE selected = 1 limit 1", 0);
        this.database.assertNotSuspendingTransaction();
        // The character and its transformation row (matched on model) are read in one transaction.
        this.database.beginTransaction();
        try {
            List<VLiverCharacterModel> rows = query(query);
            VLiverCharacterAndTransformationModel result = null;
            if (!rows.isEmpty()) {
                VLiverCharacterModel character = rows.get(0);
                result = new VLiverCharacterAndTransformationModel(character, transformationOf(character.getModel()));
            }
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
            // The query is released only after the transaction ends, and also when a read throws.
            query.release();
        }
    }

    /**
     * Reads by position, so indexes 0 to 3 depend on the explicit column list in this SELECT.
     * Returns null when no row matches, and since model is the primary key at most one row can
     * match. A null model is bound as NULL, and because model = NULL is never true in SQL, it
     * finds no row.
     */
    private VLiverTransformationModel transformationOf(String model) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `model`,`dx`,`dy`,`scaleFactor` FROM `VLiverTransformationModel` WHERE `model` = ?", 1);
        if (model == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, model);
        }
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new VLiverTransformationModel(cursor.isNull(0) ? null : cursor.getString(0), cursor.getFloat(1), cursor.getFloat(2), cursor.getFloat(3));
        } finally {
            // Unlike query, this helper releases its own RoomSQLiteQuery, because nothing reuses
            // it.
            cursor.close();
            query.release();
        }
    }

    /**
     * Uses the same SQL as observeSelected but reads once, outside any transaction. Returns the
     * first selected row, or null when none is selected.
     */
    @Override
    public VLiverCharacterModel getSelected() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM vliver_character WHERE selected = 1 limit 1", 0);
        this.database.assertNotSuspendingTransaction();
        try {
            List<VLiverCharacterModel> rows = query(query);
            return rows.isEmpty() ? null : rows.get(0);
        } finally {
            query.release();
        }
    }

    @Override
    public LiveData<VLiverCharacterModel> observeSelected() {
        // Each LiveData acquires one query and reuses it on every run. The tracker runs the
        // callable again after any write to vliver_character, and finalize releases the query only
        // once the callable is garbage collected.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM vliver_character WHERE selected = 1 limit 1", 0);
        return this.database.getInvalidationTracker().createLiveData(new String[]{"vliver_character"}, false, new Callable<VLiverCharacterModel>() {
            @Override
            public VLiverCharacterModel call() throws Exception {
                List<VLiverCharacterModel> rows = VLiverCharacterDao_Impl.this.query(query);
                return rows.isEmpty() ? null : rows.get(0);
            }

            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    @Override
    public void clearAll() {
        this.database.assertNotSuspendingTransaction();
        // There is nothing to bind. The statement acquired here is released by runUpdate.
        runUpdate(this.clearAllStatement, this.clearAllStatement.acquire());
    }

    @Override
    public void selectModel(String model) {
        // Runs the interface's default selectModel body inside one blocking transaction, so its
        // steps all commit together, or none of them do if one throws.
        this.database.beginTransaction();
        try {
            VLiverCharacterDao.DefaultImpls.selectModel(this, model);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateSelected(String model) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.updateSelectedStatement.acquire();
        // Binds through the background DAO's bindText helper before runUpdate runs and releases
        // the statement.
        VLiverBackgroundDao_Impl.bindText(statement, 1, model);
        runUpdate(this.updateSelectedStatement, statement);
    }

    @Override
    public Object deleteByModel(String model, Continuation<? super Unit> continuation) {
        return runUpdateAsync(this.deleteByModelStatement, model, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        // Passes null so that runUpdateAsync binds nothing, since DELETE FROM vliver_character has
        // no placeholder.
        return runUpdateAsync(this.deleteAllStatement, null, continuation);
    }

    @Override
    public Object getMotions(String model, Continuation<? super String> continuation) {
        // Returns the raw stored text, not the list that readRows builds from it. It is null when
        // no row has that model or the cell is NULL; a null model is bound as NULL and so matches
        // no row.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT motions FROM vliver_character WHERE model  = ?", 1);
        if (model == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, model);
        }
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<String>() {
            @Override
            public String call() throws Exception {
                Cursor cursor = DBUtil.query(VLiverCharacterDao_Impl.this.database, query, false, null);
                try {
                    return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public void updateModel(String model, String newModel) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.updateModelStatement.acquire();
        // Placeholder 1 is the SET value and placeholder 2 the WHERE value, so newModel is bound
        // first and the current model second.
        VLiverBackgroundDao_Impl.bindText(statement, 1, newModel);
        VLiverBackgroundDao_Impl.bindText(statement, 2, model);
        runUpdate(this.updateModelStatement, statement);
    }

    @Override
    public void updateMotions(String model, String motions) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.updateMotionsStatement.acquire();
        // motions is written exactly as given, without the list converter that insertAll applies.
        // The text therefore has to be in the form toList can read back in readRows.
        VLiverBackgroundDao_Impl.bindText(statement, 1, motions);
        VLiverBackgroundDao_Impl.bindText(statement, 2, model);
        runUpdate(this.updateMotionsStatement, statement);
    }

    @Override
    public LiveData<List<VLiverCharacterModel>> observeAll() {
        // Rows come back in rowid order. A row replaced through insertAll is deleted and inserted
        // again, so it normally gets a new rowid and moves toward the end.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM vliver_character ORDER BY rowid ASC", 0);
        return this.database.getInvalidationTracker().createLiveData(new String[]{"vliver_character"}, false, new Callable<List<VLiverCharacterModel>>() {
            @Override
            public List<VLiverCharacterModel> call() throws Exception {
                return VLiverCharacterDao_Impl.this.query(query);
            }

            @Override
            protected void finalize() {
                query.release();
            }
        });
    }
}
