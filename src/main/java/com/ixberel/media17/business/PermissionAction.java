/*
 * Describes one runtime permission request: a group of Android permission strings, the request
 * code that matches the system's reply, and optional dialog texts, all null until set. The nested
 * enum maps each group name to its permission strings, and getPermissionStrings turns them into
 * the array form that permission requests take.
 */
package com.ixberel.media17.business;

import android.Manifest;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionAction{
    private int requestCode;
    private PermissionEnum permissionEnum;
    /**
     * Starts true and no code in the class changes it, so isEnabled returns true.
     */
    private boolean enabled = true;

    private String title = null;
    private String message = null;
    private String positiveButton = null;
    private String negativeButton = null;
    
    public PermissionAction(PermissionEnum permissionEnum, int requestCode){
        this.permissionEnum = permissionEnum;
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getNegativeButton() {
        return negativeButton;
    }

    public String getMessage() {
        return message;
    }

    public String getPositiveButton() {
        return positiveButton;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Copies the group's list into a new array on each call.
     */
    public String[] getPermissionStrings(){
        return permissionEnum.getPermissions().toArray(new String[0]);
    }
    
    public void setNegativeButton(String negativeButton) {
        this.negativeButton = negativeButton;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPositiveButton(String positiveButton) {
        this.positiveButton = positiveButton;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The constants marked for API 33 use the READ_MEDIA permissions, which replace the external
     * storage read permission from that level; PHONE_VERIFICATION holds a plain string, not a
     * Manifest constant.
     */
    public enum PermissionEnum {
        CAMERA(Manifest.permission.CAMERA),
        STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
        RECORD_AUDIO(Manifest.permission.RECORD_AUDIO),
        PHONE(Manifest.permission.READ_PHONE_STATE),
        CAMERA_POST(new String[]{ Manifest.permission.CAMERA,  Manifest.permission.WRITE_EXTERNAL_STORAGE }),
        CAMERA_AUDIO(new String[]{ Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE}),
        @RequiresApi(api = Build.VERSION_CODES.TIRAMISU) CAMERA_AUDIO_SDK33(new String[]{ Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,Manifest.permission.READ_MEDIA_AUDIO}),
        @RequiresApi(api = Build.VERSION_CODES.TIRAMISU) MEDIA_IMAGE(Manifest.permission.READ_MEDIA_IMAGES),
        @RequiresApi(api = Build.VERSION_CODES.TIRAMISU) CAMERA_POST_SDK33(new String[]{ Manifest.permission.CAMERA,  Manifest.permission.READ_MEDIA_IMAGES }),
        PHONE_VERIFICATION("PhoneVerification");
        
        /**
         * Each constant is a single shared instance, so any caller of getPermissions sees and
         * shares this one list.
         */
        List<String> permissions = new ArrayList<>();
        
        /**
         * Single-permission constants keep the growable ArrayList with their one entry.
         */
        PermissionEnum(String permission){
            permissions.add(permission);
        }

        PermissionEnum(String[] permissionStrings){
            // Replaces the list with a fixed-size view of the array, so adding to it or removing
            // from it throws.
            permissions = Arrays.asList(permissionStrings);
        }

        public List<String> getPermissions() {
            return permissions;
        }
    }
}
