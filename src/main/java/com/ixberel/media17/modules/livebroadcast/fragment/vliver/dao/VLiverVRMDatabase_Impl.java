/*
 * Creates, checks and empties the SQLite store behind VLiverVRMDatabase, and hands out its two
 * DAOs. Room calls createOpenHelper, whose delegate builds the three tables on a fresh file,
 * validates them against the expected columns after migrations, and, on open, stores the database
 * and starts the invalidation tracker. The tracker watches the same three table names, so DAO
 * queries on them can be notified of writes. The DAO fields are filled lazily under a lock and
 * shared by every caller. clearAllTables deletes every row in one transaction, then checkpoints
 * the write-ahead log and vacuums the file.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver.dao;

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

/**
 * Room database of VLiverVRMDatabase (schema version 2): the tables vliver_vrm_character,
 * vliver_background and VLiverTransformationModel, with the column names its DAO impls use.
 */
public final class VLiverVRMDatabase_Impl extends VLiverVRMDatabase {
    /**
     * Null until the first characterDao call; volatile so the lock-free read in characterDao never
     * sees a half-built instance.
     */
    private volatile VLiverVRMCharacterDao _vLiverVRMCharacterDao;
    private volatile VLiverBackgroundDao _vLiverBackgroundDao;

    /**
     * The two empty maps mean no shadow tables and no views; the table names must match the CREATE
     * TABLE names exactly, or writes to a table would not reach observers.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "vliver_vrm_character", "vliver_background", "VLiverTransformationModel");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The delegate carries schema version 2, and the same hash string is passed as both
        // identity hash and legacy hash; it must equal the value createAllTables writes into
        // room_master_table, because the open helper compares the stored hash against it when the
        // file is opened.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Keyed by model; license is the only column here without NOT NULL, which
                // onValidateSchema mirrors with notNull false.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `vliver_vrm_character` (`base` TEXT NOT NULL, `model` TEXT NOT NULL, `fileName` TEXT NOT NULL, `thumbnailFilePath` TEXT NOT NULL, `thumbnailUrl` TEXT NOT NULL, `storageType` INTEGER NOT NULL, `modelType` INTEGER NOT NULL, `motion_list` TEXT NOT NULL, `categoryType` INTEGER NOT NULL, `license` TEXT, `selected` INTEGER NOT NULL, PRIMARY KEY(`model`))");
                // Keyed by md5 rather than id, so two backgrounds with the same md5 cannot both be
                // stored.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `vliver_background` (`priority` INTEGER NOT NULL, `id` TEXT NOT NULL, `uploadTime` INTEGER NOT NULL, `thumbnail` TEXT NOT NULL, `fps` INTEGER NOT NULL, `type` INTEGER NOT NULL, `base` TEXT NOT NULL, `url` TEXT NOT NULL, `md5` TEXT NOT NULL, `fileName` TEXT NOT NULL, `isDownloaded` INTEGER NOT NULL, `selected` INTEGER NOT NULL, PRIMARY KEY(`md5`))");
                // One offset and scale row per model, all three values stored as REAL.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `VLiverTransformationModel` (`model` TEXT NOT NULL, `dx` REAL NOT NULL, `dy` REAL NOT NULL, `scaleFactor` REAL NOT NULL, PRIMARY KEY(`model`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single master row even if table creation runs again on
                // an existing file.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0103b0dc256a5d316ca91a5a9f684f96')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Only the three entity tables are dropped here; room_master_table stays and is
                // rewritten by the next createAllTables.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `vliver_vrm_character`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `vliver_background`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `VLiverTransformationModel`");
                // mCallbacks is null when no callback was registered, so each callback loop is
                // guarded.
                if (VLiverVRMDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : VLiverVRMDatabase_Impl.this.mCallbacks) {
                        callback.onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Table creation is done by createAllTables, so this step only forwards the event
                // to the registered callbacks.
                if (VLiverVRMDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : VLiverVRMDatabase_Impl.this.mCallbacks) {
                        callback.onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // mDatabase and the invalidation tracker are set up before the callbacks run, so a
                // callback that queries or writes already goes through a tracked database.
                VLiverVRMDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                VLiverVRMDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (VLiverVRMDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : VLiverVRMDatabase_Impl.this.mCallbacks) {
                        callback.onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Runs before any migration step, so no FTS sync trigger left in the file fires
                // while tables are being altered.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Each column is described as name, SQL type, not-null flag, primary key position
                // (0 for none, 1 for the single key column) and no default value; the empty sets
                // mean no foreign keys and no indices are expected.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(11);
                columns.put("base", new TableInfo.Column("base", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("model", new TableInfo.Column("model", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("thumbnailFilePath", new TableInfo.Column("thumbnailFilePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("storageType", new TableInfo.Column("storageType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("modelType", new TableInfo.Column("modelType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("motion_list", new TableInfo.Column("motion_list", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("categoryType", new TableInfo.Column("categoryType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("license", new TableInfo.Column("license", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo tableInfo = new TableInfo("vliver_vrm_character", columns, new HashSet(0), new HashSet(0));
                TableInfo existingTableInfo = TableInfo.read(supportSQLiteDatabase, "vliver_vrm_character");
                // TableInfo.read loads what the file actually holds; one mismatch, e.g. license
                // stored as NOT NULL, makes equals false, and the result names the entity class
                // with both descriptions. Later tables are not checked once one fails.
                if (!tableInfo.equals(existingTableInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "vliver_vrm_character(com.ixberel.media17.modules.livebroadcast.model.VLiverVRMCharacterModel).\n Expected:\n" + tableInfo + "\n Found:\n" + existingTableInfo);
                }
                HashMap<String, TableInfo.Column> columns2 = new HashMap<>(12);
                columns2.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns2.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns2.put("uploadTime", new TableInfo.Column("uploadTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns2.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns2.put("fps", new TableInfo.Column("fps", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns2.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns2.put("base", new TableInfo.Column("base", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns2.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // md5 is the only column of this table with key position 1, matching PRIMARY
                // KEY(`md5`) in createAllTables.
                columns2.put("md5", new TableInfo.Column("md5", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns2.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns2.put("isDownloaded", new TableInfo.Column("isDownloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns2.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo tableInfo2 = new TableInfo("vliver_background", columns2, new HashSet(0), new HashSet(0));
                TableInfo existingTableInfo2 = TableInfo.read(supportSQLiteDatabase, "vliver_background");
                if (!tableInfo2.equals(existingTableInfo2)) {
                    return new RoomOpenHelper.ValidationResult(false, "vliver_background(com.ixberel.media17.modules.livebroadcast.model.VLiverBgModel).\n Expected:\n" + tableInfo2 + "\n Found:\n" + existingTableInfo2);
                }
                HashMap<String, TableInfo.Column> columns3 = new HashMap<>(4);
                columns3.put("model", new TableInfo.Column("model", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns3.put("dx", new TableInfo.Column("dx", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns3.put("dy", new TableInfo.Column("dy", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns3.put("scaleFactor", new TableInfo.Column("scaleFactor", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo tableInfo3 = new TableInfo("VLiverTransformationModel", columns3, new HashSet(0), new HashSet(0));
                TableInfo existingTableInfo3 = TableInfo.read(supportSQLiteDatabase, "VLiverTransformationModel");
                if (!tableInfo3.equals(existingTableInfo3)) {
                    return new RoomOpenHelper.ValidationResult(false, "VLiverTransformationModel(com.ixberel.media17.modules.livebroadcast.model.VLiverTransformationModel).\n Expected:\n" + tableInfo3 + "\n Found:\n" + existingTableInfo3);
                }
                // Reached only when all three tables matched their expected columns.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "0103b0dc256a5d316ca91a5a9f684f96", "0103b0dc256a5d316ca91a5a9f684f96")).build());
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No automatic migrations are declared, so the schema changes only through created tables
        // or migrations given in the configuration.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Keyed by DAO interface; each value is the list of converter classes that DAO
        // implementation reports it needs.
        HashMap<Class<?>, List<Class<?>>> map = new HashMap<>();
        map.put(VLiverVRMCharacterDao.class, VLiverVRMCharacterDao_Impl.getRequiredConverters());
        map.put(VLiverBackgroundDao.class, VLiverBackgroundDao_VLiverVRMDatabase_Impl.getRequiredConverters());
        return map;
    }

    @Override
    public VLiverVRMCharacterDao characterDao() {
        // Fast path without locking once the DAO exists.
        if (this._vLiverVRMCharacterDao != null) {
            return this._vLiverVRMCharacterDao;
        }
        synchronized (this) {
            // Checked again inside the lock, so two threads racing past the first check still
            // build only one instance.
            if (this._vLiverVRMCharacterDao == null) {
                this._vLiverVRMCharacterDao = new VLiverVRMCharacterDao_Impl(this);
            }
            return this._vLiverVRMCharacterDao;
        }
    }

    @Override
    public VLiverBackgroundDao backgroundDao() {
        if (this._vLiverBackgroundDao != null) {
            return this._vLiverBackgroundDao;
        }
        synchronized (this) {
            // Same double-checked pattern as characterDao, guarded by the same lock on this
            // database.
            if (this._vLiverBackgroundDao == null) {
                this._vLiverBackgroundDao = new VLiverBackgroundDao_VLiverVRMDatabase_Impl(this);
            }
            return this._vLiverBackgroundDao;
        }
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, before any row is touched.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // All three deletes commit together or not at all; the finally block ends the
            // transaction even when a delete throws.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `vliver_vrm_character`");
            writableDatabase.execSQL("DELETE FROM `vliver_background`");
            writableDatabase.execSQL("DELETE FROM `VLiverTransformationModel`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint is only wanted for its side effect, so its cursor is closed at once.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction; if clearAllTables runs within an outer
            // transaction, the rows are deleted but the file is not compacted.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }
}
