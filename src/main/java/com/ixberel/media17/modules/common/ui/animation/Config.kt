/*
 * Describes one decode request: what to decode, its width and height, and its preferred pixel
 * format. It serves as the cache key, and equality covers all four fields, so the same source at
 * another size or format is a separate entry. BitmapSource has two subclasses, a file path and a
 * resource id. Each compares by its own value and is Parcelable.
 */
package com.ixberel.media17.modules.common.ui.animation

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Parcel
import android.os.Parcelable

class Config(
    val source: BitmapSource,
    val width: Int,
    val height: Int,
    private val preferred: Bitmap.Config
) {
    /**
     * Fresh options are built on each call so decodes share no state; they yield an immutable
     * bitmap in the preferred pixel format.
     */
    fun createOptions(): BitmapFactory.Options {
        return BitmapFactory.Options().apply {
            inMutable = false
            inPreferredConfig = preferred
            inDensity = width
            inTargetDensity = height
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Config) return false
        // Source equality comes from the subclasses: FileBitmap compares by filename and
        // ResourceBitmap by id, while plain BitmapSource instances compare by identity.
        if (source != other.source) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (preferred != other.preferred) return false
        return true
    }

    /**
     * Hashes the same four fields as equals, so equal keys hash alike.
     */
    override fun hashCode(): Int {
        var result = source.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + height.hashCode()
        result = 31 * result + preferred.hashCode()
        return result
    }

    override fun toString(): String {
        return "Config(source=$source, width=$width, height=$height, preferred=$preferred)"
    }

    open class BitmapSource() : Parcelable {
        class FileBitmap(val filename: String) : BitmapSource() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is FileBitmap) return false
                if (filename != other.filename) return false
                return true
            }

            override fun hashCode(): Int {
                return filename.hashCode()
            }

            override fun toString(): String {
                return "FileBitmap(filename=$filename)"
            }

            /**
             * Only the filename is written, and createFromParcel reads it straight back.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(filename)
            }

            companion object {
                /**
                 * JvmField exposes CREATOR as a static field, which the Android Parcelable
                 * framework looks up by reflection.
                 */
                @JvmField
                val CREATOR: Parcelable.Creator<FileBitmap> = object : Parcelable.Creator<FileBitmap> {
                    override fun createFromParcel(parcel: Parcel): FileBitmap {
                        // Throws if the parcel holds a null string.
                        return FileBitmap(parcel.readString()!!)
                    }

                    override fun newArray(size: Int): Array<FileBitmap?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        class ResourceBitmap(val resId: Int) : BitmapSource() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ResourceBitmap) return false
                if (resId != other.resId) return false
                return true
            }

            override fun hashCode(): Int {
                return resId.hashCode()
            }

            override fun toString(): String {
                return "ResourceBitmap(resId=$resId)"
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(resId)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ResourceBitmap> = object : Parcelable.Creator<ResourceBitmap> {
                    override fun createFromParcel(parcel: Parcel): ResourceBitmap {
                        return ResourceBitmap(parcel.readInt())
                    }

                    override fun newArray(size: Int): Array<ResourceBitmap?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        /**
         * Zero: these sources carry no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The base class writes a single int marker; its creator reads it and returns an empty
            // BitmapSource.
            out.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BitmapSource> = object : Parcelable.Creator<BitmapSource> {
                override fun createFromParcel(parcel: Parcel): BitmapSource {
                    parcel.readInt()
                    return BitmapSource()
                }

                override fun newArray(size: Int): Array<BitmapSource?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
