/*
 * Defines the SQLite schema for six tables and gives lazy access to one DAO per table, all backed
 * by a single Room database object. When the database is opened, a RoomOpenHelper delegate creates
 * the tables on first use, drops them on destructive migration, and checks the tables on disk
 * against the expected columns. The same table names are registered with the invalidation tracker
 * and cleared together in clearAllTables, so all of these lists must change together when a table
 * is added or renamed. Each DAO getter creates its implementation once per database instance and
 * passes in this object, so every DAO shares the same open helper and transactions.
 */
package com.ixberel.media17.modules.armysubs.data.local;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ixberel.media17.modules.armysubs.data.local.dao.ArmyGiftRecipientDao;
import com.ixberel.media17.modules.armysubs.data.local.dao.ArmyGiftRecipientDao_Impl;
import com.ixberel.media17.modules.armysubs.data.local.dao.ArmyGiftRecipientRemoteKeyDao;
import com.ixberel.media17.modules.armysubs.data.local.dao.ArmyGiftRecipientRemoteKeyDao_Impl;
import com.ixberel.media17.modules.armysubs.data.local.dao.ArmyStreamerDao;
import com.ixberel.media17.modules.armysubs.data.local.dao.ArmyStreamerDao_Impl;
import com.ixberel.media17.modules.armysubs.data.local.dao.ArmySubsPaymentDao;
import com.ixberel.media17.modules.armysubs.data.local.dao.ArmySubsPaymentDao_Impl;
import com.ixberel.media17.modules.armysubs.data.local.dao.ArmySubsProductDao;
import com.ixberel.media17.modules.armysubs.data.local.dao.ArmySubsProductDao_Impl;
import com.ixberel.media17.modules.armysubs.data.local.dao.UserDao;
import com.ixberel.media17.modules.armysubs.data.local.dao.UserDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Overrides the abstract database accessors and Room lifecycle hooks. The six volatile fields
 * below stay null until their getter is first called, and after that they always hold the same
 * instance.
 */
public final class ArmyPurchaseDatabase_Impl extends ArmyPurchaseDatabase {
  /**
   * volatile makes a DAO written inside the synchronized block visible to later unsynchronized
   * reads in the getter's fast path.
   */
  private volatile ArmyGiftRecipientDao _armyGiftRecipientDao;

  private volatile ArmyGiftRecipientRemoteKeyDao _armyGiftRecipientRemoteKeyDao;

  private volatile ArmySubsPaymentDao _armySubsPaymentDao;

  private volatile ArmyStreamerDao _armyStreamerDao;

  private volatile ArmySubsProductDao _armySubsProductDao;

  private volatile UserDao _userDao;

