/*
 * Builds an MPEG-4 MediaMuxer for a screen recording and later either publishes or deletes what it
 * wrote. On Android Q and above, MediaUtils inserts a video entry, and the muxer writes through a
 * read-write descriptor opened from the ContentResolver. Below Q, the output is a file under a
 * folder in the public Movies directory. createMuxer must run first, because it sets the uri,
 * resolver and file that deleteRecording and finishRecording read.
 */
package com.ixberel.media17.modules.streamerrecap.recorder

import android.content.ContentResolver
import android.content.Context
import android.media.MediaMuxer
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import com.ixberel.media17.utils.MediaUtils
import java.io.File
import java.io.FileDescriptor
import java.io.IOException

class ScreenRecorderFile(
    private val context: Context,
    private val folderName: String,
    private val fileName: String
) {

    /**
     * Set only below Q, and only when the target directory exists or can be created.
     */
    private var file: File? = null
    /**
     * Starts as a fresh descriptor. If inserting or opening returns nothing, this value is what the
     * Q+ muxer receives.
     */
    private var fileDescriptor: FileDescriptor = FileDescriptor()
    private var uri: Uri? = null
    /**
     * Captured only in createMuxer on Q+. If it is still null, deleteRecording deletes nothing.
     */
    private var resolver: ContentResolver? = null

    @Throws(IOException::class)
    fun createMuxer(): MediaMuxer {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            var uri: Uri? = null
            var parcelFileDescriptor: ParcelFileDescriptor? = null
            // Exceptions from insert or open are rethrown as IOException, so no muxer is built.
            try {
                resolver = context.contentResolver
                uri = MediaUtils.insertVideo(context, "17_StreamerRecaps", fileName)
                uri?.let {
                    // Read-write mode, so the muxer can write through the descriptor.
                    parcelFileDescriptor = resolver?.openFileDescriptor(it, "rw")
                    parcelFileDescriptor?.fileDescriptor?.let { descriptor ->
                        fileDescriptor = descriptor
                    }
                }
                // The property is set only after insert and open finish without throwing. On an
                // exception it keeps its previous value.
                this.uri = uri
            } catch (e: Exception) {
                e.printStackTrace()
                throw IOException(e)
            }
            try {
                MediaMuxer(fileDescriptor, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            } finally {
                parcelFileDescriptor?.close()
            }
        } else {
            val directory = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), folderName)
            // mkdirs runs only when the directory is missing. If it fails, file is left unchanged.
            if (directory.exists() || directory.mkdirs()) {
                val recordingFile = File(directory, fileName)
                // Below Q, neither deleteRecording nor finishRecording reads this uri; both use
                // file instead.
                uri = Uri.parse(recordingFile.absolutePath)
                file = recordingFile
            }
            MediaMuxer(file?.absolutePath ?: "", MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        }
    }

    fun deleteRecording() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uri?.let {
                resolver?.delete(it, null, null)
            }
        } else {
            file?.delete()
        }
    }

    /**
     * Uses the context passed here rather than the one given to the constructor. On Q+ it passes
     * the stored uri; below Q it passes the file.
     */
    fun finishRecording(context: Context, duration: Long) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaUtils.markVideoReady(context, uri, duration)
        } else {
            MediaUtils.registerVideoFile(context, file, duration)
        }
    }
}
