/*
 * Recompresses an image file at the given quality by overwriting it, and reports itself satisfied
 * only after that has run once.
 */
package com.peltemex.driver.utils

import java.io.File

class QualityConstraint(private val quality: Int) : Constraint {
    private var isResolved: Boolean = false

    override fun isSatisfied(imageFile: File): Boolean {
        return isResolved
    }

    override fun satisfy(imageFile: File): File {
        val result = imageFile.run {
            overWrite(this, loadBitmap(this), quality = quality)
        }

        isResolved = true

        return result
    }
}
