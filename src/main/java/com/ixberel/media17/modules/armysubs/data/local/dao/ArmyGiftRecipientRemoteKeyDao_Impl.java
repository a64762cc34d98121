/*
 * Keeps one next-page key for each query string in the army_gift_recipient_remote_key table, with
 * the query as the row key. The constructor builds an insertion adapter and an update adapter once
 * against one database, and the four suspend write methods reuse them, each inside its own
 * transaction. Because inserts skip a query that is already stored, a stored next_key changes only
 * through update.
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
import com.ixberel.media17.modules.armysubs.data.local.entity.ArmyGiftRecipientRemoteKeyEntity;
import com.ixberel.media17.modules.armysubs.data.model.AvatarFrameStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room's implementation of ArmyGiftRecipientRemoteKeyDao (the generated form the database's _Impl names): the base
 * inserts/updates of BaseDao and the queries of ArmyGiftRecipientRemoteKeyDao against the `army_gift_recipient_remote_key` table the
 * database creates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ArmyGiftRecipientRemoteKeyDao_Impl extends ArmyGiftRecipientRemoteKeyDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ArmyGiftRecipientRemoteKeyEntity> __insertionAdapterOfArmyGiftRecipientRemoteKeyEntity;

  private final EntityDeletionOrUpdateAdapter<ArmyGiftRecipientRemoteKeyEntity> __updateAdapterOfArmyGiftRecipientRemoteKeyEntity;

  private final UriTypeConverters __uriTypeConverters = new UriTypeConverters();

  public ArmyGiftRecipientRemoteKeyDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // BaseDao inserts with OnConflictStrategy.IGNORE: an existing key gives -1 instead of an error.
    this.__insertionAdapterOfArmyGiftRecipientRemoteKeyEntity = new EntityInsertionAdapter<ArmyGiftRecipientRemoteKeyEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `army_gift_recipient_remote_key` (`query`,`next_key`) VALUES (?,?)";
      }

      // Binds query and then next_key in the INSERT's column order. A null next_key is stored as
      // SQL NULL, which can stand for a query with no further page.
      @Override
      public void bind(SupportSQLiteStatement statement, ArmyGiftRecipientRemoteKeyEntity entity) {
        if (entity.getQuery() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getQuery());
        }
        if (entity.getNextKey() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNextKey());
        }
      }
    };
    this.__updateAdapterOfArmyGiftRecipientRemoteKeyEntity = new EntityDeletionOrUpdateAdapter<ArmyGiftRecipientRemoteKeyEntity>(__db) {
      @Override
      public String createQuery() {
        // The row is found by its current query value, and the SET clause writes that same value
        // back along with the new next_key.
        return "UPDATE OR ABORT `army_gift_recipient_remote_key` SET `query` = ?,`next_key` = ? WHERE `query` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ArmyGiftRecipientRemoteKeyEntity entity) {
        if (entity.getQuery() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getQuery());
        }
        if (entity.getNextKey() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNextKey());
        }
        // The third parameter repeats the query for the WHERE clause. An entity whose query has
        // never been stored therefore updates nothing.
        if (entity.getQuery() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getQuery());
        }
      }
    };
  }

  // Inserting a query that is already stored leaves its old next_key in place, so moving a query
  // on to its next page needs update. The insert runs in its own transaction and rolls back if the
  // adapter throws.
  @Override
  public Object insert(final ArmyGiftRecipientRemoteKeyEntity entity, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfArmyGiftRecipientRemoteKeyEntity.insertAndReturnId(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // One transaction covers the whole list, so an exception on any element rolls back all of them.
  // A query that already exists yields -1 only at that element's position.
  @Override
  public Object insertAll(final List<? extends ArmyGiftRecipientRemoteKeyEntity> elements, final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          final List<Long> _result = __insertionAdapterOfArmyGiftRecipientRemoteKeyEntity.insertAndReturnIdsList(elements);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Replaces next_key for the row with the entity's query. The number of matched rows that handle
  // returns is dropped, so a missing row goes unreported.
  @Override
  public Object update(final ArmyGiftRecipientRemoteKeyEntity element, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfArmyGiftRecipientRemoteKeyEntity.handle(element);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // All elements are updated inside one transaction, so a failure on any of them undoes the
  // earlier ones.
  @Override
  public Object updateAll(final List<? extends ArmyGiftRecipientRemoteKeyEntity> elements, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfArmyGiftRecipientRemoteKeyEntity.handleMultiple(elements);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Empty because no type converters need to be supplied to this DAO from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
