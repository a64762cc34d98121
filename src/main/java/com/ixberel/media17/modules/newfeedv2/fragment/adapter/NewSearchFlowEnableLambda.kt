package com.ixberel.media17.modules.newfeedv2.fragment.adapter

import com.ixberel.media17.modules.database.loogic.DatabaseLogic

// Reads the "newSearchFlowEnable" flag, defaulting to false.
internal object NewSearchFlowEnableLambda : () -> Boolean {
    /**
     * The stored value is looked up on every call; nothing is cached here.
     */
    override fun invoke(): Boolean {
        return DatabaseLogic.getInstance().getAppValue("newSearchFlowEnable", false)
    }
}
