package com.ixberel.media17.preference

import android.content.Context
import com.tencent.mmkv.MMKV

class MMKPropertyRepository constructor(private val name: String, private val context: Context,private val mmkv: MMKV) : BasePropertyRepository {

    override fun getString(key: String): String? {
        return mmkv.getString(key, null)
    }

    override fun putString(key: String, value: String?) {
        mmkv.putString(key, value)
    }

    /**
     * Wipes every key in this MMKV instance, not only keys written through this repository.
     */
    fun clear(){
        mmkv.clearAll()
    }

    fun release(){

    }

    /**
     * The counterpart of release: the MMKV instance stays open across release, so there is nothing
     * to re-open.
     */
    fun reload(){

    }



}
