// Stand-in for the Baidu face sample's com.baidu.aip.utils.CameraPreviewUtils: picks the camera
// preview size for a screen of the given size.
package com.baidu.aip.utils;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

public class CameraPreviewUtils {
    private static final int MAX_PIXELS = 1920 * 1080;

    /**
     * Of the supported preview sizes no larger than 1920x1080, the one whose aspect ratio (long
     * side over short side) is closest to the screen's, the larger on a tie; the current preview
     * size when the camera lists none.
     */
    public static Point getBestPreview(Camera.Parameters parameters, Point screenResolution) {
        Camera.Size current = parameters.getPreviewSize();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Point best = current != null ? new Point(current.width, current.height) : new Point(640, 480);
        if (sizes == null || sizes.isEmpty() || screenResolution == null
                || screenResolution.x <= 0 || screenResolution.y <= 0) {
            return best;
        }
        double screenRatio = (double) Math.max(screenResolution.x, screenResolution.y)
                / Math.min(screenResolution.x, screenResolution.y);
        double bestDiff = Double.MAX_VALUE;
        int bestPixels = 0;
        for (Camera.Size size : sizes) {
            int pixels = size.width * size.height;
            if (pixels > MAX_PIXELS || pixels == 0) continue;
            double ratio = (double) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            double diff = Math.abs(ratio - screenRatio);
            if (diff < bestDiff - 1e-6 || (Math.abs(diff - bestDiff) <= 1e-6 && pixels > bestPixels)) {
                bestDiff = diff;
                bestPixels = pixels;
                best = new Point(size.width, size.height);
            }
        }
        return best;
    }
}
