/*
 * Holds two mutable flags, auto recording and auto publish, both false at first.
 */
package com.ixberel.media17.modules.archive.model

class ArchiveSetting {
    var isAutoRecording = false
    var isAutoPublish = false
}
