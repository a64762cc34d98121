/*
 * Builds the Room open helper for three tables and hands out one lazily created instance of each
 * DAO. When a file is first created, the delegate creates all tables plus room_master_table
 * holding the identity hash. On each open it records the database and starts invalidation tracking
 * before running user callbacks. onValidateSchema compares each table's real columns with the
 * expected ones and stops at the first mismatch. No migrations or auto migrations are declared.
 * clearAllTables empties every table in one transaction and then checkpoints and vacuums.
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
 * Room database of VLiverDatabase (schema version 1): the tables vliver_character,
 * VLiverTransformationModel and vliver_background.
 */
public final class VLiverDatabase_Impl extends VLiverDatabase {
    /**
     * These are volatile so that the unlocked first check in each accessor sees a DAO fully built
     * by another thread. All three accessors use the same double-checked lock on this.
     */
    private volatile VLiverCharacterDao _vLiverCharacterDao;
    private volatile VLiverBackgroundDao _vLiverBackgroundDao;
    private volatile VLiverTransformationDao _vLiverTransformationDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are mapped. Only the table names listed here can be observed
        // by LiveData queries, such as vliver_character in the character DAO.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "vliver_character", "VLiverTransformationModel", "vliver_background");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Delegate version 1 and the identity hash, passed twice as current and legacy, must agree
        // with what createAllTables writes into room_master_table, because Room compares the
        // stored hash when it opens an existing file.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // model is the primary key, so there is at most one row per model. Every column is
                // NOT NULL, so a DAO that binds null makes the write fail.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `vliver_character` (`base` TEXT NOT NULL, `model` TEXT NOT NULL, `fileName` TEXT NOT NULL, `thumbnailFilePath` TEXT NOT NULL, `thumbnailUrl` TEXT NOT NULL, `storageType` INTEGER NOT NULL, `modelType` INTEGER NOT NULL, `motions` TEXT NOT NULL, `selected` INTEGER NOT NULL, PRIMARY KEY(`model`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `VLiverTransformationModel` (`model` TEXT NOT NULL, `dx` REAL NOT NULL, `dy` REAL NOT NULL, `scaleFactor` REAL NOT NULL, PRIMARY KEY(`model`))");
                // Here md5 is the primary key, not model.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `vliver_background` (`priority` INTEGER NOT NULL, `id` TEXT NOT NULL, `uploadTime` INTEGER NOT NULL, `thumbnail` TEXT NOT NULL, `fps` INTEGER NOT NULL, `type` INTEGER NOT NULL, `base` TEXT NOT NULL, `url` TEXT NOT NULL, `md5` TEXT NOT NULL, `fileName` TEXT NOT NULL, `isDownloaded` INTEGER NOT NULL, `selected` INTEGER NOT NULL, PRIMARY KEY(`md5`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This is written in the same pass as the tables, so a newly created file already
                // carries the hash that Room checks on later opens.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '80ab5f76b3d6cc44bf1e7d7f66ded562')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Runs on a destructive migration. After the three drops, each registered callback
                // is told through onDestructiveMigration.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `vliver_character`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `VLiverTransformationModel`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `vliver_background`");
                if (VLiverDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : VLiverDatabase_Impl.this.mCallbacks) {
                        callback.onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The null check covers a database built without a callback list.
                if (VLiverDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : VLiverDatabase_Impl.this.mCallbacks) {
                        callback.onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The handle and invalidation tracker are set before any user onOpen callback
                // runs, so a callback that queries or observes through a DAO finds them in place.
                VLiverDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                VLiverDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (VLiverDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : VLiverDatabase_Impl.this.mCallbacks) {
                        callback.onOpen(supportSQLiteDatabase);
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
                // Expected columns for one table. The fourth argument is the column's position in
                // the primary key, 1 for model and 0 for the rest. The empty sets passed to
                // TableInfo mean no foreign keys and no indices are expected.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(9);
                columns.put("base", new TableInfo.Column("base", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("model", new TableInfo.Column("model", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("thumbnailFilePath", new TableInfo.Column("thumbnailFilePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("storageType", new TableInfo.Column("storageType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("modelType", new TableInfo.Column("modelType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("motions", new TableInfo.Column("motions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo tableInfo = new TableInfo("vliver_character", columns, new HashSet(0), new HashSet(0));
                TableInfo existingTableInfo = TableInfo.read(supportSQLiteDatabase, "vliver_character");
                // The first table that differs ends validation, with its expected and found
                // layouts in the message; later tables are not checked.
                if (!tableInfo.equals(existingTableInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "vliver_character(com.ixberel.media17.modules.livebroadcast.model.VLiverCharacterModel).\n Expected:\n" + tableInfo + "\n Found:\n" + existingTableInfo);
                }
                HashMap<String, TableInfo.Column> columns2 = new HashMap<>(4);
                columns2.put("model", new TableInfo.Column("model", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns2.put("dx", new TableInfo.Column("dx", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns2.put("dy", new TableInfo.Column("dy", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns2.put("scaleFactor", new TableInfo.Column("scaleFactor", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo tableInfo2 = new TableInfo("VLiverTransformationModel", columns2, new HashSet(0), new HashSet(0));
                TableInfo existingTableInfo2 = TableInfo.read(supportSQLiteDatabase, "VLiverTransformationModel");
                if (!tableInfo2.equals(existingTableInfo2)) {
                    return new RoomOpenHelper.ValidationResult(false, "VLiverTransformationModel(com.ixberel.media17.modules.livebroadcast.model.VLiverTransformationModel).\n Expected:\n" + tableInfo2 + "\n Found:\n" + existingTableInfo2);
                }
                HashMap<String, TableInfo.Column> columns3 = new HashMap<>(12);
                columns3.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns3.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns3.put("uploadTime", new TableInfo.Column("uploadTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns3.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns3.put("fps", new TableInfo.Column("fps", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns3.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns3.put("base", new TableInfo.Column("base", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns3.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns3.put("md5", new TableInfo.Column("md5", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns3.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns3.put("isDownloaded", new TableInfo.Column("isDownloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns3.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo tableInfo3 = new TableInfo("vliver_background", columns3, new HashSet(0), new HashSet(0));
                TableInfo existingTableInfo3 = TableInfo.read(supportSQLiteDatabase, "vliver_background");
                if (!tableInfo3.equals(existingTableInfo3)) {
                    return new RoomOpenHelper.ValidationResult(false, "vliver_background(com.ixberel.media17.modules.livebroadcast.model.VLiverBgModel).\n Expected:\n" + tableInfo3 + "\n Found:\n" + existingTableInfo3);
                }
                // Reached only when all three tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "80ab5f76b3d6cc44bf1e7d7f66ded562", "80ab5f76b3d6cc44bf1e7d7f66ded562")).build());
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No auto migrations are declared, so the spec map is never read.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation reports; the
        // character and transformation DAOs report none.
        HashMap<Class<?>, List<Class<?>>> map = new HashMap<>();
        map.put(VLiverCharacterDao.class, VLiverCharacterDao_Impl.getRequiredConverters());
        map.put(VLiverBackgroundDao.class, VLiverBackgroundDao_Impl.getRequiredConverters());
        map.put(VLiverTransformationDao.class, VLiverTransformationDao_Impl.getRequiredConverters());
        return map;
    }

    @Override
    public VLiverCharacterDao characterDao() {
        // The volatile read skips the lock once the DAO exists. The second check inside
        // synchronized stops two threads from each building one.
        if (this._vLiverCharacterDao != null) {
            return this._vLiverCharacterDao;
        }
        synchronized (this) {
            if (this._vLiverCharacterDao == null) {
                this._vLiverCharacterDao = new VLiverCharacterDao_Impl(this);
            }
            return this._vLiverCharacterDao;
        }
    }

    @Override
    public VLiverBackgroundDao backgroundDao() {
        if (this._vLiverBackgroundDao != null) {
            return this._vLiverBackgroundDao;
        }
        synchronized (this) {
            if (this._vLiverBackgroundDao == null) {
                this._vLiverBackgroundDao = new VLiverBackgroundDao_Impl(this);
            }
            return this._vLiverBackgroundDao;
        }
    }

    @Override
    public VLiverTransformationDao transformationDao() {
        if (this._vLiverTransformationDao != null) {
            return this._vLiverTransformationDao;
        }
        synchronized (this) {
            if (this._vLiverTransformationDao == null) {
                this._vLiverTransformationDao = new VLiverTransformationDao_Impl(this);
            }
            return this._vLiverTransformationDao;
        }
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries, since the
        // deletes and VACUUM below block.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // All three deletes commit together; if one throws, none are kept.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `vliver_character`");
            writableDatabase.execSQL("DELETE FROM `VLiverTransformationModel`");
            writableDatabase.execSQL("DELETE FROM `vliver_background`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint is run and its cursor closed.
            // VACUUM runs only when no outer transaction is still open, because SQLite refuses
            // VACUUM inside a transaction.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }
}
