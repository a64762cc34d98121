/*
 * Stores, updates, looks up, observes and clears rows of the army_subs_payment table, converting
 * each ArmySubsPaymentEntity to and from its 27 columns. Writes go through two entity adapters
 * whose bind methods fill statement parameters in the same column order as their SQL. Reads run
 * SELECT * and rebuild the entity field by field from a cursor. Enum columns are mapped by private
 * switch converters, while periods, instants and URIs go through the three converter objects held
 * as fields. Every DAO method except observePayment and the static getRequiredConverters runs once
 * through CoroutinesRoom.execute, and clearing the table is handed to DeleteAllCallable.
 */
package com.ixberel.media17.modules.armysubs.data.local.dao;

import android.database.Cursor;
import android.net.Uri;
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

import com.ixberel.media17.modules.armysubs.data.local.InstantTypeConverters;
import com.ixberel.media17.modules.armysubs.data.local.PeriodTypeConverters;
import com.ixberel.media17.modules.armysubs.data.local.UriTypeConverters;
import com.ixberel.media17.modules.armysubs.data.local.entity.ArmySubsPaymentEntity;
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsOrigin;
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsTier;
import com.ixberel.media17.modules.armysubs.data.model.PaymentStatus;

import java.time.Instant;
import java.time.Period;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements ArmySubsPaymentDao over the one RoomDatabase passed to the constructor. Instances
 * hold no row data, only reusable statement holders and converters, so every method works from its
 * arguments and the database alone. Several fields are package-private rather than private so that
 * DeleteAllCallable, in the same package, can reach them.
 */
public final class ArmySubsPaymentDao_Impl implements ArmySubsPaymentDao {
  /**
   * Package-private so DeleteAllCallable can begin and end transactions on the same database this
   * DAO reads and writes; both classes must share one database, or a delete would not be seen by
   * this DAO's queries.
   */
  final RoomDatabase __db;

  /**
   * The only place where entity fields become INSERT parameters. Adding a column means changing
   * both its SQL column list and its bind method, keeping their positions aligned.
   */
  private final EntityInsertionAdapter<ArmySubsPaymentEntity> __insertionAdapterOfArmySubsPaymentEntity;

  /**
   * Created directly with new, so these converters never come from the database builder; this
   * matches getRequiredConverters returning an empty list. Only billing_period passes through it,
   * in both directions.
   */
  private final PeriodTypeConverters __periodTypeConverters = new PeriodTypeConverters();

  /**
   * Handles start_timestamp, end_timestamp and next_billing_timestamp: each Instant is turned into
   * a Long with toEpochMillis on write and rebuilt with toInstant on read.
   */
  private final InstantTypeConverters __instantTypeConverters = new InstantTypeConverters();

  /**
   * Handles streamer_avatar and recipient_avatar: uriToString on write, parseUri on read, with
   * NULL decided by the converter's result rather than by the field.
   */
  private final UriTypeConverters __uriTypeConverters = new UriTypeConverters();

  /**
   * Used only by updatePayment. Despite its adapter type it never deletes anything here, because
   * its SQL is an UPDATE keyed on id.
   */
  private final EntityDeletionOrUpdateAdapter<ArmySubsPaymentEntity> __updateAdapterOfArmySubsPaymentEntity;

  /**
   * Package-private so DeleteAllCallable can acquire and release it. A SharedSQLiteStatement
   * reuses one compiled statement across calls, so every acquire must be matched by a release, as
   * the callable does in its finally block.
   */
  final SharedSQLiteStatement __preparedStmtOfDeleteAllPayments;

