/*
 * Gates features behind two checks: a phone number on record in the user settings, and Android
 * runtime permissions. Each runtime request builds a PermissionAction and passes it to
 * requestPermission. If everything is already granted, the listener is answered at once; otherwise
 * the action and a weak listener reference are stored and the system is asked.
 * onRequestPermissionsResult later reads that stored pair. It tells the listener the outcome or,
 * for enabled actions, shows a toast or a dialog leading to the app's settings. One shared
 * instance from getInstance holds this state, so only the latest request is tracked at a time.
 */
package com.ixberel.media17.business;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.fenvolor.core.logevent.generic.dialog.GenericLogEventDialogFragment;
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.fenvolor.core.ui.view.ToastCompat;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.BindingPhoneNumberActivity;
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.ArrayUtils;

import java.lang.ref.WeakReference;

public class PermissionLogic {
    /**
     * Created lazily by getInstance, whose synchronized lock keeps two threads from each creating
     * a copy.
     */
    public static PermissionLogic instance;

    /**
     * Action waiting on a system permission result; requestPermission sets it and
     * onRequestPermissionsResult reads it, and a newer request overwrites it.
     */
    private PermissionAction pendingAction;
    /**
     * Held weakly so this long-lived singleton does not keep the caller alive; if the listener has
     * been collected by the time the result arrives, the result is dropped.
     */
    private WeakReference<PermissionListener> listenerRef;

    private PermissionLogic(){}

    public synchronized static PermissionLogic getInstance() {
        if (instance == null) {
            instance = new PermissionLogic();
        }
        return instance;
    }

    /**
     * Returns true when a phone number is on record; otherwise it shows a confirm dialog and
     * returns false, so the caller must stop and let the user bind a phone. A null activity
     * returns false with no dialog, after the setting has already been read. Each null text on the
     * action falls back to a string resource; for example, an action with only a title keeps that
     * title and takes the other three texts from resources.
     */
    public boolean ensurePhoneBound(@Nullable final FragmentActivity activity, @NonNull final PermissionAction PermissionAction) {
        String phoneNum = Setting.getUserSetting().getPhoneNumber();
        if (activity == null) { return false; }
        if (TextUtils.isEmpty(phoneNum)) {
            String title = PermissionAction.getTitle();
            String message = PermissionAction.getMessage();
            String positiveBtn = PermissionAction.getPositiveButton();
            String negativeBtn = PermissionAction.getNegativeButton();
            if (title == null) { title = activity.getString(2131891233); }
            if (message == null) { message = activity.getString(2131891230); }
            if (positiveBtn == null) { positiveBtn = activity.getString(2131891232); }
            if (negativeBtn == null) { negativeBtn = activity.getString(2131891231); }

            // The positive click only logs "cancel_btn_clicked"; the negative click logs
            // "verify_btn_clicked" and opens BindingPhoneNumberActivity with bindingType 2. Either
            // click comes after this method has returned false.
            GenericLogEventDialogFragment dialog = DialogLogic.getInstance().showNormalConfirmDialogWithSecondaryText(activity, true, message, title, negativeBtn, positiveBtn, new BaseNormalConfirmDialogFragment.NormalConfirmListener() {
                @Override
                public void onSingleClick() {
                }

                @Override
                public void onPositiveClick() {
                    GenericLogEventUtils.INSTANCE.logEvent(activity, new GenericLogEventTag.TagBuilder("cancel_btn_clicked").build());
                }

                @Override
                public void onNegativeClick() {
                    GenericLogEventUtils.INSTANCE.logEvent(activity, new GenericLogEventTag.TagBuilder("verify_btn_clicked").build());
                    Intent intent = new Intent(activity, BindingPhoneNumberActivity.class);
                    intent.putExtra("bindingType", 2);
                    activity.startActivity(intent);
                }
            });
            dialog.setPage("Dialog_Verification");
            dialog.forceRefreshPageInfo();
            return false;
        }
        return true;
    }


    /** The phone can be verified once a phone number is on record. */
    public boolean canVerifyPhone(@Nullable final FragmentActivity activity) {
        return !TextUtils.isEmpty(Setting.getUserSetting().getPhoneNumber());
    }

    /** An action that needs a verified phone is allowed once the phone can be verified. */
    public boolean isActionAllowed(@Nullable final FragmentActivity activity, @NonNull final PermissionAction action) {
        return canVerifyPhone(activity);
    }

    /**
     * Shows the prompt to bind a phone with the given texts. The listener is told the action is
     * accepted when a phone is already on record, and denied while the prompt is shown.
     */
    public void showPhoneVerifyDialog(@NonNull final FragmentActivity activity, String title, String message, String positiveButton, String negativeButton, @NonNull final PermissionListener listener) {
        // This action never reaches requestPermission; it only carries the texts into
        // ensurePhoneBound and is handed back to the listener.
        PermissionAction action = new PermissionAction(PermissionAction.PermissionEnum.PHONE_VERIFICATION, -1);
        action.setTitle(title);
        action.setMessage(message);
        action.setPositiveButton(positiveButton);
        action.setNegativeButton(negativeButton);
        // Accepted with byPass true because no prompt was needed; denied with showRationale false
        // while the binding dialog is up.
        if (ensurePhoneBound(activity, action)) {
            listener.onPermissionAccepted(action, true);
        } else {
            listener.onPermissionDenied(action, false);
        }
    }

