/*
 * Drives a six-card grid activity under Robolectric by clicking GridView items and reading which
 * drawable resource each card's ImageView was made from. setUp learns every card's face by turning
 * it over and back, and keeps the result in faces, so the tests can pick matching or differing
 * cards whatever order the deck was dealt in. One test clears the three pairs and expects the next
 * activity to start. The other shows two different cards and expects both to turn face down again
 * with nothing started.
 */
package com.dorberio.dinosaur.games.dino.land.little.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemoryGameTest {

    private MG4 activity;
    private GridView grid;
    /**
     * The face of each card, as a child finds it out: by turning the card and turning it back.
     */
    private final int[] faces = new int[6];

    @Before
    public void setUp() {
        Host.setUp();
        activity = Host.start(MG4.class);
        grid = activity.findViewById(R.id.gridView);
        // The loops and the faces array all index cards 0 to 5, so exactly six laid-out children
        // are required before any card is read.
        assertEquals(6, grid.getChildCount());
        for (int card = 0; card < 6; card++) {
            assertEquals(R.drawable.hidden, face(card));
            // Each card is shown and then covered again before the next one is touched, so the
            // board is fully face down when the tests begin.
            tap(card);
            Host.idle(400);
            faces[card] = face(card);
            tap(card);
            Host.idle(700);
            assertEquals(R.drawable.hidden, face(card));
        }
    }

    private void tap(int card) {
        grid.performItemClick(grid.getChildAt(card), card, 0);
    }

    private int face(int card) {
        // The shadow drawable records the resource id it was created from, which names the face
        // without comparing pixels; the cast requires every grid child to be an ImageView.
        return shadowOf(((ImageView) grid.getChildAt(card)).getDrawable()).getCreatedFromResId();
    }

    private int partner(int card) {
        for (int other = 0; other < 6; other++) {
            // Returns the first other card with the same recorded face, so in a deck of pairs it
            // finds the single card that shares that face.
            if (other != card && faces[other] == faces[card]) {
                return other;
            }
        }
        throw new AssertionError("card " + card + " has no partner");
    }

    @Test
    public void theThreePairsVanishAndOpenTheNextLevel() {
        // Marks cleared cards so the second card of a pair is not tapped again; with faces A B A C
        // B C, card 0 pairs with 2, card 1 with 4 and card 3 with 5, and cards 2, 4 and 5 are
        // skipped.
        boolean[] gone = new boolean[6];
        for (int card = 0; card < 6; card++) {
            if (!gone[card]) {
                int other = partner(card);
                tap(card);
                Host.idle(400);
                tap(other);
                Host.idle(1000);
                assertEquals(View.INVISIBLE, grid.getChildAt(card).getVisibility());
                assertEquals(View.INVISIBLE, grid.getChildAt(other).getVisibility());
                gone[card] = gone[other] = true;
            }
        }
        Host.idle(1000);
        assertEquals(MG5.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twoDifferentCardsTurnBack() {
        // Card 1 is used unless it matches card 0; then card 2 must differ, because a face appears
        // on only two cards.
        int other = faces[1] != faces[0] ? 1 : 2;
        assertNotEquals(faces[0], faces[other]);
        tap(0);
        Host.idle(400);
        tap(other);
        Host.idle(400);
        // Shortly after the second tap the card still shows its face, so the later hidden checks
        // prove it was turned back.
        assertEquals(faces[other], face(other));
        Host.idle(1000);
        assertEquals(R.drawable.hidden, face(0));
        assertEquals(R.drawable.hidden, face(other));
        assertEquals(View.VISIBLE, grid.getChildAt(other).getVisibility());
        // This wait is longer than the one the solved board needs, so a start here would mean a
        // mismatch had counted.
        Host.idle(3000);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
