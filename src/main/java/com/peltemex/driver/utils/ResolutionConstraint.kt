package com.peltemex.driver.utils

import android.graphics.BitmapFactory
import java.io.File

/**
 * Scales the image down (by powers of two) until it is no larger than needed for
 * width x height, keeping its orientation upright.
 */
class ResolutionConstraint(private val width: Int, private val height: Int) : Constraint {

    override fun isSatisfied(imageFile: File): Boolean {
        return BitmapFactory.Options().run {
            inJustDecodeBounds = true
            BitmapFactory.decodeFile(imageFile.absolutePath, this)
            calculateInSampleSize(this, width, height) <= 1
        }
    }

    override fun satisfy(imageFile: File): File {
        return imageFile.overWrite(
            determineImageRotation(imageFile, imageFile.decodeSampledBitmapFromFile(width, height))
        )
    }
}
