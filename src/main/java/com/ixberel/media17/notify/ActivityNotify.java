/*
 * Carries one screen-to-screen event, which is either a bare status or an activity result with a
 * result code and an Intent. Separately, a single static LiveData holds the last status passed to
 * post. It can be written from any thread and observed through getCurrentNotifyStatus.
 */
package com.ixberel.media17.notify;

import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixberel.media17.SearchNationActivity;

/**
 * Event posted on the {@link NotifyProvider} bus between screens: a status, or an activity result
 * (result code plus intent). The latest status posted through {@link #post(NotifyStatus)} is also
 * kept in a LiveData for observers.
 */
public class ActivityNotify {

    /**
     * ActivityResult is set by the result-code constructor; the other values are posted as plain
     * statuses.
     */
    public enum NotifyStatus {
        ActivityResult,
        CLOSE,
        ClipVideoStart,
        ClipVideoStop,
        GoToArchiveInSelfProfile,
        GoToArchiveManagement,
        GoToClipTVFragment,
        GoToPostInSelfProfile,
        LiveStreamClose,
        LiveStreamSwitch,
        MaintenanceFinish,
        MaintenanceStart,
        SystemOverload,
        TVScheduleUpdate,
        TVScheduleVODHint
    }

    /**
     * Static, so one value is shared by the whole process; it is not tied to any ActivityNotify
     * instance.
     */
    private static final MutableLiveData<NotifyStatus> currentNotifyStatus = new MutableLiveData<>();

    private final NotifyStatus notifyStatus;
    private final int resultCode;
    private final Intent intentData;

    /**
     * Plain status event: result code 0 and no Intent.
     */
    public ActivityNotify(NotifyStatus notifyStatus) {
        this(notifyStatus, 0, null);
    }

    public ActivityNotify(NotifyStatus notifyStatus, Intent intentData) {
        this(notifyStatus, 0, intentData);
    }

    /**
     * Always typed ActivityResult, so a receiver tells results apart by resultCode.
     */
    public ActivityNotify(int resultCode, Intent intentData) {
        this(NotifyStatus.ActivityResult, resultCode, intentData);
    }

    private ActivityNotify(NotifyStatus notifyStatus, int resultCode, Intent intentData) {
        this.notifyStatus = notifyStatus;
        this.resultCode = resultCode;
        this.intentData = intentData;
    }

    /** The country picked in SearchNationActivity, as the result that activity sets. */
    public static ActivityNotify newInstance(String countryCallingCode, String phoneTwoDigitIso, String profileCountry) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_COUNTRY_CALLING_CODE", countryCallingCode);
        intent.putExtra("INTENT_PHONE_TWO_DIGIT_ISO", phoneTwoDigitIso);
        intent.putExtra("INTENT_PROFILE_COUNTRY", profileCountry);
        // The result code is the hash code of SearchNationActivity's class. A receiver recognises
        // this result by comparing against the same expression in the same process.
        return new ActivityNotify(SearchNationActivity.class.hashCode(), intent);
    }

    public static void post(NotifyStatus status) {
        // setValue may only be called on the main thread. postValue hands the value to the main
        // thread later, and if several posts land before it runs, observers see only the last.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            currentNotifyStatus.setValue(status);
        } else {
            currentNotifyStatus.postValue(status);
        }
    }

    /**
     * Returned as read-only LiveData, so only post changes the value.
     */
    public static LiveData<NotifyStatus> getCurrentNotifyStatus() {
        return currentNotifyStatus;
    }

    public NotifyStatus getNotifyStatus() {
        return notifyStatus;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getIntentData() {
        return intentData;
    }
}
