/*
 * Draws a gauge made of two concentric 240-degree arcs that open at the bottom. The fixed text
 * "服务结束" sits in the middle, with a price below it prefixed by a smaller ¥ sign. onMeasure derives
 * the radii from the shorter side of the view and shifts the arcs and the middle text down by an
 * eighth of the height. onDraw draws both arcs, then the text. The text sizes grow from the
 * paint's current size until each string reaches a fraction of the inner radius.
 * setEndServicePrice stores a non-empty price and requests a redraw.
 */
package com.peltemex.driver.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {
    private static final String TAG = "CircleProgressView";


    private Paint outerPaint;
    private Paint innerPaint;
    private Paint textPaint;

    private int width;
    private int height;
    private int centerX;
    private int centerY;

    private int topPadding;


    private static final String END_SERVICE_TEXT = "服务结束";
    private static final String RMB_SYMBOL = "¥";

    /**
     * Angles are in degrees, clockwise from 3 o'clock. The arc runs from 150 to 390 (30), which
     * leaves a 120-degree gap centred at the bottom.
     */
    private static final int START_ANGLE = 150;
    private static final int SWEEP_ANGLE = 240;

    private int outerCircleColor;
    private int blackTextColor;
    private int yellowTextColor;

    private int outerRadius;
    /**
     * Subtracted from half the shorter side to give each radius, so the inner arc sits 20 px
     * inside the outer one.
     */
    private int outerPadding = 20;
    private int innerCircleColor;
    private int innerRadius;
    private int innerPadding = 40;

    private String endServicePrice;

    private RectF rectFOut;
    private RectF rectFInner;

    public CircleProgressView(Context context) {
        super(context);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        innerCircleColor = Color.rgb(200, 200, 200);
        outerCircleColor = Color.rgb(112, 112, 112);

        blackTextColor = outerCircleColor;
        yellowTextColor = Color.rgb(224, 172, 76);

        endServicePrice = "";

        outerPaint = new Paint();
        innerPaint = new Paint();
        textPaint = new Paint();

        innerPaint.setColor(innerCircleColor);
        outerPaint.setColor(outerCircleColor);

        outerPaint.setAntiAlias(true);
        innerPaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);

        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setStrokeWidth(5);
        outerPaint.setStrokeCap(Paint.Cap.ROUND);

        innerPaint.setStrokeWidth(15);
        innerPaint.setStrokeCap(Paint.Cap.ROUND);
        innerPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        // Example: a 400x300 view uses 300, giving outerRadius 150 − 20 = 130 and innerRadius 150
        // − 40 = 110.
        outerRadius = ((width > height) ? height : width) / 2 - outerPadding;
        innerRadius = ((width > height) ? height : width) / 2 - innerPadding;

        // For a height of 300 this is 37 px, and it is added to the y of both rects and of the
        // service text baseline.
        topPadding = height / 8;
        centerX = width / 2;
        centerY = height / 2;

        if (width > 0 && height > 0) {
            // The rects are created on the first measure with a positive size. Later size
            // changes update them to the new size and centre.
            if (rectFInner == null && rectFOut == null) {
                rectFOut = new RectF();
                rectFInner = new RectF();
            }
            rectFOut.set(centerX - outerRadius, centerY - outerRadius + topPadding, centerX + outerRadius, centerY + outerRadius + topPadding);
            rectFInner.set(centerX - innerRadius, centerY - innerRadius + topPadding, centerX + innerRadius, centerY + innerRadius + topPadding);
        }
    }

    private void drawOuterCircle(Canvas canvas) {
        canvas.drawArc(rectFOut, START_ANGLE, SWEEP_ANGLE, false, outerPaint);
    }

    private void drawInnerCircle(Canvas canvas) {
        canvas.drawArc(rectFInner, START_ANGLE, SWEEP_ANGLE, false, innerPaint);
    }

    private void drawText(Canvas canvas) {
        textPaint.setColor(blackTextColor);

        // Grows the service text until it is at least 1.4 × innerRadius wide, e.g. 154 px for a
        // radius of 110.
        findBestFontSize(END_SERVICE_TEXT, textPaint, (int) (innerRadius * 1.4));
        int serviceEndTextMeasureWidth = (int) textPaint.measureText(END_SERVICE_TEXT);
        // Centred horizontally by subtracting half the measured width. The baseline sits at the
        // centre plus topPadding.
        canvas.drawText(END_SERVICE_TEXT, centerX - serviceEndTextMeasureWidth / 2, centerY + topPadding, textPaint);

        textPaint.setColor(yellowTextColor);
        // The stroke width is saved here and restored at the end, so the change stays inside the
        // price drawing.
        float originLineStrokeWidth =  textPaint.getStrokeWidth();
        textPaint.setStrokeWidth(10);

        // Both strings share textPaint, so the price search starts from the size the service text
        // reached. It stops once the price is at least 0.8 × innerRadius wide.
        findBestFontSize(endServicePrice, textPaint, (int) (innerRadius * 0.8));

        float originTextSize = textPaint.getTextSize();
        // The ¥ sign is drawn at 70% of the price size. Its width is measured at that size so the
        // sign and the price can be centred as one unit.
        float symbolTextSize = 0.7f * originTextSize;
        textPaint.setTextSize(symbolTextSize);
        float rmbMeasureWidth = textPaint.measureText(RMB_SYMBOL);

        textPaint.setTextSize(originTextSize);
        // Example: ¥ 20 px plus price 80 px = 100, so the ¥ starts 50 px left of centre and the
        // price starts 20 px after it.
        int priceMeasureWidth = (int) (textPaint.measureText(endServicePrice) + rmbMeasureWidth);

        textPaint.setTextSize(symbolTextSize);
        // Both pieces share the baseline centerY + innerRadius, below the service text.
        canvas.drawText(RMB_SYMBOL, centerX - priceMeasureWidth/2, centerY + innerRadius, textPaint);

        textPaint.setTextSize(originTextSize);
        canvas.drawText(endServicePrice, centerX - priceMeasureWidth/2 + rmbMeasureWidth, centerY + innerRadius, textPaint);

        textPaint.setStrokeWidth(originLineStrokeWidth);
    }

    private void findBestFontSize(String content, Paint paint, int maxWidth) {
        // empty text never grows wider, so the loop below would never end
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Adds 1 px to the size and re-measures until the truncated width reaches maxWidth. If
        // maxWidth is already met, or is zero or negative, the size stays unchanged.
        int contentMeasureWidth = (int) paint.measureText(content);
        float fontSize = paint.getTextSize();
        while (contentMeasureWidth < maxWidth) {
            fontSize += 1;
            paint.setTextSize(fontSize);
            contentMeasureWidth = (int) paint.measureText(content);
        }
    }


    public void setEndServicePrice(String price) {
        // Null or empty prices are ignored and the previous price is kept. While the price is
        // still the initial empty string, only the ¥ sign is drawn.
        if(!TextUtils.isEmpty(price)) {
            endServicePrice = price;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Arcs are drawn before the text, so the text paints over them.
        drawOuterCircle(canvas);
        drawInnerCircle(canvas);
        drawText(canvas);
    }
}
