/*
 * One image condition: isSatisfied checks a file, and satisfy returns a file that meets it.
 */
package com.peltemex.driver.utils

import java.io.File
import java.io.IOException

interface Constraint {

    fun isSatisfied(imageFile: File): Boolean

    @Throws(IOException::class)
    fun satisfy(imageFile: File): File

}
