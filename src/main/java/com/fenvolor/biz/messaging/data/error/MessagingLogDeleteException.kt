package com.fenvolor.biz.messaging.data.error

/**
 * To be thrown when an error is encountered while deleting the messaging logs from local DB.
 *
 */
internal class MessagingLogDeleteException(cause: Throwable) :
    Exception("Encountered an error while deleting the messaging logs from the local database", cause)
