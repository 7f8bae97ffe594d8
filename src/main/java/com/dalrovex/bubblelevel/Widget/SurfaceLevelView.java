/*
 * Draws a circular surface level: a filled disc with an outer ring, a crosshair, a centre circle
 * and a bubble placed from roll and pitch. onSizeChanged derives the stroke widths and geometry
 * from the view width, so updateBubble gives a correct position only after a size is known.
 * centerX is used as both the x and y of the centre, so the drawing is laid out in a square as
 * wide as the view. The centre ticks switch paint when both angles are within ±0.5.
 */
package com.dalrovex.bubblelevel.Widget;

import core.Units;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class SurfaceLevelView extends View {

    Paint centerPaint, outerRingPaint, crossPaint, bubblePaint, shadowPaint, tickPaint, activeTickPaint;

    /**
     * bubbleX and bubbleY are set only by updateBubble. radius, bubbleRadius and centerX come from
     * onSizeChanged.
     */
    float bubbleX, bubbleY, radius, bubbleRadius, centerX;

    /**
     * True while both roll and pitch are within ±0.5; onDraw uses it to choose the tick paint.
     */
    boolean level;

    public SurfaceLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        outerRingPaint = new Paint();
        outerRingPaint.setStyle(Paint.Style.STROKE);
        outerRingPaint.setColor(Color.parseColor("#282828"));

        crossPaint = new Paint();
        crossPaint.setStyle(Paint.Style.STROKE);
        crossPaint.setColor(Color.parseColor("#282828"));

        centerPaint = new Paint();
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setColor(Color.parseColor("#E32E36"));

        tickPaint = new Paint();
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setColor(Color.parseColor("#60282828"));
        tickPaint.setStrokeCap(Paint.Cap.ROUND);

        activeTickPaint = new Paint();
        activeTickPaint.setStyle(Paint.Style.STROKE);
        activeTickPaint.setStrokeCap(Paint.Cap.ROUND);

        bubblePaint = new Paint();
        bubblePaint.setStyle(Paint.Style.FILL);

        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(Color.parseColor("#40000000"));
        shadowPaint.setStrokeWidth(Units.dp(2));
    }

    /**
     * Maps each angle linearly so that 45 reaches the travel limit radius - bubbleRadius; pitch is
     * subtracted, so a positive pitch moves the bubble up. For width 600 the centre is 300 and the
     * travel is 200, so a roll of 22.5 gives bubbleX 400.
     */
    public void updateBubble(float roll, float pitch) {
        level = pitch <= 0.5 && pitch >= -0.5 && roll <= 0.5 && roll >= -0.5;

        bubbleX = centerX + roll * (radius - bubbleRadius) / 45;
        bubbleY = centerX - pitch * (radius - bubbleRadius) / 45;

        // Keep the bubble inside the outer ring
        if (!(Math.sqrt(Math.pow(bubbleX - centerX, 2) + Math.pow(bubbleY - centerX, 2)) <= radius - bubbleRadius)) {
            // A bubble past the travel circle is pulled back along its own direction. Roll 45 and
            // pitch 45 give (500, 100), a distance of about 283. At angle -45° it lands at about
            // (441.4, 158.6).
            double angle = Math.atan2(bubbleY - centerX, bubbleX - centerX);
            bubbleX = centerX + (radius - bubbleRadius) * (float) Math.cos(angle);
            bubbleY = centerX + (radius - bubbleRadius) * (float) Math.sin(angle);
        }

        // A RadialGradient needs a positive radius, so 1 is used while bubbleRadius is still 0
        // before any size is set.
        bubblePaint.setShader(new RadialGradient(
                bubbleX,
                bubbleY,
                bubbleRadius == 0 ? 1 : bubbleRadius * 0.9f,
                Color.parseColor("#E0E0E0"),
                Color.parseColor("#AFE0E0E0"),
                Shader.TileMode.CLAMP));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawCircle(centerX, centerX, radius, centerPaint);

        // Both coordinates start at 0, so the bubble is skipped until updateBubble has placed it
        // at a positive point.
        if (bubbleX > 0 && bubbleY > 0) {
            canvas.drawCircle(bubbleX, bubbleY, bubbleRadius, shadowPaint);
            canvas.drawCircle(bubbleX, bubbleY, bubbleRadius * 0.9f, bubblePaint);
        }

        // The ring, centre circle and crosshair are drawn after the bubble, so they stay visible
        // on top of it.
        canvas.drawCircle(centerX, centerX, radius, outerRingPaint);
        canvas.drawCircle(centerX, centerX, bubbleRadius, crossPaint);

        // Each crosshair arm runs from 10% of the width in from the edge to the rim of the centre
        // circle, leaving the circle's inside open for the ticks.
        canvas.drawLine(centerX, getWidth() * 0.1f, centerX, centerX - bubbleRadius, crossPaint);
        canvas.drawLine(centerX, centerX + bubbleRadius, centerX, getWidth() - getWidth() * 0.1f, crossPaint);

        canvas.drawLine(getWidth() * 0.1f, centerX, centerX - bubbleRadius, centerX, crossPaint);
        canvas.drawLine(centerX + bubbleRadius, centerX, getWidth() - getWidth() * 0.1f, centerX, crossPaint);

        // Four short ticks lie between bubbleRadius/7.75 and bubbleRadius/2.25 from the centre;
        // the active paint is used while level is true.
        canvas.drawLine(centerX, centerX - bubbleRadius / 2.25f, centerX, centerX - bubbleRadius / 7.75f, level ? activeTickPaint : tickPaint);
        canvas.drawLine(centerX, centerX + bubbleRadius / 2.25f, centerX, centerX + bubbleRadius / 7.75f, level ? activeTickPaint : tickPaint);
        canvas.drawLine(centerX - bubbleRadius / 2.25f, centerX, centerX - bubbleRadius / 7.75f, centerX, level ? activeTickPaint : tickPaint);
        canvas.drawLine(centerX + bubbleRadius / 2.25f, centerX, centerX + bubbleRadius / 7.75f, centerX, level ? activeTickPaint : tickPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Stroke widths scale with the view width, with a minimum for small views.
        float widthScale = getWidth() * 0.0025f;
        // For width 600 the scale is 1.5, which gives an outer ring of 7.5, a cross of 3 and ticks
        // of 4.5, unless the dp floors are larger.
        float outerRingWidth = Math.max(widthScale * 5, Units.dp(2.5f));
        float crossWidth = Math.max(widthScale * 2, Units.dp(1));
        float tickWidth = Math.max(widthScale * 3, Units.dp(1.5f));
        outerRingPaint.setStrokeWidth(outerRingWidth);
        crossPaint.setStrokeWidth(crossWidth);
        tickPaint.setStrokeWidth(tickWidth);
        activeTickPaint.setStrokeWidth(tickWidth);

        // The disc radius is 40% of the width, and the bubble radius is a sixth of that; width 600
        // gives 240 and 40.
        centerX = getWidth() / 2f;
        radius = getWidth() * 0.8f / 2f;
        bubbleRadius = radius / 6f;
    }

    /**
     * Parses the colour string and uses it to fill the disc, then redraws.
     */
    public void setColor(String color) {
        centerPaint.setColor(Color.parseColor(color));
        invalidate();
    }
}
