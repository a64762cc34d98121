/*
 * Holds one in-use flag, false by default, with a getter and no setter.
 */
package com.ixberel.media17.modules.phonebinding.model;

public class IsInUseModel {
    private boolean inUse;
    public boolean isInUse(){
        return inUse;
    }
}
