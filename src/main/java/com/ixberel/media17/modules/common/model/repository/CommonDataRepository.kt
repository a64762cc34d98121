/*
 * Keeps four groups of string settings (app, device, user, sign-up) in separate key-value stores
 * that Koin injects by qualifier, and on init copies each group's rows out of the database tables
 * into its store. Per-group flags in the migrate store record which groups are already copied, and
 * two further flags make the pre-check and the table cleanup run only until they have taken
 * effect. It also keeps a running event counter in the app settings, cached in an AtomicLong and
 * written back after every change.
 */
package com.ixberel.media17.modules.common.model.repository

import com.ixberel.media17.preference.MMKPropertyRepository
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CommonDataRepository(private val database: CommonDatabase) : ICommonDataRepository, KoinComponent {

    companion object {
        private const val MMKV_MIGRATE_VERSION = "1"
        private const val MMKV_MIGRATE_HAS_CHECKED = "mmkvHasCheckedMigrate"
        private const val MMKV_MIGRATE_COMPLETE = "mmkvMC"
        private const val DATABASE_HAS_DELETED = "databaseHasDeleted"
    }

    private val appRepository: MMKPropertyRepository by inject(named("app_setting_mmkv"))
    private val deviceRepository: MMKPropertyRepository by inject(named("device_setting_mmkv"))
    private val userRepository: MMKPropertyRepository by inject(named("user_setting_mmkv"))
    private val signUpRepository: MMKPropertyRepository by inject(named("signup_setting_mmkv"))
    private val migrateRepository: MMKPropertyRepository by inject(named("migrate_mmkv"))
    /**
     * Read from the app store on first use only; a missing or unparsable value starts the counter
     * at 0, and later reads use the in-memory value.
     */
    private val kafkaCounterAtomic by lazy {
        AtomicLong(getAppSetting("key_db_kafka_count", "0").toLongOrNull() ?: 0L)
    }

    /**
     * Synchronized so the overflow check, the add and the write-back act as one step per instance;
     * otherwise two callers could write their totals back in the wrong order and the stored count
     * would lag.
     */
    @Synchronized
    override fun addAndGetKafkaEventCount(delta: Long): Long {
        // If adding would overflow, the counter is reset first, so Long.MAX_VALUE plus 1 yields 1,
        // not Long.MIN_VALUE.
        checkIsOverflow(delta)
        val kafkaCount = kafkaCounterAtomic.addAndGet(delta)
        setAppSetting("key_db_kafka_count", kafkaCount.toString())
        return kafkaCount
    }

    override fun clearAllAppDB() {
        appRepository.clear()
    }

    override fun clearAllDeviceDB() {
        deviceRepository.clear()
    }

    override fun clearAllSignUpDB() {
        signUpRepository.clear()
    }

    override fun clearAllUserDB() {
        userRepository.clear()
    }

    override fun getAppSetting(key: String, defValue: String): String {
        return appRepository.getString(key) ?: defValue
    }

    override fun getDeviceSetting(key: String, defValue: String): String {
        return deviceRepository.getString(key) ?: defValue
    }

    override fun getSignUpSetting(key: String, defValue: String): String {
        return signUpRepository.getString(key) ?: defValue
    }

    override fun getUserSetting(key: String, defValue: String): String {
        return userRepository.getString(key) ?: defValue
    }

    override fun init() {
        // Blocks the calling thread until the migration ends, so settings read after init already
        // hold the copied database values.
        runBlocking {
            migrateDBtoMMKV()
        }
    }

    override fun setAppSetting(key: String, value: String) {
        appRepository.putString(key, value)
    }

    override fun setDeviceSetting(key: String, value: String) {
        deviceRepository.putString(key, value)
    }

    override fun setSignUpSetting(key: String, value: String) {
        signUpRepository.putString(key, value)
    }

    override fun setUserSetting(key: String, value: String) {
        userRepository.putString(key, value)
    }

    /**
     * Modes 1 through 4 give true; every other value, including 0 and negatives, gives false.
     */
    override fun supportMultiProcess(multiProcessMode: Int): Boolean {
        return if (multiProcessMode == 1 ||
            multiProcessMode == 2 ||
            multiProcessMode == 3 ||
            multiProcessMode == 4
        ) {
            true
        } else {
            false
        }
    }

    /**
     *  MARK: - Migrate DB to MMKV
     */
    private suspend fun checkHasMigrateBefore() = withContext(Dispatchers.IO) {
        // Runs until the has-checked flag is set. A group whose own store already holds the
        // complete-marker key but has no copy flag gets its flag set and its table emptied, so
        // migrateDBtoMMKV skips that group instead of copying rows over existing values.
        if (migrateRepository.getString(MMKV_MIGRATE_HAS_CHECKED) == null) {
            if (appRepository.getString(MMKV_MIGRATE_COMPLETE) != null &&
                migrateRepository.getString(getMigrateKeyName("app_setting_mmkv")) == null
            ) {
                migrateRepository.putString(getMigrateKeyName("app_setting_mmkv"), MMKV_MIGRATE_VERSION)
                database.appDao()?.deleteAll()
            }
            if (deviceRepository.getString(MMKV_MIGRATE_COMPLETE) != null &&
                migrateRepository.getString(getMigrateKeyName("device_setting_mmkv")) == null
            ) {
                migrateRepository.putString(getMigrateKeyName("device_setting_mmkv"), MMKV_MIGRATE_VERSION)
                database.deviceDao()?.deleteAll()
            }
            if (userRepository.getString(MMKV_MIGRATE_COMPLETE) != null &&
                migrateRepository.getString(getMigrateKeyName("user_setting_mmkv")) == null
            ) {
                migrateRepository.putString(getMigrateKeyName("user_setting_mmkv"), MMKV_MIGRATE_VERSION)
                database.userDao()?.deleteAll()
            }
            if (signUpRepository.getString(MMKV_MIGRATE_COMPLETE) != null &&
                migrateRepository.getString(getMigrateKeyName("signup_setting_mmkv")) == null
            ) {
                migrateRepository.putString(getMigrateKeyName("signup_setting_mmkv"), MMKV_MIGRATE_VERSION)
                database.signUpDao()?.deleteAll()
            }
            // Written after all four checks, whether or not any matched, so this pass never
            // repeats.
            migrateRepository.putString(MMKV_MIGRATE_HAS_CHECKED, MMKV_MIGRATE_VERSION)
        }
    }

    // Resets the counter when adding addValue would overflow a Long
    private fun checkIsOverflow(addValue: Long) {
        val result = kafkaCounterAtomic.get() + addValue
        // Overflow happens only when the result's sign differs from both operands' signs. Example:
        // current Long.MAX_VALUE, addValue 1 gives result Long.MIN_VALUE; both xors are negative,
        // so the AND is negative and the counter resets.
        if ((addValue xor result) and (kafkaCounterAtomic.get() xor result) < 0) {
            kafkaCounterAtomic.set(0)
        }
    }

    private suspend fun clearDatabase() = withContext(Dispatchers.IO) {
        // Empties each table whose group has its copy flag. The deleted flag is written only in
        // the sign-up branch, so if the sign-up group has no copy flag, this step runs again on
        // the next init.
        if (migrateRepository.getString(DATABASE_HAS_DELETED) == null) {
            if (migrateRepository.getString(getMigrateKeyName("app_setting_mmkv")) != null) {
                database.appDao()?.deleteAll()
            }
            if (migrateRepository.getString(getMigrateKeyName("device_setting_mmkv")) != null) {
                database.deviceDao()?.deleteAll()
            }
            if (migrateRepository.getString(getMigrateKeyName("user_setting_mmkv")) != null) {
                database.userDao()?.deleteAll()
            }
            if (migrateRepository.getString(getMigrateKeyName("signup_setting_mmkv")) != null) {
                database.signUpDao()?.deleteAll()
                migrateRepository.putString(DATABASE_HAS_DELETED, MMKV_MIGRATE_VERSION)
            }
        }
    }

    /**
     * For example, "app_setting_mmkv" becomes "app_setting_mmkvmmkvMC".
     */
    private fun getMigrateKeyName(key: String): String {
        return "$key$MMKV_MIGRATE_COMPLETE"
    }

    /**
     * The pre-check runs first so groups it flags are not copied. Each copy flag is set only after
     * its rows are written, so a copy cut short repeats on the next init. The tables are cleared
     * last, once their data is in the stores.
     */
    private suspend fun migrateDBtoMMKV() {
        checkHasMigrateBefore()
        if (migrateRepository.getString(getMigrateKeyName("app_setting_mmkv")) == null) {
            // If the DAO or its result is null, nothing is copied, yet the flag below is still set
            // and the group is not tried again.
            database.appDao()?.getAllSetting()?.forEach {
                appRepository.putString(it.key, it.value)
            }
            migrateRepository.putString(getMigrateKeyName("app_setting_mmkv"), MMKV_MIGRATE_VERSION)
        }
        if (migrateRepository.getString(getMigrateKeyName("device_setting_mmkv")) == null) {
            database.deviceDao()?.getAllSetting()?.forEach {
                deviceRepository.putString(it.key, it.value)
            }
            migrateRepository.putString(getMigrateKeyName("device_setting_mmkv"), MMKV_MIGRATE_VERSION)
        }
        if (migrateRepository.getString(getMigrateKeyName("user_setting_mmkv")) == null) {
            database.userDao()?.getAllSetting()?.forEach {
                userRepository.putString(it.key, it.value)
            }
            migrateRepository.putString(getMigrateKeyName("user_setting_mmkv"), MMKV_MIGRATE_VERSION)
        }
        if (migrateRepository.getString(getMigrateKeyName("signup_setting_mmkv")) == null) {
            database.signUpDao()?.getAllSetting()?.forEach {
                signUpRepository.putString(it.key, it.value)
            }
            migrateRepository.putString(getMigrateKeyName("signup_setting_mmkv"), MMKV_MIGRATE_VERSION)
        }
        clearDatabase()
    }


}
