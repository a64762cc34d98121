/*
 * An empty singleton object with no members, so it holds no state.
 */
package com.ixberel.media17.modules.database.worker

object DBWorkerType
