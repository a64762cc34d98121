/*
 * Empty class that exists only to carry the BindingBuildInfo annotation.
 */
package com.ixberel.media17;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {

}
