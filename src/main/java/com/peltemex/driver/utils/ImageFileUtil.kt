package com.peltemex.driver.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.File
import java.io.FileOutputStream

/**
 * File helpers of the image compression (Compression and its constraints).
 */

private val separator = File.separator

private fun cachePath(context: Context) = "${context.cacheDir.path}${separator}compressor$separator"

/**
 * The format to write the file in, from its extension: PNG, WEBP, else JPEG.
 */
fun File.compressFormat() = when (extension.lowercase()) {
    "png" -> Bitmap.CompressFormat.PNG
    "webp" -> Bitmap.CompressFormat.WEBP
    else -> Bitmap.CompressFormat.JPEG
}

private fun Bitmap.CompressFormat.extension() = when (this) {
    Bitmap.CompressFormat.PNG -> "png"
    Bitmap.CompressFormat.WEBP -> "webp"
    else -> "jpg"
}

/**
 * Decodes the image and turns it upright as its EXIF orientation says.
 */
fun loadBitmap(imageFile: File): Bitmap = BitmapFactory.decodeFile(imageFile.absolutePath).run {
    determineImageRotation(imageFile, this)
}

/**
 * Decodes the image at the largest power-of-two reduction that keeps it at least
 * reqWidth x reqHeight.
 */
fun File.decodeSampledBitmapFromFile(reqWidth: Int, reqHeight: Int): Bitmap {
    return BitmapFactory.Options().run {
        inJustDecodeBounds = true
        BitmapFactory.decodeFile(absolutePath, this)

        inSampleSize = calculateInSampleSize(this, reqWidth, reqHeight)

        inJustDecodeBounds = false
        BitmapFactory.decodeFile(absolutePath, this)
    }
}

fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
    val (height: Int, width: Int) = options.run { outHeight to outWidth }
    var inSampleSize = 1

    if (height > reqHeight || width > reqWidth) {
        val halfHeight: Int = height / 2
        val halfWidth: Int = width / 2
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2
        }
    }
    return inSampleSize
}

/**
 * The bitmap turned by the rotation the file's EXIF orientation records (the bitmap itself when
 * there is none).
 */
fun determineImageRotation(imageFile: File, bitmap: Bitmap): Bitmap {
    val exif = ExifInterface(imageFile.absolutePath)
    val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
    val matrix = Matrix()
    when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
        ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
        ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
        else -> return bitmap
    }
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
}

/**
 * Copies the image into the app's cache ("compressor" folder), so compression never changes the
 * original.
 */
internal fun copyToCache(context: Context, imageFile: File): File {
    return imageFile.copyTo(File("${cachePath(context)}${imageFile.name}"), true)
}

/**
 * Writes the bitmap over this file in the given format and quality. When the format changes, the
 * result gets the new extension and the old file is deleted.
 */
fun File.overWrite(bitmap: Bitmap, format: Bitmap.CompressFormat = compressFormat(), quality: Int = 100): File {
    val result = if (format == compressFormat()) {
        this
    } else {
        File("${absolutePath.substringBeforeLast(".")}.${format.extension()}")
    }
    delete()
    saveBitmap(bitmap, result, format, quality)
    return result
}

/**
 * The same as imageFile.overWrite(bitmap, format, quality).
 */
@JvmName("overWriteFile")
fun overWrite(
    imageFile: File,
    bitmap: Bitmap,
    format: Bitmap.CompressFormat = imageFile.compressFormat(),
    quality: Int = 100
): File = imageFile.overWrite(bitmap, format, quality)

private fun saveBitmap(bitmap: Bitmap, destination: File, format: Bitmap.CompressFormat, quality: Int) {
    destination.parentFile?.mkdirs()
    FileOutputStream(destination.absolutePath).use {
        bitmap.compress(format, quality, it)
    }
}
