/*
 * Declares a callback that receives Bundle data from a service message.
 */
package com.ixberel.media17.base.service

import android.os.Bundle

interface ProcessServiceMessageListener {

    fun onServiceMessage(data: Bundle)

}
