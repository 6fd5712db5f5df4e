package com.peltemex.lib_zxing.activity;

import android.graphics.Bitmap;

/**
 * Scan helpers.
 */
public class CodeUtils {

    /**
     * Result of a CaptureFragment scan: the decoded text with the frame it was read from, or a
     * failure (no camera).
     */
    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }
}
