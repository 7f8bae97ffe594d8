/*
 * Checks that LevelView, LandscapeLevelView, BubbleLevelView and TriLevelView clamp their values
 * to ±45, and that SurfaceLevelView keeps its bubble on a ring and flags level within half a
 * degree.
 */
package com.dalrovex.bubblelevel.Widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void barAndTriViewsClampTo45() {
        LevelView level = new LevelView(context, null);
        LandscapeLevelView landscape = new LandscapeLevelView(context, null);
        BubbleLevelView bar = new BubbleLevelView(context, null);
        TriLevelView tri = new TriLevelView(context, null);
        level.setPoint(60);
        landscape.setPoint(-60);
        // 45.5 is just past the limit and clamps to 45, while -44, inside the range, is kept as
        // given.
        bar.setPoint(45.5f);
        tri.setTilt(60, -60);
        assertEquals(45, level.point, 0);
        assertEquals(-45, landscape.point, 0);
        assertEquals(45, bar.point, 0);
        assertEquals(45, tri.tiltX, 0);
        assertEquals(-45, tri.tiltY, 0);
        bar.setPoint(-44);
        assertEquals(-44, bar.point, 0);
    }

    @Test
    public void surfaceLevelKeepsTheBubbleInsideTheRingAndIsLevelWithinHalfADegree() {
        SurfaceLevelView surface = new SurfaceLevelView(context, null);
        // In a 600 by 600 layout a 45, 45 reading ends 200 pixels from the centre; bubbleY is
        // compared with centerX because the view is square.
        surface.layout(0, 0, 600, 600);
        surface.updateBubble(45, 45);
        double distance = Math.hypot(surface.bubbleX - surface.centerX, surface.bubbleY - surface.centerX);
        assertEquals(200, distance, 0.01);
        surface.updateBubble(0.5f, -0.5f);
        assertTrue(surface.level);
        surface.updateBubble(0.5f, 0.51f);
        assertFalse(surface.level);
    }
}
