// Stand-in for the ImageCropView library (com.naver.android.helloyako.imagecrop.view), which is
// not served: an ImageView that shows the image of a file fitted into it, marks the largest
// centred frame of the set aspect ratio over the image, and crops the image to that frame.
package com.naver.android.helloyako.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageCropView extends ImageView {
    private static final int MAX_SIDE = 2048;

    private Bitmap mBitmap;
    private int mAspectX = 1;
    private int mAspectY = 1;
    private final Paint mShadePaint = new Paint();
    private final Paint mFramePaint = new Paint();

    public ImageCropView(Context context) {
        this(context, null);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_CENTER);
        mShadePaint.setColor(0x99000000);
        mFramePaint.setColor(0xffffffff);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** Loads the image of that file (scaled down to at most 2048 px a side); null or unreadable shows nothing. */
    public void setImageFilePath(String path) {
        mBitmap = null;
        if (path != null) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (bounds.outWidth / options.inSampleSize > MAX_SIDE || bounds.outHeight / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            mBitmap = BitmapFactory.decodeFile(path, options);
        }
        setImageBitmap(mBitmap);
    }

    public void setAspectRatio(int aspectRatioWidth, int aspectRatioHeight) {
        if (aspectRatioWidth <= 0 || aspectRatioHeight <= 0) return;
        mAspectX = aspectRatioWidth;
        mAspectY = aspectRatioHeight;
        invalidate();
    }

    /** The part of the image inside the frame, at the image's own resolution; null with no image. */
    public Bitmap getCroppedImage() {
        if (mBitmap == null) return null;
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        int cropW = w;
        int cropH = (int) ((long) w * mAspectY / mAspectX);
        if (cropH > h) {
            cropH = h;
            cropW = (int) ((long) h * mAspectX / mAspectY);
        }
        Bitmap cropped = Bitmap.createBitmap(mBitmap, (w - cropW) / 2, (h - cropH) / 2, Math.max(cropW, 1), Math.max(cropH, 1));
        if (cropped == mBitmap) {
            // A frame over the whole image gives the shown bitmap itself; the caller may recycle
            // what it gets, so it gets a copy.
            cropped = mBitmap.copy(mBitmap.getConfig() != null ? mBitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
        }
        return cropped;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || getDrawable() == null) return;
        RectF image = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        getImageMatrix().mapRect(image);
        image.offset(getPaddingLeft(), getPaddingTop());
        float frameW = image.width();
        float frameH = frameW * mAspectY / mAspectX;
        if (frameH > image.height()) {
            frameH = image.height();
            frameW = frameH * mAspectX / mAspectY;
        }
        RectF frame = new RectF(image.centerX() - frameW / 2, image.centerY() - frameH / 2,
                image.centerX() + frameW / 2, image.centerY() + frameH / 2);
        canvas.drawRect(image.left, image.top, image.right, frame.top, mShadePaint);
        canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, mShadePaint);
        canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, mShadePaint);
        canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, mShadePaint);
        canvas.drawRect(frame, mFramePaint);
    }
}
