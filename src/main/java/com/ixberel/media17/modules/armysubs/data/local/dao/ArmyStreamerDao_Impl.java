/*
 * Stores streamers in the army_streamer table keyed by id; every other column is nullable. The
 * constructor builds an insertion adapter, an update adapter and a shared DELETE statement over
 * one database. The suspend write methods each run one of them inside a transaction, and
 * loadAllStreamers reads the whole table back into entities. The URI converter field turns avatars
 * into strings on the way in and parses them on the way out.
 */
package com.ixberel.media17.modules.armysubs.data.local.dao;

import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import androidx.paging.DataSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.ixberel.media17.modules.armysubs.data.local.UriTypeConverters;
import com.ixberel.media17.modules.armysubs.data.local.entity.ArmyStreamerEntity;
import com.ixberel.media17.modules.armysubs.data.model.AvatarFrameStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room's implementation of ArmyStreamerDao (the generated form the database's _Impl names): the base
 * inserts/updates of BaseDao and the queries of ArmyStreamerDao against the `army_streamer` table the
 * database creates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ArmyStreamerDao_Impl extends ArmyStreamerDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ArmyStreamerEntity> __insertionAdapterOfArmyStreamerEntity;

  private final EntityDeletionOrUpdateAdapter<ArmyStreamerEntity> __updateAdapterOfArmyStreamerEntity;

  // Used by both adapters to bind avatars, and by loadAllStreamers to parse them back, so the
  // stored string format must parse back to the same Uri.
  private final UriTypeConverters __uriTypeConverters = new UriTypeConverters();

  // Reusable DELETE for the whole table; deleteAllStreamers acquires it and releases it after each
  // use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllStreamers;

  public ArmyStreamerDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // BaseDao inserts with OnConflictStrategy.IGNORE: an existing key gives -1 instead of an error.
    this.__insertionAdapterOfArmyStreamerEntity = new EntityInsertionAdapter<ArmyStreamerEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `army_streamer` (`id`,`name`,`avatar`,`liked_count`,`follower_count`,`is_following`,`level`,`ordinal`) VALUES (?,?,?,?,?,?,?,?)";
      }

      // In this table the counts, level, ordinal and following flag are boxed values. Each gets a
      // null check and is stored as SQL NULL when absent, so the parameter order must stay the
      // column order of the INSERT text.
      @Override
      public void bind(SupportSQLiteStatement statement, ArmyStreamerEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        final String _tmp3 = __uriTypeConverters.uriToString(entity.getAvatar());
        if (_tmp3 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp3);
        }
        if (entity.getLikedCount() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getLikedCount());
        }
        if (entity.getFollowerCount() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getFollowerCount());
        }
        if (entity.isFollowing() == null) {
          statement.bindNull(6);
        } else {
          // This unboxing is reached only after the null check above. true is stored as 1 and
          // false as 0.
          statement.bindLong(6, entity.isFollowing() ? 1 : 0);
        }
        if (entity.getLevel() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getLevel());
        }
        if (entity.getOrdinal() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getOrdinal());
        }
      }
    };
    this.__updateAdapterOfArmyStreamerEntity = new EntityDeletionOrUpdateAdapter<ArmyStreamerEntity>(__db) {
      @Override
      public String createQuery() {
        // The update matches the row by id; the id is also written back through the SET list.
        return "UPDATE OR ABORT `army_streamer` SET `id` = ?,`name` = ?,`avatar` = ?,`liked_count` = ?,`follower_count` = ?,`is_following` = ?,`level` = ?,`ordinal` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ArmyStreamerEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        final String _tmp3 = __uriTypeConverters.uriToString(entity.getAvatar());
        if (_tmp3 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp3);
        }
        if (entity.getLikedCount() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getLikedCount());
        }
        if (entity.getFollowerCount() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getFollowerCount());
        }
        if (entity.isFollowing() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.isFollowing() ? 1 : 0);
        }
        if (entity.getLevel() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getLevel());
        }
        if (entity.getOrdinal() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getOrdinal());
        }
        // Parameter 9 repeats the id for the WHERE clause. If no row has this id, nothing changes
        // and no error is raised.
        if (entity.getId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAllStreamers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `army_streamer`";
      }
    };
  }

  // Returns the new row id from inside its own transaction. An id that is already stored is
  // skipped rather than replaced, so refreshing a stored streamer needs update or
  // deleteAllStreamers first.
  @Override
  public Object insert(final ArmyStreamerEntity entity, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfArmyStreamerEntity.insertAndReturnId(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // The whole list is inserted inside one transaction. For example, inserting ids a, b and c when
  // b is already stored gives [id, -1, id], and an exception rolls back all three.
  @Override
  public Object insertAll(final List<? extends ArmyStreamerEntity> elements, final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          final List<Long> _result = __insertionAdapterOfArmyStreamerEntity.insertAndReturnIdsList(elements);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // The row count from handle is ignored, so callers cannot tell whether a row with this id
  // existed.
  @Override
  public Object update(final ArmyStreamerEntity element, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfArmyStreamerEntity.handle(element);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Every element is matched by its own id inside one transaction, so a failure part way undoes
  // the earlier updates.
  @Override
  public Object updateAll(final List<? extends ArmyStreamerEntity> elements, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfArmyStreamerEntity.handleMultiple(elements);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Reads every row with no ORDER BY, so the list comes back in whatever order SQLite returns and
  // is not sorted by ordinal. An empty table gives an empty list.
  @Override
  public Object loadAllStreamers(final Continuation<? super List<ArmyStreamerEntity>> continuation) {
    final String _sql = "SELECT * FROM `army_streamer`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

    // The cancellation signal lets a cancelled coroutine interrupt the running query. The false
    // flag runs this read without a transaction.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ArmyStreamerEntity>>() {
      @Override
      public List<ArmyStreamerEntity> call() throws Exception {
        // The cursor is closed and the statement released in the finally block, so a read that
        // throws or is cancelled still frees both.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfLikedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "liked_count");
          final int _cursorIndexOfFollowerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "follower_count");
          final int _cursorIndexOfIsFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_following");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfOrdinal = CursorUtil.getColumnIndexOrThrow(_cursor, "ordinal");
          final List<ArmyStreamerEntity> _result = new ArrayList<ArmyStreamerEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ArmyStreamerEntity _item;
            final String _id = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
            final String _name = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
            final Uri _avatar = __uriTypeConverters.parseUri(_cursor.isNull(_cursorIndexOfAvatar) ? null : _cursor.getString(_cursorIndexOfAvatar));
            final Long _likedCount = _cursor.isNull(_cursorIndexOfLikedCount) ? null : _cursor.getLong(_cursorIndexOfLikedCount);
            final Long _followerCount = _cursor.isNull(_cursorIndexOfFollowerCount) ? null : _cursor.getLong(_cursorIndexOfFollowerCount);
            // is_following maps three ways: NULL gives null, 0 gives false, and any other integer
            // such as 1 gives true.
            final Boolean _isFollowing = _cursor.isNull(_cursorIndexOfIsFollowing) ? null : _cursor.getInt(_cursorIndexOfIsFollowing) != 0;
            final Integer _level = _cursor.isNull(_cursorIndexOfLevel) ? null : _cursor.getInt(_cursorIndexOfLevel);
            final Integer _ordinal = _cursor.isNull(_cursorIndexOfOrdinal) ? null : _cursor.getInt(_cursorIndexOfOrdinal);
            _item = new ArmyStreamerEntity(_id, _name, _avatar, _likedCount, _followerCount, _isFollowing, _level, _ordinal);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Acquires the shared DELETE before beginning the transaction and releases it after
  // endTransaction, so the compiled statement returns for reuse even if the delete throws.
  @Override
  public Object deleteAllStreamers(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllStreamers.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllStreamers.release(_stmt);
        }
      }
    }, continuation);
  }

  // Empty because this DAO needs no converters passed in from outside; the URI converter comes
  // from the field initializer above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
