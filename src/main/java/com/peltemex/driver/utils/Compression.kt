/*
 * Builder that collects image compression constraints in call order; each method appends one
 * Constraint, and nothing here runs them.
 */
package com.peltemex.driver.utils

import android.graphics.Bitmap

import java.io.File

class Compression {

    /**
     * Insertion order is kept; repeated calls add duplicates instead of replacing earlier entries.
     */
    internal val constraints = mutableListOf<Constraint>()

    fun constraint(constraint: Constraint) {
        constraints += constraint
    }

    /**
     * These defaults (612x816, JPEG, 80) replace DefaultConstraint's own defaults (540x880, JPEG,
     * 90).
     */
    fun default(
        width: Int = 612,
        height: Int = 816,
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
        quality: Int = 80
    ) {
        constraint(DefaultConstraint(width, height, format, quality))
    }

    fun destination(destination: File) {
        constraint(DestinationConstraint(destination = destination))
    }

    fun format(format: Bitmap.CompressFormat) {
        constraint(FormatConstraint(format = format))
    }

    fun quality(quality: Int) {
        constraint(QualityConstraint(quality = quality))
    }

    fun resolution(width: Int, height: Int) {
        constraint(ResolutionConstraint(width = width, height = height))
    }

    fun size(
        maxFileSize: Long,
        stepSize: Int = 10,
        maxIteration: Int = 10
    ) {
        constraint(SizeConstraint(maxFileSize, stepSize, maxIteration))
    }
}
