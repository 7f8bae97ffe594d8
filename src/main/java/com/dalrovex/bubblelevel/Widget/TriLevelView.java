/*
 * Draws a bubble level with three vials: a horizontal tube along the top, a vertical tube on the
 * right and a round vial between them. setTilt clamps two tilt angles to ±45 and redraws.
 * onSizeChanged derives every size and position from the view width, and onDraw reads the
 * rectangles it creates, so the view must be laid out before it draws. Each bubble moves in
 * proportion to its tilt. The round vial's bubble combines both axes and is kept inside the
 * circle. Past a small total tilt, an arrow and a degree label point away from the centre.
 */
package com.dalrovex.bubblelevel.Widget;

import core.Units;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class TriLevelView extends View {
    /**
     * fillPaint backs the vials, strokePaint outlines them, darkPaint marks a bubble that is
     * level, grayPaint marks one that is not and also fills the arrow.
     */
    Paint textPaint, strokePaint, fillPaint, grayPaint, darkPaint;
    Path path = new Path();
    /**
     * After setTilt, tiltX and tiltY lie in [-45, 45]; the other values are set in onSizeChanged.
     */
    float bubbleRadius, tiltX, tiltY, outerRadius, centerX, centerY;
    RectF leftRect, rightRect;

    public TriLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // A semi-transparent white until setMode replaces it.
        textPaint.setColor(Color.parseColor("#AAFFFFFF"));

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.parseColor("#282828"));
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#80FFFFFF"));

        grayPaint = new Paint();
        grayPaint.setStyle(Paint.Style.FILL);
        grayPaint.setColor(Color.parseColor("#808080"));

        darkPaint = new Paint();
        darkPaint.setStyle(Paint.Style.FILL);
        darkPaint.setColor(Color.parseColor("#000000"));
    }

    public void setTilt(float tiltX, float tiltY) {
        // Clamps each axis to [-45, 45] so a bubble never travels past the end of its track; for
        // example 60 becomes 45 and -50 becomes -45.
        this.tiltX = tiltX > 45f ? 45f : Math.max(tiltX, -45f);
        this.tiltY = tiltY > 45f ? 45f : Math.max(tiltY, -45f);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw left rectangle
        canvas.drawRoundRect(leftRect, bubbleRadius, bubbleRadius, fillPaint);

        // Draw right rectangle
        canvas.drawRoundRect(rightRect, bubbleRadius, bubbleRadius, fillPaint);

        // Draw outer circle
        canvas.drawCircle(centerX, centerY, outerRadius, fillPaint);

        // Draw left bubble
        float leftBubbleX = centerX + (tiltX * (outerRadius - bubbleRadius) / 45f);
        // The top tube's bubble stays on the tube's middle line and moves only in X. Full tilt
        // shifts it by outerRadius - bubbleRadius; with width 700 that is 250 - 50 = 200, so tiltX
        // 22.5 puts it at centerX + 100.
        float leftBubbleY = (leftRect.top + leftRect.bottom) / 2f;
        // The bubble counts as level only within ±0.5 of zero.
        Paint leftBubblePaint = (tiltX <= .5 && tiltX >= -.5) ? darkPaint : grayPaint;
        // The radius is shrunk by half the stroke width so the filled bubble sits inside the
        // outlines drawn later.
        canvas.drawCircle(leftBubbleX, leftBubbleY, bubbleRadius - strokePaint.getStrokeWidth() / 2f, leftBubblePaint);

        // Draw right bubble
        float rightBubbleX = (rightRect.left + rightRect.right) / 2f;
        // Subtracting moves the right bubble up for positive tiltY, the opposite of screen Y.
        float rightBubbleY = centerY - (tiltY * (outerRadius - bubbleRadius) / 45f);
        Paint rightBubblePaint = (tiltY <= .5 && tiltY >= -.5) ? darkPaint : grayPaint;
        canvas.drawCircle(rightBubbleX, rightBubbleY, bubbleRadius - strokePaint.getStrokeWidth() / 2f, rightBubblePaint);

        // The combined bubble takes the horizontal and vertical bubble positions
        float alignedBubbleX = leftBubbleX;
        // The round vial's bubble takes X from the top tube and Y from the right tube.
        float alignedBubbleY = rightBubbleY;

        // Check if the tilt bubble is within the outer circle
        double distanceBetweenTiltBubble = Math.sqrt(Math.pow(alignedBubbleX - centerX, 2) + Math.pow(alignedBubbleY - centerY, 2));
        // Pulls the bubble back onto a circle of radius outerRadius - bubbleRadius along the same
        // direction. Example: tilt (45, 45) gives offset (200, -200) at distance 282.8, which
        // becomes about (141, -141).
        if (!(distanceBetweenTiltBubble <= (outerRadius - bubbleRadius))) {
            double angle = Math.atan2(alignedBubbleY - centerY, alignedBubbleX - centerX);
            alignedBubbleX = centerX + (outerRadius - bubbleRadius) * (float) Math.cos(angle);
            alignedBubbleY = centerY + (outerRadius - bubbleRadius) * (float) Math.sin(angle);
        }

        // Draw aligned bubble
        Paint alignedBubblePaint = (tiltX <= .5 && tiltX >= -.5 && tiltY <= .5 && tiltY >= -.5) ? darkPaint : grayPaint;
        canvas.drawCircle(alignedBubbleX, alignedBubbleY, bubbleRadius - strokePaint.getStrokeWidth() / 2f, alignedBubblePaint);

        // Draw left rectangle boundaries
        canvas.drawRoundRect(leftRect, bubbleRadius, bubbleRadius, strokePaint);
        // Two vertical marks at centerX ± bubbleRadius frame where the top bubble rests at zero
        // tilt.
        canvas.drawLine(centerX - bubbleRadius, leftRect.top, centerX - bubbleRadius, leftRect.bottom, strokePaint);
        canvas.drawLine(centerX + bubbleRadius, leftRect.top, centerX + bubbleRadius, leftRect.bottom, strokePaint);

        // Draw right rectangle boundaries
        canvas.drawRoundRect(rightRect, bubbleRadius, bubbleRadius, strokePaint);
        // Two horizontal marks at centerY ± bubbleRadius do the same for the right tube.
        canvas.drawLine(rightRect.left, centerY - bubbleRadius, rightRect.right, centerY - bubbleRadius, strokePaint);
        canvas.drawLine(rightRect.left, centerY + bubbleRadius, rightRect.right, centerY + bubbleRadius, strokePaint);

        // Draw outer circle rings and crosshair lines
        canvas.drawCircle(centerX, centerY, outerRadius, strokePaint);
        // The middle ring lies halfway between the outer edge and the centre ring.
        canvas.drawCircle(centerX, centerY, (outerRadius / 2f + bubbleRadius / 2f), strokePaint);
        canvas.drawCircle(centerX, centerY, bubbleRadius, strokePaint);

        // The horizontal crosshair runs from the top tube's left edge to the right tube, with a
        // gap over the centre ring.
        canvas.drawLine(leftRect.left, centerY, centerX - bubbleRadius, centerY, strokePaint);
        canvas.drawLine(centerX + bubbleRadius, centerY, rightRect.left, centerY, strokePaint);

        // The vertical crosshair runs from the top tube's bottom edge to the right tube's bottom,
        // also broken at the centre ring.
        canvas.drawLine(centerX, leftRect.bottom, centerX, centerY - bubbleRadius, strokePaint);
        canvas.drawLine(centerX, centerY + bubbleRadius, centerX, rightRect.bottom, strokePaint);

        // Display tilt angle
        double tiltAngle = Math.sqrt((tiltX * tiltX) + ((-tiltY) * (-tiltY)));
        // The total tilt is the Euclidean length of the clamped axes; tilt (3, 4) gives 5.0, which
        // is past 2.5, so the arrow and label are drawn.
        if (tiltAngle > 2.5 || tiltAngle < -2.5) {
            // The arrow points outward along the line from the centre through the bubble, with its
            // tip 1.8 bubble radii beyond the bubble's centre.
            float arrowAngle = (float) Math.atan2(alignedBubbleY - centerY, alignedBubbleX - centerX);
            float arrowLength = bubbleRadius + bubbleRadius * 0.8f;
            float arrowX = alignedBubbleX + arrowLength * (float) Math.cos(arrowAngle);
            float arrowY = alignedBubbleY + arrowLength * (float) Math.sin(arrowAngle);

            // Draw arrow
            float arrowWidth = bubbleRadius * 1.25f;
            float arrowHalfWidth = arrowWidth / 2f;
            // Tip points 1 and 2 sit half the arrow width to each side, perpendicular to the arrow
            // direction. The base points step back from them by the same half width, giving a
            // triangle whose apex faces outward.
            float arrowTipX1 = (arrowX - arrowHalfWidth * (float) Math.cos(arrowAngle + (float) (Math.PI / 2)));
            float arrowTipY1 = (arrowY - arrowHalfWidth * (float) Math.sin(arrowAngle + (float) (Math.PI / 2)));
            float arrowTipX2 = (arrowX + arrowHalfWidth * (float) Math.cos(arrowAngle + (float) (Math.PI / 2)));
            float arrowTipY2 = (arrowY + arrowHalfWidth * (float) Math.sin(arrowAngle + (float) (Math.PI / 2)));
            float arrowBaseX1 = (arrowTipX1 - arrowHalfWidth * (float) Math.cos(arrowAngle));
            float arrowBaseY1 = (arrowTipY1 - arrowHalfWidth * (float) Math.sin(arrowAngle));
            float arrowBaseX2 = (arrowTipX2 - arrowHalfWidth * (float) Math.cos(arrowAngle));
            float arrowBaseY2 = (arrowTipY2 - arrowHalfWidth * (float) Math.sin(arrowAngle));

            // The shared path is cleared each frame before the triangle is rebuilt.
            path.reset();
            path.moveTo(arrowX, arrowY);
            path.lineTo(arrowBaseX1, arrowBaseY1);
            path.lineTo(arrowBaseX2, arrowBaseY2);
            path.close();
            canvas.drawPath(path, grayPaint);

            // String.format uses the default locale, so the decimal separator can vary.
            String angleText = String.format("%.1f", tiltAngle) + "°";
            // The label is offset at a right angle to the arrow, scaled by 1.5 bubble radii in X
            // and 1.25 in Y.
            float textX = arrowX + (bubbleRadius * 1.5f) * (float) Math.cos(arrowAngle - (Math.PI / 2));
            float textY = arrowY + (bubbleRadius * 1.25f) * (float) Math.sin(arrowAngle - (Math.PI / 2));
            // Centred horizontally on the label point and shifted down by half the text size.
            canvas.drawText(angleText, textX - textPaint.measureText(angleText) / 2, textY + textPaint.getTextSize() / 2, textPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only the width is read; the drawing fills a width-by-width square split into sevenths.
        // With width 700: unit 100, padding 25, bubbleRadius 50, outerRadius 250, centre (275,
        // 425).
        float triangleSize = getWidth() / 7f;
        float padding = triangleSize / 4f;
        // The stroke is 0.625% of the width (4.375 at width 700), with Units.dp(1.0f) as its lower
        // bound.
        float dynamicStroke = getWidth() * 0.0025f * 2.5f;
        float minStrokeWidth = Units.dp(1.0f);
        strokePaint.setStrokeWidth(dynamicStroke > minStrokeWidth ? dynamicStroke : minStrokeWidth);

        bubbleRadius = getWidth() / 7f / 2f;
        outerRadius = getWidth() / 7f * 5f / 2f;
        centerX = padding + outerRadius;
        // The circle's top is two paddings below the top tube, the same height at which rightRect
        // begins.
        centerY = triangleSize + padding * 3f + outerRadius;

        leftRect = new RectF(padding, padding, padding + 5f * triangleSize, padding + triangleSize);
        // The right tube ends at width - padding, which equals the circle's bottom edge (675 at
        // width 700).
        rightRect = new RectF(getWidth() - padding - triangleSize, padding + triangleSize + 2f * padding, getWidth() - padding, getWidth() - padding);

        textPaint.setTextSize(getWidth() / 20f);

        invalidate();
    }

    /**
     * Only recolours the level-state bubble. The string must be accepted by Color.parseColor,
     * otherwise it throws IllegalArgumentException.
     */
    public void setColor(String color) {
        darkPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setMode(int mode) {
        // Mode 0 selects light text and fill, and any other value selects dark.
        textPaint.setColor(Color.parseColor((mode == 0) ? "#E0E0E0" : "#202020"));
        // The 0x15 alpha keeps the vial backgrounds faint in both modes.
        fillPaint.setColor(Color.parseColor((mode == 0) ? "#15E0E0E0" : "#15404040"));
        invalidate();
    }
}
