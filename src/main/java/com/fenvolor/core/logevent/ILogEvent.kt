/*
 * Declares an empty marker interface that the LogEvent object implements.
 */
package com.fenvolor.core.logevent

interface ILogEvent
