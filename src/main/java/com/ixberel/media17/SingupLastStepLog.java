/*
 * One eagerly created instance holds a single mutable step starting at LoginPage; setLastStep
 * overwrites it and getLastStep reads it, keeping no history.
 */
package com.ixberel.media17;

// Singleton that records the last signup step the user reached.
public class SingupLastStepLog {

    public enum SignupLastStep{
        LoginPage, UserName, Password, PhoneVerification, SMScode
    }

    private static SingupLastStepLog instance = new SingupLastStepLog();



    private SignupLastStep lastStep = SignupLastStep.LoginPage;

    public static SingupLastStepLog getInstance(){
        return instance;
    }

    public SignupLastStep getLastStep() {
        return lastStep;
    }

    public void setLastStep(SignupLastStep lastStep) {
        this.lastStep = lastStep;
    }


}
