/*
 * Opens and checks the SQLite file behind MessagingStatsLogsDatabase for Room. createOpenHelper
 * gives Room a delegate that creates or drops the four log tables, records the connection on open,
 * and checks each table against its expected columns. Four getters each build and cache one DAO
 * lazily, under this object's lock. clearAllTables empties all four tables in one transaction,
 * then flushes and compacts the file, and it may not run on the main thread.
 */
package com.fenvolor.biz.messaging.data.local;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.fenvolor.biz.messaging.data.local.dao.CommentEchoStatsLogDao;
import com.fenvolor.biz.messaging.data.local.dao.CommentEchoStatsLogDao_Impl;
import com.fenvolor.biz.messaging.data.local.dao.AblyChannelStateLogDao;
import com.fenvolor.biz.messaging.data.local.dao.AblyChannelStateLogDao_Impl;
import com.fenvolor.biz.messaging.data.local.dao.AblyConnectionStateLogDao;
import com.fenvolor.biz.messaging.data.local.dao.AblyConnectionStateLogDao_Impl;
import com.fenvolor.biz.messaging.data.local.dao.PubNubStatusLogDao;
import com.fenvolor.biz.messaging.data.local.dao.PubNubStatusLogDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database of MessagingStatsLogsDatabase (schema version 1): the four log tables, with the
 * table and column names the DAO implementations read and write.
 */
