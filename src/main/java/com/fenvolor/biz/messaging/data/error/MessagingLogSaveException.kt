package com.fenvolor.biz.messaging.data.error

/**
 * To be thrown when an error is encountered while saving the log.
 *
 */
internal class MessagingLogSaveException(cause: Throwable) :
    Exception("Encountered an error while saving the log.", cause)