    /**
     * Checks CAMERA and RECORD_AUDIO directly, without building a PermissionAction; both must be
     * granted.
     */
    public boolean hasCameraAndAudioPermission (final Activity activity){
        return isPermissionGranted(activity, Manifest.permission.CAMERA) && isPermissionGranted(activity, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Turns a system permission result into a listener call or a prompt for the action stored by
     * requestPermission. requestCode is not consulted, so any result is matched to the latest
     * stored action. With no stored action or live listener it returns silently; with empty arrays
     * it logs an error and returns.
     */
    public void onRequestPermissionsResult(@NonNull final Activity activity, int requestCode, String[] permissions, int[] grantResults){
        if (listenerRef == null || listenerRef.get() == null || pendingAction == null){
            return;
        }

        if (ArrayUtils.isStringArrayEmpty(permissions) || ArrayUtils.isIntArrayEmpty(grantResults)){
            Log.e("PermissionManager", "permissions or grantResults is empty! !!");
            return;
        }

        // All granted: accepted with byPass false, since the user has just gone through the system
        // prompt.
        if (areAllGranted(grantResults)){
            listenerRef.get().onPermissionAccepted(pendingAction, false);
            return ;
        }

        // A disabled action only reports the denial, passing whether every requested permission
        // would show a rationale.
        if (!pendingAction.isEnabled()){
            listenerRef.get().onPermissionDenied(pendingAction, shouldShowRationaleForAll(activity, permissions));
            return ;
        }


        // For an enabled action the listener is not told of the denial; the user gets a toast or
        // dialog instead. If every permission still allows a rationale, the system can ask again,
        // so a toast is enough. Otherwise, after a denial this usually means the system will not
        // show its prompt again, so the user is sent toward the app's settings.
        if (shouldShowRationaleForAll(activity, permissions)){
            ToastCompat.makeFromText(activity, activity.getString(2131891919), Toast.LENGTH_SHORT).show();
        } else {
            // The confirm dialog needs a FragmentActivity; a plain Activity only gets a toast.
            if (!(activity instanceof FragmentActivity)){
                ToastCompat.makeFromText(activity, activity.getString(2131891920), Toast.LENGTH_SHORT).show();
                return ;
            }

            // Null texts fall back to string resources, as in ensurePhoneBound but with their own
            // defaults.
            String title = pendingAction.getTitle();
            String message = pendingAction.getMessage();
            String positiveBtn = pendingAction.getPositiveButton();
            String negativeBtn = pendingAction.getNegativeButton();
            if (title == null) {
                title = activity.getString(2131891215);
            }
            if (message == null) {
                message = activity.getString(2131891920);
            }
            if (positiveBtn == null) {
                positiveBtn = activity.getString(2131891064);
            }
            if (negativeBtn == null) {
                negativeBtn = activity.getString(2131888241);
            }

            DialogLogic.getInstance().showNormalConfirmDialogWithSecondaryText((FragmentActivity)activity, true, message, title, negativeBtn, positiveBtn, new BaseNormalConfirmDialogFragment.NormalConfirmListener() {
                @Override
                public void onSingleClick() {}

                @Override
                public void onPositiveClick() {}

                @Override
                public void onNegativeClick() {
                    // Opens this app's details page in system settings with request code 239; a
                    // failure to start it is logged and swallowed so the click does not crash.
                    try {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        activity.startActivityForResult(intent, 239);
                    } catch (Exception e) {
                        LogDog.INSTANCE.logThrowable(e);
                    }
                }
            });
        }

    }

    /**
     * On Android 13 (TIRAMISU) and above this picks MEDIA_IMAGE, below that STORAGE; the action
     * carries request code 63.
     */
    public void requestStorage(final Activity activity, @NonNull final PermissionListener callback){
        PermissionAction.PermissionEnum permissionEnum = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PermissionAction.PermissionEnum.MEDIA_IMAGE : PermissionAction.PermissionEnum.STORAGE;
        requestPermission(activity, new PermissionAction(permissionEnum, 63), callback);
    }

    /**
     * Same choice as requestStorage, with the caller's code stored on the action; the system call
     * itself still uses code 10 from requestPermission.
     */
    public void requestStorageWithCode(final Activity activity, @NonNull final PermissionListener callback, int requestCode){
        PermissionAction.PermissionEnum permissionEnum = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PermissionAction.PermissionEnum.MEDIA_IMAGE : PermissionAction.PermissionEnum.STORAGE;
        requestPermission(activity, new PermissionAction(permissionEnum, requestCode), callback);
    }

    /**
     * SDK 33 and up get CAMERA_AUDIO_SDK33, older versions CAMERA_AUDIO; the action carries code
     * 64.
     */
    public void requestCameraAudioPermission(final Activity activity, @NonNull final PermissionListener callback){
        PermissionAction.PermissionEnum permissionEnum = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PermissionAction.PermissionEnum.CAMERA_AUDIO_SDK33 : PermissionAction.PermissionEnum.CAMERA_AUDIO;
        requestPermission(activity, new PermissionAction(permissionEnum, 64), callback);
    }

    /**
     * Like requestCameraAudioPermission, but the four texts are stored on the action for the
     * dialog shown after a denial; any left null get defaults in onRequestPermissionsResult.
     */
    public void requestCameraAudioPermissionWithDialog(final Activity activity, @Nullable String dialogTitle, @Nullable String dialogMsg, @Nullable String dialogPositiveBtn, @Nullable String dialogNegativeBtn, @NonNull final PermissionListener listener){
        PermissionAction.PermissionEnum permissionEnum = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PermissionAction.PermissionEnum.CAMERA_AUDIO_SDK33 : PermissionAction.PermissionEnum.CAMERA_AUDIO;
        PermissionAction permissionAction = new PermissionAction(permissionEnum, 64);
        permissionAction.setTitle(dialogTitle);
        permissionAction.setMessage(dialogMsg);
        permissionAction.setPositiveButton(dialogPositiveBtn);
        permissionAction.setNegativeButton(dialogNegativeBtn);
        requestPermission(activity, permissionAction, listener);
    }

    /**
     * SDK 33 and up get CAMERA_POST_SDK33, older versions CAMERA_POST; the action carries code 65.
     */
    public void requestCameraPostPermission(final Activity activity, @NonNull final PermissionListener callback){
        PermissionAction.PermissionEnum permissionEnum = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PermissionAction.PermissionEnum.CAMERA_POST_SDK33 : PermissionAction.PermissionEnum.CAMERA_POST;
        requestPermission(activity, new PermissionAction(permissionEnum, 65), callback);
    }

    /** The camera permission for taking a picture; only an activity can ask, other contexts do nothing. */
    public void requestTakePicture(final Context context, @Nullable final PermissionListener callback){
        // A null callback also skips the request, so nothing is asked without a listener to
        // receive the answer.
        if (context instanceof Activity && callback != null) {
            requestCameraPermission((Activity) context, callback);
        }
    }

    /** The album (storage / media-image) permission for picking a picture; only an activity can ask. */
    public void requestPickAlbum(final Context context, @Nullable final PermissionListener callback){
        if (context instanceof Activity && callback != null) {
            requestStorage((Activity) context, callback);
        }
    }

    public void requestCameraPermission(final Activity activity, @NonNull final PermissionListener callback){
        requestPermission(activity, new PermissionAction(PermissionAction.PermissionEnum.CAMERA, 62), callback);
    }

    /**
     * If the action's permissions are all granted, the callback is accepted at once with byPass
     * true and nothing is stored. Otherwise callback and action are stored before the system call,
     * replacing any earlier pair, because the answer arrives later through
     * onRequestPermissionsResult. The system request always uses code 10, whatever code the action
     * carries.
     */
    public void requestPermission(final Activity activity, PermissionAction PermissionAction, PermissionListener callback){
        if (hasAllPermissions(activity, PermissionAction)){
            callback.onPermissionAccepted(PermissionAction, true);
            return;
        }

        listenerRef = new WeakReference<>(callback);
        this.pendingAction = PermissionAction;
        ActivityCompat.requestPermissions(activity, pendingAction.getPermissionStrings(), 10);
    }

    /**
     * Stops at the first permission not granted; an action with no permission strings counts as
     * fully granted because the loop never runs.
     */
    private Boolean hasAllPermissions(Activity activity, PermissionAction PermissionAction){
        for (String permission : PermissionAction.getPermissionStrings()) {
            if (!isPermissionGranted(activity, permission)){
                return false;
            }
        }
        return true;
    }

    private Boolean isPermissionGranted(Activity activity, String permission){
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    // Denied results are negative, so the sum is zero only when every result is granted.
    private Boolean areAllGranted(int[] grantResults){
        int permissionResult = 0;
        for (int value : grantResults) {
            permissionResult += value;
        }
        return permissionResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only if the activity would show a rationale for every permission, and true for an empty
     * array. For example, CAMERA true and RECORD_AUDIO false gives false.
     */
    public boolean shouldShowRationaleForAll(@NonNull final Activity activity, String[] permissions) {
        for (int i = 0; i < permissions.length; i++) {
            if (!activity.shouldShowRequestPermissionRationale(permissions[i])){
                return false;
            }
        }
        return true;
    }

    /**
     * byPass is true when the answer came without a system prompt (already granted, or phone on
     * record) and false after one. showRationale is the shouldShowRationaleForAll value for a
     * disabled action, or false from showPhoneVerifyDialog.
     */
    public interface PermissionListener {
        void onPermissionAccepted(@NonNull PermissionAction PermissionAction, boolean byPass);

        void onPermissionDenied(@NonNull PermissionAction PermissionAction, boolean showRationale);
    }


}
