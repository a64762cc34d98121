/*
 * Records each stage of an in-app purchase, and of resending pending payments, as a tagged log
 * event. Every log method fills a TraceIapModel with only the fields that stage knows. It
 * serializes the model to JSON with one shared Gson and passes it to GenericLogEventUtils.setTag
 * as the "trace_iap_info" component under a stage-specific tag name. A purchase uuid and a sync
 * count live both in memory and in the user settings. createUuid starts that state,
 * logPurchaseFail wipes it, and logSyncPoint reads it lazily and drops it after a bounded number
 * of syncs.
 */
package com.ixberel.media17.modules.iap.utils

import com.google.gson.Gson
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.iap.model.IapPayModel
import com.ixberel.media17.modules.iap.model.TraceIapModel
import com.ixberel.media17.modules.setting.Setting
import java.util.UUID

object IapLogUtils {
    // Callers reach the object as IapLogUtils.instance.
    val instance: IapLogUtils get() = this


    private val gson = Gson()

    /**
     * In-memory copy of the persisted trace uuid; an empty string means either not loaded yet or
     * no purchase being traced.
     */
    private var cachedUuid = ""
    /**
     * Number of sync-point events already logged for the current uuid, mirrored into the persisted
     * sync count so it survives a restart.
     */
    private var retryCount = 0

    /**
     * Reads the persisted uuid and count only while the memory copy is empty, so the first call
     * after a restart restores both; if the setting is empty too, every call reads it again and
     * returns "".
     */
    private fun getCachedUuid(): String {
        if (cachedUuid.isEmpty()) {
            cachedUuid = Setting.getUserSetting().getTraceIapUuid()
            retryCount = Setting.getUserSetting().getTraceIapSyncCount()
        }
        return cachedUuid
    }

    /**
     * Clears both the persisted pair and the memory copy; clearing only the fields would let the
     * next getCachedUuid reload the old uuid from the setting.
     */
    private fun clearCachedUuid() {
        Setting.getUserSetting().setTraceIapUuid("")
        Setting.getUserSetting().setTraceIapSyncCount(0)
        cachedUuid = ""
        retryCount = 0
    }

    /**
     * Starts tracing a new purchase: the uuid is persisted with a zero count and cached, so the
     * following point syncs carry it; callers pass the returned uuid to the per-purchase log
     * methods.
     */
    fun createUuid(): String {
        val uuid = UUID.randomUUID().toString()
        if (uuid.isNotEmpty()) {
            retryCount = 0
            Setting.getUserSetting().setTraceIapSyncCount(0)
            Setting.getUserSetting().setTraceIapUuid(uuid)
            cachedUuid = uuid
            return uuid
        }
        return ""
    }

    fun logIapFinish(uuid: String, productID: String, orderID: String, state: String) {
        val model = TraceIapModel(
            androidUuid = uuid,
            productId = productID,
            orderId = orderID,
            state = state
        )

        // The tag name selects the stage; prefix, keyword and component key follow the same
        // pattern in every method here.
        GenericLogEventUtils.setTag(
            GenericLogEventTag.TagBuilder("trace_iap_finish").prefix("none")
                .keyword("2b9405d6-e734-4456-ac57-22ea65001e16")
                .component("trace_iap_info", gson.toJson(model))
                .build()
        )
    }

    fun logPayFail(uuid: String, productID: String, orderID: String, errorMessage: String) {
        val model = TraceIapModel(
            androidUuid = uuid,
            productId = productID,
            orderId = orderID,
            errorMessage = errorMessage
        )

        GenericLogEventUtils.setTag(
            GenericLogEventTag.TagBuilder("trace_iap_pay_fail").prefix("none")
                .keyword("a0cb43e2-613e-46c2-98b4-60dc1f3f9d2d")
                .component("trace_iap_info", gson.toJson(model))
                .build()
        )
    }

    fun logPaySuccess(uuid: String, productID: String, orderID: String, tokenChanged: Boolean, estimatePoint: String) {
        val model = TraceIapModel(
            androidUuid = uuid,
            productId = productID,
            orderId = orderID,
            estimatePoint = estimatePoint,
            tokenChanged = tokenChanged
        )

        GenericLogEventUtils.setTag(
            GenericLogEventTag.TagBuilder("trace_iap_pay_success").prefix("none")
                .keyword("95a507dd-ed7f-45de-919a-727b85eca0a6")
                .component("trace_iap_info", gson.toJson(model))
                .build()
        )
    }

