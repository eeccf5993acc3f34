package com.dorberio.dinosaur.games.dino.land.little.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The jigsaw and the square puzzles.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {

    @Before
    public void setUp() {
        Host.setUp();
    }

    private static void assertOpens(Activity activity, Class<?> next) {
        assertEquals(next.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFourJigsawPiecesOpenTheNextLevel() {
        Puzzle_JS activity = Host.start(Puzzle_JS.class);
        Host.drag(activity, activity.jsd1a, activity.jsds1a);
        assertEquals(View.INVISIBLE, activity.handMove.getVisibility());
        Host.drag(activity, activity.jsd1b, activity.jsds1b);
        Host.drag(activity, activity.jsd1c, activity.jsds1c);
        Host.drag(activity, activity.jsd1d, activity.jsds1d);
        assertEquals(0, activity.slot4.getChildCount());

        Host.idle(2000);
        assertEquals(View.VISIBLE, activity.animID1b.getVisibility());
        assertEquals(R.drawable.d5, shadowOf(activity.jsd1bg.getBackground()).getCreatedFromResId());
        assertNull(shadowOf(activity).getNextStartedActivity());
        Host.idle(3000);
        assertOpens(activity, Puzzle_JS2.class);
    }

    @Test
    public void aJigsawPieceOnAnotherTargetComesBackAndTheLevelStaysOpen() {
        Puzzle_JS activity = Host.start(Puzzle_JS.class);
        Host.drag(activity, activity.jsd1a, activity.jsds1a);
        Host.drag(activity, activity.jsd1b, activity.jsds1b);
        Host.drag(activity, activity.jsd1c, activity.jsds1c);
        Host.drag(activity, activity.jsd1d, activity.jsds1a);

        assertEquals(activity.slot4, activity.jsd1d.getParent());
        assertEquals(View.VISIBLE, activity.jsd1d.getVisibility());
        assertTrue(activity.jsds1d.getAlpha() < 1);
        Host.idle(6000);
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.goHome.performClick();
        Host.idle(300);
        assertOpens(activity, MainActivity.class);
    }

    @Test
    public void theFourSquarePiecesOpenTheNextSquareLevel() {
        Puzzle_SQ activity = Host.start(Puzzle_SQ.class);
        Host.drag(activity, activity.sqd1a, activity.sqds1a);
        Host.drag(activity, activity.sqd1b, activity.sqds1b);
        Host.drag(activity, activity.sqd1c, activity.sqds1c);
        Host.drag(activity, activity.sqd1d, activity.sqds1d);

        Host.idle(5000);
        assertOpens(activity, Puzzle_SQ4.class);
    }
}
