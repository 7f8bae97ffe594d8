/*
 * Draws a two-axis bubble level: a horizontal tube on top for tiltX, a vertical tube on the right
 * for tiltY, and a round target below the top tube where a bubble moves with both tilts. onDraw
 * derives all geometry from the view width, so the view needs only the tilts from setTilt and the
 * paints set by setColor and setMode, and each setter invalidates to trigger a redraw. A bubble
 * takes the active color when its axis is within ±1 of zero, and the dim grey otherwise.
 */
package com.dalrovex.bubblelevel.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalrovex.bubblelevel.R;

import core.Units;

public class BubbleView extends View {



    Paint strokePaint;
    Paint dimPaint;

    /**
     * Holds the user color from setColor and fills a bubble only while its axis reads level.
     */
    Paint activePaint;
    Paint textPaint;

    Paint fillPaint;

    /**
     * The mapping in onDraw spreads -90..90 of these values across the target's diameter.
     */
    float tiltX;
    float tiltY;

    String color;
    int mode;

    public BubbleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#AAFFFFFF"));
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.offset_size));


        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.parseColor("#AAFFFFFF"));
        strokePaint.setStrokeWidth(getResources().getDimension(R.dimen.bubble_stroke));
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#80FFFFFF"));

        dimPaint = new Paint();
        dimPaint.setStyle(Paint.Style.FILL);
        dimPaint.setColor(Color.parseColor("#808080"));

        activePaint = new Paint();
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(Color.parseColor("#000000"));

    }

    public void setTilt(float tiltX, float tiltY) {
        this.tiltX = tiltX;
        this.tiltY = tiltY;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float w = getWidth();
        // Layout grid for width w: tile = w/7, brick = tile/4, offset = 5 tiles. For example, w =
        // 700 gives tile 100, brick 25 and offset 500, so the target has radius 250 and each
        // bubble has radius 50.
        float tileSize = w / 7.0f; // base unit
        float brickSize = tileSize / 4.0f; // smallest unit, brick = tile / 4
        float offsetSize = tileSize * 5.0f;

        Rect boundX = new Rect();
        textPaint.getTextBounds("Y", 0, 1, boundX);
        float offsetPivot = brickSize + offsetSize /2;
        // The Y label is centered horizontally under the target, using half the glyph width from
        // getTextBounds, with its baseline one glyph height plus Units.dp(2) below the target's
        // bottom at 3*brick + 6*tile.
        canvas.drawText("Y", offsetPivot - boundX.width() / 2.0f, brickSize * 3 + tileSize * 6 + boundX.height() + Units.dp(2), textPaint);

        Rect boundY = new Rect();
        textPaint.getTextBounds("X", 0, 1, boundY);
        offsetPivot = brickSize * 3 + tileSize + offsetSize / 2;
        // The X label sits at the left edge, with its baseline half a glyph height below the
        // target's vertical center so that the letter appears centered on it.
        canvas.drawText("X", 0, offsetPivot + boundY.height() / 2, textPaint);

        // Pixels per tilt unit: the 180-unit range -90..90 spans the target's diameter.
        float dimen = offsetSize / 180.0f;

        // With w = 700, tiltX 0 gives 90*(500/180) + 25 = 275, the target center, and tiltX 45
        // gives 375 + 25 = 400.
        float x = (tiltX + 90.f) * dimen + brickSize;
        float y = (tiltY + 90.f) * dimen + brickSize * 3 + tileSize;


        // Clamps so a bubble of radius tile/2 stays inside the target and the tubes; with w = 700,
        // x stays within 75..475 and y within 225..625.
        if (x >= offsetSize + brickSize - tileSize /2)
            x = offsetSize + brickSize - tileSize /2;
        else
        if (x <= brickSize + tileSize /2)
            x = brickSize + tileSize /2;
        if (y >= tileSize + brickSize * 3 + offsetSize - tileSize /2)
            y = tileSize + brickSize * 3 + offsetSize - tileSize /2;
        else
        if (y <= brickSize * 3 + tileSize + tileSize/2)
            y = brickSize * 3 + tileSize + tileSize /2;

        // standard is the X tube along the top; offHorizontal is the Y tube down the right edge,
        // starting level with the target's top and ending one brick below its bottom.
        RectF standard = new RectF(brickSize, brickSize, brickSize + offsetSize, brickSize + tileSize);
        RectF offHorizontal = new RectF(w - tileSize - brickSize, tileSize + brickSize * 3, w - brickSize, tileSize + offsetSize + 4 * brickSize);

        // Fills are drawn first, then the three bubbles, then all the outlines, so the strokes lie
        // over the bubbles.
        canvas.drawRoundRect(standard, tileSize / 2, tileSize / 2, fillPaint);
        canvas.drawRoundRect(offHorizontal, tileSize / 2, tileSize / 2, fillPaint);
        canvas.drawCircle(offsetSize / 2 + brickSize, brickSize * 3 + tileSize + offsetSize / 2, offsetSize / 2, fillPaint);

        // The top bubble follows only x and the right bubble only y; the target bubble follows
        // both and is active only when both axes are within ±1.
        canvas.drawCircle(x, tileSize / 2 + brickSize, tileSize / 2,  (tiltX <= 1 && tiltX >= -1) ? activePaint : dimPaint);
        canvas.drawCircle(offHorizontal.right - tileSize / 2, y, tileSize / 2, (tiltY <= 1 && tiltY >= -1) ? activePaint : dimPaint);
        canvas.drawCircle(x, y, tileSize / 2, ((tiltX <= 1 && tiltX >= -1) && (tiltY <= 1 && tiltY >= -1)) ? activePaint : dimPaint);

        canvas.drawRoundRect(standard, tileSize / 2, tileSize /2, strokePaint);
        // These two marks sit tile/2 plus 2.5% of a tile on either side of the tube center, just
        // wider than a bubble, so a level bubble fits between them.
        canvas.drawLine(brickSize + offsetSize/2 - tileSize /2 - 0.025f * tileSize, brickSize, brickSize + offsetSize/2 - tileSize /2 - 0.025f * tileSize, brickSize + tileSize, strokePaint);
        canvas.drawLine(brickSize + offsetSize/2 + tileSize /2 + 0.025f * tileSize, brickSize, brickSize + offsetSize/2 + tileSize /2 + 0.025f * tileSize, brickSize + tileSize, strokePaint);
        canvas.drawRoundRect(offHorizontal, tileSize /2, tileSize /2, strokePaint);
        canvas.drawLine(w -tileSize - brickSize, brickSize * 3 + tileSize + offsetSize/2 - tileSize/2 - 0.025f * tileSize, w - brickSize, brickSize * 3 + tileSize + offsetSize/2 - tileSize/2 - 0.025f * tileSize, strokePaint);
        canvas.drawLine(w -tileSize - brickSize, brickSize * 3 + tileSize + offsetSize/2 + tileSize/2 + 0.025f * tileSize, w - brickSize, brickSize * 3 + tileSize + offsetSize/2 + tileSize/2 + 0.025f * tileSize, strokePaint);
        // Crosshair through the target center.
        canvas.drawLine(offsetSize/2 + brickSize, brickSize + tileSize, offsetSize / 2 + brickSize, brickSize * 3 + tileSize + offsetSize, strokePaint);
        canvas.drawLine(brickSize, brickSize * 3 + tileSize + offsetSize / 2, brickSize * 3 + offsetSize, brickSize * 3 + tileSize + offsetSize / 2, strokePaint);
        // Three rings: the full radius offset/2, a middle ring halfway between that and the bubble
        // radius, and one the size of a bubble; w = 700 gives radii 250, 150 and 50.
        canvas.drawCircle(brickSize + offsetSize/2, brickSize * 3 + tileSize + offsetSize / 2, offsetSize / 2, strokePaint);
        canvas.drawCircle(brickSize + offsetSize/2,  brickSize * 3 + tileSize + offsetSize / 2, (tileSize + (offsetSize - tileSize) / 2.0f) / 2.0f, strokePaint);
        canvas.drawCircle(brickSize + offsetSize/2,  brickSize * 3 + tileSize + offsetSize / 2, tileSize / 2, strokePaint);
    }

    /**
     * Only activePaint takes the user color, so dim bubbles stay grey. Color.parseColor throws
     * IllegalArgumentException for a string it cannot parse.
     */
    public void setColor (String color) {
        this.color = color;
        activePaint.setColor(Color.parseColor(color));
        invalidate();
    }

    /**
     * Mode 0 uses light text and outlines with a faint light fill; any other value uses dark text
     * and outlines with a faint dark fill.
     */
    public void setMode (int mode) {
        this.mode = mode;
        textPaint.setColor(Color.parseColor(mode == 0 ?"#AAFFFFFF" : "#202020"));
        strokePaint.setColor(Color.parseColor(mode == 0 ? "#AAFFFFFF" : "#66000000"));
        fillPaint.setColor(Color.parseColor(mode == 0 ? "#15FFFFFF" : "#15000000"));
        invalidate();
    }

}
