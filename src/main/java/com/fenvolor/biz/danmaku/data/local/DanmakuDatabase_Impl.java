/*
 * Opens and checks the SQLite file behind DanmakuDatabase for Room. createOpenHelper gives Room a
 * delegate whose callbacks create, drop, open and validate the danmaku table, and getDanmakuDao
 * lazily builds the one DAO that works on it. onOpen stores the connection and starts change
 * tracking before any registered callback runs. clearAllTables empties the table in one
 * transaction and then compacts the file, and it refuses to run on the main thread.
 */
package com.fenvolor.biz.danmaku.data.local;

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

import com.fenvolor.biz.danmaku.data.local.dao.DanmakuDao;
import com.fenvolor.biz.danmaku.data.local.dao.DanmakuDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database of DanmakuDatabase (schema version 1): the one table danmaku of DanmakuEntity
 * rows, with the table and column names DanmakuDao_Impl reads and writes.
 */
public final class DanmakuDatabase_Impl extends DanmakuDatabase {
    /**
     * Cached DAO. It is volatile so that a value set under the lock in getDanmakuDao is seen by
     * threads that read it without the lock.
     */
    private volatile DanmakuDao danmakuDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Change tracking covers only the danmaku table. The two empty maps mean there are no
        // shadow tables and no views to follow.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "danmaku");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Delegate(1) carries the schema version. The two trailing strings are the same identity
        // hash that createAllTables writes, so Room accepts an existing file only when its stored
        // hash equals this value.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // IF NOT EXISTS keeps a repeated run harmless. The column named order is
                // backquoted because ORDER is an SQL keyword, and id alone forms the primary key,
                // so a second row with the same id conflicts.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `danmaku` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `is_new` INTEGER NOT NULL, `free_rounds` INTEGER NOT NULL, `consumption_points` INTEGER NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keyed on the fixed id keeps a single identity row, overwriting
                // any hash stored before.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fea1aed4f6e72190d205df07afb12a20')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // This runs on a destructive migration, so every danmaku row is lost. Only after
                // the drop is each registered callback told.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `danmaku`");
                if (DanmakuDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : DanmakuDatabase_Impl.this.mCallbacks) {
                        callback.onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The null check skips notification when no callback list is set; the same guard
                // appears in each callback below.
                if (DanmakuDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : DanmakuDatabase_Impl.this.mCallbacks) {
                        callback.onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The connection is stored before tracking starts, because
                // internalInitInvalidationTracker and the callbacks may query through this
                // database object.
                DanmakuDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                DanmakuDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (DanmakuDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : DanmakuDatabase_Impl.this.mCallbacks) {
                        callback.onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // This runs before any migration step and clears full-text-search sync triggers
                // from the file.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // These are the expected DanmakuEntity columns. Each Column gives the name, the
                // type affinity, NOT NULL, the position in the primary key (1 for id, 0
                // elsewhere), the default value and where the definition came from. A capacity of
                // 6 fits the six columns.
                HashMap<String, TableInfo.Column> map = new HashMap<>(6);
                map.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                map.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                map.put("is_new", new TableInfo.Column("is_new", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                map.put("free_rounds", new TableInfo.Column("free_rounds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                map.put("consumption_points", new TableInfo.Column("consumption_points", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                map.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The table is expected to have no foreign keys and no indices, so a file that has
                // either fails the comparison.
                TableInfo tableInfo = new TableInfo("danmaku", map, new HashSet(0), new HashSet(0));
                TableInfo existingTableInfo = TableInfo.read(supportSQLiteDatabase, "danmaku");
                // Equal means the same name, columns and constraints. Any difference, such as a
                // missing column or one that allows NULL, returns false with a message that prints
                // both the expected and the found table.
                if (tableInfo.equals(existingTableInfo)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "danmaku(com.fenvolor.biz.danmaku.data.local.entity.DanmakuEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + existingTableInfo);
            }
        }, "fea1aed4f6e72190d205df07afb12a20", "fea1aed4f6e72190d205df07afb12a20")).build());
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // There are no automatic migrations, so no spec classes are required either.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> map = new HashMap<>();
        // The DAO reports the converter classes it needs, and Room checks at build time that they
        // were supplied.
        map.put(DanmakuDao.class, DanmakuDao_Impl.getRequiredConverters());
        return map;
    }

    @Override
    public DanmakuDao getDanmakuDao() {
        // Once the DAO exists, this path skips the lock. The second null check inside the lock
        // stops two racing threads from each building a DAO.
        if (this.danmakuDao != null) {
            return this.danmakuDao;
        }
        synchronized (this) {
            if (this.danmakuDao == null) {
                this.danmakuDao = new DanmakuDao_Impl(this);
            }
            return this.danmakuDao;
        }
    }

    @Override
    public void clearAllTables() {
        // This throws when called on the main thread, unless main-thread queries were allowed.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in one transaction, so it commits or rolls back as a whole.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `danmaku`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Once the transaction ends, a full write-ahead-log checkpoint copies the logged pages
            // into the main file. The cursor is closed at once because only the side effect is
            // wanted.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction, so it runs only when no outer transaction is
            // still open. It then rebuilds the file without the freed pages.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }
}
