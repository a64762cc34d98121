/*
 * Stores and reads user rows in the `user` table through Room. The constructor builds two
 * statement adapters that bind a UserEntity's seven fields in column order. One adapter inserts
 * rows and skips conflicting keys, and the other updates rows matched on id. The avatar Uri goes
 * through UriTypeConverters in both directions. Each write runs as a suspend call through
 * CoroutinesRoom in its own transaction, which commits only if the adapter call returns without
 * throwing. findUserById is the one read: it binds the id, runs a cancellable query and builds an
 * entity from the first row, or returns null when no row matches.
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
import com.ixberel.media17.modules.armysubs.data.local.entity.UserEntity;
import com.ixberel.media17.modules.armysubs.data.model.AvatarFrameStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room's implementation of UserDao (the generated form the database's _Impl names): the base
 * inserts/updates of BaseDao and the queries of UserDao against the `user` table the
 * database creates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl extends UserDao {
  // The database every write transaction and query in this class runs against.
  private final RoomDatabase __db;

  // Compiled once and reused for each insert; null fields are written as SQL NULL rather than
  // skipped.
  private final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

  private final EntityDeletionOrUpdateAdapter<UserEntity> __updateAdapterOfUserEntity;

  // The converter is created here instead of being supplied by the database, which is why
  // getRequiredConverters lists nothing.
  private final UriTypeConverters __uriTypeConverters = new UriTypeConverters();

  public UserDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // BaseDao inserts with OnConflictStrategy.IGNORE: an existing key gives -1 instead of an error.
    this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // The seven placeholders follow the column order of this list, and bind must fill indexes
        // 1 to 7 in that same order.
        return "INSERT OR IGNORE INTO `user` (`id`,`open_id`,`avatar`,`follower_count`,`liked_count`,`number_of_members_needed`,`level`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UserEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getOpenId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getOpenId());
        }
        // The Uri is stored as text; a null result from the converter becomes NULL in the avatar
        // column.
        final String _tmp3 = __uriTypeConverters.uriToString(entity.getAvatar());
        if (_tmp3 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp3);
        }
        // The boxed counts allow null. A present value is widened to long, so an Integer level of
        // 5 binds as 5L.
        if (entity.getFollowerCount() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getFollowerCount());
        }
        if (entity.getLikedCount() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getLikedCount());
        }
        if (entity.getNumberOfMembersNeeded() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getNumberOfMembersNeeded());
        }
        if (entity.getLevel() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getLevel());
        }
      }
    };
    this.__updateAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 7 set the columns and placeholder 8 is the WHERE key. OR ABORT makes a
        // constraint violation throw, so the surrounding transaction rolls back.
        return "UPDATE OR ABORT `user` SET `id` = ?,`open_id` = ?,`avatar` = ?,`follower_count` = ?,`liked_count` = ?,`number_of_members_needed` = ?,`level` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UserEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getOpenId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getOpenId());
        }
        final String _tmp3 = __uriTypeConverters.uriToString(entity.getAvatar());
        if (_tmp3 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp3);
        }
        if (entity.getFollowerCount() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getFollowerCount());
        }
        if (entity.getLikedCount() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getLikedCount());
        }
        if (entity.getNumberOfMembersNeeded() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getNumberOfMembersNeeded());
        }
        if (entity.getLevel() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getLevel());
        }
        // The WHERE key is bound from the same getId as the SET, so the row is found by the
        // entity's own id. An entity whose id has no row updates nothing and raises no error.
        if (entity.getId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getId());
        }
      }
    };
  }

  @Override
  public Object insert(final UserEntity entity, final Continuation<? super Long> continuation) {
    // Passing true runs the callable as a transaction on Room's coroutine executor, so the suspend
    // caller does not block on database I/O.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfUserEntity.insertAndReturnId(entity);
          // Reached only if the insert did not throw; otherwise endTransaction in the finally
          // block rolls the write back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final List<? extends UserEntity> elements, final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // The returned list has one id per element in input order. An element skipped by the
          // IGNORE conflict rule gets -1 in its slot, so a caller can tell new rows from existing
          // ones.
          final List<Long> _result = __insertionAdapterOfUserEntity.insertAndReturnIdsList(elements);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final UserEntity element, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of changed rows that handle returns is dropped, so the caller cannot tell a
          // matched update from an unmatched one.
          __updateAdapterOfUserEntity.handle(element);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateAll(final List<? extends UserEntity> elements, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // All elements are written in the one transaction, so a failure on any element rolls
          // back the ones before it.
          __updateAdapterOfUserEntity.handleMultiple(elements);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object findUserById(final String userId, final Continuation<? super UserEntity> continuation) {
    final String _sql = "SELECT * FROM `user` WHERE `id` = ?";
    // The query object comes from Room's pool sized for one argument and goes back to the pool in
    // the finally block after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, userId);
    // Cancelling the calling coroutine fires this signal, which aborts the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Passing false runs the read outside a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UserEntity>() {
      @Override
      public UserEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          // Each index is looked up once by column name, so a missing column throws here before
          // any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOpenId = CursorUtil.getColumnIndexOrThrow(_cursor, "open_id");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfFollowerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "follower_count");
          final int _cursorIndexOfLikedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "liked_count");
          final int _cursorIndexOfNumberOfMembersNeeded = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_members_needed");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final UserEntity _result;
          // Only the first row is read. The query matches on `id`, so when no row matches, the
          // method returns null rather than throwing.
          if (_cursor.moveToFirst()) {
            final UserEntity _item;
            final String _id = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
            final String _openId = _cursor.isNull(_cursorIndexOfOpenId) ? null : _cursor.getString(_cursorIndexOfOpenId);
            // A NULL avatar column reaches parseUri as null; otherwise the stored text is turned
            // back into a Uri.
            final Uri _avatar = __uriTypeConverters.parseUri(_cursor.isNull(_cursorIndexOfAvatar) ? null : _cursor.getString(_cursorIndexOfAvatar));
            final Long _followerCount = _cursor.isNull(_cursorIndexOfFollowerCount) ? null : _cursor.getLong(_cursorIndexOfFollowerCount);
            final Long _likedCount = _cursor.isNull(_cursorIndexOfLikedCount) ? null : _cursor.getLong(_cursorIndexOfLikedCount);
            // These two columns are read as int into Integer fields, while the two counts above
            // are read as long.
            final Integer _numberOfMembersNeeded = _cursor.isNull(_cursorIndexOfNumberOfMembersNeeded) ? null : _cursor.getInt(_cursorIndexOfNumberOfMembersNeeded);
            final Integer _level = _cursor.isNull(_cursorIndexOfLevel) ? null : _cursor.getInt(_cursorIndexOfLevel);
            _item = new UserEntity(_id, _openId, _avatar, _followerCount, _likedCount, _numberOfMembersNeeded, _level);
            _result = _item;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Releasing returns the query object to the pool, so _statement must not be used after
          // this point.
          _statement.release();
        }
      }
    }, continuation);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
