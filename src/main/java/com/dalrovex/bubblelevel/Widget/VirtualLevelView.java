/*
 * Draws one of two level displays, chosen by the isHorizontal flag passed to setSensorValues. In
 * rotation mode, a chord inside a circle is placed by pitch, roll and the sign of yaw. The canvas
 * is then rotated by an angle chosen from the signs of roll and pitch and the offsets, and
 * labelled with the deviation from the nearest multiple of 90°. Otherwise, a fixed circle and a
 * circle shifted by the offsets are drawn, their overlap is tinted and the total tilt is printed.
 * Sensor values, colour and mode arrive through setters that request a redraw. onSizeChanged sets
 * the geometry, and onDraw resets paint colours each frame.
 */
package com.dalrovex.bubblelevel.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class VirtualLevelView extends View {
    /**
     * maskPaint uses SRC_ATOP, so it only paints where the layer already has pixels.
     */
    Paint strokePaint, fillPaint, textPaint, maskPaint;
    float pitch, roll, yaw, radius, centerX, centerY, offsetX, offsetY;
    boolean useRotation, inverted;
    int mode = 0;
    /**
     * The level colour, applied to the stroke when the rotation reading is within 1°.
     */
    int color = Color.parseColor("#000000");
    Rect textBounds = new Rect();

    public VirtualLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Limits value to [min, max].
     */
    private float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    private void initPaints() {
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.parseColor("#000000"));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#808080"));

        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);

        maskPaint = new Paint();
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * Finds the point of the rectangle closest to the centre; the strict < means a circle that
     * only touches the edge does not count. Example: rect 0..10, centre (15, 5), radius 6 gives
     * closest point (10, 5), d² = 25 < 36, so it intersects.
     */
    private boolean circleIntersectsRect(Rect rect, float cx, float cy, float radius) {
        float closestX = clamp(cx, rect.left, rect.right);
        float closestY = clamp(cy, rect.top, rect.bottom);
        float distanceSquared = (cx - closestX) * (cx - closestX) + (cy - closestY) * (cy - closestY);
        return distanceSquared < radius * radius;
    }

    /**
     * Roll comes before pitch in the parameter list; isHorizontal selects the rotation display.
     */
    public void setSensorValues(float roll, float pitch, float yaw, float offsetX, float offsetY, boolean isInverted, boolean isHorizontal) {
        this.pitch = pitch;
        this.roll = roll;
        this.yaw = yaw;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.useRotation = isHorizontal;
        this.inverted = isInverted;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (useRotation) {
            // Maps 180 degrees onto the circle's diameter.
            float unitY = radius * 2 / 180f;
            // Colours are reset each frame because a level reading below may switch the stroke to
            // the level colour.
            int strokeColor = Color.parseColor(inverted ? "#E0E0E0" : ((mode == 0 ? "#B0B0B0" : "#909090")));
            int textColor = Color.parseColor(inverted ? "#E0E0E0" : ((mode == 0 ? "#C0C0C0" : "#404040")));
            strokePaint.setColor(strokeColor);
            textPaint.setColor(textColor);

            canvas.drawCircle(centerX, centerY, radius, strokePaint);

            // Saved so the rotation below can be undone before the pointer ticks are drawn.
            canvas.save();

            float absoluteX = Math.abs(pitch);
            float absoluteY = Math.abs(roll);
            float sumOfAbsoluteValues = absoluteX + absoluteY;

            // A negative yaw mirrors the sum to 180 - sum. The chord stays inside the circle only
            // while scaledValue is within 0..180. Example: radius 100 and sum 30 place the line at
            // centerY - 66.7; with yaw < 0 it sits at centerY + 66.7.
            float scaledValue = yaw < 0 ? 180 - sumOfAbsoluteValues : sumOfAbsoluteValues;
            float updatedY = centerY - radius + (unitY * scaledValue);

            float q = updatedY - centerY;
            // Half the chord length at that height; for q = -66.7 and radius 100 this is about
            // 74.5.
            float sqrtCalc = (float) Math.sqrt(radius * radius - (q * q));
            float xStartValue = centerX - sqrtCalc;
            float xEndValue = centerX + sqrtCalc;

            float textGap = radius / 20;

            float angleToRotate = offsetX;
            // When roll dominates, the angle is 90 - offsetY for roll ≥ 0 and offsetY + 270 for
            // roll < 0, whatever the sign of pitch.
            if (Math.abs(roll) > Math.abs(pitch)) {
                if (roll >= 0 && pitch >= 0)
                    angleToRotate = 90 - offsetY;
                else if (roll >= 0 && pitch < 0)
                    angleToRotate = 90 - offsetY;
                else if (roll < 0 && pitch < 0)
                    angleToRotate = offsetY + 270;
                else if (roll < 0 && pitch >= 0)
                    angleToRotate = offsetY + 270;
            } else {
                // Otherwise a negative pitch gives 180 - offsetX on both branches, roll < 0 with
                // pitch ≥ 0 gives offsetX + 360, and the remaining case keeps offsetX. For example
                // roll 10, pitch -20, offsetX 5 gives 175.
                if (roll >= 0 && pitch < 0)
                    angleToRotate = (90 - offsetX) + 90;
                else if (roll < 0 && pitch < 0)
                    angleToRotate = 180 - offsetX;
                else if (roll < 0 && pitch >= 0)
                    angleToRotate = offsetX + 360;
            }

            // The chord and the label are drawn in this rotated frame.
            canvas.rotate(angleToRotate, centerX, centerY);

            double a = angleToRotate % 360;
            double b = 90;
            // Gives the signed distance to the nearest multiple of 90, in [-45, 45]; a = 175 gives
            // 175 - 180 = -5 and a = 130 gives 40.
            double remainder = (a - (b * Math.round(a / b))); // Calculate the remainder considering positive and negative values
            if (remainder > 45) remainder -= 90;
            else if (remainder < -45) remainder += 90;

            // The int cast truncates toward zero, so -5.7 shows as -5°.
            String text = (int) remainder + "°";

            // Within ±1° the chord takes the level colour.
            if (remainder >= -1 && remainder <= 1) strokePaint.setColor(color);

            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            int textHeight = (int) (textBounds.height() + textGap);
            // The measured text box is padded by textGap in both directions.
            int textWidth = (int) (textBounds.width() + textGap);

            // When the chord crosses the text's band it is split, leaving a gap one more textGap
            // wider on each side. Each half is drawn only if its gap edge lies inside the chord.
            if (updatedY >= centerY - textHeight / 2f && updatedY <= centerY + textHeight / 2f) {
                float drawX1 = centerX - textWidth / 2f - textGap, drawX2 = centerX + textWidth / 2f + textGap;

                // Draw the line to the left of the text
                if (drawX1 > xStartValue)
                    canvas.drawLine(xStartValue - strokePaint.getStrokeWidth() / 2f, updatedY, drawX1, updatedY, strokePaint);

                // Draw the line to the right of the text
                if (drawX2 < xEndValue)
                    canvas.drawLine(drawX2, updatedY, xEndValue + strokePaint.getStrokeWidth() / 2f, updatedY, strokePaint);
            } else {
                // Each end is extended by half the stroke so the butt caps reach the circle's
                // outline.
                canvas.drawLine(xStartValue - strokePaint.getStrokeWidth() / 2f, updatedY, xEndValue + strokePaint.getStrokeWidth() / 2f, updatedY, strokePaint);
            }

            // Centred on the circle, with the baseline lowered by half the text height.
            canvas.drawText(text, centerX, centerY + textBounds.height() / 2f, textPaint);

            //draw right angle pointer
            canvas.restore();
            // Drawn unrotated, outside the circle: vertical ticks above and below when roll
            // dominates, horizontal ticks left and right otherwise. They keep any level colour set
            // earlier.
            if (Math.abs(roll) > Math.abs(pitch)) {
                canvas.drawLine(centerX, centerY - radius - radius / 8, centerX, centerY - radius - strokePaint.getStrokeWidth() / 2f, strokePaint);
                canvas.drawLine(centerX, centerY + radius + radius / 8, centerX, centerY + radius + strokePaint.getStrokeWidth() / 2f, strokePaint);
            } else {
                canvas.drawLine(centerX - radius - radius / 8, centerY, centerX - radius - strokePaint.getStrokeWidth() / 2, centerY, strokePaint);
                canvas.drawLine(centerX + radius + radius / 8, centerY, centerX + radius + strokePaint.getStrokeWidth() / 2f, centerY, strokePaint);
            }
        } else {
            // A 90-degree span covers the full width or height, so an offset of 45 reaches the
            // edge. Example: width 900 gives unit 10, and offsetX 5 moves the circle 50 pixels
            // right.
            float unitX = (getWidth()) / 90f;
            float unitY = (getHeight()) / 90f;

            float newX = centerX + (unitX * offsetX);
            float newY = centerY - (unitY * offsetY);

            // Mode 0 uses a dark fill with light text; any other mode uses the reverse.
            fillPaint.setColor(Color.parseColor(mode == 0 ? "#606060" : "#E0E0E0"));
            textPaint.setColor(Color.parseColor(mode == 0 ? "#C0C0C0" : "#404040"));

            //draw fixed circle at the center
            canvas.drawCircle(centerX, centerY, radius, fillPaint);

            //draw circle at the device offset
            canvas.drawCircle(newX, newY, radius, fillPaint);

            //Distance between center and device
            double distance = Math.sqrt(Math.pow(centerX - newX, 2) + Math.pow(centerY - newY, 2));

            //update mask paint alpha
            if (offsetX < 1 && offsetX > -1 && offsetY < 1 && offsetY > -1) maskPaint.setAlpha(255);
            else maskPaint.setAlpha(100);

            //draw mask for two circle when two circle intersect
            if (distance < radius * 2) {
                // The separate layer lets SRC_ATOP tint only where the moving circle covers the
                // fixed one. The tint is opaque when both offsets are within ±1 and uses alpha 100
                // otherwise.
                canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
                canvas.drawCircle(centerX, centerY, radius, fillPaint);
                canvas.drawCircle(newX, newY, radius, maskPaint);
                canvas.restore();
            }

            //Draw text
            float left = offsetX;
            float bottom = offsetY;
            // The same magnitude as the tilt label; offsets (3, 4) print 5.0°, with the decimal
            // separator set by the default locale.
            double tilt = Math.sqrt((left * left) + ((-bottom) * (-bottom)));
            String text = String.format("%.1f", tilt) + "°";
            // A baseline that centres the text vertically on centerY.
            float y = centerY - (textPaint.descent() + textPaint.ascent()) / 2f;
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            // Moves the measured bounds toward the drawn text so the circle test below works in
            // view coordinates.
            textBounds.offset((int) (centerX - textBounds.width() / 2), (int) (y - textBounds.height() / 2));
            canvas.drawText(text, centerX, y, textPaint);

            // Where the moving circle reaches the text, the text is drawn again in white, clipped
            // to that circle.
            if (circleIntersectsRect(textBounds, newX, newY, radius)) {
                // Save the current canvas state
                canvas.save();

                // Create a clipping path for the circle
                Path circlePath = new Path();
                circlePath.addCircle(newX, newY, radius, Path.Direction.CCW);

                // Set the clipping path
                canvas.clipPath(circlePath);

                // textPaint is left white here; its colour is set again at the start of the next
                // flat-mode frame.
                textPaint.setColor(Color.WHITE);
                canvas.drawText(text, centerX, y, textPaint);

                // Restore the previous canvas state
                canvas.restore();
            }
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A radius of about 30% of the shorter side. Example: 600×900 gives radius ≈ 180.2, stroke
        // ≈ 4.5 and text size ≈ 72.
        radius = Math.min(getWidth(), getHeight()) / 3.33f;
        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;
        strokePaint.setStrokeWidth(radius / 40f);
        textPaint.setTextSize(radius / 2.5f);
    }

    /**
     * Sets both the level colour used in rotation mode and the overlap tint; the string must be
     * accepted by Color.parseColor.
     */
    public void setColor(String color) {
        this.color = Color.parseColor(color);
        maskPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    /**
     * Only 0 is told apart from other values when onDraw picks its colours.
     */
    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }
}
