/*
 * Persists a nullable LoyaltyPointPrizeDeliveryInfoModel as a string entry in repository.mmkv,
 * keyed by repository.prefix plus key. On read, class checks run in order, and when none holds the
 * string is parsed as JSON with repository.gson and UserSettingProperty58Type. Writes mirror those
 * checks, storing JSON or toString text, and pass null through. Any read failure leaves
 * defaultValue.
 */
package com.ixberel.media17.modules.setting.repository

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyPointPrizeDeliveryInfoModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingProperty58(
    private val repository: BaseSettingRepository,
    private val key: String,
    private val defaultValue: LoyaltyPointPrizeDeliveryInfoModel?
) : ReadWriteProperty<Any?, LoyaltyPointPrizeDeliveryInfoModel?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): LoyaltyPointPrizeDeliveryInfoModel? {
        var value = defaultValue
        val key = repository.prefix + this.key
        repository.mmkv.getString(key, null)?.let {
            try {
                // A stored JSON null makes fromJson return null, and the elvis then returns
                // defaultValue at once.
                value = when {
                    // Each check asks whether the model class accepts the given type; the first
                    // that holds picks the parse, and the cast below must then succeed, or the
                    // exception is swallowed and the default kept.
                    LoyaltyPointPrizeDeliveryInfoModel::class.java.isAssignableFrom(Int::class.java) -> it.toInt()
                    LoyaltyPointPrizeDeliveryInfoModel::class.java.isAssignableFrom(String::class.java) -> it
                    LoyaltyPointPrizeDeliveryInfoModel::class.java.isAssignableFrom(Boolean::class.java) -> when (it) {
                        "0" -> false
                        "1" -> true
                        else -> it.toBoolean()
                    }
                    LoyaltyPointPrizeDeliveryInfoModel::class.java.isAssignableFrom(Float::class.java) -> it.toFloat()
                    LoyaltyPointPrizeDeliveryInfoModel::class.java.isAssignableFrom(Long::class.java) -> it.toLong()
                    else -> repository.gson.fromJson<LoyaltyPointPrizeDeliveryInfoModel>(it, UserSettingProperty58Type.type) ?: return value
                } as LoyaltyPointPrizeDeliveryInfoModel?
            } catch (e: Exception) {
                // unreadable stored value: keep the default
            }
        }
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: LoyaltyPointPrizeDeliveryInfoModel?) {
        val key = repository.prefix + this.key
        // Null goes to the store unchanged, and a later null read yields defaultValue.
        if (value == null) {
            repository.mmkv.putString(key, null)
        } else {
            try {
                when {
                    // When no check holds, the model is stored as gson JSON, the same form the
                    // read path parses back.
                    LoyaltyPointPrizeDeliveryInfoModel::class.java.isAssignableFrom(Int::class.java) ||
                            LoyaltyPointPrizeDeliveryInfoModel::class.java.isAssignableFrom(String::class.java) ||
                            LoyaltyPointPrizeDeliveryInfoModel::class.java.isAssignableFrom(Boolean::class.java) ||
                            LoyaltyPointPrizeDeliveryInfoModel::class.java.isAssignableFrom(Float::class.java) ||
                            LoyaltyPointPrizeDeliveryInfoModel::class.java.isAssignableFrom(Long::class.java) -> repository.mmkv.putString(key, value.toString())
                    else -> repository.mmkv.putString(key, repository.gson.toJson(value))
                }
            } catch (e: Exception) {
                // Errors from toJson or the store are logged and not rethrown.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
