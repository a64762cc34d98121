/*
 * Stores each connection state change reported by the Ably realtime library in the Room table
 * ably_connection_state_log and loads the rows back. Two adapters, one for insert and one for
 * update, bind seven columns in the same order: id, event, current state, previous state, error
 * code, error message and timestamp. Events and states are written as lowercase text through the
 * private converters, and timestamps as Longs through DateTypeConverters. Every write runs inside
 * a transaction on Room's coroutine executor. getAll reads every row with no filtering and maps
 * each one back to an entity.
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

import com.fenvolor.biz.messaging.data.local.entity.AblyConnectionStateLogEntity;
import com.fenvolor.biz.messaging.data.local.typeconverter.DateTypeConverters;

import io.ably.lib.realtime.ConnectionEvent;
import io.ably.lib.realtime.ConnectionState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AblyConnectionStateLogDao_Impl extends AblyConnectionStateLogDao {
  // Database handle shared by both adapters, the write transactions and the read query.
  private final RoomDatabase __db;

  // Insert adapter. OR IGNORE makes a conflicting row a no-op instead of an error.
  private final EntityInsertionAdapter<AblyConnectionStateLogEntity> __insertionAdapterOfAblyConnectionStateLogEntity;

  // Single Date and Long converter, used both when binding and when reading.
  private final DateTypeConverters __dateTypeConverters = new DateTypeConverters();

  // Update adapter that finds its target row by id.
  private final EntityDeletionOrUpdateAdapter<AblyConnectionStateLogEntity> __updateAdapterOfAblyConnectionStateLogEntity;

  public AblyConnectionStateLogDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAblyConnectionStateLogEntity = new EntityInsertionAdapter<AblyConnectionStateLogEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // A zero id passes through nullif as NULL, so an integer primary key is filled in by
        // SQLite. Any non-zero id is inserted as given, or the insert is ignored if that id
        // already exists.
        return "INSERT OR IGNORE INTO `ably_connection_state_log` (`id`,`event`,`current_state`,`previous_state`,`error_code`,`error_message`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AblyConnectionStateLogEntity entity) {
        // Always bound because the id is primitive. A value of 0 marks an entity that has not been
        // saved.
        statement.bindLong(1, entity.getId());
        if (entity.getEvent() == null) {
          statement.bindNull(2);
        } else {
          // Writes the lowercase event name. stringToEvent must be able to read this text back in
          // getAll.
          statement.bindString(2, eventToString(entity.getEvent()));
        }
        if (entity.getCurrentState() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, stateToString(entity.getCurrentState()));
        }
        if (entity.getPreviousState() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, stateToString(entity.getPreviousState()));
        }
        if (entity.getErrorCode() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getErrorCode());
        }
        if (entity.getErrorMessage() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getErrorMessage());
        }
        // A null result from the converter is bound as SQL NULL.
        final Long _tmp = __dateTypeConverters.toTimestamp(entity.getTimestamp());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp);
        }
      }
    };
    this.__updateAdapterOfAblyConnectionStateLogEntity = new EntityDeletionOrUpdateAdapter<AblyConnectionStateLogEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Parameters one to seven set the columns, and the eighth is the id in the WHERE clause.
        // OR ABORT fails the statement on a constraint violation.
        return "UPDATE OR ABORT `ably_connection_state_log` SET `id` = ?,`event` = ?,`current_state` = ?,`previous_state` = ?,`error_code` = ?,`error_message` = ?,`timestamp` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AblyConnectionStateLogEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getEvent() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, eventToString(entity.getEvent()));
        }
        if (entity.getCurrentState() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, stateToString(entity.getCurrentState()));
        }
        if (entity.getPreviousState() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, stateToString(entity.getPreviousState()));
        }
        if (entity.getErrorCode() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getErrorCode());
        }
        if (entity.getErrorMessage() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getErrorMessage());
        }
        final Long _tmp = __dateTypeConverters.toTimestamp(entity.getTimestamp());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp);
        }
        // Repeats the id for the WHERE clause. Because SET writes the same value, the key never
        // changes.
        statement.bindLong(8, entity.getId());
      }
    };
  }

  // Covers nine event constants, including "update". Any other constant throws
  // IllegalArgumentException and fails the write.
  private String eventToString(final ConnectionEvent value) {
    if (value == null) {
      return null;
    }
    switch (value) {
      case initialized: {
        return "initialized";
      }
      case connecting: {
        return "connecting";
      }
      case connected: {
        return "connected";
      }
      case disconnected: {
        return "disconnected";
      }
      case suspended: {
        return "suspended";
      }
      case closing: {
        return "closing";
      }
      case closed: {
        return "closed";
      }
      case failed: {
        return "failed";
      }
      case update: {
        return "update";
      }
      default: {
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value);
      }
    }
  }

  // Exact, case-sensitive match on the nine names. For example, "Connected" throws rather than
  // mapping to connected.
  private ConnectionEvent stringToEvent(final String value) {
    if (value == null) {
      return null;
    }
    switch (value) {
      case "initialized": {
        return ConnectionEvent.initialized;
      }
      case "connecting": {
        return ConnectionEvent.connecting;
      }
      case "connected": {
        return ConnectionEvent.connected;
      }
      case "disconnected": {
        return ConnectionEvent.disconnected;
      }
      case "suspended": {
        return ConnectionEvent.suspended;
      }
      case "closing": {
        return ConnectionEvent.closing;
      }
      case "closed": {
        return ConnectionEvent.closed;
      }
      case "failed": {
        return ConnectionEvent.failed;
      }
      case "update": {
        return ConnectionEvent.update;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
    }
  }

  // States list eight names and have no "update", unlike events.
  private String stateToString(final ConnectionState value) {
    if (value == null) {
      return null;
    }
    switch (value) {
      case initialized: {
        return "initialized";
      }
      case connecting: {
        return "connecting";
      }
      case connected: {
        return "connected";
      }
      case disconnected: {
        return "disconnected";
      }
      case suspended: {
        return "suspended";
      }
      case closing: {
        return "closing";
      }
      case closed: {
        return "closed";
      }
      case failed: {
        return "failed";
      }
      default: {
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value);
      }
    }
  }

  // Reverse of stateToString. Unknown text throws, which aborts the entire getAll read.
  private ConnectionState stringToState(final String value) {
    if (value == null) {
      return null;
    }
    switch (value) {
      case "initialized": {
        return ConnectionState.initialized;
      }
      case "connecting": {
        return ConnectionState.connecting;
      }
      case "connected": {
        return ConnectionState.connected;
      }
      case "disconnected": {
        return ConnectionState.disconnected;
      }
      case "suspended": {
        return ConnectionState.suspended;
      }
      case "closing": {
        return ConnectionState.closing;
      }
      case "closed": {
        return ConnectionState.closed;
      }
      case "failed": {
        return ConnectionState.failed;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
    }
  }

  // Returns an empty list because the date converter is created directly in a field rather than
  // supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertAll(final List<? extends AblyConnectionStateLogEntity> entities,
      final Continuation<? super List<Long>> $completion) {
    // The true flag runs the Callable as a write transaction on Room's executor. The result then
    // resumes the continuation.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns row ids in the same order as the entities. Rows skipped by OR IGNORE come back
          // as -1.
          final List<Long> _result = __insertionAdapterOfAblyConnectionStateLogEntity.insertAndReturnIdsList(entities);
          // Reached only when no insert threw. Without this mark, endTransaction rolls back the
          // whole batch.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateAll(final List<? extends AblyConnectionStateLogEntity> entities,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Applies one update per entity. A throw partway through rolls back the updates already
          // made.
          __updateAdapterOfAblyConnectionStateLogEntity.handleMultiple(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<AblyConnectionStateLogEntity>> $completion) {
    // Unlike the channel log, no rows are filtered out here.
    final String _sql = "SELECT * FROM ably_connection_state_log";
    // Has no bind arguments. The statement is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets cancelling the coroutine stop the query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AblyConnectionStateLogEntity>>() {
      @Override
      @NonNull
      public List<AblyConnectionStateLogEntity> call() throws Exception {
        // A read without a transaction. The result cursor is closed in the finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Looks up columns by name so that row mapping does not depend on the table's column
          // order. A missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
          final int _cursorIndexOfCurrentState = CursorUtil.getColumnIndexOrThrow(_cursor, "current_state");
          final int _cursorIndexOfPreviousState = CursorUtil.getColumnIndexOrThrow(_cursor, "previous_state");
          final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
          final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "error_message");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          // Sized to the cursor's row count before the loop starts.
          final List<AblyConnectionStateLogEntity> _result = new ArrayList<AblyConnectionStateLogEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AblyConnectionStateLogEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final ConnectionEvent _tmpEvent;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfEvent)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfEvent);
            }
            // A NULL column becomes a null event, while unrecognised text throws.
            _tmpEvent = stringToEvent(_tmp);
            final ConnectionState _tmpCurrentState;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCurrentState)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfCurrentState);
            }
            // The current state is read before the previous state, matching the column order used
            // when writing.
            _tmpCurrentState = stringToState(_tmp_1);
            final ConnectionState _tmpPreviousState;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfPreviousState)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfPreviousState);
            }
            _tmpPreviousState = stringToState(_tmp_2);
            final Integer _tmpErrorCode;
            if (_cursor.isNull(_cursorIndexOfErrorCode)) {
              _tmpErrorCode = null;
            } else {
              // Read only when the column is not NULL, so a missing error code stays null rather
              // than becoming 0.
              _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
            }
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final Date _tmpTimestamp;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            // Converts the stored Long back into a Date.
            _tmpTimestamp = __dateTypeConverters.toDate(_tmp_3);
            // The argument order must follow the entity constructor, whose two state parameters
            // share a type and could be swapped unnoticed.
            _item = new AblyConnectionStateLogEntity(_tmpId,_tmpEvent,_tmpCurrentState,_tmpPreviousState,_tmpErrorCode,_tmpErrorMessage,_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor and releases the statement even if a conversion throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final AblyConnectionStateLogEntity entity,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the new row id, or -1 when OR IGNORE skipped the insert.
          final Long _result = __insertionAdapterOfAblyConnectionStateLogEntity.insertAndReturnId(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final AblyConnectionStateLogEntity entity,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Updates the row whose id matches. If no row matches, nothing changes and no error is
          // raised.
          __updateAdapterOfAblyConnectionStateLogEntity.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }
}
