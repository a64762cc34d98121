/*
 * Callbacks that hand over an index with a PKModel, on update and on completion.
 */
package com.ixberel.media17.modules.pk.interfaces

import com.ixberel.media17.modules.pk.model.PKModel

/**
 * PK 资料变更监听器。
 */
interface PKChangeListener {
    fun onPkUpdated(index: Int, callerVsItemId: PKModel)

    fun onPkCompleted(index: Int, callerVsItemId: PKModel)
}
