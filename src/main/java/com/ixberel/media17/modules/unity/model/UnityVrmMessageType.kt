/*
 * Message kinds for Unity, each with a string in value that can differ from the constant name.
 */
package com.ixberel.media17.modules.unity.model

enum class UnityVrmMessageType(val value: String) {
    Login("Login"),
    Logout("Logout"),
    IsLogin("IsLogin"),
    AccountInfo("AccountInfo"),
    /**
     * Here value is DefaultModelList, not DefaultList.
     */
    DefaultList("DefaultModelList"),
    AccountModelList("AccountModelList"),
    HeartsModelList("HeartsModelList"),
    StaffPicksModelList("StaffPicksModelList"),
    AllModelList("AllModelList"),
    LoadModel("LoadModel"),
    MotionList("MotionList"),
    PlayMotion("PlayMotion"),
    EditViewpoint("EditViewpoint"),
    ResetViewpoint("ResetViewpoint"),
    ScaleFOV("ScaleFOV"),
    /**
     * Value spells VRM in capitals.
     */
    GetVrmVersion("GetVRMVersion")
}
