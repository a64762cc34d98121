/*
 * Keeps the gift recipients of each stream in the army_gift_recipient table, keyed by stream_id
 * plus user_id, and serves them back as a paged list sorted by ordinal. The constructor builds an
 * insertion adapter, an update adapter and a shared DELETE statement once, all over the same
 * RoomDatabase. Each suspend write method runs one of them inside its own transaction. The one URI
 * converter field is used both when binding and when reading rows, so avatar values round-trip
 * through their string form. The only read path is the paging factory, whose data sources query
 * the table again after it changes.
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
import com.ixberel.media17.modules.armysubs.data.local.entity.ArmyGiftRecipientEntity;
import com.ixberel.media17.modules.armysubs.data.model.AvatarFrameStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room's implementation of ArmyGiftRecipientDao (the generated form the database's _Impl names): the base
 * inserts/updates of BaseDao and the queries of ArmyGiftRecipientDao against the `army_gift_recipient` table the
 * database creates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ArmyGiftRecipientDao_Impl extends ArmyGiftRecipientDao {
  // The database that every adapter and statement below is bound to; each write method also opens
  // and ends its transaction here.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ArmyGiftRecipientEntity> __insertionAdapterOfArmyGiftRecipientEntity;

  private final EntityDeletionOrUpdateAdapter<ArmyGiftRecipientEntity> __updateAdapterOfArmyGiftRecipientEntity;

  // Turns the avatar Uri into its column string with uriToString when binding, and back with
  // parseUri when reading rows, so both directions must agree on one string format.
  private final UriTypeConverters __uriTypeConverters = new UriTypeConverters();

  // Compiled DELETE that is kept for reuse; each caller acquires it and must release it when done.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRecipients;

  public ArmyGiftRecipientDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // BaseDao inserts with OnConflictStrategy.IGNORE: an existing key gives -1 instead of an error.
    this.__insertionAdapterOfArmyGiftRecipientEntity = new EntityInsertionAdapter<ArmyGiftRecipientEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `army_gift_recipient` (`stream_id`,`user_id`,`name`,`avatar`,`level`,`follower_count`,`liked_count`,`is_subscribed`,`ordinal`,`army_rank`,`avatar_frame_style`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds the eleven values in the column order of the INSERT text above, so parameter n must
      // match the nth column name and adding a column means changing both. Nullable strings and
      // the boxed army rank become SQL NULL, while the primitive fields are bound directly.
      @Override
      public void bind(SupportSQLiteStatement statement, ArmyGiftRecipientEntity entity) {
        if (entity.getStreamId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getStreamId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUserId());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        final String _tmp4 = __uriTypeConverters.uriToString(entity.getAvatar());
        if (_tmp4 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp4);
        }
        statement.bindLong(5, entity.getLevel());
        statement.bindLong(6, entity.getFollowerCount());
        statement.bindLong(7, entity.getLikedCount());
        // The boolean is stored as an integer: true becomes 1 and false becomes 0. Reading turns
        // any nonzero value back into true.
        statement.bindLong(8, entity.isSubscribed() ? 1 : 0);
        statement.bindLong(9, entity.getOrdinal());
        if (entity.getArmyRank() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getArmyRank());
        }
        // The frame style is stored as the name of its enum constant and read back with
        // AvatarFrameStyle.valueOf. Renaming or removing a constant therefore makes stored rows
        // that carry the old name throw when loaded.
        statement.bindString(11, entity.getAvatarFrameStyle().name());
      }
    };
    // The update finds its row by the composite key stream_id plus user_id. The SET list also
    // writes those key columns, using the same values.
    this.__updateAdapterOfArmyGiftRecipientEntity = new EntityDeletionOrUpdateAdapter<ArmyGiftRecipientEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, so the surrounding transaction ends without
        // committing.
        return "UPDATE OR ABORT `army_gift_recipient` SET `stream_id` = ?,`user_id` = ?,`name` = ?,`avatar` = ?,`level` = ?,`follower_count` = ?,`liked_count` = ?,`is_subscribed` = ?,`ordinal` = ?,`army_rank` = ?,`avatar_frame_style` = ? WHERE `stream_id` = ? AND `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ArmyGiftRecipientEntity entity) {
        if (entity.getStreamId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getStreamId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUserId());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        final String _tmp4 = __uriTypeConverters.uriToString(entity.getAvatar());
        if (_tmp4 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp4);
        }
        statement.bindLong(5, entity.getLevel());
        statement.bindLong(6, entity.getFollowerCount());
        statement.bindLong(7, entity.getLikedCount());
        statement.bindLong(8, entity.isSubscribed() ? 1 : 0);
        statement.bindLong(9, entity.getOrdinal());
        if (entity.getArmyRank() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getArmyRank());
        }
        statement.bindString(11, entity.getAvatarFrameStyle().name());
        // Parameters 12 and 13 bind the entity's own key again for the WHERE clause. If no stored
        // row has that key pair, the statement changes nothing and raises no error.
        if (entity.getStreamId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getStreamId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getUserId());
        }
      }
    };
    this.__preparedStmtOfDeleteAllRecipients = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `army_gift_recipient`";
      }
    };
  }

  // The single insert runs in its own transaction. setTransactionSuccessful is reached only if the
  // adapter returns normally, so an exception leaves endTransaction to roll the insert back.
  @Override
  public Object insert(final ArmyGiftRecipientEntity entity, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfArmyGiftRecipientEntity.insertAndReturnId(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // The whole list goes in one transaction, so an exception on any element rolls all of them back.
  // A key conflict does not throw; it only marks that element. For example, with three elements
  // whose second key pair is already stored, the result is [id, -1, id].
  @Override
  public Object insertAll(final List<? extends ArmyGiftRecipientEntity> elements, final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          final List<Long> _result = __insertionAdapterOfArmyGiftRecipientEntity.insertAndReturnIdsList(elements);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // The number of rows that handle updated is discarded, so callers get Unit whether or not a row
  // matched.
  @Override
  public Object update(final ArmyGiftRecipientEntity element, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfArmyGiftRecipientEntity.handle(element);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Each element is matched by its own key pair inside one transaction, so a failure on any
  // element also undoes the updates before it.
  @Override
  public Object updateAll(final List<? extends ArmyGiftRecipientEntity> elements, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfArmyGiftRecipientEntity.handleMultiple(elements);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public DataSource.Factory<Integer, ArmyGiftRecipientEntity> pagedRecipients() {
    // Recipients in their list order; the data source is invalidated on every write to the table.
    final String _sql = "SELECT * FROM `army_gift_recipient` ORDER BY `ordinal` ASC";
    // The query takes no arguments. This single statement object is captured by the factory and
    // shared by every data source that create() builds after each invalidation.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, ArmyGiftRecipientEntity>() {
      @Override
      public LimitOffsetDataSource<ArmyGiftRecipientEntity> create() {
        return new LimitOffsetDataSource<ArmyGiftRecipientEntity>(__db, _statement, false, true, "army_gift_recipient") {
          @Override
          protected List<ArmyGiftRecipientEntity> convertRows(final Cursor _cursor) {
            final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfFollowerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "follower_count");
            final int _cursorIndexOfLikedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "liked_count");
            final int _cursorIndexOfIsSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_subscribed");
            final int _cursorIndexOfOrdinal = CursorUtil.getColumnIndexOrThrow(_cursor, "ordinal");
            final int _cursorIndexOfArmyRank = CursorUtil.getColumnIndexOrThrow(_cursor, "army_rank");
            final int _cursorIndexOfAvatarFrameStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_frame_style");
            final List<ArmyGiftRecipientEntity> _res = new ArrayList<ArmyGiftRecipientEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final ArmyGiftRecipientEntity _item;
              final String _streamId = _cursor.isNull(_cursorIndexOfStreamId) ? null : _cursor.getString(_cursorIndexOfStreamId);
              final String _userId = _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId);
              final String _name = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
              final Uri _avatar = __uriTypeConverters.parseUri(_cursor.isNull(_cursorIndexOfAvatar) ? null : _cursor.getString(_cursorIndexOfAvatar));
              final int _level = _cursor.getInt(_cursorIndexOfLevel);
              final long _followerCount = _cursor.getLong(_cursorIndexOfFollowerCount);
              final long _likedCount = _cursor.getLong(_cursorIndexOfLikedCount);
              final boolean _isSubscribed = _cursor.getInt(_cursorIndexOfIsSubscribed) != 0;
              final int _ordinal = _cursor.getInt(_cursorIndexOfOrdinal);
              // army_rank is read as a boxed value and stays null when the column is NULL. level,
              // the counts and ordinal are read as primitives without a null check.
              final Integer _armyRank = _cursor.isNull(_cursorIndexOfArmyRank) ? null : _cursor.getInt(_cursorIndexOfArmyRank);
              final AvatarFrameStyle _avatarFrameStyle = AvatarFrameStyle.valueOf(_cursor.getString(_cursorIndexOfAvatarFrameStyle));
              _item = new ArmyGiftRecipientEntity(_streamId, _userId, _name, _avatar, _level, _followerCount, _likedCount, _isSubscribed, _ordinal, _armyRank, _avatarFrameStyle);
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  // The shared statement is acquired before the transaction and released in the finally block
  // after endTransaction. It therefore goes back for reuse even when the delete throws.
  @Override
  public Object deleteAllRecipients(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRecipients.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllRecipients.release(_stmt);
        }
      }
    }, continuation);
  }

  // Empty because this DAO needs no converters passed in from outside; the URI converter is
  // created by the field initializer above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
