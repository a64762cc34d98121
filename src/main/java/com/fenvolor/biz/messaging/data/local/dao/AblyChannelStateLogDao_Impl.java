/*
 * Records each channel state change reported by the Ably realtime library as a row in the Room
 * table ably_channel_state_log, and reads those rows back. The constructor builds an insert
 * adapter and an update adapter that bind the nine columns in the same order. Channel events and
 * states are stored as lowercase text by the private conversion methods, the resumed flag as 1 or
 * 0, and the timestamp as a Long through DateTypeConverters. Each write method runs its adapter
 * inside a transaction on Room's coroutine executor. getAll turns rows back into entities with the
 * reverse conversions and leaves out attached rows that were not resumed.
 */
package com.fenvolor.biz.messaging.data.local.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvolor.biz.messaging.data.local.entity.AblyChannelStateLogEntity;
import com.fenvolor.biz.messaging.data.local.typeconverter.DateTypeConverters;

import io.ably.lib.realtime.ChannelEvent;
import io.ably.lib.realtime.ChannelState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AblyChannelStateLogDao_Impl extends AblyChannelStateLogDao {
  // Database handle used by both adapters, by every transaction and by the getAll query.
  private final RoomDatabase __db;

  // Insert adapter. Its OR IGNORE clause skips a row that breaks a constraint instead of failing
  // the batch.
  private final EntityInsertionAdapter<AblyChannelStateLogEntity> __insertionAdapterOfAblyChannelStateLogEntity;

  // Converts between Date and Long in both directions, so writes and reads use the same encoding.
  private final DateTypeConverters __dateTypeConverters = new DateTypeConverters();

  // Update adapter that matches each entity to its row by id.
  private final EntityDeletionOrUpdateAdapter<AblyChannelStateLogEntity> __updateAdapterOfAblyChannelStateLogEntity;

  public AblyChannelStateLogDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAblyChannelStateLogEntity = new EntityInsertionAdapter<AblyChannelStateLogEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, which lets an integer primary key receive a new
        // value from SQLite. For example, id 0 becomes the next key, while id 7 is written as 7
        // and the row is ignored if 7 already exists.
        return "INSERT OR IGNORE INTO `ably_channel_state_log` (`id`,`channel_name`,`event`,`previous_state`,`current_state`,`resumed`,`error_code`,`error_message`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AblyChannelStateLogEntity entity) {
        // The id is primitive, so it is always bound. An unsaved entity carries 0 here, and the
        // nullif in the query handles that case.
        statement.bindLong(1, entity.getId());
        if (entity.getChannelName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getChannelName());
        }
        if (entity.getEvent() == null) {
          statement.bindNull(3);
        } else {
          // The text written here must be one that stringToEvent accepts, or getAll will throw
          // when it reads this row back.
          statement.bindString(3, eventToString(entity.getEvent()));
        }
        if (entity.getPreviousState() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, stateToString(entity.getPreviousState()));
        }
        if (entity.getCurrentState() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, stateToString(entity.getCurrentState()));
        }
        // Stored as 1 or 0 because getAll's filter tests resumed = 0 directly.
        final int _tmp = entity.getResumed() ? 1 : 0;
        statement.bindLong(6, _tmp);
        if (entity.getErrorCode() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getErrorCode());
        }
        if (entity.getErrorMessage() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getErrorMessage());
        }
        // A null result from the converter is bound as SQL NULL rather than as a number.
        final Long _tmp_1 = __dateTypeConverters.toTimestamp(entity.getTimestamp());
        if (_tmp_1 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_1);
        }
      }
    };
    this.__updateAdapterOfAblyChannelStateLogEntity = new EntityDeletionOrUpdateAdapter<AblyChannelStateLogEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT fails the statement on a constraint violation. An entity whose id matches no
        // row changes nothing and raises no error.
        return "UPDATE OR ABORT `ably_channel_state_log` SET `id` = ?,`channel_name` = ?,`event` = ?,`previous_state` = ?,`current_state` = ?,`resumed` = ?,`error_code` = ?,`error_message` = ?,`timestamp` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AblyChannelStateLogEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getChannelName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getChannelName());
        }
        if (entity.getEvent() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, eventToString(entity.getEvent()));
        }
        if (entity.getPreviousState() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, stateToString(entity.getPreviousState()));
        }
        if (entity.getCurrentState() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, stateToString(entity.getCurrentState()));
        }
        final int _tmp = entity.getResumed() ? 1 : 0;
        statement.bindLong(6, _tmp);
        if (entity.getErrorCode() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getErrorCode());
        }
        if (entity.getErrorMessage() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getErrorMessage());
        }
        final Long _tmp_1 = __dateTypeConverters.toTimestamp(entity.getTimestamp());
        if (_tmp_1 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_1);
        }
        // The tenth parameter feeds the WHERE clause. Because SET also writes the same id, the
        // row's key stays the same.
        statement.bindLong(10, entity.getId());
      }
    };
  }

  // Maps each of the eight ChannelEvent constants to its lowercase name. Any other constant throws
  // IllegalArgumentException, and the write that called it fails.
  private String eventToString(final ChannelEvent value) {
    if (value == null) {
      return null;
    }
    switch (value) {
      case initialized: {
        return "initialized";
      }
      case attaching: {
        return "attaching";
      }
      case attached: {
        return "attached";
      }
      case detaching: {
        return "detaching";
      }
      case detached: {
        return "detached";
      }
      case failed: {
        return "failed";
      }
      case suspended: {
        return "suspended";
      }
      case update: {
        return "update";
      }
      default: {
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value);
      }
    }
  }

  // Reverse of eventToString. Text outside the eight names throws, which aborts the whole getAll
  // read rather than skipping the row.
  private ChannelEvent stringToEvent(final String value) {
    if (value == null) {
      return null;
    }
    switch (value) {
      case "initialized": {
        return ChannelEvent.initialized;
      }
      case "attaching": {
        return ChannelEvent.attaching;
      }
      case "attached": {
        return ChannelEvent.attached;
      }
      case "detaching": {
        return ChannelEvent.detaching;
      }
      case "detached": {
        return ChannelEvent.detached;
      }
      case "failed": {
        return ChannelEvent.failed;
      }
      case "suspended": {
        return ChannelEvent.suspended;
      }
      case "update": {
        return ChannelEvent.update;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
    }
  }

  // Unlike events, states have seven names and no "update", so an event-only value cannot be
  // stored in a state column.
  private String stateToString(final ChannelState value) {
    if (value == null) {
      return null;
    }
    switch (value) {
      case initialized: {
        return "initialized";
      }
      case attaching: {
        return "attaching";
      }
      case attached: {
        return "attached";
      }
      case detaching: {
        return "detaching";
      }
      case detached: {
        return "detached";
      }
      case failed: {
        return "failed";
      }
      case suspended: {
        return "suspended";
      }
      default: {
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value);
      }
    }
  }

  // Reverse of stateToString. If a state column contains "update" or any unlisted text, this
  // throws.
  private ChannelState stringToState(final String value) {
    if (value == null) {
      return null;
    }
    switch (value) {
      case "initialized": {
        return ChannelState.initialized;
      }
      case "attaching": {
        return ChannelState.attaching;
      }
      case "attached": {
        return ChannelState.attached;
      }
      case "detaching": {
        return ChannelState.detaching;
      }
      case "detached": {
        return ChannelState.detached;
      }
      case "failed": {
        return ChannelState.failed;
      }
      case "suspended": {
        return ChannelState.suspended;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
    }
  }

  // Returns an empty list because the only converter this class uses is created directly in a
  // field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertAll(final List<? extends AblyChannelStateLogEntity> entities,
      final Continuation<? super List<Long>> $completion) {
    // The true flag marks a write transaction. The Callable runs on Room's executor, and its
    // result resumes the caller's continuation.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns one row id per entity, in list order. A row skipped by OR IGNORE yields -1 in
          // its place.
          final List<Long> _result = __insertionAdapterOfAblyChannelStateLogEntity.insertAndReturnIdsList(entities);
          // Must come after the insert succeeds. If the adapter throws, endTransaction runs
          // without this mark and rolls back every row in the list.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateAll(final List<? extends AblyChannelStateLogEntity> entities,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Updates each entity in turn. All the updates commit together, or none do if any one of
          // them throws.
          __updateAdapterOfAblyChannelStateLogEntity.handleMultiple(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<AblyChannelStateLogEntity>> $completion) {
    // Drops only rows that are both attached and not resumed. For example, attached with resumed 1
    // is kept, failed with resumed 0 is kept, and attached with resumed 0 is dropped. Under SQL
    // three-valued logic, a row with NULL current_state and resumed 0 is also dropped, because the
    // NOT evaluates to NULL.
    final String _sql = "SELECT * FROM ably_channel_state_log WHERE NOT (current_state = 'attached' AND resumed = 0)";
    // Takes no bind arguments. The pooled statement is returned in the finally block after the
    // read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets the query be cancelled if the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag means the read runs without a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AblyChannelStateLogEntity>>() {
      @Override
      @NonNull
      public List<AblyChannelStateLogEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are looked up by name once, so the column order of SELECT * does not matter. A
          // missing column throws before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
          final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
          final int _cursorIndexOfPreviousState = CursorUtil.getColumnIndexOrThrow(_cursor, "previous_state");
          final int _cursorIndexOfCurrentState = CursorUtil.getColumnIndexOrThrow(_cursor, "current_state");
          final int _cursorIndexOfResumed = CursorUtil.getColumnIndexOrThrow(_cursor, "resumed");
          final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
          final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "error_message");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          // The list is sized to the row count up front, so it does not grow during the loop.
          final List<AblyChannelStateLogEntity> _result = new ArrayList<AblyChannelStateLogEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AblyChannelStateLogEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpChannelName;
            if (_cursor.isNull(_cursorIndexOfChannelName)) {
              _tmpChannelName = null;
            } else {
              _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
            }
            final ChannelEvent _tmpEvent;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfEvent)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfEvent);
            }
            // SQL NULL maps to a null event. Unknown text throws from stringToEvent.
            _tmpEvent = stringToEvent(_tmp);
            final ChannelState _tmpPreviousState;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfPreviousState)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfPreviousState);
            }
            _tmpPreviousState = stringToState(_tmp_1);
            final ChannelState _tmpCurrentState;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCurrentState)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfCurrentState);
            }
            _tmpCurrentState = stringToState(_tmp_2);
            final boolean _tmpResumed;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfResumed);
            // Any non-zero stored value reads as true, which mirrors the 1 or 0 written by the
            // adapters.
            _tmpResumed = _tmp_3 != 0;
            final Integer _tmpErrorCode;
            if (_cursor.isNull(_cursorIndexOfErrorCode)) {
              _tmpErrorCode = null;
            } else {
              _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
            }
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final Date _tmpTimestamp;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            // Turns the stored Long back into a Date. A NULL column is passed to the converter as
            // null.
            _tmpTimestamp = __dateTypeConverters.toDate(_tmp_4);
            // The argument order must match the entity constructor, since several parameters share
            // the same type.
            _item = new AblyChannelStateLogEntity(_tmpId,_tmpChannelName,_tmpEvent,_tmpPreviousState,_tmpCurrentState,_tmpResumed,_tmpErrorCode,_tmpErrorMessage,_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs even when a conversion throws, so the cursor is closed and the statement goes
          // back to the pool.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final AblyChannelStateLogEntity entity,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the new row id, or -1 if OR IGNORE skipped the row.
          final Long _result = __insertionAdapterOfAblyChannelStateLogEntity.insertAndReturnId(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final AblyChannelStateLogEntity entity,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Updates the single row with the entity's id. A count of zero matched rows is not
          // treated as an error.
          __updateAdapterOfAblyChannelStateLogEntity.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }
}
