/*
 * Keeps one row of dx, dy and scaleFactor per model in VLiverTransformationModel. insert writes a
 * row synchronously in its own transaction, and getAll reads every row as a suspending call. The
 * two delete methods remove all rows or the rows of one model through reused shared statements,
 * each in its own transaction. deleteOtherModels hands its work to the interface's default body
 * inside a Room transaction.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixberel.media17.modules.livebroadcast.model.VLiverTransformationModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO over the VLiverTransformationModel table (model, dx, dy, scaleFactor). insert uses
 * Room's default ABORT strategy, so a model already stored makes it throw.
 */
public final class VLiverTransformationDao_Impl implements VLiverTransformationDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<VLiverTransformationModel> insertionAdapter;
    /**
     * Both delete statements are acquired on each call and released after that call's transaction
     * ends.
     */
    private final SharedSQLiteStatement deleteAllStatement;
    private final SharedSQLiteStatement deleteByModelStatement;

    public VLiverTransformationDao_Impl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<VLiverTransformationModel>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `VLiverTransformationModel` (`model`,`dx`,`dy`,`scaleFactor`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VLiverTransformationModel value) {
                // A null model is bound as NULL, which the NOT NULL model column rejects, so
                // insert throws.
                if (value.getModel() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getModel());
                }
                // The float fields are widened to double for binding, and getAll reads them back
                // with getFloat.
                statement.bindDouble(2, value.getDx());
                statement.bindDouble(3, value.getDy());
                statement.bindDouble(4, value.getScaleFactor());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM VLiverTransformationModel";
            }
        };
        this.deleteByModelStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM VLiverTransformationModel WHERE model = ?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(VLiverTransformationModel model) {
        // Blocking write: assertNotSuspendingTransaction rejects a call made from inside a
        // suspending Room transaction, and the adapter's insert then runs in this method's own
        // transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(model);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Object getAll(Continuation<? super List<VLiverTransformationModel>> continuation) {
        // A new query is acquired on each call and released in the callable's finally block after
        // the cursor closes.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM VLiverTransformationModel", 0);
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<List<VLiverTransformationModel>>() {
            @Override
            public List<VLiverTransformationModel> call() throws Exception {
                Cursor cursor = DBUtil.query(VLiverTransformationDao_Impl.this.database, query, false, null);
                try {
                    // Indexes are found by name, so the column order of SELECT * does not matter.
                    // A NULL model cell reads as null.
                    int modelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "model");
                    int dxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dx");
                    int dyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dy");
                    int scaleFactorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scaleFactor");
                    // The list is presized to the row count, and an empty table gives an empty
                    // list.
                    ArrayList<VLiverTransformationModel> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        list.add(new VLiverTransformationModel(cursor.isNull(modelIndex) ? null : cursor.getString(modelIndex), cursor.getFloat(dxIndex), cursor.getFloat(dyIndex), cursor.getFloat(scaleFactorIndex)));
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
        // With inTransaction true, CoroutinesRoom.execute runs the callable on Room's transaction
        // path. The statement is released after endTransaction even when the delete throws.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = VLiverTransformationDao_Impl.this.deleteAllStatement.acquire();
                VLiverTransformationDao_Impl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    VLiverTransformationDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    VLiverTransformationDao_Impl.this.database.endTransaction();
                    VLiverTransformationDao_Impl.this.deleteAllStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteByModel(final String model, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = VLiverTransformationDao_Impl.this.deleteByModelStatement.acquire();
                // A null model is bound as NULL. Because model = NULL matches no row in SQL,
                // nothing is deleted.
                if (model == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, model);
                }
                VLiverTransformationDao_Impl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    VLiverTransformationDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    VLiverTransformationDao_Impl.this.database.endTransaction();
                    VLiverTransformationDao_Impl.this.deleteByModelStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteOtherModels(final List<String> models, Continuation<? super Unit> continuation) {
        // The interface's default body runs inside withTransaction, so the read and the deletes
        // commit together.
        return RoomDatabaseKt.withTransaction(this.database, (cont) -> VLiverTransformationDao.DefaultImpls.deleteOtherModels(this, models, cont), continuation);
    }
}
