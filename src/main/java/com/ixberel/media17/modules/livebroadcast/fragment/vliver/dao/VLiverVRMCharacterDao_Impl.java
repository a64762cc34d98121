/*
 * Implements the DAO for the vliver_vrm_character table on top of a RoomDatabase. The constructor
 * builds one insert-or-replace adapter and six reusable statements once, and the write methods
 * acquire their statements from these. The readers map each row's eleven columns back into a
 * VLiverVRMCharacterModel. Blocking methods open their own transaction around a single statement.
 * Suspending ones either hand a Callable to CoroutinesRoom.execute or wrap the interface's default
 * logic in withTransaction. Motion lists and licenses pass through converter objects as strings,
 * the selected flag is stored as 0 or 1, and two readers return LiveData that re-queries whenever
 * the table is invalidated.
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

import com.ixberel.media17.modules.livebroadcast.model.VLiverMotionModel;
import com.ixberel.media17.modules.livebroadcast.model.VLiverVRMCharacterModel;
import com.ixberel.media17.modules.visualeffect.vliver.model.License;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class VLiverVRMCharacterDao_Impl implements VLiverVRMCharacterDao {
  /**
   * Package-private so the Callable in VLiverVRMCharacterDao_Impl$13 can reach it through dao.db.
   * Every query, transaction and statement in this class runs against this database.
   */
  final RoomDatabase db;

  /**
   * Holds the INSERT OR REPLACE statement below. insertAll hands it a whole list, and it binds and
   * runs the statement once per entity.
   */
  private final EntityInsertionAdapter<VLiverVRMCharacterModel> insertionAdapter;

  /**
   * Each SharedSQLiteStatement holder reuses one statement. A caller must acquire it, bind and
   * execute it, then release it in a finally block so the next caller can reuse it.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  private final SharedSQLiteStatement deleteByModelStatement;

  private final SharedSQLiteStatement updateMotionListStatement;

  private final SharedSQLiteStatement clearSelectedStatement;

  private final SharedSQLiteStatement markSelectedStatement;

  private final SharedSQLiteStatement updateThumbnailStatement;

  /**
   * Only builds the adapter and the statement holders. The SQL for each one comes from its
   * createQuery.
   */
  public VLiverVRMCharacterDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<VLiverVRMCharacterModel>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that clashes with an existing row on a uniqueness constraint
        // replaces that row instead of failing. This lets insertAll act as an upsert.
        return "INSERT OR REPLACE INTO `vliver_vrm_character` (`base`,`model`,`fileName`,`thumbnailFilePath`,`thumbnailUrl`,`storageType`,`modelType`,`motion_list`,`categoryType`,`license`,`selected`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, VLiverVRMCharacterModel entity) {
        // The five leading text columns are each bound as SQL NULL when the getter returns null.
        // storageType, modelType and categoryType are ints and are bound directly at 6, 7 and 9.
        if (entity.getBase() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getBase());
        }
        if (entity.getModel() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getModel());
        }
        if (entity.getFileName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFileName());
        }
        if (entity.getThumbnailFilePath() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getThumbnailFilePath());
        }
        if (entity.getThumbnailUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getThumbnailUrl());
        }
        statement.bindLong(6, entity.getStorageType());
        statement.bindLong(7, entity.getModelType());
        // The whole motion list is stored as one string produced by the converter. A null result
        // from the converter leaves motion_list as NULL.
        final String _tmp = VLiverMotionModelListTypeConverter.INSTANCE.fromList(entity.getMotions());
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp);
        }
        statement.bindLong(9, entity.getCategoryType());
        // The License object passes through the converter's fromString to become the text stored
        // in column 10.
        final String _tmp_1 = VLiverVRMCharacterModel.VLiverLicenseTypeConverter.INSTANCE.fromString(entity.getLicense());
        if (_tmp_1 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_1);
        }
        // SQLite has no boolean type, so selected is stored as 1 for true and 0 for false. The
        // readers treat any non-zero value as true.
        final int _tmp_2 = entity.getSelected() ? 1 : 0;
        statement.bindLong(11, _tmp_2);
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so deleteAll empties the table.
        final String _query = "DELETE FROM vliver_vrm_character";
        return _query;
      }
    };
    this.deleteByModelStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM vliver_vrm_character WHERE model =?";
        return _query;
      }
    };
    this.updateMotionListStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the new motion list and parameter 2 is the model to match. updateModel
        // binds them in that order.
        final String _query = "UPDATE vliver_vrm_character SET motion_list = ?  WHERE model = ?  ";
        return _query;
      }
    };
    this.clearSelectedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Touches every row. Together with the statement below, this lets the selection be moved
        // from one model to another.
        final String _query = "UPDATE vliver_vrm_character SET selected = 0";
        return _query;
      }
    };
    this.markSelectedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // If several rows share the same model, all of them get selected = 1.
        final String _query = "UPDATE vliver_vrm_character SET selected = 1 WHERE model =?";
        return _query;
      }
    };
    this.updateThumbnailStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the new thumbnail path and parameter 2 is the model to match.
        final String _query = "UPDATE vliver_vrm_character SET thumbnailFilePath = ? WHERE model =?";
        return _query;
      }
    };
  }

  /**
   * The database is handed no type converters. The converters are reached directly through their
   * INSTANCE objects.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Delegates to the interface's default implementation.
  private Object syncCharactersDefault(final Continuation $completion) {
    return VLiverVRMCharacterDao.DefaultImpls.syncCharacters(this, $completion);
  }

  // Delegates to the interface's default implementation.
  private Object replaceAllDefault(final List characters, final Continuation $completion) {
    // Receives this DAO so the interface body can call its methods. replaceAll invokes it from
    // inside withTransaction, so those calls share that one transaction.
    return VLiverVRMCharacterDao.DefaultImpls.replaceAll(this, characters, $completion);
  }

  // Delegates to the interface's default implementation.
  private Object resetSelectionDefault(final Continuation $completion) {
    return VLiverVRMCharacterDao.DefaultImpls.resetSelection(this, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> p0) {
    // The true flag tells CoroutinesRoom that the Callable writes inside a transaction. The
    // calling coroutine is suspended until the Callable finishes, and it then receives Unit.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction begins. It is released after
        // endTransaction in the finally block, so it goes back to its holder even if the delete
        // throws.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          // Marking the transaction successful before endTransaction commits it. If
          // executeUpdateDelete throws, this line is skipped and endTransaction rolls back.
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          deleteAllStatement.release(_stmt);
        }
      }
    }, p0);
  }

  @Override
  public Object deleteByModel(final String model, final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteByModelStatement.acquire();
        int _argIndex = 1;
        // A null model is bound as NULL. Since model = NULL is never true in SQL, the delete then
        // removes no rows.
        if (model == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, model);
        }
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          deleteByModelStatement.release(_stmt);
        }
      }
    }, p1);
  }

  @Override
  public void insertAll(final List<VLiverVRMCharacterModel> characters) {
    // Room throws here if this blocking write is called from inside a suspending withTransaction
    // block on the same database.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The whole list goes in under one transaction, so on an exception no row from it is kept.
      // An empty list commits without changing anything.
      insertionAdapter.insert(characters);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void clearSelection() {
    // Sets selected to 0 on every row. Calling this before setSelectedModel leaves only rows of
    // the newly chosen model flagged.
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = clearSelectedStatement.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      clearSelectedStatement.release(_stmt);
    }
  }

  @Override
  public Object replaceAll(final List<VLiverVRMCharacterModel> characters,
      final Continuation<? super Integer> p1) {
    // withTransaction opens one transaction and runs the interface's default replaceAll body
    // inside it. Everything that body does commits or rolls back together, and the Integer it
    // produces is passed back through p1.
    return RoomDatabaseKt.withTransaction(db, (__cont) -> replaceAllDefault(characters, __cont), p1);
  }

  @Override
  public void updateModel(final String model, final String motionlist) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateMotionListStatement.acquire();
    int _argIndex = 1;
    // A null motionlist clears the column to NULL, while a null model matches no row.
    if (motionlist == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, motionlist);
    }
    _argIndex = 2;
    if (model == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, model);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      updateMotionListStatement.release(_stmt);
    }
  }

  @Override
  public LiveData<List<VLiverVRMCharacterModel>> observeAll() {
    final String _sql = "SELECT * FROM vliver_vrm_character";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker only watches the tables named in this array. The false flag means the Callable's
    // query does not run inside a transaction.
    return db.getInvalidationTracker().createLiveData(new String[]{"vliver_vrm_character"}, false, new Callable<List<VLiverVRMCharacterModel>>() {
      @Override
      public List<VLiverVRMCharacterModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per run, not once per row.
          // getColumnIndexOrThrow throws if the table lacks one of these columns.
          final int _cursorIndexOfBase = CursorUtil.getColumnIndexOrThrow(_cursor, "base");
          final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfThumbnailFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailFilePath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfStorageType = CursorUtil.getColumnIndexOrThrow(_cursor, "storageType");
          final int _cursorIndexOfModelType = CursorUtil.getColumnIndexOrThrow(_cursor, "modelType");
          final int _cursorIndexOfMotionList = CursorUtil.getColumnIndexOrThrow(_cursor, "motion_list");
          final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryType");
          final int _cursorIndexOfLicense = CursorUtil.getColumnIndexOrThrow(_cursor, "license");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          // The list is sized to the row count up front. An empty table yields an empty list, not
          // null.
          final List<VLiverVRMCharacterModel> _result = new ArrayList<VLiverVRMCharacterModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final VLiverVRMCharacterModel _item;
            final String _tmpBase;
            if (_cursor.isNull(_cursorIndexOfBase)) {
              _tmpBase = null;
            } else {
              _tmpBase = _cursor.getString(_cursorIndexOfBase);
            }
            final String _tmpModel;
            if (_cursor.isNull(_cursorIndexOfModel)) {
              _tmpModel = null;
            } else {
              _tmpModel = _cursor.getString(_cursorIndexOfModel);
            }
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final String _tmpThumbnailFilePath;
            if (_cursor.isNull(_cursorIndexOfThumbnailFilePath)) {
              _tmpThumbnailFilePath = null;
            } else {
              _tmpThumbnailFilePath = _cursor.getString(_cursorIndexOfThumbnailFilePath);
            }
            final String _tmpThumbnailUrl;
            if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
              _tmpThumbnailUrl = null;
            } else {
              _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            }
            final int _tmpStorageType;
            // The int columns are read with getInt, so a NULL stored in storageType, modelType or
            // categoryType comes back as 0.
            _tmpStorageType = _cursor.getInt(_cursorIndexOfStorageType);
            final int _tmpModelType;
            _tmpModelType = _cursor.getInt(_cursorIndexOfModelType);
            final List<VLiverMotionModel> _tmpMotions;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfMotionList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMotionList);
            }
            // The stored string, or null, is turned back into a motion list by the same converter
            // that bind uses.
            _tmpMotions = VLiverMotionModelListTypeConverter.INSTANCE.toList(_tmp);
            final int _tmpCategoryType;
            _tmpCategoryType = _cursor.getInt(_cursorIndexOfCategoryType);
            final License _tmpLicense;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLicense)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfLicense);
            }
            // The converter's toListString rebuilds the License from the text stored in the
            // license column.
            _tmpLicense = VLiverVRMCharacterModel.VLiverLicenseTypeConverter.INSTANCE.toListString(_tmp_1);
            final boolean _tmpSelected;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSelected);
            // For example, 1 written by setSelectedModel reads as true, and 0 written by
            // clearSelection reads as false.
            _tmpSelected = _tmp_2 != 0;
            _item = new VLiverVRMCharacterModel(_tmpBase,_tmpModel,_tmpFileName,_tmpThumbnailFilePath,_tmpThumbnailUrl,_tmpStorageType,_tmpModelType,_tmpMotions,_tmpCategoryType,_tmpLicense,_tmpSelected);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void selectModel(final String model) {
    // The interface's default selectModel body runs inside this blocking transaction. Any DAO
    // calls it makes join that transaction and are committed or rolled back together.
    db.beginTransaction();
    try {
      VLiverVRMCharacterDao.DefaultImpls.selectModel(VLiverVRMCharacterDao_Impl.this,model);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void setSelectedModel(final String model) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = markSelectedStatement.acquire();
    int _argIndex = 1;
    if (model == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, model);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      markSelectedStatement.release(_stmt);
    }
  }

  @Override
  public Object getAll(final Continuation<? super List<VLiverVRMCharacterModel>> p0) {
    final String _sql = "SELECT * FROM vliver_vrm_character";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal is passed both to CoroutinesRoom and to the query, so cancelling the calling
    // coroutine can stop the query while it runs.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag makes this a plain read, run without a transaction. The caller suspends until
    // the list is ready.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<VLiverVRMCharacterModel>>() {
      @Override
      public List<VLiverVRMCharacterModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfBase = CursorUtil.getColumnIndexOrThrow(_cursor, "base");
          final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfThumbnailFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailFilePath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfStorageType = CursorUtil.getColumnIndexOrThrow(_cursor, "storageType");
          final int _cursorIndexOfModelType = CursorUtil.getColumnIndexOrThrow(_cursor, "modelType");
          final int _cursorIndexOfMotionList = CursorUtil.getColumnIndexOrThrow(_cursor, "motion_list");
          final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryType");
          final int _cursorIndexOfLicense = CursorUtil.getColumnIndexOrThrow(_cursor, "license");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final List<VLiverVRMCharacterModel> _result = new ArrayList<VLiverVRMCharacterModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final VLiverVRMCharacterModel _item;
            final String _tmpBase;
            if (_cursor.isNull(_cursorIndexOfBase)) {
              _tmpBase = null;
            } else {
              _tmpBase = _cursor.getString(_cursorIndexOfBase);
            }
            final String _tmpModel;
            if (_cursor.isNull(_cursorIndexOfModel)) {
              _tmpModel = null;
            } else {
              _tmpModel = _cursor.getString(_cursorIndexOfModel);
            }
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final String _tmpThumbnailFilePath;
            if (_cursor.isNull(_cursorIndexOfThumbnailFilePath)) {
              _tmpThumbnailFilePath = null;
            } else {
              _tmpThumbnailFilePath = _cursor.getString(_cursorIndexOfThumbnailFilePath);
            }
            final String _tmpThumbnailUrl;
            if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
              _tmpThumbnailUrl = null;
            } else {
              _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            }
            final int _tmpStorageType;
            _tmpStorageType = _cursor.getInt(_cursorIndexOfStorageType);
            final int _tmpModelType;
            _tmpModelType = _cursor.getInt(_cursorIndexOfModelType);
            final List<VLiverMotionModel> _tmpMotions;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfMotionList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMotionList);
            }
            _tmpMotions = VLiverMotionModelListTypeConverter.INSTANCE.toList(_tmp);
            final int _tmpCategoryType;
            _tmpCategoryType = _cursor.getInt(_cursorIndexOfCategoryType);
            final License _tmpLicense;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLicense)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfLicense);
            }
            _tmpLicense = VLiverVRMCharacterModel.VLiverLicenseTypeConverter.INSTANCE.toListString(_tmp_1);
            final boolean _tmpSelected;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp_2 != 0;
            _item = new VLiverVRMCharacterModel(_tmpBase,_tmpModel,_tmpFileName,_tmpThumbnailFilePath,_tmpThumbnailUrl,_tmpStorageType,_tmpModelType,_tmpMotions,_tmpCategoryType,_tmpLicense,_tmpSelected);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // This query runs only once, so unlike the LiveData readers it is returned to the pool
          // as soon as the cursor closes.
          _statement.release();
        }
      }
    }, p0);
  }

  @Override
  public Object syncCharacters(final Continuation<? super Unit> p0) {
    // Wraps the interface's default syncCharacters body in one suspending transaction, so all of
    // its writes commit or roll back as a unit.
    return RoomDatabaseKt.withTransaction(db, (__cont) -> syncCharactersDefault(__cont), p0);
  }

  @Override
  public Object resetSelection(final Continuation<? super Integer> p0) {
    // Same pattern as syncCharacters, but the default body's Integer result is handed back through
    // p0.
    return RoomDatabaseKt.withTransaction(db, (__cont) -> resetSelectionDefault(__cont), p0);
  }

  @Override
  public LiveData<VLiverVRMCharacterModel> observeSelected() {
    // There is no ORDER BY, so if several rows are flagged, which one comes first is left to
    // SQLite.
    final String _sql = "SELECT * FROM vliver_vrm_character WHERE selected = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return db.getInvalidationTracker().createLiveData(new String[]{"vliver_vrm_character"}, false, new Callable<VLiverVRMCharacterModel>() {
      @Override
      public VLiverVRMCharacterModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfBase = CursorUtil.getColumnIndexOrThrow(_cursor, "base");
          final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfThumbnailFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailFilePath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfStorageType = CursorUtil.getColumnIndexOrThrow(_cursor, "storageType");
          final int _cursorIndexOfModelType = CursorUtil.getColumnIndexOrThrow(_cursor, "modelType");
          final int _cursorIndexOfMotionList = CursorUtil.getColumnIndexOrThrow(_cursor, "motion_list");
          final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryType");
          final int _cursorIndexOfLicense = CursorUtil.getColumnIndexOrThrow(_cursor, "license");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final VLiverVRMCharacterModel _result;
          // Only the first matching row is mapped. A result with no rows, meaning nothing is
          // selected, gives the observers null.
          if (_cursor.moveToFirst()) {
            final String _tmpBase;
            if (_cursor.isNull(_cursorIndexOfBase)) {
              _tmpBase = null;
            } else {
              _tmpBase = _cursor.getString(_cursorIndexOfBase);
            }
            final String _tmpModel;
            if (_cursor.isNull(_cursorIndexOfModel)) {
              _tmpModel = null;
            } else {
              _tmpModel = _cursor.getString(_cursorIndexOfModel);
            }
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final String _tmpThumbnailFilePath;
            if (_cursor.isNull(_cursorIndexOfThumbnailFilePath)) {
              _tmpThumbnailFilePath = null;
            } else {
              _tmpThumbnailFilePath = _cursor.getString(_cursorIndexOfThumbnailFilePath);
            }
            final String _tmpThumbnailUrl;
            if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
              _tmpThumbnailUrl = null;
            } else {
              _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            }
            final int _tmpStorageType;
            _tmpStorageType = _cursor.getInt(_cursorIndexOfStorageType);
            final int _tmpModelType;
            _tmpModelType = _cursor.getInt(_cursorIndexOfModelType);
            final List<VLiverMotionModel> _tmpMotions;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfMotionList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMotionList);
            }
            _tmpMotions = VLiverMotionModelListTypeConverter.INSTANCE.toList(_tmp);
            final int _tmpCategoryType;
            _tmpCategoryType = _cursor.getInt(_cursorIndexOfCategoryType);
            final License _tmpLicense;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLicense)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfLicense);
            }
            _tmpLicense = VLiverVRMCharacterModel.VLiverLicenseTypeConverter.INSTANCE.toListString(_tmp_1);
            final boolean _tmpSelected;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp_2 != 0;
            _result = new VLiverVRMCharacterModel(_tmpBase,_tmpModel,_tmpFileName,_tmpThumbnailFilePath,_tmpThumbnailUrl,_tmpStorageType,_tmpModelType,_tmpMotions,_tmpCategoryType,_tmpLicense,_tmpSelected);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public VLiverVRMCharacterModel getSelected2() {
    final String _sql = "SELECT * FROM vliver_vrm_character WHERE selected = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Placed after acquiring the query and before running it. If this throws, the query is never
    // run.
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfBase = CursorUtil.getColumnIndexOrThrow(_cursor, "base");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfThumbnailFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailFilePath");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfStorageType = CursorUtil.getColumnIndexOrThrow(_cursor, "storageType");
      final int _cursorIndexOfModelType = CursorUtil.getColumnIndexOrThrow(_cursor, "modelType");
      final int _cursorIndexOfMotionList = CursorUtil.getColumnIndexOrThrow(_cursor, "motion_list");
      final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryType");
      final int _cursorIndexOfLicense = CursorUtil.getColumnIndexOrThrow(_cursor, "license");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final VLiverVRMCharacterModel _result;
      // Extra flagged rows after the first are ignored.
      if (_cursor.moveToFirst()) {
        final String _tmpBase;
        if (_cursor.isNull(_cursorIndexOfBase)) {
          _tmpBase = null;
        } else {
          _tmpBase = _cursor.getString(_cursorIndexOfBase);
        }
        final String _tmpModel;
        if (_cursor.isNull(_cursorIndexOfModel)) {
          _tmpModel = null;
        } else {
          _tmpModel = _cursor.getString(_cursorIndexOfModel);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpThumbnailFilePath;
        if (_cursor.isNull(_cursorIndexOfThumbnailFilePath)) {
          _tmpThumbnailFilePath = null;
        } else {
          _tmpThumbnailFilePath = _cursor.getString(_cursorIndexOfThumbnailFilePath);
        }
        final String _tmpThumbnailUrl;
        if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
          _tmpThumbnailUrl = null;
        } else {
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        }
        final int _tmpStorageType;
        _tmpStorageType = _cursor.getInt(_cursorIndexOfStorageType);
        final int _tmpModelType;
        _tmpModelType = _cursor.getInt(_cursorIndexOfModelType);
        final List<VLiverMotionModel> _tmpMotions;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfMotionList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfMotionList);
        }
        _tmpMotions = VLiverMotionModelListTypeConverter.INSTANCE.toList(_tmp);
        final int _tmpCategoryType;
        _tmpCategoryType = _cursor.getInt(_cursorIndexOfCategoryType);
        final License _tmpLicense;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLicense)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfLicense);
        }
        _tmpLicense = VLiverVRMCharacterModel.VLiverLicenseTypeConverter.INSTANCE.toListString(_tmp_1);
        final boolean _tmpSelected;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp_2 != 0;
        _result = new VLiverVRMCharacterModel(_tmpBase,_tmpModel,_tmpFileName,_tmpThumbnailFilePath,_tmpThumbnailUrl,_tmpStorageType,_tmpModelType,_tmpMotions,_tmpCategoryType,_tmpLicense,_tmpSelected);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released here because nothing reuses this query after the single read.
      _statement.release();
    }
  }
}
