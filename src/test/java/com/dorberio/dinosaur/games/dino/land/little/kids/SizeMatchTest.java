/*
 * Drives the size-matching screen, where three dinosaur views are dragged onto outlines named big,
 * middle and small. A correct drop takes the dinosaur out of its parent and brings its outline to
 * full alpha. When all three are placed, a celebration shows and the main screen starts after a
 * further wait. A drop on an outline of another size leaves the dinosaur in its slot and the
 * outline dimmed.
 */
package com.dorberio.dinosaur.games.dino.land.little.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SizeMatchTest {

    private Size_Match activity;

    @Before
    public void setUp() {
        Host.setUp();
        activity = Host.start(Size_Match.class);
    }

    @Test
    public void eachDinoOnItsOwnOutlineCompletesTheScreen() {
        Host.drag(activity, activity.sizeBig, activity.outlineBig);
        Host.drag(activity, activity.sizeSmall, activity.outlineSmall);
        Host.drag(activity, activity.sizeMiddle, activity.outlineMiddle);

        // The middle dinosaur, dropped last, has no parent after a correct drop, and its outline
        // is at exactly full alpha.
        assertNull(activity.sizeMiddle.getParent());
        assertEquals(1f, activity.outlineMiddle.getAlpha(), 0f);
        Host.idle(2000);
        assertEquals(View.VISIBLE, activity.celebration.getVisibility());
        // Nothing starts two seconds in, but the main screen does after three more, five seconds
        // in total.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Host.idle(3000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aDinoOnAnOutlineOfAnotherSizeComesBack() {
        Host.drag(activity, activity.sizeBig, activity.outlineSmall);

        assertEquals(activity.slot1, activity.sizeBig.getParent());
        assertEquals(View.VISIBLE, activity.sizeBig.getVisibility());
        // The wrongly chosen outline keeps its dimmed alpha of 0.4, within a tolerance of 0.01.
        assertEquals(0.4f, activity.outlineSmall.getAlpha(), 0.01f);
        // Waiting six seconds, longer than a solved screen needs, shows that a wrong drop never
        // leads to a start.
        Host.idle(6000);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