    fun logPurchaseFail(uuid: String, productID: String, errorCode: String, errorMessage: String) {
        // State is cleared before logging, but the event still carries the uuid argument;
        // afterwards logSyncPoint logs nothing until createUuid runs again.
        clearCachedUuid()

        val model = TraceIapModel(
            androidUuid = uuid,
            productId = productID,
            errorCode = errorCode,
            errorMessage = errorMessage
        )

        GenericLogEventUtils.setTag(
            GenericLogEventTag.TagBuilder("trace_iap_purchase_fail").prefix("none")
                .keyword("fb66c25d-cc35-45f4-bd4e-7252f72328c4")
                .component("trace_iap_info", gson.toJson(model))
                .build()
        )
    }

    fun logPurchaseSuccess(uuid: String, productID: String, orderID: String) {
        val model = TraceIapModel(
            androidUuid = uuid,
            productId = productID,
            orderId = orderID
        )

        GenericLogEventUtils.setTag(
            GenericLogEventTag.TagBuilder("trace_iap_purchase_success").prefix("none")
                .keyword("eeedea84-1f3a-4fb5-ae79-44a59fd0e71b")
                .component("trace_iap_info", gson.toJson(model))
                .build()
        )
    }

    /**
     * Resend events set no androidUuid, so that field keeps whatever default TraceIapModel gives
     * it.
     */
    fun logResendFinish(productID: String, orderID: String, state: String) {
        val model = TraceIapModel(
            productId = productID,
            orderId = orderID,
            state = state
        )

        GenericLogEventUtils.setTag(
            GenericLogEventTag.TagBuilder("trace_iap_resend_finish").prefix("none")
                .keyword("8a7e3b1a-8c5c-4fdb-8db5-3c6d029328a3")
                .component("trace_iap_info", gson.toJson(model))
                .build()
        )
    }

    fun logResendPayFail(productID: String, orderID: String, errorMessage: String) {
        val model = TraceIapModel(
            productId = productID,
            orderId = orderID,
            errorMessage = errorMessage
        )

        GenericLogEventUtils.setTag(
            GenericLogEventTag.TagBuilder("trace_iap_resend_pay_fail").prefix("none")
                .keyword("4dcfbd1b-56c2-4fdb-bb40-4c0a04712386")
                .component("trace_iap_info", gson.toJson(model))
                .build()
        )
    }

    fun logResendPaySuccess(productID: String, orderID: String) {
        val model = TraceIapModel(
            productId = productID,
            orderId = orderID
        )

        GenericLogEventUtils.setTag(
            GenericLogEventTag.TagBuilder("trace_iap_resend_pay_success").prefix("none")
                .keyword("5c19f6e4-90ed-4123-8c52-a28008173c85")
                .component("trace_iap_info", gson.toJson(model))
                .build()
        )
    }

    fun logResendStart(payList: List<IapPayModel>) {
        val model = TraceIapModel(
            resend_total = payList
        )

        GenericLogEventUtils.setTag(
            GenericLogEventTag.TagBuilder("trace_iap_resend_start").prefix("none")
                .keyword("3330af89-9a4e-4852-ac46-07c9003466eb")
                .component("trace_iap_info", gson.toJson(model))
                .build()
        )
    }

    fun logStart(uuid: String, productID: String) {
        val model = TraceIapModel(
            androidUuid = uuid,
            productId = productID
        )

        GenericLogEventUtils.setTag(
            GenericLogEventTag.TagBuilder("trace_iap_start").prefix("none")
                .keyword("1c34dbee-52ef-4bfa-9e98-1c3cc4caaafa")
                .component("trace_iap_info", gson.toJson(model))
                .build()
        )
    }

    fun logSyncPoint(point: String) {
        val androidUuid = getCachedUuid()
        // No event is sent without a uuid, that is, before createUuid, after logPurchaseFail, or
        // once the sync limit has dropped it.
        if (androidUuid.isNotEmpty()) {
            val model = TraceIapModel(
                androidUuid = androidUuid,
                estimatePoint = point
            )

            GenericLogEventUtils.setTag(
                GenericLogEventTag.TagBuilder("trace_iap_sync_point").prefix("none")
                    .keyword("c89ac258-9b05-49f2-8775-ad7ad12207d7")
                    .component("trace_iap_info", gson.toJson(model))
                    .build()
            )

            // Keep the uuid for a few more syncs, then drop it
            if (retryCount < 5) {
                // Worked example: after createUuid the count is 0; syncs at counts 0 to 4 raise it
                // to 5, and the sixth sync sees 5, logs, then drops the uuid, giving six
                // sync-point events per uuid.
                retryCount++
                Setting.getUserSetting().setTraceIapSyncCount(retryCount)
            } else {
                // retryCount stays at 5 here, but because cachedUuid becomes empty, the next
                // getCachedUuid reloads it from the zeroed setting, and createUuid also resets it.
                Setting.getUserSetting().setTraceIapUuid("")
                Setting.getUserSetting().setTraceIapSyncCount(0)
                cachedUuid = ""
            }
        }
    }

}
