package com.dorberio.dinosaur.games.dino.land.little.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What the phone does for the tests: a finger that drags a view onto another (Robolectric sends
 * no drag events itself), the passing of time, and media info for the placeholder sounds; and
 * the checks that a screen's hint and sounds follow it away and back.
 */
final class Host {

    private Host() {
    }

    /**
     * Gives the placeholder sounds a length, and lets screen frames pass only with the clock, so
     * that a looping animation does not keep the main looper busy for ever.
     */
    static void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Starts the screen as the launcher would, and lets its first frame lay it out.
     */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(20);
        return activity;
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, null);
    }

    /**
     * Touches the piece, which starts its drag, and lets it go over the centre of the target.
     */
    static void drag(Activity activity, View piece, View target) {
        long now = SystemClock.uptimeMillis();
        piece.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        View decor = activity.getWindow().getDecorView();
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION,
                DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            decor.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y)
                    .setLocalState(piece).build());
        }
        idle(20);
    }

    /**
     * Lets the time pass in steps of 10 ms, so that a task posted by a delayed task runs at its
     * own time too.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        for (long passed = 0; passed < millis; passed += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, millis - passed)));
        }
    }

    /**
     * Lets the time pass, and returns the largest scale that the view took meanwhile.
     */
    static float largestScale(View view, long millis) {
        float largest = view.getScaleX();
        for (long passed = 0; passed < millis; passed += 10) {
            idle(10);
            largest = Math.max(largest, view.getScaleX());
        }
        return largest;
    }

    /**
     * The hint pulse, due every 2 s from the screen's start, stops while the screen is away and
     * comes back with it.
     */
    static void assertHintPulsesOnlyWhileShown(ActivityController<?> screen, View piece) {
        screen.pause().stop();
        idle(3300);
        assertEquals(1f, largestScale(piece, 4000), 0f);
        screen.restart().resume();
        assertTrue(largestScale(piece, 3300) > 1f);
    }

    private static List<MediaPlayer> sounds(Activity screen) throws IllegalAccessException {
        List<MediaPlayer> sounds = new ArrayList<>();
        for (Field field : screen.getClass().getDeclaredFields()) {
            if (field.getType() == MediaPlayer.class) {
                field.setAccessible(true);
                sounds.add((MediaPlayer) field.get(screen));
            }
        }
        return sounds;
    }

    /**
     * Leaving the screen and coming back releases each of its sounds, and gives it new ones.
     */
    static void assertSoundsRenewedOnReturn(ActivityController<? extends Activity> screen) throws IllegalAccessException {
        List<MediaPlayer> before = sounds(screen.get());
        screen.pause().resume();
        String name = screen.get().getClass().getSimpleName();
        for (MediaPlayer sound : before) {
            assertEquals(name, ShadowMediaPlayer.State.END, shadowOf(sound).getState());
        }
        for (MediaPlayer sound : sounds(screen.get())) {
            assertNotEquals(name, ShadowMediaPlayer.State.END, shadowOf(sound).getState());
        }
    }
}
