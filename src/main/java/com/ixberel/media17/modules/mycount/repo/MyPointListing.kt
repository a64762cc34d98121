/*
 * Bundles one list's observable data, progress flag and error value; progress and error default to
 * new MutableLiveData.
 */
package com.ixberel.media17.modules.mycount.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

data class MyPointListing<T, R>(
        val data: LiveData<T>,
        val showProgressBar: LiveData<Boolean> = MutableLiveData(),
        val error: LiveData<R> = MutableLiveData()
)
