/*
 * Draws a single horizontal level tube whose bubble position follows the value given to setPoint,
 * clamped to ±45. onDraw sizes everything from the view width in units of a tenth of it. It shades
 * the colored tube with a vertical gradient, draws the bubble with a shadow around the tube's top
 * edge, and then overlays the end borders and center marks. setColor changes the tube color and
 * setMode switches the outline and bubble colors; each setter invalidates the view.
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

public class LandscapeLevelView extends View {

    Paint backgroundPaint;

    Paint outerStrokePaint;
    Paint bubblePaint;

    Paint shadowPaint;

    Paint gradientPaint;
    Paint innerStrokePaint;

    Paint extraPaint;

    public LandscapeLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints () {
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.parseColor("#1E4EFF"));

        innerStrokePaint = new Paint();
        innerStrokePaint.setStyle(Paint.Style.STROKE);
        innerStrokePaint.setColor(Color.parseColor("#AAFFFFFF"));
        innerStrokePaint.setStrokeWidth(getResources().getDimension(R.dimen.landscape_inner_stroke));

        outerStrokePaint = new Paint();
        outerStrokePaint.setStyle(Paint.Style.STROKE);
        outerStrokePaint.setColor(Color.parseColor("#AAFFFFFF"));
        outerStrokePaint.setStrokeWidth(getResources().getDimension(R.dimen.landscape_outer_stroke));

        bubblePaint = new Paint();
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setColor(Color.parseColor("#000000"));

        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(Color.parseColor("#55000000"));

        gradientPaint = new Paint();
        extraPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();

        // width/10 is integer division done before the float conversion, so width 1005 gives u =
        // 100. The tube spans from 2u to width - 2u.
        float u = width/10;

        float right = u * 6;

        // Maps point -45..45 onto 2.5u..7.5u, a span of 5u. With u = 100, point 0 gives 500 (the
        // tube center for width 1000), and point 9 gives 250 + (500/90)*54 = 550.
        float x =  0.5f * u + 2 * u + (right - u)/90.0f * (point + 45.0f);

        float l = u * 2;
        // Keeps the bubble center at least its radius u/2 inside the tube ends. Because setPoint
        // already limits point to ±45, these bounds equal the ends of the mapped range.
        if (x >= 8 * u - u/2.0f)
            x = 8 * u - u/2.0f;
        else
        if (x <= l + u/2.0f)
            x = l + u/2.0f;



        canvas.drawRect(new RectF(l, u/2.0f, width - l, u/2.0f + u),  backgroundPaint);
        gradientPaint.setStyle(Paint.Style.FILL);
        // Vertical gradient over the tube height: a dark tint at the top and bottom fades to
        // transparent across the middle band, and it is drawn over the solid tube color.
        gradientPaint.setShader(new LinearGradient(0, u/2.0f, 0, u/2.0f + u,
                new int[]{Color.parseColor("#25000000"),Color.parseColor("#00000000"),Color.parseColor("#00000000"),Color.parseColor("#00000000"),Color.parseColor("#25000000")},
                new float[]{0.f, 0.4f, 0.5f, 0.6f, 1f}, Shader.TileMode.CLAMP));
        canvas.drawRect(new RectF(l, u/2.0f, width - l, u/2.0f + u),  gradientPaint);

        // The shadow is drawn first at 0.375u. The slightly larger bubble, radius 0.55u, is drawn
        // above it at 0.25u, so both straddle the tube's top edge at u/2.
        canvas.drawCircle(x, (float) (u/2.0f - u * 0.125), u/2.0f, shadowPaint);
        canvas.drawCircle(x, (float) (u/2.0f - u * 0.2 - u/20 * 1f), u/2.0f + u/20 * 1f, bubblePaint);

        canvas.drawLine(l, u/2.0f, l, u/2.0f + u, outerStrokePaint); // border thickness
        canvas.drawLine(width - l, u/2.0f, width - l, u/2.0f + u, outerStrokePaint); // border thickness
        // pivot is 3u past the tube start, the tube center (5u). The side marks sit 0.55u from it,
        // just outside a centered bubble of radius u/2.
        float pivot = l + u * 6.0f / 2;
        canvas.drawLine(pivot, u + u/2.0f * 0.2f, pivot, u + u/2.0f * 0.7f, innerStrokePaint);
        canvas.drawLine(pivot - u/2.0f - u * 0.05f, u/2.0f, pivot - u/2.0f - u * 0.05f, u/2.0f + u, innerStrokePaint);
        canvas.drawLine(pivot + u/2.0f + u * 0.05f, u/2.0f, pivot + u/2.0f + u * 0.05f, u/2.0f + u, innerStrokePaint);

        // gradientPaint keeps its shader and is reused as a stroke, so the border and mark lines
        // get the same edge shading; its width is set for each group to match the lines beneath.
        gradientPaint.setStyle(Paint.Style.STROKE);
        gradientPaint.setStrokeWidth(getResources().getDimension(R.dimen.landscape_outer_stroke));
        canvas.drawLine(l, u/2.0f, l, u/2.0f + u, gradientPaint); // border thickness
        canvas.drawLine(width - l, u/2.0f, width - l, u/2.0f + u, gradientPaint); // border thickness
        gradientPaint.setStrokeWidth(getResources().getDimension(R.dimen.landscape_inner_stroke));
        canvas.drawLine(pivot - u/2.0f - u * 0.05f, u/2.0f, pivot - u/2.0f - u * 0.05f, u/2.0f + u, gradientPaint);
        canvas.drawLine(pivot + u/2.0f + u * 0.05f, u/2.0f, pivot + u/2.0f + u * 0.05f, u/2.0f + u, gradientPaint);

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
     * Clamps the input to -45..45 before storing it, so the mapping in onDraw stays within the
     * tube.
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
