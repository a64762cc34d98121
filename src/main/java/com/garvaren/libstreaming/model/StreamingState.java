/*
 * Lists three stream states: connected, shut down, or stopped by an I/O error.
 */
package com.garvaren.libstreaming.model;

public enum StreamingState {
    CONNECTED,
    SHUTDOWN,
    IOERROR
}
