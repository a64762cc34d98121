/*
 * Defines the Room database holding the single follow_status_entity table at schema version 1.
 * createOpenHelper supplies an open helper whose delegate creates, drops, validates and opens that
 * schema. On create, open and destructive migration, the delegate forwards the event to every
 * RoomDatabase.Callback registered in mCallbacks. createInvalidationTracker registers the table,
 * and this is what lets the DAO's Flows re-run their query after writes. The DAO instance is built
 * lazily and shared, and clearAllTables empties the table and then compacts the file.
 */
package com.ixberel.media17.modules.followcore.room;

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

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FollowStatusDatabase_Impl extends FollowStatusDatabase {
    /**
     * Volatile so that the unsynchronized first read in getFollowStatusDao sees a fully built DAO
     * once another thread has published it.
     */
    private volatile FollowStatusDao followStatusDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean there are no shadow tables and no views; follow_status_entity is
        // the only table watched.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "follow_status_entity");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The 1 given to the Delegate is the schema version. RoomOpenHelper compares the two hash
        // strings at the end with the identity hash stored in room_master_table to decide whether
        // the existing file matches this schema.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The primary key on userId is what makes the DAO's INSERT OR REPLACE keep one row
                // per user.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `follow_status_entity` (`userId` TEXT NOT NULL, `followStatus` INTEGER NOT NULL, `notifyStatus` INTEGER NOT NULL, `updatedTime` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash so that later opens can check it. OR REPLACE keeps a
                // single row in room_master_table.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '01f8452f2ea14ec0ab723ea0ed87df78')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Only the entity table is dropped. Registered callbacks are then told that the
                // migration was destructive.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `follow_status_entity`");
                if (FollowStatusDatabase_Impl.this.mCallbacks != null) {
                    int size = FollowStatusDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) FollowStatusDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (FollowStatusDatabase_Impl.this.mCallbacks != null) {
                    int size = FollowStatusDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) FollowStatusDatabase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // mDatabase is set, and the invalidation tracker started, before any callback
                // runs, so callbacks already see an open, tracked database.
                FollowStatusDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                FollowStatusDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (FollowStatusDatabase_Impl.this.mCallbacks != null) {
                    int size = FollowStatusDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) FollowStatusDatabase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Builds the expected schema. Each column is NOT NULL with no default, and userId
                // alone is at primary key position 1, while the other columns use 0. No foreign
                // keys or indices are expected.
                HashMap map = new HashMap(4);
                map.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, 1));
                map.put("followStatus", new TableInfo.Column("followStatus", "INTEGER", true, 0, null, 1));
                map.put("notifyStatus", new TableInfo.Column("notifyStatus", "INTEGER", true, 0, null, 1));
                map.put("updatedTime", new TableInfo.Column("updatedTime", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo = new TableInfo("follow_status_entity", map, new HashSet(0), new HashSet(0));
                TableInfo existingTableInfo = TableInfo.read(supportSQLiteDatabase, "follow_status_entity");
                // TableInfo equality compares columns, foreign keys and indices. On a mismatch,
                // the result carries the expected and found schemas, and Room refuses to open the
                // database with that message.
                if (tableInfo.equals(existingTableInfo)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "follow_status_entity(com.ixberel.media17.modules.followcore.room.FollowStatusEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + existingTableInfo);
            }
        }, "01f8452f2ea14ec0ab723ea0ed87df78", "e461c25b732c321d9d369d8398f05798")).build());
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No auto-migrations are declared, so the list is empty and no specs are required.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap map = new HashMap();
        map.put(FollowStatusDao.class, FollowStatusDao_Impl.requiredConverters());
        return map;
    }

    @Override
    public FollowStatusDao getFollowStatusDao() {
        // Double-checked locking. After the DAO exists, callers return without taking the lock.
        // The second null check inside the lock ensures only one DAO is built when two threads
        // race on the first call.
        FollowStatusDao followStatusDao;
        if (this.followStatusDao != null) {
            return this.followStatusDao;
        }
        synchronized (this) {
            if (this.followStatusDao == null) {
                this.followStatusDao = new FollowStatusDao_Impl(this);
            }
            followStatusDao = this.followStatusDao;
        }
        return followStatusDao;
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the work below blocks on disk.
        super.assertNotMainThread();
        SupportSQLiteDatabase supportSQLiteDatabaseWritableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            supportSQLiteDatabaseWritableDatabase.execSQL("DELETE FROM `follow_status_entity`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs after the transaction has ended, to move WAL content into the
            // main file before VACUUM. VACUUM cannot run inside a transaction; if the caller holds
            // an outer transaction, endTransaction leaves it open and VACUUM is skipped.
            supportSQLiteDatabaseWritableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!supportSQLiteDatabaseWritableDatabase.inTransaction()) {
                supportSQLiteDatabaseWritableDatabase.execSQL("VACUUM");
            }
        }
    }
}
