/*
 * Constraint that is met once the image path equals the destination path.
 */
package com.peltemex.driver.utils

import java.io.File
import java.io.IOException

/**
 * Copy image compression result to specific destination file
 */
class DestinationConstraint(
    private val destination: File
) : Constraint {

    override fun isSatisfied(imageFile: File): Boolean {
        // Compares absolute paths, not canonical ones, so two spellings of one location count as
        // different.
        return imageFile.absolutePath == destination.absolutePath
    }

    @Throws(IOException::class)
    override fun satisfy(imageFile: File): File {
        return imageFile.copyTo(destination, overwrite = true)
    }
}
