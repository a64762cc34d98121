/*
 * Stores and reads comment echo timing records in the comment_echo_stats_log SQLite table through
 * Room. Entities are turned into bound statement parameters on write, and cursor rows are turned
 * back into objects on read. Each DAO override hands its work to CoroutinesRoom.execute as a
 * suspending call: writes pass true and wrap their adapter call in an explicit transaction, while
 * reads pass false plus a cancellation signal. Both write adapters share one six-column binding
 * layout and the same two conversions, platform enum to constant name and Date to Long through
 * DateTypeConverters. getAllLogs groups rows by platform into latency buckets taken from receive
 * minus send timestamps.
 */
package com.fenvolor.biz.messaging.data.local.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvolor.biz.messaging.data.local.entity.CommentEchoStatsLogEntity;
import com.fenvolor.biz.messaging.data.local.typeconverter.DateTypeConverters;
import com.fenvolor.biz.messaging.data.model.CommentEchoStatsLog;
import com.fenvolor.biz.messaging.data.model.MessagingPlatform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CommentEchoStatsLogDao_Impl extends CommentEchoStatsLogDao {
  private final RoomDatabase database;

  // One converter instance serves both adapters and getByKeys, so a Date written and a Date read
  // back go through the same Long mapping.
  private final DateTypeConverters dateTypeConverters = new DateTypeConverters();

  // Built once in the constructor and reused by insert and insertAll; its SQL is fixed by
  // createQuery.
  private final EntityInsertionAdapter<CommentEchoStatsLogEntity> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<CommentEchoStatsLogEntity> deletionOrUpdateAdapter;

  public CommentEchoStatsLogDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<CommentEchoStatsLogEntity>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh rowid. Any other id is
        // stored as given, and OR IGNORE skips a row that hits a constraint instead of failing the
        // statement.
        return "INSERT OR IGNORE INTO `comment_echo_stats_log` (`id`,`text`,`commenter_user_id`,`platform`,`send_timestamp`,`receive_timestamp`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommentEchoStatsLogEntity value) {
        // Parameters 1 to 6 follow the column list order in createQuery; changing one requires
        // changing the other.
        stmt.bindLong(1, value.getId());
        if (value.getText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getText());
        }
        if (value.getCommenterUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCommenterUserId());
        }
        if (value.getPlatform() == null) {
          stmt.bindNull(4);
        } else {
          // The platform is stored as its constant name; an unmapped constant throws here, before
          // the statement executes.
          stmt.bindString(4, platformToString(value.getPlatform()));
        }
        // A null Date, or one the converter maps to null, is stored as SQL NULL rather than a
        // number.
        Long _tmp = dateTypeConverters.toTimestamp(value.getSendTimestamp());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        Long _tmp_1 = dateTypeConverters.toTimestamp(value.getReceiveTimestamp());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
      }
    };
    // Used by update and updateAll; it matches rows by id, so the entity's id must already exist
    // in the table for anything to change.
    this.deletionOrUpdateAdapter = new EntityDeletionOrUpdateAdapter<CommentEchoStatsLogEntity>(database) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw out of the adapter call, and the caller's
        // endTransaction then rolls back without setTransactionSuccessful.
        return "UPDATE OR ABORT `comment_echo_stats_log` SET `id` = ?,`text` = ?,`commenter_user_id` = ?,`platform` = ?,`send_timestamp` = ?,`receive_timestamp` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommentEchoStatsLogEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getText());
        }
        if (value.getCommenterUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCommenterUserId());
        }
        if (value.getPlatform() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, platformToString(value.getPlatform()));
        }
        Long _tmp = dateTypeConverters.toTimestamp(value.getSendTimestamp());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        Long _tmp_1 = dateTypeConverters.toTimestamp(value.getReceiveTimestamp());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        // The seventh parameter fills WHERE id = ?, and it is the same id bound to SET id, so the
        // key never changes through this adapter.
        stmt.bindLong(7, value.getId());
      }
    };
  }

  // Writes the enum by constant name; null passes through as null, and a constant without a case
  // reaches default and throws IllegalArgumentException.
  private String platformToString(MessagingPlatform _value) {
    if (_value == null) {
      return null;
    } else {
      switch (_value) {
        case ABLY: {
          return "ABLY";
        }
        case PUBNUB: {
          return "PUBNUB";
        }
        default: {
          throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
        }
      }
    }
  }

  // Inverse of platformToString and case-sensitive, so a stored "pubnub" in lower case would throw
  // instead of mapping.
  private MessagingPlatform stringToPlatform(String _value) {
    if (_value == null) {
      return null;
    } else {
      switch (_value) {
        case "PUBNUB": {
          return MessagingPlatform.PUBNUB;
        }
        case "ABLY": {
          return MessagingPlatform.ABLY;
        }
        default: {
          throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
        }
      }
    }
  }

  // Returns an empty list; DateTypeConverters is instantiated directly in a field instead.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertAll(final List<? extends CommentEchoStatsLogEntity> logs,
      Continuation<? super List<Long>> $completion) {
    // The true flag runs the callable on Room's transaction path; the explicit begin/end pair
    // makes the whole batch commit or roll back together.
    return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        database.beginTransaction();
        try {
          // Ids come back in the same order as the input list, and a row skipped by OR IGNORE
          // yields -1 in its slot.
          List<Long> _result = insertionAdapter.insertAndReturnIdsList(logs);
          // Marked successful only after every row is inserted, so an exception midway leaves no
          // partial batch once endTransaction runs.
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateAll(final List<? extends CommentEchoStatsLogEntity> logs,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // Runs the UPDATE once per entity; an entity whose id matches no row changes nothing and
          // raises no error.
          deletionOrUpdateAdapter.handleMultiple(logs);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getByKeys(final String commenterId, final String text,
      Continuation<? super CommentEchoStatsLogEntity> $completion) {
    // A null argument binds SQL NULL, and NULL = NULL is never true, so passing null for either
    // key always yields no row and a null result.
    final String _sql = "\n"
            + "        SELECT * FROM comment_echo_stats_log\n"
            + "        WHERE commenter_user_id = ?\n"
            + "        AND text = ?\n"
            + "    ";
    // The 2 is the number of ? placeholders; it must match the bindings below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (commenterId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, commenterId);
    }
    _argIndex = 2;
    if (text == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, text);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction is opened for this read; the cancellation signal lets coroutine
    // cancellation stop the running query.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<CommentEchoStatsLogEntity>() {
      @Override
      public CommentEchoStatsLogEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // SELECT * gives no fixed column order, so indices are looked up by name; a missing
          // column throws before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfCommenterUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "commenter_user_id");
          final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
          final int _cursorIndexOfSendTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "send_timestamp");
          final int _cursorIndexOfReceiveTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "receive_timestamp");
          final CommentEchoStatsLogEntity _result;
          // Only the first row is used. With no match the result is null, and if several rows
          // share commenter and text, which one comes first is not fixed by this query.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            final String _tmpCommenterUserId;
            if (_cursor.isNull(_cursorIndexOfCommenterUserId)) {
              _tmpCommenterUserId = null;
            } else {
              _tmpCommenterUserId = _cursor.getString(_cursorIndexOfCommenterUserId);
            }
            final MessagingPlatform _tmpPlatform;
            // stringToPlatform returns null for a null string and throws for a stored name it does
            // not recognise, which fails the whole call.
            _tmpPlatform = stringToPlatform(_cursor.getString(_cursorIndexOfPlatform));
            final Date _tmpSendTimestamp;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfSendTimestamp)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfSendTimestamp);
            }
            // Passing null here for a SQL NULL column lets the converter decide the Date, matching
            // how the adapters wrote it.
            _tmpSendTimestamp = dateTypeConverters.toDate(_tmp);
            final Date _tmpReceiveTimestamp;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfReceiveTimestamp)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfReceiveTimestamp);
            }
            _tmpReceiveTimestamp = dateTypeConverters.toDate(_tmp_2);
            _result = new CommentEchoStatsLogEntity(_tmpId,_tmpText,_tmpCommenterUserId,_tmpPlatform,_tmpSendTimestamp,_tmpReceiveTimestamp);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Runs on success and on exception; after release the pooled statement must not be used
          // again, so each call builds its own.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllLogs(Continuation<? super List<CommentEchoStatsLog>> $completion) {
    // Each bucket is receive minus send in stored units: send 1000 and receive 2500 gives 1500,
    // counted in countEchoedBetweenOneToThreeSecs. If either timestamp is NULL the difference is
    // NULL, every CASE yields NULL and COUNT skips it, so that row adds to totalSentCount but to
    // no bucket. A negative difference is below 1000 and falls in the first bucket. Rows with a
    // NULL platform form their own group.
    final String _sql = "\n"
            + "        SELECT\n"
            + "        platform AS platform,\n"
            + "        COUNT(*) AS totalSentCount,\n"
            + "        COUNT(\n"
            + "            CASE WHEN receive_timestamp - send_timestamp < 1000\n"
            + "            THEN 1\n"
            + "            END\n"
            + "        ) as countEchoedWithinOneSec,\n"
            + "        COUNT(\n"
            + "            CASE WHEN receive_timestamp - send_timestamp >= 1000\n"
            + "            AND receive_timestamp - send_timestamp < 3000\n"
            + "            THEN 1\n"
            + "            END\n"
            + "        ) as countEchoedBetweenOneToThreeSecs,\n"
            + "        COUNT(\n"
            + "            CASE WHEN receive_timestamp - send_timestamp >= 3000\n"
            + "            AND receive_timestamp - send_timestamp < 5000\n"
            + "            THEN 1\n"
            + "            END\n"
            + "        ) as countEchoedBetweenThreeToFiveSecs,\n"
            + "        COUNT(\n"
            + "            CASE WHEN receive_timestamp - send_timestamp >= 5000\n"
            + "            THEN 1\n"
            + "            END\n"
            + "        ) as countEchoedLongerThanFiveSecs\n"
            + "        FROM comment_echo_stats_log\n"
            + "        GROUP BY platform\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<CommentEchoStatsLog>>() {
      @Override
      public List<CommentEchoStatsLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Sized to the row count, which is one row per distinct platform value.
          final List<CommentEchoStatsLog> _result = new ArrayList<CommentEchoStatsLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CommentEchoStatsLog _item;
            final MessagingPlatform _tmpPlatform;
            // Columns are read by position, so indices 0 to 5 must follow the SELECT list order;
            // reordering the SQL without these breaks the mapping.
            _tmpPlatform = stringToPlatform(_cursor.getString(0));
            final int _tmpTotalSentCount;
            // COUNT never returns NULL, so each count column reads as 0 or more with no null
            // check.
            _tmpTotalSentCount = _cursor.getInt(1);
            final int _tmpCountEchoedWithinOneSec;
            _tmpCountEchoedWithinOneSec = _cursor.getInt(2);
            final int _tmpCountEchoedBetweenOneToThreeSecs;
            _tmpCountEchoedBetweenOneToThreeSecs = _cursor.getInt(3);
            final int _tmpCountEchoedBetweenThreeToFiveSecs;
            _tmpCountEchoedBetweenThreeToFiveSecs = _cursor.getInt(4);
            final int _tmpCountEchoedLongerThanFiveSecs;
            _tmpCountEchoedLongerThanFiveSecs = _cursor.getInt(5);
            _item = new CommentEchoStatsLog(_tmpPlatform,_tmpTotalSentCount,_tmpCountEchoedWithinOneSec,_tmpCountEchoedBetweenOneToThreeSecs,_tmpCountEchoedBetweenThreeToFiveSecs,_tmpCountEchoedLongerThanFiveSecs);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final CommentEchoStatsLogEntity log,
      Continuation<? super Long> $completion) {
    // Same transaction pattern as insertAll, for one entity.
    return CoroutinesRoom.execute(database, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        database.beginTransaction();
        try {
          // Returns the new rowid, or -1 when OR IGNORE skipped the row because of a conflict.
          long _result = insertionAdapter.insertAndReturnId(log);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final CommentEchoStatsLogEntity log, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // handle reports how many rows changed, but that count is dropped here, so updating an
          // absent id completes silently.
          deletionOrUpdateAdapter.handle(log);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }
}
