/*
 * Constraint met when the file's detected compress format equals the target; satisfy re-encodes
 * the loaded bitmap into that format in place.
 */
package com.peltemex.driver.utils

import android.graphics.Bitmap

import java.io.File
import java.io.IOException

class FormatConstraint(
    private val format: Bitmap.CompressFormat
) : Constraint {
    override fun isSatisfied(imageFile: File): Boolean {
        return format == imageFile.compressFormat()
    }

    @Throws(IOException::class)
    override fun satisfy(imageFile: File): File {
        return imageFile.overWrite(loadBitmap(imageFile), format)
    }
}
