/*
 * A signal error carried as an IOException, so it is caught wherever IOException is handled.
 */
package com.fenvolor.biz.ed.exception

import java.io.IOException

internal class EDSignalException(override val message: String) : IOException(message)
