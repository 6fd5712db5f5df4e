package com.peltemex.driver.utils

import java.io.File

/**
 * Re-encodes the image at a lower quality each round (100 minus stepSize per round, not below
 * minQuality) until the file is at most maxFileSize bytes or maxIteration rounds have run.
 */
class SizeConstraint(
    private val maxFileSize: Long,
    private val stepSize: Int = 10,
    private val maxIteration: Int = 10,
    private val minQuality: Int = 10
) : Constraint {

    private var iteration: Int = 0

    override fun isSatisfied(imageFile: File): Boolean {
        return imageFile.length() <= maxFileSize || iteration >= maxIteration
    }

    override fun satisfy(imageFile: File): File {
        iteration++
        val quality = (100 - iteration * stepSize).let { if (it < minQuality) minQuality else it }
        return imageFile.overWrite(loadBitmap(imageFile), quality = quality)
    }
}
