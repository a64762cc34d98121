/*
 * Reads the top-level atom headers one by one from the start of the file, keeping a copy of the
 * first ftyp and the position and size of the last atom seen. Only when that last atom is moov
 * does it load moov whole and add moov's size to every chunk offset inside it. It then writes
 * ftyp, the patched moov, and the bytes between ftyp's end and moov's start.
 */
package com.ixberel.media17.transcode

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.channels.FileChannel

/**
 * Makes an MP4 start playing before it is fully downloaded: when the moov atom is the last
 * top-level atom, the file is rewritten as ftyp, moov, then everything else, and the chunk offsets
 * in moov (stco/co64) are moved on by the moov size. Returns false when there is nothing to move.
 */
class QtFastStart {

    class MalformedFileException(message: String) : Exception(message)

    class UnsupportedFileException(message: String) : Exception(message)

    @Throws(IOException::class, MalformedFileException::class, UnsupportedFileException::class)
    fun fastStart(input: File, output: File): Boolean {
        /**
         * The input channel is closed by use on every path, including the early false return and
         * thrown errors.
         */
        FileInputStream(input).channel.use { inChannel ->
            val fileSize = inChannel.size()
            var ftyp: ByteBuffer? = null
            var startOffset = 0L
            var lastType = 0
            var lastStart = 0L
            var lastSize = 0L
            var pos = 0L
            val header = ByteBuffer.allocate(8)

            while (pos < fileSize) {
                header.clear()
                // Fewer than 8 bytes left cannot hold a header, so the scan stops there.
                if (readFully(inChannel, header, pos) < 8) break
                header.flip()
                // The 32-bit size is read unsigned, so sizes of 2 GB and more stay positive.
                var size = header.int.toLong() and 0xFFFFFFFFL
                val type = header.int
                var headerSize = 8L
                // Size 1 means a 64-bit size follows the type, making the header 16 bytes. Size 0
                // means the atom runs to the end of the file.
                if (size == 1L) {
                    header.clear()
                    if (readFully(inChannel, header, pos + 8) < 8) throw MalformedFileException("truncated 64-bit atom size")
                    header.flip()
                    size = header.long
                    headerSize = 16L
                } else if (size == 0L) {
                    size = fileSize - pos
                }
                if (size < headerSize || pos + size > fileSize) throw MalformedFileException("bad atom size $size")
                // Any type outside the known top-level set rejects the file, so a non-QuickTime
                // file fails here rather than being rewritten.
                if (type !in TOP_LEVEL_ATOMS) throw MalformedFileException("not a QuickTime top-level atom")
                // Only the first ftyp is kept. Output copying starts after it, so a second ftyp is
                // copied along with the other atoms.
                if (type == FTYP && ftyp == null) {
                    if (size > Int.MAX_VALUE) throw UnsupportedFileException("ftyp atom too large")
                    val buffer = ByteBuffer.allocate(size.toInt())
                    readFully(inChannel, buffer, pos)
                    buffer.flip()
                    ftyp = buffer
                    startOffset = pos + size
                }
                // Overwritten for each atom, so after the loop these describe the final top-level
                // atom.
                lastType = type
                lastStart = pos
                lastSize = size
                pos += size
            }

            // Already fast-start (or no moov at the end): nothing to rewrite.
            if (lastType != MOOV) return false
            if (lastSize > Int.MAX_VALUE) throw UnsupportedFileException("moov atom too large")

            val moov = ByteBuffer.allocate(lastSize.toInt())
            if (readFully(inChannel, moov, lastStart) < lastSize) throw MalformedFileException("truncated moov atom")
            // Offsets grow by the moov size because moov now sits between ftyp and the media data.
            // For example, ftyp of 32 bytes, mdat at 32 and a 500-byte moov at 1032: a chunk at 40
            // ends up at 540.
            patchChunkOffsets(moov, lastSize)

            FileOutputStream(output).channel.use { outChannel ->
                ftyp?.let { outChannel.write(it) }
                // The patching used absolute indexes, but the read left the position at the end;
                // rewind makes write send the whole atom.
                moov.rewind()
                outChannel.write(moov)
                var copied = 0L
                // Bytes after ftyp up to where moov began, so moov's old copy is left out.
                val length = lastStart - startOffset
                while (copied < length) {
                    // transferTo may move fewer bytes than asked, so it repeats until the whole
                    // range is copied.
                    copied += inChannel.transferTo(startOffset + copied, length - copied, outChannel)
                }
            }
            return true
        }
    }

