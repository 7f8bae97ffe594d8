/*
 * Draws a horizontal level tube sized in sevenths of the view width, with a bubble positioned from
 * the value passed to setPoint, clamped to ±45. onDraw fills the tube in the chosen color, shades
 * it with a vertical gradient, draws the shadowed bubble around the tube's top edge, and overlays
 * the end borders and center marks. setColor and setMode only change paints and invalidate, so the
 * new look appears on the next draw.
 */
package com.dalrovex.bubblelevel.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.dalrovex.bubblelevel.R;

public class LevelView extends View {

    Paint backgroundPaint;

    Paint outerStrokePaint;
    Paint bubblePaint;

    Paint shadowPaint;

    Paint gradientPaint;
    Paint innerStrokePaint;

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints () {
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        backgroundPaint.setColor(Color.parseColor("#1E4EFF"));

        innerStrokePaint = new Paint();
        innerStrokePaint.setStyle(Paint.Style.STROKE);
        innerStrokePaint.setColor(Color.parseColor("#AAFFFFFF"));
        innerStrokePaint.setStrokeWidth(getResources().getDimension(R.dimen.level_inner_stroke));

        outerStrokePaint = new Paint();
        outerStrokePaint.setStyle(Paint.Style.STROKE);
        outerStrokePaint.setColor(Color.parseColor("#AAFFFFFF"));
        outerStrokePaint.setStrokeWidth(getResources().getDimension(R.dimen.level_outer_stroke));

        bubblePaint = new Paint();
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setColor(Color.parseColor("#000000"));

        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(Color.parseColor("#55000000"));

        gradientPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();

        // width/7 truncates as integer division first. For example, width 700 gives u = 100, and
        // the tube runs from u to width - u, with its top at u and a height of u.
        float u = width/7;

        float right = u * 5;

        // Maps point -45..45 onto 1.5u..5.5u. With u = 100, point 0 gives 350, the center for
        // width 700, and point 9 gives 150 + (400/90)*54 = 390.
        float x =  1.5f * u + (right - u)/90.0f * (point + 45.0f);

        float l = u;
        // Keeps the bubble center one radius, u/2, inside the tube ends at u and 6u. With point
        // already clamped by setPoint, these bounds equal the mapped extremes.
        if (x >= 6 * u - u/2.0f)
            x = 6 * u - u/2.0f;
        else
        if (x <= l * 1.5f)
            x = l * 1.5f;



        canvas.drawRect(new RectF(l, l, width - u, l + u),  backgroundPaint);
        gradientPaint.setStyle(Paint.Style.FILL);
        // The gradient darkens the top and bottom of the tube and leaves the middle band clear; it
        // is drawn over the solid color.
        gradientPaint.setShader(new LinearGradient(0, l, 0, l + u,
                new int[]{Color.parseColor("#25000000"),Color.parseColor("#00000000"),Color.parseColor("#00000000"),Color.parseColor("#00000000"),Color.parseColor("#25000000")},
                new float[]{0.f, 0.4f, 0.5f, 0.6f, 1f}, Shader.TileMode.CLAMP));
        canvas.drawRect(new RectF(l, l, width - u, l + u),  gradientPaint);

        // The shadow center is at 0.875u. The bubble center is at 0.75u with radius 0.55u, so both
        // straddle the tube's top edge at u, and the shadow is drawn first underneath.
        canvas.drawCircle(x, (float) (l - l * 0.125), u/2.0f, shadowPaint);
        canvas.drawCircle(x, (float) (l - l * 0.2 - u/20 * 1f), u/2.0f + u/20 * 1f, bubblePaint);

        canvas.drawLine(l, l, l, l + u, outerStrokePaint); // border thickness
        canvas.drawLine(width - u, l, width - u, l + u, outerStrokePaint); // border thickness
        // pivot is 3.5u, the tube center. The short center tick runs from 1.575u to 1.825u in the
        // lower half of the tube, and the side marks sit 0.55u either side, just outside a
        // centered bubble.
        float pivot = l + u * 5.0f / 2;
        canvas.drawLine(pivot, l + u/2.0f + u/2.0f * 0.15f, pivot, l + u/2.0f + u/2.0f * 0.65f, innerStrokePaint);
        canvas.drawLine(pivot - u/2.0f - u * 0.05f, l, pivot - u/2.0f - u * 0.05f, l + u, innerStrokePaint);
        canvas.drawLine(pivot + u/2.0f + u * 0.05f, l, pivot + u/2.0f + u * 0.05f, l + u, innerStrokePaint);

        // gradientPaint is reused as a stroke with its shader still set, so the border and mark
        // lines get the same shading, at the width of each group beneath.
        gradientPaint.setStyle(Paint.Style.STROKE);
        gradientPaint.setStrokeWidth(getResources().getDimension(R.dimen.level_outer_stroke));
        canvas.drawLine(l, l, l, l + u, gradientPaint); // border thickness
        canvas.drawLine(width - u, l, width - u, l + u, gradientPaint); // border thickness
        gradientPaint.setStrokeWidth(getResources().getDimension(R.dimen.level_inner_stroke));
        canvas.drawLine(pivot - u/2.0f - u * 0.05f, l, pivot - u/2.0f - u * 0.05f, l + u, gradientPaint);
        canvas.drawLine(pivot + u/2.0f + u * 0.05f, l, pivot + u/2.0f + u * 0.05f, l + u, gradientPaint);

    }

    public void setColor (String color) {
        backgroundPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    /**
     * Mode 0 uses light outlines and a dark bubble; any other value uses dark outlines and a
     * near-white bubble.
     */
    public void setMode (int mode) {
        innerStrokePaint.setColor(Color.parseColor(mode == 0 ?"#E0E0E0" : "#000000"));
        outerStrokePaint.setColor(Color.parseColor(mode == 0 ? "#E0E0E0" : "#000000"));
        bubblePaint.setColor(Color.parseColor(mode == 0 ? "#000000" : "#F7F7F7"));
        invalidate();
    }

    float point;
    /**
     * Clamps to -45..45 before storing, so onDraw never maps a value past the tube ends.
     */
    public void setPoint (float point) {
        if (point >= 45)
            point = 45;
        else
        if (point <= -45)
            point = -45;

        this.point = point;
        invalidate();
    }
}
