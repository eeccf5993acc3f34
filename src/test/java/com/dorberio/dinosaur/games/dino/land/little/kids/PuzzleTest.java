/*
 * Checks the drag-and-drop puzzle levels under Robolectric, moving pieces onto targets with
 * Host.drag and reading views the activities expose as fields or by id. A level is solved when its
 * four pieces reach their own targets. A celebration then shows, and after a further wait exactly
 * one next activity is started. A piece dropped on the wrong target goes back to its slot and
 * starts nothing. The last two tests hand each level to shared Host checks for the hint animation
 * and the level's sounds.
 */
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The jigsaw and the square puzzles.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {

    @Before
    public void setUp() {
        Host.setUp();
    }

    /**
     * The next screen opens, and only once.
     */
    private static void assertOpens(Activity activity, Class<?> next) {
        // Robolectric removes each started intent as it is read, so a second null read proves that
        // only one start was made.
        assertEquals(next.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theFourJigsawPiecesOpenTheNextLevel() {
        Puzzle_JS activity = Host.start(Puzzle_JS.class);
        Host.drag(activity, activity.jsd1a, activity.jsds1a);
        // The moving hand is hidden once the first piece is placed correctly.
        assertEquals(View.INVISIBLE, activity.handMove.getVisibility());
        Host.drag(activity, activity.jsd1b, activity.jsds1b);
        Host.drag(activity, activity.jsd1c, activity.jsds1c);
        Host.drag(activity, activity.jsd1d, activity.jsds1d);
        // The last correct drop leaves the piece's slot empty.
        assertEquals(0, activity.slot4.getChildCount());

        Host.idle(2000);
        assertEquals(View.VISIBLE, activity.celebration.getVisibility());
        assertEquals(R.drawable.d5, shadowOf(activity.jsd1bg.getBackground()).getCreatedFromResId());
        // Nothing has started two seconds after solving, but it has after three more, so the start
        // waits for the celebration.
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
        // The fourth piece goes onto the first piece's target, which is already filled, so the
        // board is never completed.
        Host.drag(activity, activity.jsd1d, activity.jsds1a);

        assertEquals(activity.slot4, activity.jsd1d.getParent());
        assertEquals(View.VISIBLE, activity.jsd1d.getVisibility());
        // The piece's own target stays dimmed below full alpha because nothing was placed on it.
        assertTrue(activity.jsds1d.getAlpha() < 1);
        Host.idle(6000);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The home button still works on an unsolved level and opens the main screen after a short
        // wait.
        activity.goHome.performClick();
        Host.idle(300);
        assertOpens(activity, MainActivity.class);
    }

    /**
     * Piece ids and target ids alternate, and the loop below reads them two at a time. For
     * example, i = 2 drags jsd1b onto jsds1b, so each array must have an even length. Every jigsaw
     * level shares the first set of ids and every square level the second.
     */
    private static final int[] JIGSAW = {R.id.jsd1a, R.id.jsds1a, R.id.jsd1b, R.id.jsds1b, R.id.jsd1c, R.id.jsds1c, R.id.jsd1d, R.id.jsds1d};
    private static final int[] SQUARES = {R.id.sqd1a, R.id.sqds1a, R.id.sqd1b, R.id.sqds1b, R.id.sqd1c, R.id.sqds1c, R.id.sqd1d, R.id.sqds1d};

    private static void assertPlacingAllOpens(Class<? extends Activity> level, int[] piecesAndTargets, Class<?> next) {
        Activity activity = Host.start(level);
        for (int i = 0; i < piecesAndTargets.length; i += 2) {
            Host.drag(activity, activity.findViewById(piecesAndTargets[i]), activity.findViewById(piecesAndTargets[i + 1]));
        }
        // One wait covers both the celebration delay and the start delay measured in the first
        // test, which add up to five seconds.
        Host.idle(5000);
        assertOpens(activity, next);
    }

    @Test
    public void everyOtherLevelOpensTheNextWhenItsFourPiecesArePlaced() {
        // Each call starts its level fresh. The last jigsaw level and the last square level both
        // lead back to the main screen.
        assertPlacingAllOpens(Puzzle_JS2.class, JIGSAW, Puzzle_JS3.class);
        assertPlacingAllOpens(Puzzle_JS3.class, JIGSAW, Puzzle_JS4.class);
        assertPlacingAllOpens(Puzzle_JS4.class, JIGSAW, Puzzle_JS5.class);
        assertPlacingAllOpens(Puzzle_JS5.class, JIGSAW, MainActivity.class);
        assertPlacingAllOpens(Puzzle_SQ.class, SQUARES, Puzzle_SQ4.class);
        assertPlacingAllOpens(Puzzle_SQ4.class, SQUARES, Puzzle_SQ5.class);
        assertPlacingAllOpens(Puzzle_SQ5.class, SQUARES, MainActivity.class);
    }

    @Test
    public void theHintPulsesOnlyWhileTheFirstLevelsAreShown() {
        // Each controller is passed after setup, together with the first piece of its level, the
        // view the hint check is run against.
        ActivityController<Puzzle_JS> jigsaw = Robolectric.buildActivity(Puzzle_JS.class).setup();
        Host.assertHintPulsesOnlyWhileShown(jigsaw, jigsaw.get().jsd1a);
        ActivityController<Puzzle_SQ> squares = Robolectric.buildActivity(Puzzle_SQ.class).setup();
        Host.assertHintPulsesOnlyWhileShown(squares, squares.get().sqd1a);
    }

    @Test
    public void leavingALevelReleasesItsSoundsAndComingBackMakesThemAgain() throws Exception {
        for (Class<? extends Activity> level : new Class[]{Puzzle_JS.class, Puzzle_JS2.class, Puzzle_JS3.class,
                Puzzle_JS4.class, Puzzle_JS5.class, Puzzle_SQ.class, Puzzle_SQ4.class, Puzzle_SQ5.class}) {
            // Every jigsaw and square level gets the same sound check, each in a freshly set-up
            // activity.
            Host.assertSoundsRenewedOnReturn(Robolectric.buildActivity(level).setup());
        }
    }
}
