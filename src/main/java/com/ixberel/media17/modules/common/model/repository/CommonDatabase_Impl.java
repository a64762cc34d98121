/*
 * Builds and opens the Room database behind CommonDatabase. createOpenHelper gives the SQLite open
 * helper a delegate that creates, drops and checks the four key/value tables plus
 * room_master_table; its onOpen connects the invalidation tracker to the opened database. Each DAO
 * accessor creates its implementation on the first call, passing in this database, and returns
 * that same instance afterwards. clearAllTables empties the four tables in one transaction and
 * then compacts the file.
 */
package com.ixberel.media17.modules.common.model.repository;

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

import com.ixberel.media17.modules.common.model.dao.AppSettingDao;
import com.ixberel.media17.modules.common.model.dao.AppSettingDao_Impl;
import com.ixberel.media17.modules.common.model.dao.UserSettingDao;
import com.ixberel.media17.modules.common.model.dao.UserSettingDao_Impl;
import com.ixberel.media17.modules.common.model.dao.DeviceSettingDao;
import com.ixberel.media17.modules.common.model.dao.DeviceSettingDao_Impl;
import com.ixberel.media17.modules.common.model.dao.SignUpSettingDao;
import com.ixberel.media17.modules.common.model.dao.SignUpSettingDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database of CommonDatabase (schema version 1): the key/value tables AppSetting,
 * UserSetting, DeviceSetting and SignUpSetting, one for each of its DAOs.
 */
