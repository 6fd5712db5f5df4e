/*
 * Shows a zoomable preview of an image passed in the launching intent, either as a "url" string or
 * as a "uri" parcelable, and closes the screen when the image is tapped.
 */
package com.peltemex.driver.acitivities

import android.net.Uri
import android.os.Bundle
import com.bumptech.glide.Glide
import com.peltemex.driver.R
import com.peltemex.driver.acitivities.base.BaseFragmentActivity
import com.peltemex.driver.views.widget.ZoomImageView

class ImagePreviewActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_preview)
        val uri = intent.getParcelableExtra<Uri>("uri")
        val url = intent.getStringExtra("url")
        // Only whether a "type" extra exists decides which header title is shown.
        if (intent.hasExtra("type")) {
            intent.getStringExtra("type")
            setHeaderTitle("服务用语规范")
        } else {
            setHeaderTitle("预览图片")
        }
        // When both extras are present, the "url" string takes precedence over "uri".
        if (url == null) {
            Glide.with(this).load(uri).into(findViewById<ZoomImageView>(R.id.imageView))
        } else {
            Glide.with(this).load(url).into(findViewById<ZoomImageView>(R.id.imageView))
        }

        findViewById<ZoomImageView>(R.id.imageView).setOnClickListener { finish() }
    }
}
