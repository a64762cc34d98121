/*
 * Namespace holding a ViewType class whose companion object is empty here.
 */
package com.ixberel.media17.adapter.recycleview.base

object ViewHolderConstant {
    class ViewType {
        companion object
    }
}
