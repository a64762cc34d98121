package com.ixberel.media17.utils

import android.graphics.Bitmap

object ColorTransformUtils {

    /**
     * Writes NV21: width*height Y bytes, then V,U pairs for each 2x2 block. For example, 4x2
     * pixels give 8 Y bytes + 4 VU bytes = 12 bytes (ySize * 3 / 2).
     */
    private fun  argbToYuv(argbArray: IntArray?,
                           width: Int, height: Int): ByteArray {
        var ySize = 0
        var uvSize  = 0
        var uvIndex = 0
        ySize = width * height
            uvSize = width * height / 4
            uvIndex = ySize
        val yuv = ByteArray(ySize * 3 / 2)
        var Y: Int
        var U: Int
        var V: Int
        var yIndex = 0
        var index = 0
        for (j in 0 until height) {
            for (i in 0 until width) {
                val a:Int= argbArray!![index]
                // Alpha is dropped; only the RGB bits feed the conversion.
                val R = a and 0xff0000 shr 16
                val G = a and 0xff00 shr 8
                val B = a and 0xff shr 0
                // well known RGB to YUV algorithm
                Y = (66 * R + 129 * G + 25 * B + 128 shr 8) + 16
                U = (-38 * R - 74 * G + 112 * B + 128 shr 8) + 128
                V = (112 * R - 94 * G - 18 * B + 128 shr 8) + 128
                // NV21 has a plane of Y and interleaved planes of VU each sampled by a factor of 2
                //    meaning for every 4 Y pixels there are 1 V and 1 U.  Note the sampling is every other
                //    pixel AND every other scanline.
                yuv[yIndex++] = (if (Y < 0) 0 else if (Y > 255) 255 else Y).toByte()
                if (j % 2 == 0 && index % 2 == 0) {
                    yuv[uvIndex++] = (if(V < 0) 0 else if (V > 255) 255 else V).toByte()
                    yuv[uvIndex++] = (if(U < 0) 0 else if (U > 255) 255 else U).toByte()
                }
                index++
            }
        }
        return yuv
    }

    /**
     * After a successful read the bitmap is recycled, so callers must not use it afterwards. A
     * null bitmap or a failed read returns null, and a failed read leaves the bitmap alone.
     */
    fun bitmapToYuv420(previewWidth: Int, previewHeight :Int, bitmap: Bitmap?): ByteArray? {
        val intArray = IntArray(previewWidth * previewHeight)
        bitmap?.let {
            try {
                // The stride is previewWidth, so the bitmap must be at least previewWidth x
                // previewHeight, or this throws and null is returned.
                it.getPixels(intArray, 0,previewWidth,0,0,previewWidth,previewHeight)
            }catch (e:  Exception){
                e.printStackTrace()
                return null
            }


            if(!it.isRecycled)
                it.recycle()
            return argbToYuv(intArray,previewWidth, previewHeight)
        }
        return null
    }

}
