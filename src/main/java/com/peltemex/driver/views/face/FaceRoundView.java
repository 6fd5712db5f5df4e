package com.peltemex.driver.views.face;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Mask over the camera preview: everything but a round window for the face is covered. The
 * window is centred horizontally in the upper part of the view, with the proportions
 * FaceDetectActivity gives the SDK's detect area.
 */
public class FaceRoundView extends View {

    private static final float WIDTH_RATIO = 0.33f;
    private static final float TOP_RATIO = 0.35f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Rect faceRoundRect = new Rect();

    public FaceRoundView(Context context) {
        this(context, null);
    }

    public FaceRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float halfWidth = w / 2f;
        float radius = Math.min(halfWidth - halfWidth * WIDTH_RATIO, h / 2f);
        float centerY = h / 2f - h / 2f * TOP_RATIO;
        faceRoundRect.set((int) (halfWidth - radius), (int) (centerY - radius),
                (int) (halfWidth + radius), (int) (centerY + radius));
    }

    /**
     * Bounds of the round window, in this view's coordinates (valid after layout).
     */
    public Rect getFaceRoundRect() {
        return faceRoundRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addCircle(faceRoundRect.exactCenterX(), faceRoundRect.exactCenterY(),
                faceRoundRect.width() / 2f, Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawPath(path, paint);
    }
}
