/*
 * Draws a horizontal tube level whose bubble slides left or right with a tilt value. All geometry
 * comes from the view width split into eighths and is worked out again on every draw, so the
 * drawing scales with the width. setPoint clamps the tilt and redraws. setColor and setMode change
 * the tube fill and the bubble colour. Paints are created once and reused, while gradients and
 * stroke widths are set during each draw.
 */
package com.dalrovex.bubblelevel.Widget;

import core.Units;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class BubbleLevelView extends View {

    Paint backgroundPaint, tubeShadePaint, highlightPaint, glossPaint, shadowPaint, tickPaint, centerMarkPaint, linePaint;
    /**
     * Tilt given to setPoint, kept within -45..45; 0 centres the bubble.
     */
    float point;

    public BubbleLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.parseColor("#1E4EFF"));

        highlightPaint = new Paint();
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(Color.parseColor("#FFFFFF"));

        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(Color.parseColor("#48000000"));

        tubeShadePaint = new Paint();
        tubeShadePaint.setStyle(Paint.Style.FILL);

        glossPaint = new Paint();
        glossPaint.setStyle(Paint.Style.FILL);

        tickPaint = new Paint();
        tickPaint.setStyle(Paint.Style.FILL);
        tickPaint.setColor(Color.parseColor("#282828"));

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.parseColor("#282828"));

        centerMarkPaint = new Paint();
        centerMarkPaint.setStyle(Paint.Style.STROKE);
        centerMarkPaint.setStrokeCap(Paint.Cap.ROUND);
        centerMarkPaint.setColor(Color.parseColor("#282828"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a width of 800, size is 100: the tube runs from x 100 to 700 and from y 50 to 150,
        // with size/6 wide notches beyond each end.
        float size = getWidth() / 8f;

        // Both stroke widths scale with size but have a floor from Units.dp. The centre mark uses
        // size/24 only when size/19.5 is above the dp(3) value; otherwise it uses that floor.
        float horizontalLineWidth = Math.max(size / 6f / 5f, Units.dp(2));
        float verticalLineWidth = size / 6f / 3.25 > Units.dp(3f) ? size / 6f / 4f : Units.dp(3f);
        // Pixels of bubble shift per unit of tilt. With size 100 this is about 5.56, so a tilt of
        // 45 moves the bubble 250 px, or 2.5 size. Its 100 px wide body then spans 600 to 700 and
        // just meets the tube's right end.
        float tickMargin = (size * 2.5f / 45f);
        linePaint.setStrokeWidth(horizontalLineWidth);
        centerMarkPaint.setStrokeWidth(verticalLineWidth);

        float left = size;
        float top = 0.5f * size;
        float right = 7f * size;
        float bottom = 1.5f * size;

        RectF container = new RectF(left, top, right, bottom);
        canvas.drawRect(container, backgroundPaint);
        tubeShadePaint.setShader(new LinearGradient(0, top, 0, bottom, new int[] {
                Color.parseColor("#25000000"),
                Color.parseColor("#00000000"),
                Color.parseColor("#00000000"),
                Color.parseColor("#00000000"),
                Color.parseColor("#25000000")
        }, new float[] {0.0f, 0.4f, 0.5f, 0.6f, 1.0f}, Shader.TileMode.CLAMP));
        canvas.drawRect(container, tubeShadePaint);

        // Bubble shadow and bubble, shifted horizontally by the tilt
        canvas.drawArc(getWidth() / 2f - size / 2f + point * tickMargin, 0, getWidth() / 2f + size / 2f + point * tickMargin, size, 0, 180, false, shadowPaint);
        // A 0 to 180 degree sweep fills the lower half of each oval. The shadow therefore spans
        // from the tube top down to y = size, and the lighter bubble sits inside it from 0.5 to
        // 0.9 size.
        canvas.drawArc(getWidth() / 2f - size / 2f + point * tickMargin, size / 2f - size / 2.5f, getWidth() / 2f + size / 2f + point * tickMargin, size / 2f + size / 2.5f, 0, 180, false, highlightPaint);

        // The two vertical lines sit size/1.75 either side of centre, a gap about 1.14 size wide,
        // slightly wider than the bubble.
        float boxMargin = size / 1.75f;
        canvas.drawLine(getWidth() / 2f - boxMargin, size / 2f, getWidth() / 2f - boxMargin, bottom, linePaint);
        canvas.drawLine(getWidth() / 2f + boxMargin, size / 2f, getWidth() / 2f + boxMargin, bottom, linePaint);
        // The centre mark is drawn in full strength only while the tilt is within ±0.5, and in a
        // translucent version of the same colour otherwise.
        centerMarkPaint.setColor(Color.parseColor(point <= 0.5 && point >= -0.5 ? "#282828" : "#60282828"));
        canvas.drawLine(getWidth() / 2f, size * 1.15f, getWidth() / 2f, size * 1.35f, centerMarkPaint);

        // Left notch
        float leftNotchLeft = left - size / 6f;
        canvas.drawRect(leftNotchLeft, size / 2f, left, bottom, tickPaint);

        // Right notch
        float rightNotchRight = right + size / 6f;
        canvas.drawRect(right, size / 2f, rightNotchRight, bottom, tickPaint);
        // A soft light band across the middle of each end notch, transparent at its top and bottom
        // edges.
        glossPaint.setShader(new LinearGradient(0, size / 2f, 0, bottom, new int[] {
                Color.parseColor("#00000000"),
                Color.parseColor("#20FFFFFF"),
                Color.parseColor("#00000000")
        }, new float[] {0.0f, 0.5f, 1.0f}, Shader.TileMode.CLAMP));
        canvas.drawRect(leftNotchLeft, size / 2f, left, bottom, glossPaint);
        canvas.drawRect(right, size / 2f, rightNotchRight, bottom, glossPaint);
    }

    public void setColor(String color) {
        backgroundPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setMode(int mode) {
        highlightPaint.setColor(Color.parseColor(mode == 0 ? "#404040" : "#F0F0F0"));
        invalidate();
    }

    /**
     * Clamps the tilt to -45..45, the range that tickMargin maps onto the tube length, then stores
     * it and redraws.
     */
    public void setPoint(float point) {
        if (point >= 45) {
            point = 45;
        } else if (point <= -45) {
            point = -45;
        }

        this.point = point;
        invalidate();
    }
}