  /**
   * Builds the open helper that Room uses for every connection. Schema creation, destructive
   * drops, opening and validation all go through the delegate below, which is wrapped in a
   * RoomOpenHelper callback.
   */
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration configuration) {
    // The 4 passed to Delegate is the schema version that RoomOpenHelper compares against the
    // version stored in the file when it decides whether to create, migrate or validate.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Creates the product table with id as its single text primary key. CREATE TABLE IF NOT
        // EXISTS means a table that is already present is left as it is, and onValidateSchema
        // catches any column differences later.
        db.execSQL("CREATE TABLE IF NOT EXISTS `army_subs_product` (`id` TEXT NOT NULL, `google_play_product_id` TEXT NOT NULL, `tier` TEXT NOT NULL, `benefits` TEXT, `price_amount_micros` INTEGER NOT NULL, `formatted_price` TEXT NOT NULL, `currency_code` TEXT NOT NULL, `billing_period` TEXT NOT NULL, `pay_method` INTEGER NOT NULL, `product_type` TEXT NOT NULL, `selling_channel` INTEGER NOT NULL, `google_play_product_type` TEXT NOT NULL, `basePlanId` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` TEXT NOT NULL, `open_id` TEXT NOT NULL, `avatar` TEXT, `follower_count` INTEGER, `liked_count` INTEGER, `number_of_members_needed` INTEGER, `level` INTEGER, PRIMARY KEY(`id`))");
        // This table uses a composite primary key of (stream_id, user_id), so one user can appear
        // once per stream. A second insert with the same pair conflicts, and the DAO's conflict
        // strategy decides the outcome.
        db.execSQL("CREATE TABLE IF NOT EXISTS `army_gift_recipient` (`stream_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `name` TEXT NOT NULL, `avatar` TEXT, `level` INTEGER NOT NULL, `follower_count` INTEGER NOT NULL, `liked_count` INTEGER NOT NULL, `is_subscribed` INTEGER NOT NULL, `ordinal` INTEGER NOT NULL, `army_rank` INTEGER, `avatar_frame_style` TEXT NOT NULL, PRIMARY KEY(`stream_id`, `user_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `army_gift_recipient_remote_key` (`query` TEXT NOT NULL, `next_key` TEXT, PRIMARY KEY(`query`))");
        // id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns a rising row id when the
        // entity leaves it unset. It is the only table here without a text key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `army_subs_payment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_id` TEXT NOT NULL, `google_play_product_id` TEXT NOT NULL, `pay_method` INTEGER NOT NULL, `region` TEXT NOT NULL, `currency_code` TEXT NOT NULL, `price_amount_micros` INTEGER NOT NULL, `country` TEXT NOT NULL, `streamer_id` TEXT NOT NULL, `recipient_id` TEXT, `tier` TEXT NOT NULL, `formatted_price` TEXT NOT NULL, `billing_period` TEXT, `origin` TEXT NOT NULL, `pre_receipt` TEXT, `start_timestamp` INTEGER NOT NULL, `end_timestamp` INTEGER NOT NULL, `next_billing_timestamp` INTEGER, `recipient_open_id` TEXT, `streamer_open_id` TEXT NOT NULL, `streamer_avatar` TEXT, `recipient_avatar` TEXT, `payment_status` TEXT NOT NULL, `message` TEXT, `selling_channel` INTEGER, `google_play_product_type` TEXT NOT NULL, `basePlanId` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `army_streamer` (`id` TEXT NOT NULL, `name` TEXT, `avatar` TEXT, `liked_count` INTEGER, `follower_count` INTEGER, `is_following` INTEGER, `level` INTEGER, `ordinal` INTEGER, PRIMARY KEY(`id`))");
        // room_master_table holds the identity hash that Room reads on open to detect a schema
        // change that came without a version change.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE means that running this again, for example after a destructive
        // recreate, overwrites the single row instead of failing on the key.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '295c4e66078c2076959d90e464ce6196')");
      }

      // Drops exactly the six entity tables created above and leaves room_master_table in place.
      // Registered callbacks are then told about the destructive migration so they can react to
      // the lost data.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `army_subs_product`");
        db.execSQL("DROP TABLE IF EXISTS `user`");
        db.execSQL("DROP TABLE IF EXISTS `army_gift_recipient`");
        db.execSQL("DROP TABLE IF EXISTS `army_gift_recipient_remote_key`");
        db.execSQL("DROP TABLE IF EXISTS `army_subs_payment`");
        db.execSQL("DROP TABLE IF EXISTS `army_streamer`");
        // mCallbacks may be null when no callbacks were added through the builder, so every
        // callback loop here checks for null first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a new database file and only forwards the event to
      // registered callbacks in the order they were added.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is assigned before the invalidation tracker is set up and before any
        // callback's onOpen(db) runs, so both work with the database just opened.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Before any migration step runs, the full-text-search sync triggers are removed so
      // migration SQL does not fire them. No FTS tables are declared in this schema.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing needs restoring after migrations, so this hook is left empty.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Compares each table on disk with the columns this code expects and returns at the first
      // mismatch, so tables later in the sequence are not checked once one fails. The result is
      // valid only if all six tables match.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // The capacity given to each column map equals that table's column count, here 13, so the
        // map never needs to resize.
        final HashMap<String, TableInfo.Column> _columnsArmySubsProduct = new HashMap<String, TableInfo.Column>(13);
        // The Column arguments are name, SQL type, not-null flag, primary key position (0 means
        // not part of the key), default value and origin. They must match the CREATE statement
        // exactly. For example, if id were nullable on disk, the not-null flag would differ and
        // equals would fail.
        _columnsArmySubsProduct.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsProduct.put("google_play_product_id", new TableInfo.Column("google_play_product_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsProduct.put("tier", new TableInfo.Column("tier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsProduct.put("benefits", new TableInfo.Column("benefits", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsProduct.put("price_amount_micros", new TableInfo.Column("price_amount_micros", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsProduct.put("formatted_price", new TableInfo.Column("formatted_price", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsProduct.put("currency_code", new TableInfo.Column("currency_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsProduct.put("billing_period", new TableInfo.Column("billing_period", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsProduct.put("pay_method", new TableInfo.Column("pay_method", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsProduct.put("product_type", new TableInfo.Column("product_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsProduct.put("selling_channel", new TableInfo.Column("selling_channel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsProduct.put("google_play_product_type", new TableInfo.Column("google_play_product_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsProduct.put("basePlanId", new TableInfo.Column("basePlanId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArmySubsProduct = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArmySubsProduct = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArmySubsProduct = new TableInfo("army_subs_product", _columnsArmySubsProduct, _foreignKeysArmySubsProduct, _indicesArmySubsProduct);
        final TableInfo _existingArmySubsProduct = TableInfo.read(db, "army_subs_product");
        // Each entity table has no foreign keys and no indices, so equality depends only on the
        // columns. If a device's table lacked basePlanId, Found would list 12 columns against the
        // 13 Expected, and that text becomes the failure message.
        if (!_infoArmySubsProduct.equals(_existingArmySubsProduct)) {
          return new RoomOpenHelper.ValidationResult(false, "army_subs_product(com.ixberel.media17.modules.armysubs.data.local.entity.ArmySubsProductEntity).\n"
                  + " Expected:\n" + _infoArmySubsProduct + "\n"
                  + " Found:\n" + _existingArmySubsProduct);
        }
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(7);
        _columnsUser.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("open_id", new TableInfo.Column("open_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("follower_count", new TableInfo.Column("follower_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("liked_count", new TableInfo.Column("liked_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("number_of_members_needed", new TableInfo.Column("number_of_members_needed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("level", new TableInfo.Column("level", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(db, "user");
        if (!_infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "user(com.ixberel.media17.modules.armysubs.data.local.entity.UserEntity).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // Primary key positions 1 for stream_id and 2 for user_id mirror the order in PRIMARY
        // KEY(stream_id, user_id). Swapping them would make validation fail even though the key
        // covers the same columns.
        final HashMap<String, TableInfo.Column> _columnsArmyGiftRecipient = new HashMap<String, TableInfo.Column>(11);
        _columnsArmyGiftRecipient.put("stream_id", new TableInfo.Column("stream_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmyGiftRecipient.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmyGiftRecipient.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmyGiftRecipient.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmyGiftRecipient.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmyGiftRecipient.put("follower_count", new TableInfo.Column("follower_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmyGiftRecipient.put("liked_count", new TableInfo.Column("liked_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmyGiftRecipient.put("is_subscribed", new TableInfo.Column("is_subscribed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmyGiftRecipient.put("ordinal", new TableInfo.Column("ordinal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmyGiftRecipient.put("army_rank", new TableInfo.Column("army_rank", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmyGiftRecipient.put("avatar_frame_style", new TableInfo.Column("avatar_frame_style", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArmyGiftRecipient = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArmyGiftRecipient = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArmyGiftRecipient = new TableInfo("army_gift_recipient", _columnsArmyGiftRecipient, _foreignKeysArmyGiftRecipient, _indicesArmyGiftRecipient);
        final TableInfo _existingArmyGiftRecipient = TableInfo.read(db, "army_gift_recipient");
        if (!_infoArmyGiftRecipient.equals(_existingArmyGiftRecipient)) {
          return new RoomOpenHelper.ValidationResult(false, "army_gift_recipient(com.ixberel.media17.modules.armysubs.data.local.entity.ArmyGiftRecipientEntity).\n"
                  + " Expected:\n" + _infoArmyGiftRecipient + "\n"
                  + " Found:\n" + _existingArmyGiftRecipient);
        }
        // The remote-key table keeps one nullable next_key per query string. A null next_key is
        // stored as a normal value and is not treated as a schema problem.
        final HashMap<String, TableInfo.Column> _columnsArmyGiftRecipientRemoteKey = new HashMap<String, TableInfo.Column>(2);
        _columnsArmyGiftRecipientRemoteKey.put("query", new TableInfo.Column("query", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmyGiftRecipientRemoteKey.put("next_key", new TableInfo.Column("next_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArmyGiftRecipientRemoteKey = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArmyGiftRecipientRemoteKey = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArmyGiftRecipientRemoteKey = new TableInfo("army_gift_recipient_remote_key", _columnsArmyGiftRecipientRemoteKey, _foreignKeysArmyGiftRecipientRemoteKey, _indicesArmyGiftRecipientRemoteKey);
        final TableInfo _existingArmyGiftRecipientRemoteKey = TableInfo.read(db, "army_gift_recipient_remote_key");
        if (!_infoArmyGiftRecipientRemoteKey.equals(_existingArmyGiftRecipientRemoteKey)) {
          return new RoomOpenHelper.ValidationResult(false, "army_gift_recipient_remote_key(com.ixberel.media17.modules.armysubs.data.local.entity.ArmyGiftRecipientRemoteKeyEntity).\n"
                  + " Expected:\n" + _infoArmyGiftRecipientRemoteKey + "\n"
                  + " Found:\n" + _existingArmyGiftRecipientRemoteKey);
        }
        // The payment table has 27 columns, and only id has a non-zero key position. Nullable
        // columns such as recipient_id, billing_period and selling_channel must be declared with a
        // false not-null flag here, or validation rejects a correct table.
        final HashMap<String, TableInfo.Column> _columnsArmySubsPayment = new HashMap<String, TableInfo.Column>(27);
        _columnsArmySubsPayment.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsPayment.put("product_id", new TableInfo.Column("product_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsPayment.put("google_play_product_id", new TableInfo.Column("google_play_product_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsPayment.put("pay_method", new TableInfo.Column("pay_method", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsPayment.put("region", new TableInfo.Column("region", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsPayment.put("currency_code", new TableInfo.Column("currency_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsPayment.put("price_amount_micros", new TableInfo.Column("price_amount_micros", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsPayment.put("country", new TableInfo.Column("country", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsPayment.put("streamer_id", new TableInfo.Column("streamer_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsPayment.put("recipient_id", new TableInfo.Column("recipient_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsPayment.put("tier", new TableInfo.Column("tier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsPayment.put("formatted_price", new TableInfo.Column("formatted_price", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsPayment.put("billing_period", new TableInfo.Column("billing_period", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsPayment.put("origin", new TableInfo.Column("origin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsPayment.put("pre_receipt", new TableInfo.Column("pre_receipt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsPayment.put("start_timestamp", new TableInfo.Column("start_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsPayment.put("end_timestamp", new TableInfo.Column("end_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsPayment.put("next_billing_timestamp", new TableInfo.Column("next_billing_timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsPayment.put("recipient_open_id", new TableInfo.Column("recipient_open_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsPayment.put("streamer_open_id", new TableInfo.Column("streamer_open_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsPayment.put("streamer_avatar", new TableInfo.Column("streamer_avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsPayment.put("recipient_avatar", new TableInfo.Column("recipient_avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsPayment.put("payment_status", new TableInfo.Column("payment_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsPayment.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsPayment.put("selling_channel", new TableInfo.Column("selling_channel", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsPayment.put("google_play_product_type", new TableInfo.Column("google_play_product_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmySubsPayment.put("basePlanId", new TableInfo.Column("basePlanId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArmySubsPayment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArmySubsPayment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArmySubsPayment = new TableInfo("army_subs_payment", _columnsArmySubsPayment, _foreignKeysArmySubsPayment, _indicesArmySubsPayment);
        final TableInfo _existingArmySubsPayment = TableInfo.read(db, "army_subs_payment");
        if (!_infoArmySubsPayment.equals(_existingArmySubsPayment)) {
          return new RoomOpenHelper.ValidationResult(false, "army_subs_payment(com.ixberel.media17.modules.armysubs.data.local.entity.ArmySubsPaymentEntity).\n"
                  + " Expected:\n" + _infoArmySubsPayment + "\n"
                  + " Found:\n" + _existingArmySubsPayment);
        }
        // Every column except id is nullable in army_streamer, which matches the CREATE statement
        // where only id has NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsArmyStreamer = new HashMap<String, TableInfo.Column>(8);
        _columnsArmyStreamer.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmyStreamer.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmyStreamer.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmyStreamer.put("liked_count", new TableInfo.Column("liked_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmyStreamer.put("follower_count", new TableInfo.Column("follower_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmyStreamer.put("is_following", new TableInfo.Column("is_following", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmyStreamer.put("level", new TableInfo.Column("level", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmyStreamer.put("ordinal", new TableInfo.Column("ordinal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArmyStreamer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArmyStreamer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArmyStreamer = new TableInfo("army_streamer", _columnsArmyStreamer, _foreignKeysArmyStreamer, _indicesArmyStreamer);
        final TableInfo _existingArmyStreamer = TableInfo.read(db, "army_streamer");
        if (!_infoArmyStreamer.equals(_existingArmyStreamer)) {
          return new RoomOpenHelper.ValidationResult(false, "army_streamer(com.ixberel.media17.modules.armysubs.data.local.entity.ArmyStreamerEntity).\n"
                  + " Expected:\n" + _infoArmyStreamer + "\n"
                  + " Found:\n" + _existingArmyStreamer);
        }
        // This point is reached only when all six tables matched, so a passing result carries no
        // message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "295c4e66078c2076959d90e464ce6196", "4f465d201dd304a45f339f262f951e05");
    // The SQLite configuration takes the context and file name from the Room configuration and
    // installs the RoomOpenHelper callback, so the create, upgrade and open events reach the
    // delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room configuration, so the concrete SQLite helper class is chosen
    // by whoever built the database and not by this method.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Registers the six tables whose writes trigger observer notifications. Because there are no
   * shadow tables or views, both maps are empty, and a table left out of this list would never
   * notify its observers.
   */
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "army_subs_product","user","army_gift_recipient","army_gift_recipient_remote_key","army_subs_payment","army_streamer");
  }

  /**
   * Empties every table in one transaction and then reclaims file space. The table structure and
   * room_master_table are kept.
   */
  @Override
  public void clearAllTables() {
    // Room throws when this is called on the main thread unless main-thread queries were allowed
    // in the builder, because the deletes and VACUUM can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All six deletes share one transaction, so either every table is emptied or none is. If a
    // DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls back.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `army_subs_product`");
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `army_gift_recipient`");
      _db.execSQL("DELETE FROM `army_gift_recipient_remote_key`");
      _db.execSQL("DELETE FROM `army_subs_payment`");
      _db.execSQL("DELETE FROM `army_streamer`");
      // This is reached only after all six deletes succeed, and it marks the transaction to be
      // committed rather than rolled back.
      super.setTransactionSuccessful();
    } finally {
      // Ending the transaction in finally releases it even when a delete failed. The checkpoint
      // and the VACUUM step below still run in that case.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log back into the main file, so the following
      // VACUUM works on the committed state. The returned cursor is closed at once because only
      // the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so when the caller wrapped this in an outer
      // transaction the database stays in one after endTransaction and the VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each DAO interface to the type converters its implementation needs. Room checks these
   * against the converters supplied when the database was built, so every DAO with a getter below
   * appears once here.
   */
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ArmySubsProductDao.class, ArmySubsProductDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ArmyGiftRecipientDao.class, ArmyGiftRecipientDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ArmyGiftRecipientRemoteKeyDao.class, ArmyGiftRecipientRemoteKeyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ArmySubsPaymentDao.class, ArmySubsPaymentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ArmyStreamerDao.class, ArmyStreamerDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * No auto-migration specs are required, so the returned set is always empty.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * No automatic migration steps are declared, so this always returns an empty list. Any upgrade
   * to version 4 has to come from the migration settings in the database configuration.
   */
  @Override
  @SuppressWarnings({"unchecked", "deprecation"})
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  /**
   * Uses double-checked locking: the unsynchronized read returns the cached DAO quickly, and only
   * the first callers take the lock.
   */
  @Override
  public ArmySubsProductDao armySubsProductDao() {
    if (_armySubsProductDao != null) {
      return _armySubsProductDao;
    } else {
      // All six getters lock on this same database object, so creating one DAO briefly blocks the
      // first-time creation of the others but not their cached reads.
      synchronized(this) {
        // The null check is repeated inside the lock because another thread may have created the
        // DAO between the first check and entering the block. Without it, two instances could
        // exist.
        if(_armySubsProductDao == null) {
          _armySubsProductDao = new ArmySubsProductDao_Impl(this);
        }
        return _armySubsProductDao;
      }
    }
  }

  /**
   * Follows the same lazy, once-only pattern as armySubsProductDao, with the implementation bound
   * to this database.
   */
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  /**
   * Each getter is created once per database instance. Calling it again returns the instance held
   * in _armyGiftRecipientDao.
   */
  @Override
  public ArmyGiftRecipientDao armyGiftRecipientDao() {
    if (_armyGiftRecipientDao != null) {
      return _armyGiftRecipientDao;
    } else {
      synchronized(this) {
        if(_armyGiftRecipientDao == null) {
          _armyGiftRecipientDao = new ArmyGiftRecipientDao_Impl(this);
        }
        return _armyGiftRecipientDao;
      }
    }
  }

  /**
   * This DAO works on army_gift_recipient_remote_key and is created lazily under the shared lock
   * in the same way.
   */
  @Override
  public ArmyGiftRecipientRemoteKeyDao armyGiftRecipientRemoteKeyDao() {
    if (_armyGiftRecipientRemoteKeyDao != null) {
      return _armyGiftRecipientRemoteKeyDao;
    } else {
      synchronized(this) {
        if(_armyGiftRecipientRemoteKeyDao == null) {
          _armyGiftRecipientRemoteKeyDao = new ArmyGiftRecipientRemoteKeyDao_Impl(this);
        }
        return _armyGiftRecipientRemoteKeyDao;
      }
    }
  }

  /**
   * The payment DAO works on the only table with an auto-assigned integer key and follows the same
   * lazy creation.
   */
  @Override
  public ArmySubsPaymentDao armySubsPaymentDao() {
    if (_armySubsPaymentDao != null) {
      return _armySubsPaymentDao;
    } else {
      synchronized(this) {
        if(_armySubsPaymentDao == null) {
          _armySubsPaymentDao = new ArmySubsPaymentDao_Impl(this);
        }
        return _armySubsPaymentDao;
      }
    }
  }

  /**
   * This is the last of the six getters. It keeps the same check, lock and recheck order, so a
   * newly added DAO should copy it exactly, including the volatile field.
   */
  @Override
  public ArmyStreamerDao armyStreamerDao() {
    if (_armyStreamerDao != null) {
      return _armyStreamerDao;
    } else {
      synchronized(this) {
        if(_armyStreamerDao == null) {
          _armyStreamerDao = new ArmyStreamerDao_Impl(this);
        }
        return _armyStreamerDao;
      }
    }
  }
}
