/*
 * Persists subscription product records in the SQLite table army_subs_product and reads them back
 * as ArmySubsProductEntity objects. Writes go through an insertion adapter that binds each
 * entity's thirteen fields to positional placeholders, turning enums into their constant names and
 * benefits and billing period into strings through the two converter fields. Reads reverse that
 * mapping column by column, using the same converters and enum switches, so both directions must
 * agree on every column name and text form. The three lookups run as suspending calls, and the
 * observer re-runs its query whenever the table changes.
 */
package com.ixberel.media17.modules.armysubs.data.local.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixberel.media17.modules.armysubs.data.local.ArmySubsBenefitListConverters;
import com.ixberel.media17.modules.armysubs.data.local.PeriodTypeConverters;
import com.ixberel.media17.modules.armysubs.data.local.entity.ArmySubsProductEntity;
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsBenefit;
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsProductType;
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsTier;

import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Every method shares one RoomDatabase, and the converter and statement fields live for the life
 * of the DAO, so one instance can serve many calls.
 */
@SuppressWarnings("unchecked")
public final class ArmySubsProductDao_Impl implements ArmySubsProductDao {
  /**
   * The database passed in by the caller, used for transactions, queries and the table-change
   * tracking behind observeProducts.
   */
  private final RoomDatabase __db;

  /**
   * Holds the prepared INSERT; insertProducts hands it the whole list so each entity is bound and
   * executed in turn inside one transaction.
   */
  private final EntityInsertionAdapter<ArmySubsProductEntity> __insertionAdapterOfArmySubsProductEntity;

  /**
   * Instantiated directly instead of supplied by the database, which is why getRequiredConverters
   * can return an empty list; it turns the benefit list to and from the single text column
   * benefits.
   */
  private final ArmySubsBenefitListConverters __armySubsBenefitListConverters = new ArmySubsBenefitListConverters();

  /**
   * Converts the billing Period to and from the text column billing_period, both when binding
   * inserts and when decoding rows.
   */
  private final PeriodTypeConverters __periodTypeConverters = new PeriodTypeConverters();