public final class MessagingStatsLogsDatabase_Impl extends MessagingStatsLogsDatabase {
    /**
     * Each DAO is cached in a volatile field, so an instance set under the lock is visible to
     * readers that skip the lock.
     */
    private volatile CommentEchoStatsLogDao _commentEchoStatsLogDao;
    private volatile AblyChannelStateLogDao _ablyChannelStateLogDao;
    private volatile AblyConnectionStateLogDao _ablyConnectionStateLogDao;
    private volatile PubNubStatusLogDao _pubNubStatusLogDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Change tracking watches all four log tables by name. The empty maps mean there are no
        // shadow tables and no views.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "comment_echo_stats_log", "ably_channel_state_log", "ably_connection_state_log", "pubnub_status_log");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Delegate(1) carries the schema version. The same identity hash is given twice and is
        // also written into room_master_table, so Room opens an existing file only if its stored
        // hash matches.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Every table has an AUTOINCREMENT integer key named id, so SQLite never reuses
                // the id of a deleted row. Here only platform may be NULL, and both timestamps are
                // required.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `comment_echo_stats_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `text` TEXT NOT NULL, `commenter_user_id` TEXT NOT NULL, `platform` TEXT, `send_timestamp` INTEGER NOT NULL, `receive_timestamp` INTEGER NOT NULL)");
                // The channel name, the resumed flag and the timestamp are required. The event,
                // both states and the error fields may be NULL.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `ably_channel_state_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `channel_name` TEXT NOT NULL, `event` TEXT, `previous_state` TEXT, `current_state` TEXT, `resumed` INTEGER NOT NULL, `error_code` INTEGER, `error_message` TEXT, `timestamp` INTEGER NOT NULL)");
                // This table has the same layout as the channel table, minus the channel name and
                // the resumed flag. The event, state and error columns may be NULL.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `ably_connection_state_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event` TEXT, `current_state` TEXT, `previous_state` TEXT, `error_code` INTEGER, `error_message` TEXT, `timestamp` INTEGER NOT NULL)");
                // The status code, the error flag and the timestamp are required. The operation,
                // category and affected channels may be NULL.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `pubnub_status_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `status_code` INTEGER NOT NULL, `operation` TEXT, `category` TEXT, `affected_channels` TEXT, `is_error` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL)");
                // IF NOT EXISTS on every statement keeps a repeated run over an existing file from
                // failing.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keyed on the fixed id leaves exactly one identity row holding
                // this hash.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a48427a5fa7450cc35bf33e24c222a48')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The drops run on a destructive migration and remove every log row. IF EXISTS
                // lets the drop proceed when a table is already gone.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `comment_echo_stats_log`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `ably_channel_state_log`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `ably_connection_state_log`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `pubnub_status_log`");
                // Callbacks hear of the destructive migration only after all four tables are
                // dropped.
                if (MessagingStatsLogsDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : MessagingStatsLogsDatabase_Impl.this.mCallbacks) {
                        callback.onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // When no callback list is set, the null check skips notification; every callback
                // below uses the same guard.
                if (MessagingStatsLogsDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : MessagingStatsLogsDatabase_Impl.this.mCallbacks) {
                        callback.onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The connection is stored first, because the tracker setup and the open callbacks
                // may reach the database through this object.
                MessagingStatsLogsDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                // Change tracking must start before the callbacks run, so that changes they make
                // are reported.
                MessagingStatsLogsDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (MessagingStatsLogsDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : MessagingStatsLogsDatabase_Impl.this.mCallbacks) {
                        callback.onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // This runs before migrations and clears any full-text-search sync triggers from
                // the file.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // These are the expected comment echo columns, with a capacity of 6 for six
                // entries. Each Column gives the name, the affinity, NOT NULL, the primary-key
                // position (1 only for id), the default value and where the definition came from.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(6);
                columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("commenter_user_id", new TableInfo.Column("commenter_user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The false NOT NULL flag must match the nullable platform column in
                // createAllTables, or validation fails.
                columns.put("platform", new TableInfo.Column("platform", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("send_timestamp", new TableInfo.Column("send_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("receive_timestamp", new TableInfo.Column("receive_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The table is expected to have no foreign keys and no indices. An index added on
                // disk alone would make the comparison fail.
                TableInfo tableInfo = new TableInfo("comment_echo_stats_log", columns, new HashSet(0), new HashSet(0));
                TableInfo existingTableInfo = TableInfo.read(supportSQLiteDatabase, "comment_echo_stats_log");
                // Validation stops at the first table that differs, so the message names only that
                // table. The tables are checked in this order: comment echo, channel state,
                // connection state, then status.
                if (!tableInfo.equals(existingTableInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "comment_echo_stats_log(com.fenvolor.biz.messaging.data.local.entity.CommentEchoStatsLogEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + existingTableInfo);
                }
                // These are the channel state columns, with a capacity of 9 for nine entries.
                HashMap<String, TableInfo.Column> columns2 = new HashMap<>(9);
                columns2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns2.put("channel_name", new TableInfo.Column("channel_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The event and both state columns are nullable here, as in the CREATE statement.
                columns2.put("event", new TableInfo.Column("event", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns2.put("previous_state", new TableInfo.Column("previous_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns2.put("current_state", new TableInfo.Column("current_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // resumed is NOT NULL, so a NULL-allowing resumed column on disk counts as a
                // mismatch.
                columns2.put("resumed", new TableInfo.Column("resumed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns2.put("error_code", new TableInfo.Column("error_code", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns2.put("error_message", new TableInfo.Column("error_message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns2.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The table is compared with what TableInfo.read finds in the file under this
                // exact name.
                TableInfo tableInfo2 = new TableInfo("ably_channel_state_log", columns2, new HashSet(0), new HashSet(0));
                TableInfo existingTableInfo2 = TableInfo.read(supportSQLiteDatabase, "ably_channel_state_log");
                // A mismatch returns false with the entity class, the expected table and the found
                // table in one message.
                if (!tableInfo2.equals(existingTableInfo2)) {
                    return new RoomOpenHelper.ValidationResult(false, "ably_channel_state_log(com.fenvolor.biz.messaging.data.local.entity.AblyChannelStateLogEntity).\n Expected:\n" + tableInfo2 + "\n Found:\n" + existingTableInfo2);
                }
                // These are the connection state columns, with a capacity of 7 for seven entries.
                // Map order does not matter, because columns are matched by name.
                HashMap<String, TableInfo.Column> columns3 = new HashMap<>(7);
                columns3.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns3.put("event", new TableInfo.Column("event", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns3.put("current_state", new TableInfo.Column("current_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns3.put("previous_state", new TableInfo.Column("previous_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns3.put("error_code", new TableInfo.Column("error_code", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns3.put("error_message", new TableInfo.Column("error_message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns3.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The table is again expected to have no foreign keys and no indices.
                TableInfo tableInfo3 = new TableInfo("ably_connection_state_log", columns3, new HashSet(0), new HashSet(0));
                TableInfo existingTableInfo3 = TableInfo.read(supportSQLiteDatabase, "ably_connection_state_log");
                // The check runs only if the first two tables matched, because each earlier
                // failure has already returned.
                if (!tableInfo3.equals(existingTableInfo3)) {
                    return new RoomOpenHelper.ValidationResult(false, "ably_connection_state_log(com.fenvolor.biz.messaging.data.local.entity.AblyConnectionStateLogEntity).\n Expected:\n" + tableInfo3 + "\n Found:\n" + existingTableInfo3);
                }
                // These are the status log columns, with a capacity of 7 for seven entries.
                HashMap<String, TableInfo.Column> columns4 = new HashMap<>(7);
                columns4.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns4.put("status_code", new TableInfo.Column("status_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns4.put("operation", new TableInfo.Column("operation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns4.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // affected_channels is stored as nullable text.
                columns4.put("affected_channels", new TableInfo.Column("affected_channels", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns4.put("is_error", new TableInfo.Column("is_error", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns4.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The status table is read from disk under the same name used in the CREATE
                // statement.
                TableInfo tableInfo4 = new TableInfo("pubnub_status_log", columns4, new HashSet(0), new HashSet(0));
                TableInfo existingTableInfo4 = TableInfo.read(supportSQLiteDatabase, "pubnub_status_log");
                // A mismatch here also returns at once, with the entity class in the message.
                if (!tableInfo4.equals(existingTableInfo4)) {
                    return new RoomOpenHelper.ValidationResult(false, "pubnub_status_log(com.fenvolor.biz.messaging.data.local.entity.PubNubStatusLogEntity).\n Expected:\n" + tableInfo4 + "\n Found:\n" + existingTableInfo4);
                }
                // Success is reported only when all four tables have matched.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "a48427a5fa7450cc35bf33e24c222a48", "a48427a5fa7450cc35bf33e24c222a48")).build());
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No automatic migrations are declared, which is why the required spec set below is empty.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // An empty set means Room needs no AutoMigrationSpec instances from the builder.
        return new HashSet();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO class maps to the converter classes its implementation reports, and Room checks
        // that each one was supplied when the database is built.
        HashMap<Class<?>, List<Class<?>>> map = new HashMap<>();
        map.put(CommentEchoStatsLogDao.class, CommentEchoStatsLogDao_Impl.getRequiredConverters());
        map.put(AblyChannelStateLogDao.class, AblyChannelStateLogDao_Impl.getRequiredConverters());
        map.put(AblyConnectionStateLogDao.class, AblyConnectionStateLogDao_Impl.getRequiredConverters());
        map.put(PubNubStatusLogDao.class, PubNubStatusLogDao_Impl.getRequiredConverters());
        return map;
    }

    @Override
    public CommentEchoStatsLogDao getCommentEchoStatsLogDao() {
        // Once the DAO exists, this path returns without locking. The repeated check inside the
        // lock stops two threads from each creating one.
        if (this._commentEchoStatsLogDao != null) {
            return this._commentEchoStatsLogDao;
        }
        // The same lock on this object guards all four DAO getters, so creating one DAO briefly
        // blocks the others.
        synchronized (this) {
            if (this._commentEchoStatsLogDao == null) {
                this._commentEchoStatsLogDao = new CommentEchoStatsLogDao_Impl(this);
            }
            return this._commentEchoStatsLogDao;
        }
    }

    @Override
    public AblyChannelStateLogDao getAblyChannelStateLogDao() {
        // This getter uses the same double-checked creation, cached in its own field.
        if (this._ablyChannelStateLogDao != null) {
            return this._ablyChannelStateLogDao;
        }
        synchronized (this) {
            if (this._ablyChannelStateLogDao == null) {
                this._ablyChannelStateLogDao = new AblyChannelStateLogDao_Impl(this);
            }
            return this._ablyChannelStateLogDao;
        }
    }

    @Override
    public AblyConnectionStateLogDao getAblyConnectionStateLogDao() {
        // This getter also uses double-checked creation; every call after the first returns the
        // same instance.
        if (this._ablyConnectionStateLogDao != null) {
            return this._ablyConnectionStateLogDao;
        }
        synchronized (this) {
            if (this._ablyConnectionStateLogDao == null) {
                this._ablyConnectionStateLogDao = new AblyConnectionStateLogDao_Impl(this);
            }
            return this._ablyConnectionStateLogDao;
        }
    }

    @Override
    public PubNubStatusLogDao getPubNubStatusLogDao() {
        // This getter also uses double-checked creation; the volatile read on the fast path sees a
        // fully built DAO.
        if (this._pubNubStatusLogDao != null) {
            return this._pubNubStatusLogDao;
        }
        synchronized (this) {
            if (this._pubNubStatusLogDao == null) {
                this._pubNubStatusLogDao = new PubNubStatusLogDao_Impl(this);
            }
            return this._pubNubStatusLogDao;
        }
    }

    @Override
    public void clearAllTables() {
        // This throws when called on the main thread, unless main-thread queries were allowed.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // All four deletes share one transaction, so either every table is emptied or none is.
            super.beginTransaction();
            // DELETE leaves the tables and their AUTOINCREMENT counters in place; only the rows
            // go.
            writableDatabase.execSQL("DELETE FROM `comment_echo_stats_log`");
            writableDatabase.execSQL("DELETE FROM `ably_channel_state_log`");
            writableDatabase.execSQL("DELETE FROM `ably_connection_state_log`");
            writableDatabase.execSQL("DELETE FROM `pubnub_status_log`");
            super.setTransactionSuccessful();
        } finally {
            // The transaction is ended in finally, so a failed delete still releases it and rolls
            // back.
            super.endTransaction();
            // A full write-ahead-log checkpoint moves the logged changes into the main file. The
            // cursor is closed at once because its rows are not needed.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer one is still
            // open. Otherwise it rebuilds the file to drop the freed pages.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }
}
