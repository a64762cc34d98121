/*
 * Opens the SQLite database behind EventPacketDatabase and provides its DAO. createOpenHelper
 * gives Room a version 3 delegate that creates, drops and validates the eventPackets table and
 * forwards create, open and destructive-migration events to the registered callbacks. The
 * invalidation tracker watches the same table, which is how getAll's flow learns to re-query.
 * getEventPacketDao builds one DAO lazily and shares it across callers; clearAllTables empties the
 * table, then checkpoints the WAL and vacuums.
 */
package com.fenvolor.core.logevent.repository;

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

import com.fenvolor.core.logevent.model.dao.EventPacketDao;
import com.fenvolor.core.logevent.model.dao.EventPacketDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database of EventPacketDatabase (schema version 3): the one table eventPackets of
 * PacketWrapper rows.
 */
public final class EventPacketDatabase_Impl extends EventPacketDatabase {
    /**
     * volatile so the unlocked read in getEventPacketDao sees a fully built DAO.
     */
    private volatile EventPacketDao eventPacketDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views; eventPackets is the only table tracked for changes.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "eventPackets");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The delegate's version 3 and the first hash are compared with what the file already
        // holds to decide between create, migrate or validate; the second hash is Room's legacy
        // form of the identity.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // AUTOINCREMENT keeps ids from being reused after rows are deleted; packet is the
                // only nullable column.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `eventPackets` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packet` TEXT)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 records the schema identity; it must equal the first hash passed to
                // RoomOpenHelper, or the next open sees a schema change.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f014c5511f063f8d2101ec2bec1e8b02')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Used when Room falls back to a destructive migration; callbacks are told only
                // after the table is gone.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `eventPackets`");
                if (EventPacketDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : EventPacketDatabase_Impl.this.mCallbacks) {
                        callback.onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (EventPacketDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : EventPacketDatabase_Impl.this.mCallbacks) {
                        callback.onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // mDatabase is set first because the invalidation tracker is initialised against
                // the open database.
                EventPacketDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                EventPacketDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (EventPacketDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : EventPacketDatabase_Impl.this.mCallbacks) {
                        callback.onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Removes FTS sync triggers before a migration runs.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                HashMap<String, TableInfo.Column> map = new HashMap<>(2);
                // id is INTEGER, NOT NULL and first in the primary key; packet is TEXT, nullable
                // and not in the key.
                map.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                map.put("packet", new TableInfo.Column("packet", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo tableInfo = new TableInfo("eventPackets", map, new HashSet(0), new HashSet(0));
                TableInfo existingTableInfo = TableInfo.read(supportSQLiteDatabase, "eventPackets");
                // A mismatch returns the expected and found table descriptions as the error
                // message, and Room refuses to open the database.
                if (tableInfo.equals(existingTableInfo)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "eventPackets(com.fenvolor.core.logevent.model.PacketWrapper).\n Expected:\n" + tableInfo + "\n Found:\n" + existingTableInfo);
            }
        }, "f014c5511f063f8d2101ec2bec1e8b02", "a2d3c7f1e9b6a0c4d8e5f2b7c1a9d3e6")).build());
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No automatic migrations, so moving from an older schema version needs migrations or a
        // destructive fallback set on the builder.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> map = new HashMap<>();
        map.put(EventPacketDao.class, EventPacketDao_Impl.requiredConverters());
        return map;
    }

    @Override
    public EventPacketDao getEventPacketDao() {
        // Fast path: once the DAO exists, no lock is taken.
        if (this.eventPacketDao != null) {
            return this.eventPacketDao;
        }
        synchronized (this) {
            // Checked again under the lock so two threads racing here build only one DAO.
            if (this.eventPacketDao == null) {
                this.eventPacketDao = new EventPacketDao_Impl(this);
            }
            return this.eventPacketDao;
        }
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `eventPackets`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint writes the WAL back into the main file; VACUUM runs only when no
            // outer transaction is still open, since SQLite refuses to vacuum inside one.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }
}
