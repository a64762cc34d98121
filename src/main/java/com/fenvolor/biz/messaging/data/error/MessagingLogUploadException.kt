package com.fenvolor.biz.messaging.data.error

/**
 * To be thrown when an error is encountered while uploading or sending logs to the remote logging system.
 *
 */
internal class MessagingLogUploadException(cause: Throwable) :
    Exception("Encountered an error while uploading logs to the remote logging system.", cause)
