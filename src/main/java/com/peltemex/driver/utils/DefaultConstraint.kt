/*
 * Constraint that downsamples the image to the given bounds, corrects its rotation, and overwrites
 * it in the chosen format and quality.
 */
package com.peltemex.driver.utils

import android.graphics.Bitmap

import java.io.File
import java.io.IOException

class DefaultConstraint(
    private val width: Int = 540,
    private val height: Int = 880,
    private val format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    private val quality: Int = 90
) : Constraint {

    /**
     * Satisfaction reads this flag, not the file, so after one satisfy call the constraint counts
     * as met for any file.
     */
    private var isResolved = false

    override fun isSatisfied(imageFile: File): Boolean {
        return isResolved
    }

    @Throws(IOException::class)
    override fun satisfy(imageFile: File): File {

        val result = imageFile.overWrite(
            determineImageRotation(imageFile, imageFile.decodeSampledBitmapFromFile(width, height)),
            format,
            quality
        )

        isResolved = true
        return result
    }
}
