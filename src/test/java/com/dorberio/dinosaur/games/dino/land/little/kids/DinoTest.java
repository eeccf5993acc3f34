/*
 * Robolectric tests of the Dino matching screen. Each test starts the screen through Host, drags
 * pieces with Host.drag, and moves the main looper clock with Host.idle so that delayed steps run.
 * They check that a right drop fills its shadow and shows the next one, that a wrong drop sends
 * the piece back with the fail sound, that five matches end round one on its win screen, and that
 * leaving the screen stops the hint and renews the sounds.
 */
package com.dorberio.dinosaur.games.dino.land.little.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DinoTest {

    private Dino activity;

    @Before
    public void setUp() {
        // Must run before the screen is built, so that its sounds have a length and its frames
        // advance only with the clock.
        Host.setUp();
        activity = Host.start(Dino.class);
    }

    /**
     * Drops the dino on the shadow and waits for the 2 s pause and the exit animation.
     */
    private void match(View dino, View shadow) {
        Host.drag(activity, dino, shadow);
        Host.idle(3500);
    }

    @Test
    public void theRightDinoFillsItsShadowAndTheNextShadowShows() {
        assertEquals(View.VISIBLE, activity.shadowID1.getVisibility());
        assertEquals(View.INVISIBLE, activity.shadowID3.getVisibility());
        // A shadow waiting for its piece is faded; only a filled shadow reaches alpha 1, as
        // checked below.
        assertTrue(activity.shadowID1.getAlpha() < 1);

        Host.drag(activity, activity.moveID1, activity.shadowID1);
        // A null parent shows that the drop removed the piece from its layout.
        assertNull(activity.moveID1.getParent());
        assertEquals(1f, activity.shadowID1.getAlpha(), 0f);
        // getCreatedFromResId names the drawable that the shadow's new background was loaded from.
        assertEquals(R.drawable.d1, shadowOf(activity.shadowID1.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, activity.celebration1.getVisibility());

        // After the wait the filled shadow and the celebration hide, and shadowID3 is the next
        // shadow shown.
        Host.idle(3500);
        assertEquals(View.INVISIBLE, activity.shadowID1.getVisibility());
        assertEquals(View.VISIBLE, activity.shadowID3.getVisibility());
        assertEquals(View.INVISIBLE, activity.celebration1.getVisibility());
    }

    @Test
    public void aDinoOnAnotherShadowComesBackWithTheFailSound() throws Exception {
        // moveID2 dropped on shadowID1 is a wrong match.
        Host.drag(activity, activity.moveID2, activity.shadowID1);

        assertEquals(View.VISIBLE, activity.moveID2.getVisibility());
        assertEquals(activity.homeScreen1, activity.moveID2.getParent());
        assertTrue(activity.shadowID1.getAlpha() < 1);
        // failPlay is private, so it is read by reflection; playing means the wrong drop started
        // it.
        Field failPlay = Dino.class.getDeclaredField("failPlay");
        failPlay.setAccessible(true);
        assertTrue(((MediaPlayer) failPlay.get(activity)).isPlaying());
        Host.idle(3500);
        // The unfilled shadow stays shown, so a wrong drop does not move the round on.
        assertEquals(View.VISIBLE, activity.shadowID1.getVisibility());
    }

    @Test
    public void roundOneEndsOnItsWinScreenAndNextShowsRoundTwo() {
        match(activity.moveID1, activity.shadowID1);
        match(activity.moveID3, activity.shadowID3);
        match(activity.moveID2, activity.shadowID2);
        match(activity.moveID5, activity.shadowID5);
        // Four matches are not enough; the win screen shows only after the fifth.
        assertEquals(View.INVISIBLE, activity.winScreen1.getVisibility());
        match(activity.moveID4, activity.shadowID4);
        assertEquals(View.VISIBLE, activity.winScreen1.getVisibility());
        assertEquals(View.VISIBLE, activity.winStar1.getVisibility());

        activity.goNext1.performClick();
        assertEquals(View.INVISIBLE, activity.homeScreen1.getVisibility());
        assertEquals(View.VISIBLE, activity.homeScreen2.getVisibility());
        assertEquals(View.VISIBLE, activity.shadowID10.getVisibility());
        // isShown also needs every ancestor visible, so this proves homeScreen2 shows the piece.
        assertTrue(activity.moveID10.isShown());
    }

    @Test
    public void leavingTheScreenStopsTheHintAndReleasesTheSounds() throws Exception {
        // Built here, not through Host.start, because the checks drive the lifecycle through this
        // controller.
        ActivityController<Dino> screen = Robolectric.buildActivity(Dino.class).setup();
        Host.assertHintPulsesOnlyWhileShown(screen, screen.get().moveID1);
        Host.assertSoundsRenewedOnReturn(screen);
    }
}