  /**
   * A reusable DELETE statement; deleteAllProducts acquires it per call and must release it
   * afterwards so the next call can take it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllProducts;

  /**
   * Both statements are only defined here; the SQL is compiled lazily when first acquired, so
   * constructing the DAO does not touch the database.
   */
  public ArmySubsProductDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfArmySubsProductEntity = new EntityInsertionAdapter<ArmySubsProductEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a row breaking a uniqueness constraint makes the statement fail with an
        // exception; since insertProducts then never marks its transaction successful, the whole
        // batch is rolled back, not just that row.
        return "INSERT OR ABORT INTO `army_subs_product` (`id`,`google_play_product_id`,`tier`,`benefits`,`price_amount_micros`,`formatted_price`,`currency_code`,`billing_period`,`pay_method`,`product_type`,`selling_channel`,`google_play_product_type`,`basePlanId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ArmySubsProductEntity entity) {
        // Nullable text fields bind SQL NULL instead of a string, so a null id or product id is
        // stored as NULL rather than as the word null.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getGooglePlayProductId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getGooglePlayProductId());
        }
        if (entity.getTier() == null) {
          statement.bindNull(3);
        } else {
          // The tier is stored as its constant name, for example CAPTAIN becomes the text CAPTAIN,
          // so renaming an enum constant would leave old rows that can no longer be read back.
          statement.bindString(3, __ArmySubsTier_enumToString(entity.getTier()));
        }
        // The converter decides how a null or empty benefit list is encoded; a null result from it
        // is stored as SQL NULL.
        final String _tmp = __armySubsBenefitListConverters.encodeArmySubsBenefitList(entity.getBenefits());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        // Primitive long, so no null check is needed; the value is written unchanged, for example
        // 1990000 stays 1990000 with no rounding or scaling.
        statement.bindLong(5, entity.getPriceAmountMicros());
        if (entity.getFormattedPrice() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getFormattedPrice());
        }
        if (entity.getCurrencyCode() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getCurrencyCode());
        }
        // A null text form from the period converter becomes SQL NULL, and on reading a NULL
        // column is handed back to parsePeriod as null.
        final String _tmp_1 = __periodTypeConverters.formatPeriod(entity.getBillingPeriod());
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_1);
        }
        // Pay method and selling channel are plain ints bound as longs; any int fits, and reading
        // them with getInt returns the same value.
        statement.bindLong(9, entity.getPayMethod());
        if (entity.getProductType() == null) {
          statement.bindNull(10);
        } else {
          // Product type is stored by name through the same kind of switch as the tier, so only
          // SUBS and GIFT can be written.
          statement.bindString(10, __ArmySubsProductType_enumToString(entity.getProductType()));
        }
        statement.bindLong(11, entity.getSellingChannel());
        if (entity.getGooglePlayProductType() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getGooglePlayProductType());
        }
        if (entity.getBasePlanId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getBasePlanId());
        }
      }
    };
    // Deletes every row with no WHERE clause; the statement has no placeholders, so it can be
    // shared across calls without rebinding.
    this.__preparedStmtOfDeleteAllProducts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM army_subs_product";
        return _query;
      }
    };
  }

  /**
   * Runs as a suspending call flagged as a write in a transaction; it completes with Unit once the
   * delete has committed.
   */
  @Override
  public Object deleteAllProducts(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquire hands out the shared compiled statement, and the matching release in the finally
        // block returns it even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllProducts.acquire();
        // The delete runs inside an explicit transaction; if executeUpdateDelete throws,
        // setTransactionSuccessful is skipped and endTransaction rolls it back.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllProducts.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * An empty list starts and commits a transaction that inserts nothing; a null list is passed
   * straight to the adapter.
   */
  @Override
  public Object insertProducts(final List<ArmySubsProductEntity> entities,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Wrapping the adapter call in one transaction makes the list all-or-nothing: if the third
        // of five inserts aborts, the first two are undone as well.
        __db.beginTransaction();
        try {
          __insertionAdapterOfArmySubsProductEntity.insert(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Looks up one product by its id and suspends until the query finishes, completing with the
   * entity or with null when no row matches.
   */
  @Override
  public Object findProductById(final String id,
      final Continuation<? super ArmySubsProductEntity> $completion) {
    final String _sql = "SELECT * FROM army_subs_product WHERE id = ?";
    // The query object is taken from a pool with room for one argument and must be released
    // exactly once, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds SQL NULL, and since id = NULL is never true in SQL, a null argument always
    // yields no row and thus a null result.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Linking the query to a cancellation signal lets cancelling the calling coroutine cancel the
    // running SQLite query too.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ArmySubsProductEntity>() {
      @Override
      public ArmySubsProductEntity call() throws Exception {
        // The query runs on the background executor chosen by CoroutinesRoom rather than on the
        // calling thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          // Column positions are resolved by name once before reading, and a missing column throws
          // instead of silently reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGooglePlayProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "google_play_product_id");
          final int _cursorIndexOfTier = CursorUtil.getColumnIndexOrThrow(_cursor, "tier");
          final int _cursorIndexOfBenefits = CursorUtil.getColumnIndexOrThrow(_cursor, "benefits");
          final int _cursorIndexOfPriceAmountMicros = CursorUtil.getColumnIndexOrThrow(_cursor, "price_amount_micros");
          final int _cursorIndexOfFormattedPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "formatted_price");
          final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
          final int _cursorIndexOfBillingPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_period");
          final int _cursorIndexOfPayMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_method");
          final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type");
          final int _cursorIndexOfSellingChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "selling_channel");
          final int _cursorIndexOfGooglePlayProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "google_play_product_type");
          final int _cursorIndexOfBasePlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "basePlanId");
          final ArmySubsProductEntity _result;
          // Only the first row is read; if several rows share the id only one comes back, and an
          // empty result falls through to null.
          if (_cursor.moveToFirst()) {
            final String _tmpProductId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpProductId = null;
            } else {
              _tmpProductId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpGooglePlayProductId;
            if (_cursor.isNull(_cursorIndexOfGooglePlayProductId)) {
              _tmpGooglePlayProductId = null;
            } else {
              _tmpGooglePlayProductId = _cursor.getString(_cursorIndexOfGooglePlayProductId);
            }
            final ArmySubsTier _tmpTier;
            final String _tmp;
            // Unlike most text columns, tier is read without an isNull check; whatever string
            // comes back goes to the enum switch, which maps null to null and throws on any
            // unknown name.
            _tmp = _cursor.getString(_cursorIndexOfTier);
            _tmpTier = __ArmySubsTier_stringToEnum(_tmp);
            final List<ArmySubsBenefit> _tmpBenefits;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfBenefits)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfBenefits);
            }
            // A NULL benefits column is passed to the converter as null, so it decides what list,
            // if any, the entity receives.
            _tmpBenefits = __armySubsBenefitListConverters.decodeArmySubsBenefitList(_tmp_1);
            final long _tmpPriceAmountMicros;
            // Numeric columns are read directly as primitives with no null check.
            _tmpPriceAmountMicros = _cursor.getLong(_cursorIndexOfPriceAmountMicros);
            final String _tmpFormattedPrice;
            if (_cursor.isNull(_cursorIndexOfFormattedPrice)) {
              _tmpFormattedPrice = null;
            } else {
              _tmpFormattedPrice = _cursor.getString(_cursorIndexOfFormattedPrice);
            }
            final String _tmpCurrencyCode;
            if (_cursor.isNull(_cursorIndexOfCurrencyCode)) {
              _tmpCurrencyCode = null;
            } else {
              _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
            }
            final Period _tmpBillingPeriod;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfBillingPeriod)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfBillingPeriod);
            }
            // The stored text is turned back into a Period by the same converter that produced it
            // on insert, so both directions must stay in step.
            _tmpBillingPeriod = __periodTypeConverters.parsePeriod(_tmp_2);
            final int _tmpPayMethod;
            _tmpPayMethod = _cursor.getInt(_cursorIndexOfPayMethod);
            final ArmySubsProductType _tmpProductType;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfProductType);
            _tmpProductType = __ArmySubsProductType_stringToEnum(_tmp_3);
            final int _tmpSellingChannel;
            _tmpSellingChannel = _cursor.getInt(_cursorIndexOfSellingChannel);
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
            // Constructor arguments follow the entity's field order, which is not the same as the
            // cursor index order, so a new column must be added in both places.
            _result = new ArmySubsProductEntity(_tmpProductId,_tmpGooglePlayProductId,_tmpTier,_tmpBenefits,_tmpPriceAmountMicros,_tmpFormattedPrice,_tmpCurrencyCode,_tmpBillingPeriod,_tmpPayMethod,_tmpProductType,_tmpSellingChannel,_tmpGooglePlayProductType,_tmpBasePlanId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Same mapping and null handling as findProductById, but matches the google_play_product_id
   * column against the given sku.
   */
  @Override
  public Object findProductBySku(final String sku,
      final Continuation<? super ArmySubsProductEntity> $completion) {
    // If more than one row shares this product id, only the first row the cursor returns is
    // mapped; which one that is depends on SQLite's row order.
    final String _sql = "SELECT * FROM army_subs_product WHERE google_play_product_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sku == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sku);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ArmySubsProductEntity>() {
      @Override
      public ArmySubsProductEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGooglePlayProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "google_play_product_id");
          final int _cursorIndexOfTier = CursorUtil.getColumnIndexOrThrow(_cursor, "tier");
          final int _cursorIndexOfBenefits = CursorUtil.getColumnIndexOrThrow(_cursor, "benefits");
          final int _cursorIndexOfPriceAmountMicros = CursorUtil.getColumnIndexOrThrow(_cursor, "price_amount_micros");
          final int _cursorIndexOfFormattedPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "formatted_price");
          final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
          final int _cursorIndexOfBillingPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_period");
          final int _cursorIndexOfPayMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_method");
          final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type");
          final int _cursorIndexOfSellingChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "selling_channel");
          final int _cursorIndexOfGooglePlayProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "google_play_product_type");
          final int _cursorIndexOfBasePlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "basePlanId");
          final ArmySubsProductEntity _result;
          // An unknown sku leaves the cursor empty, so moveToFirst is false and the call completes
          // with null.
          if (_cursor.moveToFirst()) {
            final String _tmpProductId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpProductId = null;
            } else {
              _tmpProductId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpGooglePlayProductId;
            if (_cursor.isNull(_cursorIndexOfGooglePlayProductId)) {
              _tmpGooglePlayProductId = null;
            } else {
              _tmpGooglePlayProductId = _cursor.getString(_cursorIndexOfGooglePlayProductId);
            }
            final ArmySubsTier _tmpTier;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTier);
            _tmpTier = __ArmySubsTier_stringToEnum(_tmp);
            final List<ArmySubsBenefit> _tmpBenefits;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfBenefits)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfBenefits);
            }
            _tmpBenefits = __armySubsBenefitListConverters.decodeArmySubsBenefitList(_tmp_1);
            final long _tmpPriceAmountMicros;
            _tmpPriceAmountMicros = _cursor.getLong(_cursorIndexOfPriceAmountMicros);
            final String _tmpFormattedPrice;
            if (_cursor.isNull(_cursorIndexOfFormattedPrice)) {
              _tmpFormattedPrice = null;
            } else {
              _tmpFormattedPrice = _cursor.getString(_cursorIndexOfFormattedPrice);
            }
            final String _tmpCurrencyCode;
            if (_cursor.isNull(_cursorIndexOfCurrencyCode)) {
              _tmpCurrencyCode = null;
            } else {
              _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
            }
            final Period _tmpBillingPeriod;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfBillingPeriod)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfBillingPeriod);
            }
            _tmpBillingPeriod = __periodTypeConverters.parsePeriod(_tmp_2);
            final int _tmpPayMethod;
            _tmpPayMethod = _cursor.getInt(_cursorIndexOfPayMethod);
            final ArmySubsProductType _tmpProductType;
            final String _tmp_3;
            // Product type, like tier, is read without an isNull check; a stored value other than
            // SUBS or GIFT throws and fails this lookup.
            _tmp_3 = _cursor.getString(_cursorIndexOfProductType);
            _tmpProductType = __ArmySubsProductType_stringToEnum(_tmp_3);
            final int _tmpSellingChannel;
            _tmpSellingChannel = _cursor.getInt(_cursorIndexOfSellingChannel);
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
            _result = new ArmySubsProductEntity(_tmpProductId,_tmpGooglePlayProductId,_tmpTier,_tmpBenefits,_tmpPriceAmountMicros,_tmpFormattedPrice,_tmpCurrencyCode,_tmpBillingPeriod,_tmpPayMethod,_tmpProductType,_tmpSellingChannel,_tmpGooglePlayProductType,_tmpBasePlanId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns a cold Flow that runs the full-table query on collection and again after every
   * committed change to army_subs_product, each time emitting a fresh list.
   */
  @Override
  public Flow<List<ArmySubsProductEntity>> observeProducts() {
    final String _sql = "SELECT * FROM army_subs_product";
    // The query takes no arguments, so one acquired statement is reused for every emission rather
    // than bound again per run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array is what the database tracks; writes through insertProducts or
    // deleteAllProducts mark it changed and trigger a new emission.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"army_subs_product"}, new Callable<List<ArmySubsProductEntity>>() {
      @Override
      public List<ArmySubsProductEntity> call() throws Exception {
        // No cancellation signal is passed here, so a query already running finishes even if the
        // collector stops.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGooglePlayProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "google_play_product_id");
          final int _cursorIndexOfTier = CursorUtil.getColumnIndexOrThrow(_cursor, "tier");
          final int _cursorIndexOfBenefits = CursorUtil.getColumnIndexOrThrow(_cursor, "benefits");
          final int _cursorIndexOfPriceAmountMicros = CursorUtil.getColumnIndexOrThrow(_cursor, "price_amount_micros");
          final int _cursorIndexOfFormattedPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "formatted_price");
          final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
          final int _cursorIndexOfBillingPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_period");
          final int _cursorIndexOfPayMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_method");
          final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type");
          final int _cursorIndexOfSellingChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "selling_channel");
          final int _cursorIndexOfGooglePlayProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "google_play_product_type");
          final int _cursorIndexOfBasePlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "basePlanId");
          // The list is presized to the row count, so an empty table gives an empty list, never
          // null.
          final List<ArmySubsProductEntity> _result = new ArrayList<ArmySubsProductEntity>(_cursor.getCount());
          // moveToNext starts before the first row, so this loop visits each row once, in the
          // order SQLite returns them, with no sorting applied.
          while (_cursor.moveToNext()) {
            final ArmySubsProductEntity _item;
            final String _tmpProductId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpProductId = null;
            } else {
              _tmpProductId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpGooglePlayProductId;
            if (_cursor.isNull(_cursorIndexOfGooglePlayProductId)) {
              _tmpGooglePlayProductId = null;
            } else {
              _tmpGooglePlayProductId = _cursor.getString(_cursorIndexOfGooglePlayProductId);
            }
            final ArmySubsTier _tmpTier;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTier);
            _tmpTier = __ArmySubsTier_stringToEnum(_tmp);
            final List<ArmySubsBenefit> _tmpBenefits;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfBenefits)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfBenefits);
            }
            _tmpBenefits = __armySubsBenefitListConverters.decodeArmySubsBenefitList(_tmp_1);
            final long _tmpPriceAmountMicros;
            _tmpPriceAmountMicros = _cursor.getLong(_cursorIndexOfPriceAmountMicros);
            final String _tmpFormattedPrice;
            if (_cursor.isNull(_cursorIndexOfFormattedPrice)) {
              _tmpFormattedPrice = null;
            } else {
              _tmpFormattedPrice = _cursor.getString(_cursorIndexOfFormattedPrice);
            }
            final String _tmpCurrencyCode;
            if (_cursor.isNull(_cursorIndexOfCurrencyCode)) {
              _tmpCurrencyCode = null;
            } else {
              _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
            }
            final Period _tmpBillingPeriod;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfBillingPeriod)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfBillingPeriod);
            }
            _tmpBillingPeriod = __periodTypeConverters.parsePeriod(_tmp_2);
            final int _tmpPayMethod;
            _tmpPayMethod = _cursor.getInt(_cursorIndexOfPayMethod);
            final ArmySubsProductType _tmpProductType;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfProductType);
            _tmpProductType = __ArmySubsProductType_stringToEnum(_tmp_3);
            final int _tmpSellingChannel;
            _tmpSellingChannel = _cursor.getInt(_cursorIndexOfSellingChannel);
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
            _item = new ArmySubsProductEntity(_tmpProductId,_tmpGooglePlayProductId,_tmpTier,_tmpBenefits,_tmpPriceAmountMicros,_tmpFormattedPrice,_tmpCurrencyCode,_tmpBillingPeriod,_tmpPayMethod,_tmpProductType,_tmpSellingChannel,_tmpGooglePlayProductType,_tmpBasePlanId);
            // One malformed row, for example an unknown tier name, throws out of this loop and the
            // whole emission fails instead of skipping that row.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query object stays alive because later emissions
          // reuse it.
          _cursor.close();
        }
      }

      // The query is reused on every flow emission, so it is only released once the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Maps each product type constant to the exact text written to the database; null maps to null
   * so the caller can bind SQL NULL.
   */
  private String __ArmySubsProductType_enumToString(final ArmySubsProductType _value) {
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case SUBS: return "SUBS";
      case GIFT: return "GIFT";
      // Reached only if the enum gains a constant that this switch does not list; the insert then
      // throws instead of storing an unreadable value.
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Tier constants are written under their own names; the read-side switch must list the same five
   * strings for rows to round-trip.
   */
  private String __ArmySubsTier_enumToString(final ArmySubsTier _value) {
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case CORPORAL: return "CORPORAL";
      case SERGEANT: return "SERGEANT";
      case CAPTAIN: return "CAPTAIN";
      case COLONEL: return "COLONEL";
      case GENERAL: return "GENERAL";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Inverse of the product type mapping; matching is exact and case-sensitive, so subs in lower
   * case would throw.
   */
  private ArmySubsProductType __ArmySubsProductType_stringToEnum(final String _value) {
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case "SUBS": return ArmySubsProductType.SUBS;
      case "GIFT": return ArmySubsProductType.GIFT;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  /**
   * A tier string stored by any other path that is not one of the five names makes the read throw
   * IllegalArgumentException.
   */
  private ArmySubsTier __ArmySubsTier_stringToEnum(final String _value) {
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case "CORPORAL": return ArmySubsTier.CORPORAL;
      case "SERGEANT": return ArmySubsTier.SERGEANT;
      case "CAPTAIN": return ArmySubsTier.CAPTAIN;
      case "COLONEL": return ArmySubsTier.COLONEL;
      case "GENERAL": return ArmySubsTier.GENERAL;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  /**
   * Returns an empty list because both converters are created as fields of this class rather than
   * supplied from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