  /**
   * Only builds the three statement holders. No SQL is compiled or run here; each holder compiles
   * its query the first time it is acquired, so building the DAO does not touch the table.
   */
  public ArmySubsPaymentDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Creates the insert adapter used by insertPayment. Its createQuery and bind together define
    // the write format, which the three readers further down must mirror column by column.
    this.__insertionAdapterOfArmySubsPaymentEntity = new EntityInsertionAdapter<ArmySubsPaymentEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL in id when the entity's id is 0, so when id is the table's
        // integer primary key the database picks the new id; any other id is stored as given. OR
        // ABORT makes a constraint conflict throw and back out this statement. For example, id 0
        // gets a fresh id, while id 42 is inserted as row 42 or fails if row 42 already exists.
        return "INSERT OR ABORT INTO `army_subs_payment` (`id`,`product_id`,`google_play_product_id`,`pay_method`,`region`,`currency_code`,`price_amount_micros`,`country`,`streamer_id`,`recipient_id`,`tier`,`formatted_price`,`billing_period`,`origin`,`pre_receipt`,`start_timestamp`,`end_timestamp`,`next_billing_timestamp`,`recipient_open_id`,`streamer_open_id`,`streamer_avatar`,`recipient_avatar`,`payment_status`,`message`,`selling_channel`,`google_play_product_type`,`basePlanId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Parameter indices follow the column list in createQuery one to one: index 1 is id, 4 is
      // pay_method, 7 is price_amount_micros and 27 is basePlanId. If a column is moved in the SQL
      // but not here, values land in the wrong columns with no error whenever SQLite accepts the
      // type.
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ArmySubsPaymentEntity entity) {
        // id, pay_method and price_amount_micros are bound with no null check. Every other field
        // is checked first and binds NULL explicitly when it is absent.
        statement.bindLong(1, entity.getId());
        if (entity.getProductId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getProductId());
        }
        if (entity.getGooglePlayProductId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getGooglePlayProductId());
        }
        statement.bindLong(4, entity.getPayMethod());
        if (entity.getRegion() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getRegion());
        }
        if (entity.getCurrencyCode() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCurrencyCode());
        }
        statement.bindLong(7, entity.getPriceAmountMicros());
        if (entity.getCountry() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getCountry());
        }
        if (entity.getStreamerId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getStreamerId());
        }
        if (entity.getRecipientId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getRecipientId());
        }
        // The null check sits on the field itself, so a null tier never reaches the converter,
        // which would return null for it anyway.
        if (entity.getTier() == null) {
          statement.bindNull(11);
        } else {
          // Stores the constant's name as text, e.g. CAPTAIN becomes the text CAPTAIN. A constant
          // with no case in the converter throws IllegalArgumentException while binding, so the
          // insert fails before the statement executes.
          final String _tmp = __armySubsTierConverter_ArmySubsTierToString(entity.getTier());
          statement.bindString(11, _tmp);
        }
        if (entity.getFormattedPrice() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getFormattedPrice());
        }
        // Unlike the enum fields, the period is converted first, and the converter's result
        // decides between NULL and text. Whatever formatPeriod returns, including null, is what
        // gets stored.
        final String _tmp_1 = __periodTypeConverters.formatPeriod(entity.getBillingPeriod());
        if (_tmp_1 == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, _tmp_1);
        }
        if (entity.getOrigin() == null) {
          statement.bindNull(14);
        } else {
          // Origin follows the same pattern as tier: the null check is on the field, and the
          // converter accepts only its four listed constants.
          final String _tmp_2 = __armySubsOriginConverter_ArmySubsOriginToString(entity.getOrigin());
          statement.bindString(14, _tmp_2);
        }
        if (entity.getPreReceipt() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getPreReceipt());
        }
        // Timestamps are stored as the Long from toEpochMillis, in column 16 for start, 17 for end
        // and 18 for next billing. A null result binds NULL instead of a number.
        final Long _tmp_3 = __instantTypeConverters.toEpochMillis(entity.getStartTimestamp());
        if (_tmp_3 == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, _tmp_3);
        }
        final Long _tmp_4 = __instantTypeConverters.toEpochMillis(entity.getEndTimestamp());
        if (_tmp_4 == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, _tmp_4);
        }
        final Long _tmp_5 = __instantTypeConverters.toEpochMillis(entity.getNextBillingTimestamp());
        if (_tmp_5 == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, _tmp_5);
        }
        if (entity.getRecipientOpenId() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getRecipientOpenId());
        }
        if (entity.getStreamerOpenId() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getStreamerOpenId());
        }
        // Avatars are written through uriToString. A null string, whether or not the Uri was null,
        // stores NULL in streamer_avatar and, below, in recipient_avatar.
        final String _tmp_6 = __uriTypeConverters.uriToString(entity.getStreamerAvatar());
        if (_tmp_6 == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, _tmp_6);
        }
        final String _tmp_7 = __uriTypeConverters.uriToString(entity.getRecipientAvatar());
        if (_tmp_7 == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, _tmp_7);
        }
        if (entity.getPaymentStatus() == null) {
          statement.bindNull(23);
        } else {
          // Stores the status name as text, e.g. PROCESSING. Only the four constants listed in the
          // converter can be written; any other throws IllegalArgumentException before the insert
          // runs.
          final String _tmp_8 = __paymentStatusConverter_PaymentStatusToString(entity.getPaymentStatus());
          statement.bindString(23, _tmp_8);
        }
        if (entity.getMessage() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getMessage());
        }
        if (entity.getSellingChannel() == null) {
          statement.bindNull(25);
        } else {
          // sellingChannel is nullable, unlike pay_method, so it gets a null check and is widened
          // to long only when present.
          statement.bindLong(25, entity.getSellingChannel());
        }
        if (entity.getGooglePlayProductType() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getGooglePlayProductType());
        }
        if (entity.getBasePlanId() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getBasePlanId());
        }
      }
    };
    // Creates the update adapter used by updatePayment. It binds the same 27 values as the insert
    // adapter, plus the id again for the WHERE clause, so the two binders must be changed
    // together.
    this.__updateAdapterOfArmySubsPaymentEntity = new EntityDeletionOrUpdateAdapter<ArmySubsPaymentEntity>(__db) {
      @Override
      public String createQuery() {
        // SET id = ? receives the same id that WHERE matches, so an update rewrites every column
        // of a row in place and never moves it to another id. If no row has that id, nothing is
        // written and no error is raised. OR ABORT only matters when a constraint fails.
        return "UPDATE OR ABORT `army_subs_payment` SET `id` = ?,`product_id` = ?,`google_play_product_id` = ?,`pay_method` = ?,`region` = ?,`currency_code` = ?,`price_amount_micros` = ?,`country` = ?,`streamer_id` = ?,`recipient_id` = ?,`tier` = ?,`formatted_price` = ?,`billing_period` = ?,`origin` = ?,`pre_receipt` = ?,`start_timestamp` = ?,`end_timestamp` = ?,`next_billing_timestamp` = ?,`recipient_open_id` = ?,`streamer_open_id` = ?,`streamer_avatar` = ?,`recipient_avatar` = ?,`payment_status` = ?,`message` = ?,`selling_channel` = ?,`google_play_product_type` = ?,`basePlanId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ArmySubsPaymentEntity entity) {
        // Indices 1 to 27 repeat the insert binding exactly, including the converter calls and
        // null checks; the only extra parameter is index 28.
        statement.bindLong(1, entity.getId());
        if (entity.getProductId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getProductId());
        }
        if (entity.getGooglePlayProductId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getGooglePlayProductId());
        }
        statement.bindLong(4, entity.getPayMethod());
        if (entity.getRegion() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getRegion());
        }
        if (entity.getCurrencyCode() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCurrencyCode());
        }
        statement.bindLong(7, entity.getPriceAmountMicros());
        if (entity.getCountry() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getCountry());
        }
        if (entity.getStreamerId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getStreamerId());
        }
        if (entity.getRecipientId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getRecipientId());
        }
        if (entity.getTier() == null) {
          statement.bindNull(11);
        } else {
          final String _tmp = __armySubsTierConverter_ArmySubsTierToString(entity.getTier());
          statement.bindString(11, _tmp);
        }
        if (entity.getFormattedPrice() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getFormattedPrice());
        }
        final String _tmp_1 = __periodTypeConverters.formatPeriod(entity.getBillingPeriod());
        if (_tmp_1 == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, _tmp_1);
        }
        if (entity.getOrigin() == null) {
          statement.bindNull(14);
        } else {
          final String _tmp_2 = __armySubsOriginConverter_ArmySubsOriginToString(entity.getOrigin());
          statement.bindString(14, _tmp_2);
        }
        if (entity.getPreReceipt() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getPreReceipt());
        }
        final Long _tmp_3 = __instantTypeConverters.toEpochMillis(entity.getStartTimestamp());
        if (_tmp_3 == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, _tmp_3);
        }
        final Long _tmp_4 = __instantTypeConverters.toEpochMillis(entity.getEndTimestamp());
        if (_tmp_4 == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, _tmp_4);
        }
        final Long _tmp_5 = __instantTypeConverters.toEpochMillis(entity.getNextBillingTimestamp());
        if (_tmp_5 == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, _tmp_5);
        }
        if (entity.getRecipientOpenId() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getRecipientOpenId());
        }
        if (entity.getStreamerOpenId() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getStreamerOpenId());
        }
        final String _tmp_6 = __uriTypeConverters.uriToString(entity.getStreamerAvatar());
        if (_tmp_6 == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, _tmp_6);
        }
        final String _tmp_7 = __uriTypeConverters.uriToString(entity.getRecipientAvatar());
        if (_tmp_7 == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, _tmp_7);
        }
        if (entity.getPaymentStatus() == null) {
          statement.bindNull(23);
        } else {
          final String _tmp_8 = __paymentStatusConverter_PaymentStatusToString(entity.getPaymentStatus());
          statement.bindString(23, _tmp_8);
        }
        if (entity.getMessage() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getMessage());
        }
        if (entity.getSellingChannel() == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, entity.getSellingChannel());
        }
        if (entity.getGooglePlayProductType() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getGooglePlayProductType());
        }
        if (entity.getBasePlanId() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getBasePlanId());
        }
        // Index 28 fills WHERE id = ?. For an entity with id 7, both index 1 and index 28 are 7,
        // so row 7 is overwritten with the entity's current field values.
        statement.bindLong(28, entity.getId());
      }
    };
    // A DELETE with no WHERE clause removes every payment row. Because it takes no arguments, the
    // one shared compiled statement can be reused between calls without rebinding.
    this.__preparedStmtOfDeleteAllPayments = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM army_subs_payment";
        return _query;
      }
    };
  }

  /**
   * Uses the transaction path (the true flag) and also wraps the insert in an explicit
   * transaction. It returns the new row id. If the insert throws, endTransaction runs without
   * setTransactionSuccessful, so the insert is rolled back and the exception reaches the suspended
   * caller.
   */
  @Override
  public Object insertPayment(final ArmySubsPaymentEntity payment, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // insertAndReturnId returns the rowid SQLite assigned, e.g. the database-chosen id when
          // the entity carried id 0, which the caller can then pass to findPaymentById or
          // observePayment.
          final Long _result = __insertionAdapterOfArmySubsPaymentEntity.insertAndReturnId(payment);
          // Must come after the insert and before endTransaction. Without it, endTransaction rolls
          // the insert back even though no error occurred.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Overwrites the stored row whose id equals the entity's id, inside its own transaction on the
   * transaction path. A failure in binding or in the UPDATE leaves the row unchanged and rethrows
   * to the caller.
   */
  @Override
  public Object updatePayment(final ArmySubsPaymentEntity payment,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, which is discarded here, so a caller cannot
          // tell whether a row with that id existed.
          __updateAdapterOfArmySubsPaymentEntity.handle(payment);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Matches the argument against the pre_receipt column, not against id. It returns the first
   * matching row or null. With no ORDER BY, the query does not fix which row counts as first when
   * several share a pre_receipt.
   */
  @Override
  public Object findPaymentByIdentifier(final String id,
      final Continuation<? super ArmySubsPaymentEntity> continuation) {
    final String _sql = "SELECT * FROM army_subs_payment WHERE pre_receipt = ?";
    // acquire takes a query object from Room's shared pool, sized for one argument. The finally
    // block hands it back through release, so it must not be used after the callable returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and pre_receipt = NULL is never true in SQL. A null id therefore
    // always yields null rather than rows whose pre_receipt is missing.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The signal lets CoroutinesRoom cancel the running query when the calling coroutine is
    // cancelled, instead of letting the read run on in the background.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction is opened for this single read, unlike the three writing methods.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ArmySubsPaymentEntity>() {
      @Override
      public ArmySubsPaymentEntity call() throws Exception {
        // The false argument tells DBUtil.query not to copy the result into memory, so the cursor
        // stays live until it is closed in the finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          // Column positions are looked up by name on every call, so SELECT * works whatever the
          // table's column order is. A missing column throws IllegalArgumentException and fails
          // the whole lookup.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfGooglePlayProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "google_play_product_id");
          final int _cursorIndexOfPayMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_method");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
          final int _cursorIndexOfPriceAmountMicros = CursorUtil.getColumnIndexOrThrow(_cursor, "price_amount_micros");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfStreamerId = CursorUtil.getColumnIndexOrThrow(_cursor, "streamer_id");
          final int _cursorIndexOfRecipientId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_id");
          final int _cursorIndexOfTier = CursorUtil.getColumnIndexOrThrow(_cursor, "tier");
          final int _cursorIndexOfFormattedPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "formatted_price");
          final int _cursorIndexOfBillingPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_period");
          final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
          final int _cursorIndexOfPreReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_receipt");
          final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "start_timestamp");
          final int _cursorIndexOfEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "end_timestamp");
          final int _cursorIndexOfNextBillingTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "next_billing_timestamp");
          final int _cursorIndexOfRecipientOpenId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_open_id");
          final int _cursorIndexOfStreamerOpenId = CursorUtil.getColumnIndexOrThrow(_cursor, "streamer_open_id");
          final int _cursorIndexOfStreamerAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "streamer_avatar");
          final int _cursorIndexOfRecipientAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_avatar");
          final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_status");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfSellingChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "selling_channel");
          final int _cursorIndexOfGooglePlayProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "google_play_product_type");
          final int _cursorIndexOfBasePlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "basePlanId");
          final ArmySubsPaymentEntity _result;
          // moveToFirst is false on an empty result, which is how a missing row becomes a null
          // return rather than an exception. Rows after the first are never read.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            // id is read without a null check, matching how it was bound on write.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpProductId;
            if (_cursor.isNull(_cursorIndexOfProductId)) {
              _tmpProductId = null;
            } else {
              _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            }
            final String _tmpGooglePlayProductId;
            if (_cursor.isNull(_cursorIndexOfGooglePlayProductId)) {
              _tmpGooglePlayProductId = null;
            } else {
              _tmpGooglePlayProductId = _cursor.getString(_cursorIndexOfGooglePlayProductId);
            }
            final int _tmpPayMethod;
            _tmpPayMethod = _cursor.getInt(_cursorIndexOfPayMethod);
            final String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }
            final String _tmpCurrencyCode;
            if (_cursor.isNull(_cursorIndexOfCurrencyCode)) {
              _tmpCurrencyCode = null;
            } else {
              _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
            }
            final long _tmpPriceAmountMicros;
            _tmpPriceAmountMicros = _cursor.getLong(_cursorIndexOfPriceAmountMicros);
            final String _tmpCountry;
            if (_cursor.isNull(_cursorIndexOfCountry)) {
              _tmpCountry = null;
            } else {
              _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
            }
            final String _tmpStreamerId;
            if (_cursor.isNull(_cursorIndexOfStreamerId)) {
              _tmpStreamerId = null;
            } else {
              _tmpStreamerId = _cursor.getString(_cursorIndexOfStreamerId);
            }
            final String _tmpRecipientId;
            if (_cursor.isNull(_cursorIndexOfRecipientId)) {
              _tmpRecipientId = null;
            } else {
              _tmpRecipientId = _cursor.getString(_cursorIndexOfRecipientId);
            }
            final ArmySubsTier _tmpTier;
            // tier is read with getString and no isNull check. The converter returns null for null
            // text and throws IllegalArgumentException for any text outside its five names, so a
            // stored value such as corporal in lower case fails the whole read.
            _tmpTier = __armySubsTierConverter_StringToArmySubsTier(_cursor.getString(_cursorIndexOfTier));
            final String _tmpFormattedPrice;
            if (_cursor.isNull(_cursorIndexOfFormattedPrice)) {
              _tmpFormattedPrice = null;
            } else {
              _tmpFormattedPrice = _cursor.getString(_cursorIndexOfFormattedPrice);
            }
            final Period _tmpBillingPeriod;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfBillingPeriod)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfBillingPeriod);
            }
            // The NULL check comes before parsePeriod, so a NULL column reaches the converter as
            // null, and its result is used exactly as returned.
            _tmpBillingPeriod = __periodTypeConverters.parsePeriod(_tmp_1);
            final ArmySubsOrigin _tmpOrigin;
            // Origin text is matched exactly against ANDROID, IOS, WEB and GIFT. Anything else
            // throws and aborts this lookup, just as an unknown tier does.
            _tmpOrigin = __armySubsOriginConverter_StringToArmySubsOrigin(_cursor.getString(_cursorIndexOfOrigin));
            final String _tmpPreReceipt;
            if (_cursor.isNull(_cursorIndexOfPreReceipt)) {
              _tmpPreReceipt = null;
            } else {
              _tmpPreReceipt = _cursor.getString(_cursorIndexOfPreReceipt);
            }
            // Each timestamp is read into a nullable Long first, so a NULL column reaches
            // toInstant as null instead of being read as a number.
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfStartTimestamp);
            }
            final Instant _tmpStartTimestamp;
            _tmpStartTimestamp = __instantTypeConverters.toInstant(_tmp_3);
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEndTimestamp)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfEndTimestamp);
            }
            final Instant _tmpEndTimestamp;
            _tmpEndTimestamp = __instantTypeConverters.toInstant(_tmp_4);
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfNextBillingTimestamp)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfNextBillingTimestamp);
            }
            final Instant _tmpNextBillingTimestamp;
            _tmpNextBillingTimestamp = __instantTypeConverters.toInstant(_tmp_5);
            final String _tmpRecipientOpenId;
            if (_cursor.isNull(_cursorIndexOfRecipientOpenId)) {
              _tmpRecipientOpenId = null;
            } else {
              _tmpRecipientOpenId = _cursor.getString(_cursorIndexOfRecipientOpenId);
            }
            final String _tmpStreamerOpenId;
            if (_cursor.isNull(_cursorIndexOfStreamerOpenId)) {
              _tmpStreamerOpenId = null;
            } else {
              _tmpStreamerOpenId = _cursor.getString(_cursorIndexOfStreamerOpenId);
            }
            final Uri _tmpStreamerAvatar;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfStreamerAvatar)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfStreamerAvatar);
            }
            // Both avatar columns go through parseUri after the same NULL check, so parseUri only
            // ever sees stored text or null.
            _tmpStreamerAvatar = __uriTypeConverters.parseUri(_tmp_6);
            final Uri _tmpRecipientAvatar;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfRecipientAvatar)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfRecipientAvatar);
            }
            _tmpRecipientAvatar = __uriTypeConverters.parseUri(_tmp_7);
            final PaymentStatus _tmpPaymentStatus;
            // Status text must be one of DONE, ERROR, PROCESSING or CREATED. The case order here
            // differs from the writer, but each case compares the whole string, so order has no
            // effect.
            _tmpPaymentStatus = __paymentStatusConverter_StringToPaymentStatus(_cursor.getString(_cursorIndexOfPaymentStatus));
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            final Integer _tmpSellingChannel;
            if (_cursor.isNull(_cursorIndexOfSellingChannel)) {
              _tmpSellingChannel = null;
            } else {
              // Read as int and boxed into Integer, so NULL stays distinguishable from 0, as it
              // was on write.
              _tmpSellingChannel = _cursor.getInt(_cursorIndexOfSellingChannel);
            }
            final String _tmpGooglePlayProductType;
            if (_cursor.isNull(_cursorIndexOfGooglePlayProductType)) {
              _tmpGooglePlayProductType = null;
            } else {
              _tmpGooglePlayProductType = _cursor.getString(_cursorIndexOfGooglePlayProductType);
            }
            final String _tmpBasePlanId;
            if (_cursor.isNull(_cursorIndexOfBasePlanId)) {
              _tmpBasePlanId = null;
            } else {
              _tmpBasePlanId = _cursor.getString(_cursorIndexOfBasePlanId);
            }
            // Arguments are positional and follow the entity's constructor, not the cursor. Adding
            // a field means updating this call and the matching calls in findPaymentById and
            // observePayment.
            _result = new ArmySubsPaymentEntity(_tmpId,_tmpProductId,_tmpGooglePlayProductId,_tmpPayMethod,_tmpRegion,_tmpCurrencyCode,_tmpPriceAmountMicros,_tmpCountry,_tmpStreamerId,_tmpRecipientId,_tmpTier,_tmpFormattedPrice,_tmpBillingPeriod,_tmpOrigin,_tmpPreReceipt,_tmpStartTimestamp,_tmpEndTimestamp,_tmpNextBillingTimestamp,_tmpRecipientOpenId,_tmpStreamerOpenId,_tmpStreamerAvatar,_tmpRecipientAvatar,_tmpPaymentStatus,_tmpMessage,_tmpSellingChannel,_tmpGooglePlayProductType,_tmpBasePlanId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released even when a conversion throws, so a
          // bad enum value does not keep the query object out of the pool.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Uses the same row mapping as findPaymentByIdentifier but keys on the id column. The id is a
   * primitive long, so there is no null branch. It returns null when no row has that id.
   */
  @Override
  public Object findPaymentById(final long id,
      final Continuation<? super ArmySubsPaymentEntity> continuation) {
    final String _sql = "SELECT * FROM army_subs_payment WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound before execute, so the pooled query is fully prepared before it is
    // handed to the background callable.
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The cancellation signal and the false flag work as in findPaymentByIdentifier: the read is
    // cancellable and runs outside a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ArmySubsPaymentEntity>() {
      @Override
      public ArmySubsPaymentEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          // The by-name index lookups are repeated for each call because the cursor comes from a
          // fresh query each time.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfGooglePlayProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "google_play_product_id");
          final int _cursorIndexOfPayMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_method");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
          final int _cursorIndexOfPriceAmountMicros = CursorUtil.getColumnIndexOrThrow(_cursor, "price_amount_micros");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfStreamerId = CursorUtil.getColumnIndexOrThrow(_cursor, "streamer_id");
          final int _cursorIndexOfRecipientId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_id");
          final int _cursorIndexOfTier = CursorUtil.getColumnIndexOrThrow(_cursor, "tier");
          final int _cursorIndexOfFormattedPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "formatted_price");
          final int _cursorIndexOfBillingPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_period");
          final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
          final int _cursorIndexOfPreReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_receipt");
          final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "start_timestamp");
          final int _cursorIndexOfEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "end_timestamp");
          final int _cursorIndexOfNextBillingTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "next_billing_timestamp");
          final int _cursorIndexOfRecipientOpenId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_open_id");
          final int _cursorIndexOfStreamerOpenId = CursorUtil.getColumnIndexOrThrow(_cursor, "streamer_open_id");
          final int _cursorIndexOfStreamerAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "streamer_avatar");
          final int _cursorIndexOfRecipientAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_avatar");
          final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_status");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfSellingChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "selling_channel");
          final int _cursorIndexOfGooglePlayProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "google_play_product_type");
          final int _cursorIndexOfBasePlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "basePlanId");
          final ArmySubsPaymentEntity _result;
          // The result is null exactly when no row has the id, e.g. after deleteAllPayments or
          // before any insert.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpProductId;
            if (_cursor.isNull(_cursorIndexOfProductId)) {
              _tmpProductId = null;
            } else {
              _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            }
            final String _tmpGooglePlayProductId;
            if (_cursor.isNull(_cursorIndexOfGooglePlayProductId)) {
              _tmpGooglePlayProductId = null;
            } else {
              _tmpGooglePlayProductId = _cursor.getString(_cursorIndexOfGooglePlayProductId);
            }
            final int _tmpPayMethod;
            _tmpPayMethod = _cursor.getInt(_cursorIndexOfPayMethod);
            final String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }
            final String _tmpCurrencyCode;
            if (_cursor.isNull(_cursorIndexOfCurrencyCode)) {
              _tmpCurrencyCode = null;
            } else {
              _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
            }
            final long _tmpPriceAmountMicros;
            _tmpPriceAmountMicros = _cursor.getLong(_cursorIndexOfPriceAmountMicros);
            final String _tmpCountry;
            if (_cursor.isNull(_cursorIndexOfCountry)) {
              _tmpCountry = null;
            } else {
              _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
            }
            final String _tmpStreamerId;
            if (_cursor.isNull(_cursorIndexOfStreamerId)) {
              _tmpStreamerId = null;
            } else {
              _tmpStreamerId = _cursor.getString(_cursorIndexOfStreamerId);
            }
            final String _tmpRecipientId;
            if (_cursor.isNull(_cursorIndexOfRecipientId)) {
              _tmpRecipientId = null;
            } else {
              _tmpRecipientId = _cursor.getString(_cursorIndexOfRecipientId);
            }
            final ArmySubsTier _tmpTier;
            // A tier name unknown to the converter throws here, and the suspended caller gets
            // IllegalArgumentException instead of a null result.
            _tmpTier = __armySubsTierConverter_StringToArmySubsTier(_cursor.getString(_cursorIndexOfTier));
            final String _tmpFormattedPrice;
            if (_cursor.isNull(_cursorIndexOfFormattedPrice)) {
              _tmpFormattedPrice = null;
            } else {
              _tmpFormattedPrice = _cursor.getString(_cursorIndexOfFormattedPrice);
            }
            final Period _tmpBillingPeriod;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfBillingPeriod)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfBillingPeriod);
            }
            _tmpBillingPeriod = __periodTypeConverters.parsePeriod(_tmp_1);
            final ArmySubsOrigin _tmpOrigin;
            _tmpOrigin = __armySubsOriginConverter_StringToArmySubsOrigin(_cursor.getString(_cursorIndexOfOrigin));
            final String _tmpPreReceipt;
            if (_cursor.isNull(_cursorIndexOfPreReceipt)) {
              _tmpPreReceipt = null;
            } else {
              _tmpPreReceipt = _cursor.getString(_cursorIndexOfPreReceipt);
            }
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfStartTimestamp);
            }
            final Instant _tmpStartTimestamp;
            // toInstant rebuilds the Instant from stored epoch milliseconds. A stored 0 is passed
            // on as the number 0; only a NULL column reaches the converter as null.
            _tmpStartTimestamp = __instantTypeConverters.toInstant(_tmp_3);
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEndTimestamp)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfEndTimestamp);
            }
            final Instant _tmpEndTimestamp;
            _tmpEndTimestamp = __instantTypeConverters.toInstant(_tmp_4);
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfNextBillingTimestamp)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfNextBillingTimestamp);
            }
            final Instant _tmpNextBillingTimestamp;
            _tmpNextBillingTimestamp = __instantTypeConverters.toInstant(_tmp_5);
            final String _tmpRecipientOpenId;
            if (_cursor.isNull(_cursorIndexOfRecipientOpenId)) {
              _tmpRecipientOpenId = null;
            } else {
              _tmpRecipientOpenId = _cursor.getString(_cursorIndexOfRecipientOpenId);
            }
            final String _tmpStreamerOpenId;
            if (_cursor.isNull(_cursorIndexOfStreamerOpenId)) {
              _tmpStreamerOpenId = null;
            } else {
              _tmpStreamerOpenId = _cursor.getString(_cursorIndexOfStreamerOpenId);
            }
            final Uri _tmpStreamerAvatar;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfStreamerAvatar)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfStreamerAvatar);
            }
            _tmpStreamerAvatar = __uriTypeConverters.parseUri(_tmp_6);
            final Uri _tmpRecipientAvatar;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfRecipientAvatar)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfRecipientAvatar);
            }
            _tmpRecipientAvatar = __uriTypeConverters.parseUri(_tmp_7);
            final PaymentStatus _tmpPaymentStatus;
            _tmpPaymentStatus = __paymentStatusConverter_StringToPaymentStatus(_cursor.getString(_cursorIndexOfPaymentStatus));
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            final Integer _tmpSellingChannel;
            if (_cursor.isNull(_cursorIndexOfSellingChannel)) {
              _tmpSellingChannel = null;
            } else {
              _tmpSellingChannel = _cursor.getInt(_cursorIndexOfSellingChannel);
            }
            final String _tmpGooglePlayProductType;
            if (_cursor.isNull(_cursorIndexOfGooglePlayProductType)) {
              _tmpGooglePlayProductType = null;
            } else {
              _tmpGooglePlayProductType = _cursor.getString(_cursorIndexOfGooglePlayProductType);
            }
            final String _tmpBasePlanId;
            if (_cursor.isNull(_cursorIndexOfBasePlanId)) {
              _tmpBasePlanId = null;
            } else {
              _tmpBasePlanId = _cursor.getString(_cursorIndexOfBasePlanId);
            }
            // Every column read as null above is passed on as null, so the entity receives absent
            // values unchanged.
            _result = new ArmySubsPaymentEntity(_tmpId,_tmpProductId,_tmpGooglePlayProductId,_tmpPayMethod,_tmpRegion,_tmpCurrencyCode,_tmpPriceAmountMicros,_tmpCountry,_tmpStreamerId,_tmpRecipientId,_tmpTier,_tmpFormattedPrice,_tmpBillingPeriod,_tmpOrigin,_tmpPreReceipt,_tmpStartTimestamp,_tmpEndTimestamp,_tmpNextBillingTimestamp,_tmpRecipientOpenId,_tmpStreamerOpenId,_tmpStreamerAvatar,_tmpRecipientAvatar,_tmpPaymentStatus,_tmpMessage,_tmpSellingChannel,_tmpGooglePlayProductType,_tmpBasePlanId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns a Flow instead of suspending. Each collector receives the current row, or null when it
   * is absent, and a new emission whenever army_subs_payment is invalidated. Writes to other rows
   * also count, so the same entity can be emitted several times.
   */
  @Override
  public Flow<ArmySubsPaymentEntity> observePayment(final long id) {
    final String _sql = "SELECT * FROM army_subs_payment WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once here, so every re-run of the query below looks up the same row for the
    // life of the flow.
    _statement.bindLong(_argIndex, id);
    // Room watches the tables in this array for invalidation, so only writes to army_subs_payment
    // trigger a new read. false means no transaction is opened around each run.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"army_subs_payment"}, new Callable<ArmySubsPaymentEntity>() {
      @Override
      public ArmySubsPaymentEntity call() throws Exception {
        // No cancellation signal is passed, so a run already in progress is not interrupted when
        // collection stops. Its cursor is still closed in the finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfGooglePlayProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "google_play_product_id");
          final int _cursorIndexOfPayMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_method");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
          final int _cursorIndexOfPriceAmountMicros = CursorUtil.getColumnIndexOrThrow(_cursor, "price_amount_micros");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfStreamerId = CursorUtil.getColumnIndexOrThrow(_cursor, "streamer_id");
          final int _cursorIndexOfRecipientId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_id");
          final int _cursorIndexOfTier = CursorUtil.getColumnIndexOrThrow(_cursor, "tier");
          final int _cursorIndexOfFormattedPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "formatted_price");
          final int _cursorIndexOfBillingPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_period");
          final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
          final int _cursorIndexOfPreReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_receipt");
          final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "start_timestamp");
          final int _cursorIndexOfEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "end_timestamp");
          final int _cursorIndexOfNextBillingTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "next_billing_timestamp");
          final int _cursorIndexOfRecipientOpenId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_open_id");
          final int _cursorIndexOfStreamerOpenId = CursorUtil.getColumnIndexOrThrow(_cursor, "streamer_open_id");
          final int _cursorIndexOfStreamerAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "streamer_avatar");
          final int _cursorIndexOfRecipientAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_avatar");
          final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_status");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfSellingChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "selling_channel");
          final int _cursorIndexOfGooglePlayProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "google_play_product_type");
          final int _cursorIndexOfBasePlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "basePlanId");
          final ArmySubsPaymentEntity _result;
          // An absent row produces a null emission, so collectors see a deleted row as null rather
          // than as the flow ending.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpProductId;
            if (_cursor.isNull(_cursorIndexOfProductId)) {
              _tmpProductId = null;
            } else {
              _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            }
            final String _tmpGooglePlayProductId;
            if (_cursor.isNull(_cursorIndexOfGooglePlayProductId)) {
              _tmpGooglePlayProductId = null;
            } else {
              _tmpGooglePlayProductId = _cursor.getString(_cursorIndexOfGooglePlayProductId);
            }
            final int _tmpPayMethod;
            _tmpPayMethod = _cursor.getInt(_cursorIndexOfPayMethod);
            final String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }
            final String _tmpCurrencyCode;
            if (_cursor.isNull(_cursorIndexOfCurrencyCode)) {
              _tmpCurrencyCode = null;
            } else {
              _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
            }
            final long _tmpPriceAmountMicros;
            _tmpPriceAmountMicros = _cursor.getLong(_cursorIndexOfPriceAmountMicros);
            final String _tmpCountry;
            if (_cursor.isNull(_cursorIndexOfCountry)) {
              _tmpCountry = null;
            } else {
              _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
            }
            final String _tmpStreamerId;
            if (_cursor.isNull(_cursorIndexOfStreamerId)) {
              _tmpStreamerId = null;
            } else {
              _tmpStreamerId = _cursor.getString(_cursorIndexOfStreamerId);
            }
            final String _tmpRecipientId;
            if (_cursor.isNull(_cursorIndexOfRecipientId)) {
              _tmpRecipientId = null;
            } else {
              _tmpRecipientId = _cursor.getString(_cursorIndexOfRecipientId);
            }
            final ArmySubsTier _tmpTier;
            // Unknown enum text throws inside the callable, which ends the flow with that
            // exception for the collector instead of skipping the row.
            _tmpTier = __armySubsTierConverter_StringToArmySubsTier(_cursor.getString(_cursorIndexOfTier));
            final String _tmpFormattedPrice;
            if (_cursor.isNull(_cursorIndexOfFormattedPrice)) {
              _tmpFormattedPrice = null;
            } else {
              _tmpFormattedPrice = _cursor.getString(_cursorIndexOfFormattedPrice);
            }
            final Period _tmpBillingPeriod;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfBillingPeriod)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfBillingPeriod);
            }
            _tmpBillingPeriod = __periodTypeConverters.parsePeriod(_tmp_1);
            final ArmySubsOrigin _tmpOrigin;
            _tmpOrigin = __armySubsOriginConverter_StringToArmySubsOrigin(_cursor.getString(_cursorIndexOfOrigin));
            final String _tmpPreReceipt;
            if (_cursor.isNull(_cursorIndexOfPreReceipt)) {
              _tmpPreReceipt = null;
            } else {
              _tmpPreReceipt = _cursor.getString(_cursorIndexOfPreReceipt);
            }
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfStartTimestamp);
            }
            final Instant _tmpStartTimestamp;
            _tmpStartTimestamp = __instantTypeConverters.toInstant(_tmp_3);
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEndTimestamp)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfEndTimestamp);
            }
            final Instant _tmpEndTimestamp;
            _tmpEndTimestamp = __instantTypeConverters.toInstant(_tmp_4);
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfNextBillingTimestamp)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfNextBillingTimestamp);
            }
            final Instant _tmpNextBillingTimestamp;
            _tmpNextBillingTimestamp = __instantTypeConverters.toInstant(_tmp_5);
            final String _tmpRecipientOpenId;
            if (_cursor.isNull(_cursorIndexOfRecipientOpenId)) {
              _tmpRecipientOpenId = null;
            } else {
              _tmpRecipientOpenId = _cursor.getString(_cursorIndexOfRecipientOpenId);
            }
            final String _tmpStreamerOpenId;
            if (_cursor.isNull(_cursorIndexOfStreamerOpenId)) {
              _tmpStreamerOpenId = null;
            } else {
              _tmpStreamerOpenId = _cursor.getString(_cursorIndexOfStreamerOpenId);
            }
            final Uri _tmpStreamerAvatar;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfStreamerAvatar)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfStreamerAvatar);
            }
            _tmpStreamerAvatar = __uriTypeConverters.parseUri(_tmp_6);
            final Uri _tmpRecipientAvatar;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfRecipientAvatar)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfRecipientAvatar);
            }
            _tmpRecipientAvatar = __uriTypeConverters.parseUri(_tmp_7);
            final PaymentStatus _tmpPaymentStatus;
            _tmpPaymentStatus = __paymentStatusConverter_StringToPaymentStatus(_cursor.getString(_cursorIndexOfPaymentStatus));
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            final Integer _tmpSellingChannel;
            if (_cursor.isNull(_cursorIndexOfSellingChannel)) {
              _tmpSellingChannel = null;
            } else {
              _tmpSellingChannel = _cursor.getInt(_cursorIndexOfSellingChannel);
            }
            final String _tmpGooglePlayProductType;
            if (_cursor.isNull(_cursorIndexOfGooglePlayProductType)) {
              _tmpGooglePlayProductType = null;
            } else {
              _tmpGooglePlayProductType = _cursor.getString(_cursorIndexOfGooglePlayProductType);
            }
            final String _tmpBasePlanId;
            if (_cursor.isNull(_cursorIndexOfBasePlanId)) {
              _tmpBasePlanId = null;
            } else {
              _tmpBasePlanId = _cursor.getString(_cursorIndexOfBasePlanId);
            }
            // Each run builds a new entity object, so collectors never share an instance between
            // emissions.
            _result = new ArmySubsPaymentEntity(_tmpId,_tmpProductId,_tmpGooglePlayProductId,_tmpPayMethod,_tmpRegion,_tmpCurrencyCode,_tmpPriceAmountMicros,_tmpCountry,_tmpStreamerId,_tmpRecipientId,_tmpTier,_tmpFormattedPrice,_tmpBillingPeriod,_tmpOrigin,_tmpPreReceipt,_tmpStartTimestamp,_tmpEndTimestamp,_tmpNextBillingTimestamp,_tmpRecipientOpenId,_tmpStreamerOpenId,_tmpStreamerAvatar,_tmpRecipientAvatar,_tmpPaymentStatus,_tmpMessage,_tmpSellingChannel,_tmpGooglePlayProductType,_tmpBasePlanId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run; the query object must outlive it for later
          // emissions.
          _cursor.close();
        }
      }

      // The query is re-run on every emission, so it is released only once the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs DeleteAllCallable on the transaction path; the callable opens its own transaction and
   * returns Unit once every row is gone. Any open observePayment flows are invalidated and then
   * emit null.
   */
  public Object deleteAllPayments(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new DeleteAllCallable(this),continuation);
  }

  /**
   * Maps each origin constant to its exact name. Null passes through as null, and a constant with
   * no case here throws IllegalArgumentException, failing the insert or update that bound it.
   */
  private String __armySubsOriginConverter_ArmySubsOriginToString(
      final ArmySubsOrigin value) {
    if (value == null) return null;
    switch (value) {
      case ANDROID: return "ANDROID";
      case IOS: return "IOS";
      case WEB: return "WEB";
      case GIFT: return "GIFT";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value);
    }
  }

  /**
   * Reverses the writer above with exact, case-sensitive matching. Text the writer produced always
   * reads back, while text such as Android or GIFTS throws IllegalArgumentException.
   */
  private ArmySubsOrigin __armySubsOriginConverter_StringToArmySubsOrigin(
      final String value) {
    if (value == null) return null;
    switch (value) {
      case "ANDROID": return ArmySubsOrigin.ANDROID;
      case "IOS": return ArmySubsOrigin.IOS;
      case "WEB": return ArmySubsOrigin.WEB;
      case "GIFT": return ArmySubsOrigin.GIFT;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
    }
  }

  /**
   * These five cases must stay in step with the reader below. A name written here but missing
   * there would store fine, then fail every later read of that row.
   */
  private String __armySubsTierConverter_ArmySubsTierToString(final ArmySubsTier value) {
    if (value == null) return null;
    switch (value) {
      case CORPORAL: return "CORPORAL";
      case SERGEANT: return "SERGEANT";
      case CAPTAIN: return "CAPTAIN";
      case COLONEL: return "COLONEL";
      case GENERAL: return "GENERAL";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value);
    }
  }

  /**
   * The case order differs from the writer but has no effect, because each case compares the whole
   * string. Null returns null before the switch, which would otherwise throw on a null string.
   */
  private ArmySubsTier __armySubsTierConverter_StringToArmySubsTier(final String value) {
    if (value == null) return null;
    switch (value) {
      case "SERGEANT": return ArmySubsTier.SERGEANT;
      case "CORPORAL": return ArmySubsTier.CORPORAL;
      case "GENERAL": return ArmySubsTier.GENERAL;
      case "CAPTAIN": return ArmySubsTier.CAPTAIN;
      case "COLONEL": return ArmySubsTier.COLONEL;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
    }
  }

  /**
   * Writes the status name as text. A null status never reaches here from bind, but is still
   * answered with null.
   */
  private String __paymentStatusConverter_PaymentStatusToString(
      final PaymentStatus value) {
    if (value == null) return null;
    switch (value) {
      case CREATED: return "CREATED";
      case PROCESSING: return "PROCESSING";
      case DONE: return "DONE";
      case ERROR: return "ERROR";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value);
    }
  }

  /**
   * The read side of payment_status. Any text other than these four names throws and fails the
   * lookup or flow that read it.
   */
  private PaymentStatus __paymentStatusConverter_StringToPaymentStatus(
      final String value) {
    if (value == null) return null;
    switch (value) {
      case "DONE": return PaymentStatus.DONE;
      case "ERROR": return PaymentStatus.ERROR;
      case "PROCESSING": return PaymentStatus.PROCESSING;
      case "CREATED": return PaymentStatus.CREATED;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
    }
  }

  /**
   * Returns an empty list because every converter used above is either a private method or a field
   * created with new, so the database has no converter instances to supply.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
