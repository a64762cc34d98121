/*
 * Returns the Gson instance registered in Koin's global context, looked up on each call.
 */
package com.ixberel.media17.modules.archive.viewmodel

import com.google.gson.Gson
import org.koin.core.context.GlobalContext

object GsonProvider : () -> Gson {

    override operator fun invoke(): Gson = GlobalContext.get().get()
}
