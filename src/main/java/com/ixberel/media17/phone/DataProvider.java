/*
 * Loads two native libraries when the class initializes and declares getKey, a native method
 * backed by loaded code.
 */
package com.ixberel.media17.phone;

import com.fenvolor.core.utils.log.LogDog;

public class DataProvider {

     static {
         try {
             System.loadLibrary("yuv");
             System.loadLibrary("17media");
         } catch (Exception e) {
             LogDog.instance.logThrowable(e);
         }
     }

     @Deprecated
     public native String getKey();

 }
