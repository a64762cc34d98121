/*
 * Stores and reads rows of the `danmaku` table through Room, with six columns: id, name, is_new,
 * free_rounds, consumption_points and order. Every write runs through CoroutinesRoom.execute
 * inside an explicit transaction, which is committed only if setTransactionSuccessful is reached.
 * The insert and update adapters bind the columns in the same order, and the update adapter binds
 * the id once more for its WHERE clause. Two SQL statements with no parameters are compiled once,
 * then acquired and released around each use. Reads are a suspending lookup by id, a Flow that
 * re-queries when the table changes, and a blocking emptiness check.
 */
package com.fenvolor.biz.danmaku.data.local.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvolor.biz.danmaku.data.local.entity.DanmakuEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class DanmakuDao_Impl extends DanmakuDao {
  /**
   * All adapters and shared statements are built from this database in the constructor, and every
   * transaction in the class runs on it.
   */
  private final RoomDatabase database;

  /**
   * Shared by insert and insertAll. Because the SQL is INSERT OR IGNORE, an entity whose id
   * already exists is skipped rather than replaced, and its returned row id is -1.
   */
  private final EntityInsertionAdapter<DanmakuEntity> insertionAdapter;

  /**
   * Binds seven parameters: the six column values, then the id again for the WHERE clause. An
   * entity is therefore matched to its row by its own id.
   */
  private final EntityDeletionOrUpdateAdapter<DanmakuEntity> updateAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  /**
   * Used by deleteExpired; it clears the is_new flag on every row and deletes nothing.
   */
  private final SharedSQLiteStatement clearNewFlagStatement;

  public DanmakuDao_Impl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<DanmakuEntity>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, DanmakuEntity entity) {
        // Parameter indexes 1 to 6 follow the column list in createQuery. Reordering one without
        // the other would write values into the wrong columns.
        statement.bindLong(1, entity.getId());
        // name is the only nullable column, so a null name is bound as SQL NULL rather than passed
        // to bindString.
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        // SQLite has no boolean type, so isNew is stored as 1 or 0. The read side turns any
        // nonzero value back into true.
        final int _tmp = entity.isNew() ? 1 : 0;
        statement.bindLong(3, _tmp);
        statement.bindLong(4, entity.getFreeRounds());
        statement.bindLong(5, entity.getConsumptionPoints());
        statement.bindLong(6, entity.getOrder());
      }

      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `danmaku` (`id`,`name`,`is_new`,`free_rounds`,`consumption_points`,`order`) VALUES (?,?,?,?,?,?)";
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<DanmakuEntity>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, DanmakuEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        final int _tmp = entity.isNew() ? 1 : 0;
        statement.bindLong(3, _tmp);
        statement.bindLong(4, entity.getFreeRounds());
        statement.bindLong(5, entity.getConsumptionPoints());
        statement.bindLong(6, entity.getOrder());
        // Fills WHERE `id` = ?. SET writes id from the same getter, so this adapter never changes
        // a row's id.
        statement.bindLong(7, entity.getId());
      }

      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation throws. In updateAll that skips
        // setTransactionSuccessful, so the whole batch rolls back.
        return "UPDATE OR ABORT `danmaku` SET `id` = ?,`name` = ?,`is_new` = ?,`free_rounds` = ?,`consumption_points` = ?,`order` = ? WHERE `id` = ?";
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM danmaku";
        return _query;
      }
    };
    this.clearNewFlagStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE danmaku SET is_new = 0";
        return _query;
      }
    };
  }

  /**
   * Needs no type converters, because every mapped field is a primitive, a boolean or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertAll(final List<? extends DanmakuEntity> entities,
      final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        // The ids list has one entry per entity, in input order, with -1 for ignored rows. If any
        // insert throws, setTransactionSuccessful is skipped and nothing is committed.
        database.beginTransaction();
        try {
          final List<Long> _result = insertionAdapter.insertAndReturnIdsList(entities);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateAll(final List<? extends DanmakuEntity> entities,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          updateAdapter.handleMultiple(entities);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired before the transaction starts. It is released in
        // finally, after endTransaction, so it goes back to the pool even when execution throws.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteAllStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteExpired(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Runs the UPDATE that sets is_new to 0 on all rows, leaving the row count unchanged.
        final SupportSQLiteStatement _stmt = clearNewFlagStatement.acquire();
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          clearNewFlagStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object findLatestByType(final int id, final Continuation<? super DanmakuEntity> continuation) {
    // Matches the single row whose primary key equals the argument. The suspending result is null
    // when no row has that id.
    final String _sql = "SELECT * FROM danmaku WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The signal ties the query to the calling coroutine, so cancelling the coroutine can cancel
    // the work.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<DanmakuEntity>() {
      @Override
      public DanmakuEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column indexes are resolved by name once per query. getColumnIndexOrThrow throws if
          // the table lacks one of these columns.
          final int _columnIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _columnIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _columnIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
          final int _columnIndexOfFreeRounds = CursorUtil.getColumnIndexOrThrow(_cursor, "free_rounds");
          final int _columnIndexOfConsumptionPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "consumption_points");
          final int _columnIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final DanmakuEntity _result;
          // Only the first row is read. Because id is the lookup key, at most one row matches.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_columnIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_columnIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_columnIndexOfName);
            }
            final boolean _tmpIsNew;
            final int _tmp;
            _tmp = _cursor.getInt(_columnIndexOfIsNew);
            _tmpIsNew = _tmp != 0;
            final int _tmpFreeRounds;
            _tmpFreeRounds = _cursor.getInt(_columnIndexOfFreeRounds);
            final long _tmpConsumptionPoints;
            // consumption_points is the only column read as a long; the numeric columns around it
            // are read as int.
            _tmpConsumptionPoints = _cursor.getLong(_columnIndexOfConsumptionPoints);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_columnIndexOfOrder);
            _result = new DanmakuEntity(_tmpId,_tmpName,_tmpIsNew,_tmpFreeRounds,_tmpConsumptionPoints,_tmpOrder);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The query object is released here, so each call acquires its own.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Flow<Boolean> observeHasEntries() {
    // EXISTS yields 1 when at least one row has is_new = 1, else 0. The Flow therefore emits true
    // or false.
    final String _sql = "SELECT EXISTS(SELECT * FROM danmaku WHERE is_new = 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Flow watches the danmaku table and runs the callable again after each write to it. For
    // example, a run of clearNewFlagStatement makes it emit false.
    return CoroutinesRoom.createFlow(database, false, new String[] {"danmaku"}, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            if (_tmp == null) {
              _result = null;
            } else {
              _result = _tmp != 0;
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The same query object is reused on every re-run for the Flow's lifetime, so it is released
      // only when the callable is finalized, not in the finally block.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public boolean isEmpty() {
    // The inner COUNT(*) is compared with 0, giving 1 for an empty table. With 3 rows it gives 0,
    // so the method returns false.
    final String _sql = "SELECT (SELECT COUNT(*) FROM danmaku) == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This blocking query must not be called from within a suspending transaction, and Room
    // asserts that before querying.
    database.assertNotSuspendingTransaction();
    final boolean _result;
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        // A cursor with no row counts as not empty.
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object insert(final DanmakuEntity entity, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        database.beginTransaction();
        try {
          // Returns the new row id, or -1 when the OR IGNORE clause skipped the entity because its
          // id already exists.
          final Long _result = insertionAdapter.insertAndReturnId(entity);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final DanmakuEntity entity, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // Updates the row whose id matches the entity. If no row has that id, nothing changes
          // and no error is raised.
          updateAdapter.handle(entity);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }
}
