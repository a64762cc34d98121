/*
 * Opens the MMKV store with the given ID in multi-process mode.
 */
package com.ixberel.media17.extensions

import com.tencent.mmkv.MMKV

fun openMigratedMmkv(spfName: String): MMKV = MMKV.mmkvWithID(spfName, MMKV.MULTI_PROCESS_MODE)