    /**
     * Scans moov byte by byte for an stco or co64 type code. The 4 bytes before the code are the
     * atom size, the 4 after are version and flags, then comes the entry count, and entries start
     * 12 bytes after the code. A cmov code anywhere stops the rewrite.
     */
    private fun patchChunkOffsets(moov: ByteBuffer, moovSize: Long) {
        val limit = moov.capacity()
        var i = 4
        // Stops 4 bytes short of the end so getInt(i) stays inside the buffer.
        while (i < limit - 4) {
            when (moov.getInt(i)) {
                CMOV -> throw UnsupportedFileException("compressed moov atom")
                STCO -> {
                    val atomSize = moov.getInt(i - 4).toLong() and 0xFFFFFFFFL
                    val count = moov.getInt(i + 8).toLong() and 0xFFFFFFFFL
                    // Rejects an entry table that would run past the atom or past moov, before any
                    // entry is written.
                    if (atomSize < 16 || i - 4 + atomSize > limit || i + 12 + count * 4 > limit) throw MalformedFileException("bad stco atom")
                    for (n in 0 until count.toInt()) {
                        val at = i + 12 + n * 4
                        val offset = (moov.getInt(at).toLong() and 0xFFFFFFFFL) + moovSize
                        // stco holds 32-bit offsets, so a shifted offset above 4 GB cannot be
                        // stored and the file is refused.
                        if (offset > 0xFFFFFFFFL) throw UnsupportedFileException("stco offset overflow")
                        moov.putInt(at, offset.toInt())
                    }
                    // Jumps to the first byte after this atom: i-4 is its start, plus atomSize.
                    i += (atomSize - 4).toInt()
                }
                CO64 -> {
                    val atomSize = moov.getInt(i - 4).toLong() and 0xFFFFFFFFL
                    val count = moov.getInt(i + 8).toLong() and 0xFFFFFFFFL
                    if (atomSize < 16 || i - 4 + atomSize > limit || i + 12 + count * 8 > limit) throw MalformedFileException("bad co64 atom")
                    for (n in 0 until count.toInt()) {
                        val at = i + 12 + n * 8
                        moov.putLong(at, moov.getLong(at) + moovSize)
                    }
                    i += (atomSize - 4).toInt()
                }
                else -> i++
            }
        }
    }

    /**
     * Positional reads do not move the channel position. The loop ends when the buffer is full or
     * a read returns 0 or -1 at end of file. The return is the count of bytes read, which callers
     * compare with what they needed.
     */
    private fun readFully(channel: FileChannel, buffer: ByteBuffer, position: Long): Int {
        var total = 0
        while (buffer.hasRemaining()) {
            val n = channel.read(buffer, position + total)
            if (n <= 0) break
            total += n
        }
        return total
    }

    companion object {
        /**
         * Packs four ASCII characters big-endian into one Int, the same way ByteBuffer's default
         * byte order reads an atom's type field.
         */
        private fun fourCc(s: String): Int =
            (s[0].code shl 24) or (s[1].code shl 16) or (s[2].code shl 8) or s[3].code

        private val FTYP = fourCc("ftyp")
        private val MOOV = fourCc("moov")
        private val CMOV = fourCc("cmov")
        private val STCO = fourCc("stco")
        private val CO64 = fourCc("co64")
        private val TOP_LEVEL_ATOMS = setOf(
            FTYP, MOOV, fourCc("mdat"), fourCc("free"), fourCc("junk"), fourCc("pnot"),
            fourCc("skip"), fourCc("wide"), fourCc("PICT"), fourCc("uuid")
        )
    }
}
