/*
 * Holds the fully qualified names of two internal Android policy classes as string constants.
 */
package com.fenvolor.splus.controlpanel

object SPlusWindowFactory{

    public val POLICY_MANAGER_CLASS:String ="com.android.internal.policy.PolicyManager"
    public val PHONE_WINDOW_CLASS:String ="com.android.internal.policy.PhoneWindow"
}
