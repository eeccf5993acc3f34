/*
 * Robolectric tests of the runner game, opened as the menu's btn_m5 would open it. setUp starts
 * the game, stops its thread and reads private GameView fields by reflection; each test then moves
 * the game with frames() and touch(). They check the scrolling and the hero's limits, scoring and
 * the kept high score in the "game" preferences, the game over on the third stone with its retry
 * dialog, and the end of the runner thread when the screen closes.
 */
package com.dorberio.dinosaur.games.dino.land.little.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The runner game, held sideways. Robolectric gives the SurfaceView no Surface, so the game
 * thread ends at its first draw; it is joined after the start, and the game's own update() is
 * then called frame by frame, so that every test is deterministic.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class GameActivityTest {

    private GameActivity activity;
    private GameView game;
    private HeroMove hero;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        MainActivity menu = Host.start(MainActivity.class);
        // After the 300 ms wait the menu has started the game; its own intent is reused, so the
        // game gets the same extras.
        menu.findViewById(R.id.btn_m5).performClick();
        Host.idle(300);
        Intent started = shadowOf(menu).getNextStartedActivity();
        activity = Host.start(GameActivity.class, started);
        game = (GameView) field("gameView", activity);
        // Once joined, the game thread has ended, so only frames() advances the game from here.
        game.isPlaying = false;
        ((Thread) field("thread", game)).join();
        hero = (HeroMove) field("heromove", game);
    }

    /**
     * Ends this game's runner thread, so that it cannot end a game of the next test.
     */
    @After
    public void tearDown() {
        game.runner = null;
        game.isGameOver = false;
    }

    /**
     * Reads only fields declared on the owner's own class; renaming one in GameView makes
     * getDeclaredField throw here.
     */
    private static Object field(String name, Object owner) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Each call of the private update() counts as one frame.
     */
    private void frames(int count) throws Exception {
        Method update = GameView.class.getDeclaredMethod("update");
        update.setAccessible(true);
        for (int i = 0; i < count; i++) {
            update.invoke(game);
        }
    }

    private void touch(int action, long downTime, long time) {
        // Both actions land at (200, 200); the down time links an ACTION_UP to its ACTION_DOWN.
        game.onTouchEvent(MotionEvent.obtain(downTime, time, action, 200, 200, 0));
    }

    private static SharedPreferences prefs() {
        // Robolectric gives each test a fresh application, so these preferences start empty.
        return RuntimeEnvironment.getApplication().getSharedPreferences("game", Context.MODE_PRIVATE);
    }

    @Test
    public void theLoopScrollsTheBackgroundsAndKeepsTheHeroWithinItsLimits() throws Exception {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        Background ground1 = (Background) field("background1", game);
        Background clouds1 = (Background) field("background3", game);
        int groundX = ground1.x, cloudsX = clouds1.x;
        frames(3);
        // Three frames moved the ground 18 px and the clouds 9 px, that is 6 px and 3 px a frame.
        assertEquals(groundX - 18, ground1.x);
        assertEquals(cloudsX - 9, clouds1.x);
        // The resting height is the screen height less the hero's height less a tenth of the
        // width.
        int ground = activity.getResources().getDisplayMetrics().heightPixels - hero.height - width / 10;
        assertEquals(ground, hero.y);
        assertEquals(150, hero.x);

        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, down);
        // A 50 ms press counts as a tap, and one frame later the hero is up at width / 12.
        touch(MotionEvent.ACTION_UP, down, down + 50);
        frames(1);
        assertEquals(width / 12, hero.y);

        // The tap is confirmed after the double-tap time, and the hero falls again 500 ms later.
        Host.idle(1000);
        frames(3);
        assertEquals(ground, hero.y);

        hero.isGoingForward = true;
        frames(20);
        // With isGoingForward set, 20 frames take the hero to its right limit, width - hero.height
        // - width / 5, and no further.
        assertEquals(width - hero.height - width / 5, hero.x);
    }

    @Test
    public void anAnimalMetScoresAndOnlyABetterScoreIsKept() throws Exception {
        frames(3);
        AnimOne animal = ((AnimOne[]) field("animsone", game))[0];
        // Set at hero.x plus its speed and at the hero's height, the animal counts as met on the
        // next frame.
        animal.x = hero.x + animal.speed;
        animal.y = hero.y;
        frames(1);
        assertEquals(1, field("score", game));
        // The first point is saved at once, as it beats the default of 0.
        assertEquals(1, prefs().getInt("highscore", 0));

        // commit writes at once, so the next score, 2, is below the saved 5 and leaves it.
        prefs().edit().putInt("highscore", 5).commit();
        animal.x = hero.x + animal.speed;
        animal.y = hero.y;
        frames(1);
        assertEquals(2, field("score", game));
        assertEquals(5, prefs().getInt("highscore", 0));
    }

    private void hitStone() throws Exception {
        // Placed like the animal above, so the next frame counts one stone hit.
        StoneMove stone = ((StoneMove[]) field("stones", game))[0];
        stone.x = hero.x + stone.speed;
        stone.y = hero.y;
        frames(1);
    }

    /**
     * Waits, with a time limit, for the runner thread to hand the game over to the main thread.
     */
    private Dialog awaitDialog() throws InterruptedException {
        // Tries for at most 100 times 20 ms; Host.idle(0) runs what the runner posted to the main
        // looper.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            Host.idle(0);
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theThirdStoneEndsTheGameWithTheRetryDialogOnce() throws Exception {
        frames(3);
        hitStone();
        hitStone();
        Thread.sleep(300);
        Host.idle(0);
        // Two hits, even after time passes, bring no dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
        hitStone();
        assertEquals(3, field("stoneHits", game));
        // The third hit stops the game at once; the dialog follows from the runner thread.
        assertFalse(game.isPlaying);

        Dialog retry = awaitDialog();
        assertNotNull(retry);
        Thread.sleep(300);
        Host.idle(0);
        // After more time only one dialog has been shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        activity.onBackPressed();
        // Back neither finishes the screen nor closes the dialog.
        assertFalse(activity.isFinishing());
        assertTrue(retry.isShowing());

        retry.findViewById(R.id.retry).performClick();
        // Retry starts a new game screen and finishes this one.
        assertEquals(GameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeOnTheRetryDialogOpensTheMenu() throws Exception {
        frames(3);
        hitStone();
        hitStone();
        hitStone();
        awaitDialog().findViewById(R.id.close).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aClosedGameStopsWatchingForTheEndOfTheGame() throws Exception {
        // A second screen, built here so that its runner thread can be read before it closes.
        ActivityController<GameActivity> closed = Robolectric.buildActivity(GameActivity.class).setup();
        Thread watch = ((GameView) field("gameView", closed.get())).runner;
        closed.pause().stop().destroy();
        // join(1000) returns after at most 1 s, so a runner that keeps going fails the check below
        // instead of hanging.
        watch.join(1000);
        assertFalse(watch.isAlive());
    }
}