public final class CommonDatabase_Impl extends CommonDatabase {
    /**
     * Volatile so that a DAO written inside the synchronized block is visible to threads reading
     * it on the unlocked fast path.
     */
    private volatile AppSettingDao _appSettingDao;
    private volatile UserSettingDao _userSettingDao;
    private volatile DeviceSettingDao _deviceSettingDao;
    private volatile SignUpSettingDao _signUpSettingDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Observes the four tables so that writes to them notify observers; the empty maps mean no
        // shadow tables and no views.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "AppSetting", "UserSetting", "DeviceSetting", "SignUpSetting");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Delegate(1) declares schema version 1. The two identical strings are the identity hash
        // and the legacy hash, which RoomOpenHelper compares with the hash stored in
        // room_master_table; a mismatch with no migration fails the open.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Runs only for a new database file. In each table, key is the primary key and
                // both columns are NOT NULL.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `AppSetting` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`key`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `UserSetting` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`key`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `DeviceSetting` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`key`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `SignUpSetting` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`key`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash that later opens compare against, and INSERT OR REPLACE
                // keeps it to a single row.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4420082d9a9f2ee22ca21a64273b397f')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Used when Room resets the schema destructively: the tables are dropped first,
                // then each registered callback is told of the destructive migration.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `AppSetting`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `UserSetting`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `DeviceSetting`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `SignUpSetting`");
                if (CommonDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : CommonDatabase_Impl.this.mCallbacks) {
                        callback.onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Runs after createAllTables on a new file; mCallbacks is null when no callback
                // was registered.
                if (CommonDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : CommonDatabase_Impl.this.mCallbacks) {
                        callback.onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // mDatabase must be set and the invalidation tracker initialized before the user
                // callbacks run, so a callback that queries or observes finds a working database.
                CommonDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                CommonDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (CommonDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : CommonDatabase_Impl.this.mCallbacks) {
                        callback.onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Removes full-text search sync triggers before any migration step runs.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Each table is checked in turn against its expected schema: key and value are
                // TEXT NOT NULL, key is at primary-key position 1 and value at 0 (not part of the
                // key), with no foreign keys or indices. The first table that differs returns an
                // invalid result that prints the expected and found schemas, and later tables are
                // not checked.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(2);
                columns.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo tableInfo = new TableInfo("AppSetting", columns, new HashSet(0), new HashSet(0));
                TableInfo existingTableInfo = TableInfo.read(supportSQLiteDatabase, "AppSetting");
                if (!tableInfo.equals(existingTableInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "AppSetting(com.ixberel.media17.modules.common.model.dto.AppSetting).\n Expected:\n" + tableInfo + "\n Found:\n" + existingTableInfo);
                }
                HashMap<String, TableInfo.Column> columns2 = new HashMap<>(2);
                columns2.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns2.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo tableInfo2 = new TableInfo("UserSetting", columns2, new HashSet(0), new HashSet(0));
                TableInfo existingTableInfo2 = TableInfo.read(supportSQLiteDatabase, "UserSetting");
                if (!tableInfo2.equals(existingTableInfo2)) {
                    return new RoomOpenHelper.ValidationResult(false, "UserSetting(com.ixberel.media17.modules.common.model.dto.UserSetting).\n Expected:\n" + tableInfo2 + "\n Found:\n" + existingTableInfo2);
                }
                HashMap<String, TableInfo.Column> columns3 = new HashMap<>(2);
                columns3.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns3.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo tableInfo3 = new TableInfo("DeviceSetting", columns3, new HashSet(0), new HashSet(0));
                TableInfo existingTableInfo3 = TableInfo.read(supportSQLiteDatabase, "DeviceSetting");
                if (!tableInfo3.equals(existingTableInfo3)) {
                    return new RoomOpenHelper.ValidationResult(false, "DeviceSetting(com.ixberel.media17.modules.common.model.dto.DeviceSetting).\n Expected:\n" + tableInfo3 + "\n Found:\n" + existingTableInfo3);
                }
                HashMap<String, TableInfo.Column> columns4 = new HashMap<>(2);
                columns4.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns4.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo tableInfo4 = new TableInfo("SignUpSetting", columns4, new HashSet(0), new HashSet(0));
                TableInfo existingTableInfo4 = TableInfo.read(supportSQLiteDatabase, "SignUpSetting");
                if (!tableInfo4.equals(existingTableInfo4)) {
                    return new RoomOpenHelper.ValidationResult(false, "SignUpSetting(com.ixberel.media17.modules.common.model.dto.SignUpSetting).\n Expected:\n" + tableInfo4 + "\n Found:\n" + existingTableInfo4);
                }
                // Reached only when all four tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "4420082d9a9f2ee22ca21a64273b397f", "4420082d9a9f2ee22ca21a64273b397f")).build());
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // There are no auto-migrations and no specs, which is consistent with a single schema
        // version.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converters its implementation needs; all four lists come
        // from each DAO's own getRequiredConverters.
        HashMap<Class<?>, List<Class<?>>> map = new HashMap<>();
        map.put(AppSettingDao.class, AppSettingDao_Impl.getRequiredConverters());
        map.put(UserSettingDao.class, UserSettingDao_Impl.getRequiredConverters());
        map.put(DeviceSettingDao.class, DeviceSettingDao_Impl.getRequiredConverters());
        map.put(SignUpSettingDao.class, SignUpSettingDao_Impl.getRequiredConverters());
        return map;
    }

    @Override
    public AppSettingDao appDao() {
        // Double-checked locking: the unlocked read returns an existing DAO cheaply, and the
        // second check under the lock stops two threads from each building one. The other three
        // accessors follow the same pattern.
        if (this._appSettingDao != null) {
            return this._appSettingDao;
        }
        synchronized (this) {
            if (this._appSettingDao == null) {
                this._appSettingDao = new AppSettingDao_Impl(this);
            }
            return this._appSettingDao;
        }
    }

    @Override
    public UserSettingDao userDao() {
        if (this._userSettingDao != null) {
            return this._userSettingDao;
        }
        synchronized (this) {
            if (this._userSettingDao == null) {
                this._userSettingDao = new UserSettingDao_Impl(this);
            }
            return this._userSettingDao;
        }
    }

    @Override
    public DeviceSettingDao deviceDao() {
        if (this._deviceSettingDao != null) {
            return this._deviceSettingDao;
        }
        synchronized (this) {
            if (this._deviceSettingDao == null) {
                this._deviceSettingDao = new DeviceSettingDao_Impl(this);
            }
            return this._deviceSettingDao;
        }
    }

    @Override
    public SignUpSettingDao signUpDao() {
        if (this._signUpSettingDao != null) {
            return this._signUpSettingDao;
        }
        synchronized (this) {
            if (this._signUpSettingDao == null) {
                this._signUpSettingDao = new SignUpSettingDao_Impl(this);
            }
            return this._signUpSettingDao;
        }
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the deletes and VACUUM block.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // The four deletes either commit together or not at all.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `AppSetting`");
            writableDatabase.execSQL("DELETE FROM `UserSetting`");
            writableDatabase.execSQL("DELETE FROM `DeviceSetting`");
            writableDatabase.execSQL("DELETE FROM `SignUpSetting`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs whether or not the deletes succeeded. The full WAL checkpoint writes the log
            // back into the database file so that VACUUM can shrink it.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when the caller still holds
            // an outer one.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }
}
