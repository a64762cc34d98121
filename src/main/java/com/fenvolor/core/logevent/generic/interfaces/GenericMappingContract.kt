/*
 * Declares an empty presenter interface and an empty companion for generic mapping.
 */
package com.fenvolor.core.logevent.generic.interfaces

internal interface GenericMappingContract {

    /**
     * presenter interface
     */
    interface GenericMappingPresenter


    companion object {

    }
}
