/*
 * Fetches the device advertising id on a background coroutine, publishes it through LiveData and
 * the log event manager, and derives a test group from its last character. Observers of
 * advertisingId and tesGroup see an empty string and C until init runs and the lookup succeeds.
 */
package com.ixberel.media17.utils

import android.content.Context
import android.text.TextUtils
import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.fenvolor.core.utils.lifecycle.SafeMutableLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.guestmode.util.isGuestMode
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class IdentifyHandler(
    val context: Context,
    val logEventManager: LogEventManager
) {
    enum class TesGroup(val value: String) {
        A("a"),
        B("b"),
        C("c"),
    }

    private val advertisingIdData = SafeMutableLiveData("")

    @get:MainThread
    val advertisingId: LiveData<String>
        get() = advertisingIdData

    private val tesGroupData = SafeMutableLiveData(TesGroup.C)

    @get:MainThread
    val tesGroup: LiveData<TesGroup>
        get() = tesGroupData

    fun init() {
        // getAdvertisingIdInfo is a blocking call that must not run on the main thread, hence the
        // Default dispatcher.
        GlobalScope.launch(Dispatchers.Default) {
            try {
                val advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).id
                advertisingId?.let {
                    advertisingIdData.setValue(it)
                    logEventManager.setAdvertisingId(it)
                    if (!TextUtils.isEmpty(it)) {
                        // The last hex digit of the advertising id picks the test group.
                        val lastChar = it.substring(it.length - 1)
                        // An id ending in "3" gives A and one ending in "e" gives B; an uppercase
                        // letter or any other character matches neither list, and the group stays
                        // C.
                        if (listOf("0", "1", "2", "3", "4", "5", "6", "7").contains(lastChar)) {
                            tesGroupData.setValue(TesGroup.A)
                        } else if (listOf("8", "9", "a", "b", "c", "d", "e", "f").contains(lastChar)) {
                            tesGroupData.setValue(TesGroup.B)
                        }
                    }
                }
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }

            // A separate try keeps the guest-mode step running even when the advertising id lookup
            // fails.
            try {
                if (isGuestMode()) logEventManager.setVisible(true)
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
        }
    }
}
