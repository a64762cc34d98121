/*
 * String store whose MMKV file is picked at runtime by initWithId; until then, reads return null
 * and writes are dropped.
 */
package com.ixberel.media17.preference

import com.tencent.mmkv.MMKV

class DynamicMMKPropertyRepository() : BasePropertyRepository {

    private var mmkv: MMKV? = null

    override fun getString(key: String): String? {
        return mmkv?.getString(key, null)
    }

    override fun putString(key: String, value: String?) {
        mmkv?.putString(key, value)
    }

    fun initWithId(id:String?){
        // A null or empty id leaves the current instance in place, so any id set earlier stays
        // active.
        id?.apply {
           if(this.isNotEmpty()){
               // Multi-process mode lets other processes of the app open the same file.
               mmkv = MMKV.mmkvWithID(this, MMKV.MULTI_PROCESS_MODE)
           }
        }
    }


}
