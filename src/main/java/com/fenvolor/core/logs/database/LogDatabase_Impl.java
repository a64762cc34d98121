/*
 * Opens the SQLite database behind LogDatabase and provides its DAO. A RoomOpenHelper delegate at
 * schema version 2 creates the logs table, drops it on destructive migration, checks its columns
 * on open, and passes lifecycle events to registered callbacks. Because the invalidation tracker
 * watches logs, LogDao flows re-query after each committed write. getLogDao builds a single
 * LogDao_Impl on first use; clearAllTables deletes every row, flushes the WAL and then vacuums.
 */
package com.fenvolor.core.logs.database;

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

import com.fenvolor.core.logs.database.dao.LogDao;
import com.fenvolor.core.logs.database.dao.LogDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database of LogDatabase (schema version 2): the one table logs of
 * Log rows.
 */
public final class LogDatabase_Impl extends LogDatabase {
    /**
     * Read without a lock in getLogDao; volatile makes the published DAO visible to other threads.
     */
    private volatile LogDao logDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only logs is tracked for changes; there are no shadow tables or views.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "logs");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Version 2 and the first hash decide whether the file is created, migrated or checked as
        // is; the second hash is Room's legacy identity form.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // id grows and is never reused after deletes; log and priority are both NOT NULL.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `log` TEXT NOT NULL, `priority` INTEGER NOT NULL)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The identity stored in row 42 must match the first hash given to RoomOpenHelper,
                // or the schema counts as changed on the next open.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '75cef56e9f40e3ec2ba9e74bd4fe7123')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Runs on destructive migration; callbacks are informed after the table is
                // dropped.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `logs`");
                if (LogDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : LogDatabase_Impl.this.mCallbacks) {
                        callback.onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (LogDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : LogDatabase_Impl.this.mCallbacks) {
                        callback.onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Set before the tracker is initialised, which needs the open database.
                LogDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                LogDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (LogDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : LogDatabase_Impl.this.mCallbacks) {
                        callback.onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Clears FTS sync triggers before any migration step.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                HashMap<String, TableInfo.Column> map = new HashMap<>(3);
                // id is INTEGER, NOT NULL and the first primary-key column; log and priority are
                // NOT NULL and not part of the key.
                map.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                map.put("log", new TableInfo.Column("log", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                map.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo tableInfo = new TableInfo("logs", map, new HashSet(0), new HashSet(0));
                TableInfo existingTableInfo = TableInfo.read(supportSQLiteDatabase, "logs");
                // Any difference from the table found on disk yields an invalid result that quotes
                // both descriptions, and the open fails.
                if (tableInfo.equals(existingTableInfo)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "logs(com.fenvolor.core.logs.database.model.Log).\n Expected:\n" + tableInfo + "\n Found:\n" + existingTableInfo);
            }
        }, "75cef56e9f40e3ec2ba9e74bd4fe7123", "b8e4d2a6c0f3e7b1a5d9c2f6e0b4a8d1")).build());
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No automatic migrations exist, so upgrades depend on migrations or a fallback set on the
        // builder.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> map = new HashMap<>();
        // The DAO maps to an empty list; no type converters are needed.
        map.put(LogDao.class, LogDao_Impl.requiredConverters());
        return map;
    }

    @Override
    public LogDao getLogDao() {
        // Lock-free once the DAO has been created.
        if (this.logDao != null) {
            return this.logDao;
        }
        synchronized (this) {
            // Re-checked under the lock so racing threads create only one LogDao_Impl.
            if (this.logDao == null) {
                this.logDao = new LogDao_Impl(this);
            }
            return this.logDao;
        }
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `logs`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Flushes the WAL into the main file; VACUUM is skipped while an outer transaction is
            // open, because SQLite does not allow it inside one.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }
}
