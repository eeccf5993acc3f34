/*
 * Robolectric tests of the menu screen. They check that each menu button opens its screen 300 ms
 * after the tap, that the grass pops up an animal, that the music starts, is toggled by the sound
 * button and stays muted from the saved "isMute", that settings sit behind a number gate and offer
 * share and policy, and that a game screen pauses and resumes the music. Robolectric records
 * startService without running it, so tests run the service by hand and keep its controller in
 * services; the static service.musicPlayer is shared by all tests, and stopMusic releases it after
 * each one.
 */
package com.dorberio.dinosaur.games.dino.land.little.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Controllers of the services this test ran; each must be destroyed before the next test
     * starts.
     */
    private final List<ServiceController<service>> services = new ArrayList<>();

    @Before
    public void setUp() {
        Host.setUp();
    }

    @After
    public void stopMusic() {
        for (ServiceController<service> controller : services) {
            // destroy runs onDestroy, which stops, releases and nulls the static player.
            controller.destroy();
        }
    }

    private MainActivity start() {
        return Host.start(MainActivity.class);
    }

    /**
     * Does the system's part of startService: creates and starts the service that was asked for.
     */
    private void runStartedService(MainActivity activity) {
        // Takes the intent that the screen passed to startService.
        Intent intent = shadowOf(activity).getNextStartedService();
        assertEquals(service.class.getName(), intent.getComponent().getClassName());
        // Each start gets its own id, counting from 1.
        services.add(Robolectric.buildService(service.class, intent).create().startCommand(0, services.size() + 1));
    }

    /**
     * press picks a button by digit - '4', so '4' is button0 and '6' is button2; any digit outside
     * 4 to 7 falls outside this array and throws.
     */
    private static final int[] DIGIT_BUTTONS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3};

    /**
     * Set by openGate and used by press, so openGate must come first.
     */
    private Dialog gate;

    /**
     * Taps the settings button and returns the number that the gate shows.
     */
    private String openGate(MainActivity activity) {
        activity.findViewById(R.id.settings).performClick();
        Host.idle(300);
        gate = ShadowDialog.getLatestDialog();
        // The gate has no volumeCtrl, which tells it apart from the settings dialog.
        assertNull(gate.findViewById(R.id.volumeCtrl));
        return ((TextView) gate.findViewById(R.id.randNum1)).getText().toString();
    }

    private void press(char digit) {
        gate.findViewById(DIGIT_BUTTONS[digit - '4']).performClick();
    }

    /**
     * Taps the settings button, which opens the number gate, and types the number it shows.
     */
    private Dialog openSettings(MainActivity activity) {
        for (char digit : openGate(activity).toCharArray()) {
            press(digit);
        }
        // After the last right digit the latest dialog is the settings dialog.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void eachMenuButtonOpensItsScreenAndTheGrassPopsUpAnAnimal() {
        int[] buttons = {R.id.btn_m1, R.id.btn_m2, R.id.btn_m3, R.id.btn_m4, R.id.btn_m5, R.id.btn_m6};
        // Paired by index with buttons.
        Class<?>[] screens = {Dino.class, Puzzle_JS.class, Puzzle_SQ.class, MG4.class, GameActivity.class, Size_Match.class};
        for (int i = 0; i < buttons.length; i++) {
            MainActivity activity = start();
            View button = activity.findViewById(buttons[i]);
            assertTrue(button.isShown());
            button.performClick();
            Host.idle(299);
            // At 299 ms nothing has started; one more millisecond starts the screen, so the delay
            // is 300 ms.
            assertNull(shadowOf(activity).getNextStartedActivity());
            Host.idle(1);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }

        MainActivity activity = start();
        // A fresh menu; grassR moves only rabbitA, and grassL then moves zerafA.
        activity.grassR.performClick();
        assertNotNull(activity.rabbitA.getAnimation());
        assertNull(activity.zerafA.getAnimation());
        activity.grassL.performClick();
        assertNotNull(activity.zerafA.getAnimation());
    }

    @Test
    public void musicPlaysFromTheStartAndTheSoundButtonTogglesAndSavesIt() {
        MainActivity activity = start();
        runStartedService(activity);
        assertTrue(service.musicPlayer.isPlaying());

        ImageView volume = openSettings(activity).findViewById(R.id.volumeCtrl);
        assertEquals(R.drawable.ic_volume_up_black_24dp, shadowOf(volume.getDrawable()).getCreatedFromResId());
        volume.performClick();
        // The first tap stops the music service and turns the icon off.
        assertEquals(service.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertEquals(R.drawable.ic_volume_off_black_24dp, shadowOf(volume.getDrawable()).getCreatedFromResId());
        // Robolectric does not run stopService, so the service is destroyed here and removed from
        // services, so that stopMusic does not destroy it twice.
        services.remove(0).destroy();
        assertNull(service.musicPlayer);
        assertTrue(prefs().getBoolean("isMute", false));

        // The second tap starts the service again; it is run by hand as at the start.
        volume.performClick();
        runStartedService(activity);
        assertTrue(service.musicPlayer.isPlaying());
        assertEquals(R.drawable.ic_volume_up_black_24dp, shadowOf(volume.getDrawable()).getCreatedFromResId());
        // The default here is true, so false must have been saved.
        assertFalse(prefs().getBoolean("isMute", true));
    }

    @Test
    public void aSavedMuteKeepsTheMusicOffAtTheNextStart() {
        prefs().edit().putBoolean("isMute", true).commit();
        MainActivity activity = start();
        // A saved mute means no service was started.
        assertNull(shadowOf(activity).getNextStartedService());
        ImageView volume = openSettings(activity).findViewById(R.id.volumeCtrl);
        assertEquals(R.drawable.ic_volume_off_black_24dp, shadowOf(volume.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void settingsShareThePolicyAndClose() {
        MainActivity activity = start();
        Dialog settings = openSettings(activity);
        assertTrue(settings.isShowing());

        settings.findViewById(R.id.share_app).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + activity.getPackageName()));

        settings.findViewById(R.id.policy).performClick();
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // The policy opens the address held in st_policy.
        assertEquals(Uri.parse(activity.getString(R.string.st_policy)), policy.getData());

        settings.findViewById(R.id.close).performClick();
        assertFalse(settings.isShowing());
    }

    @Test
    public void theSettingsButtonAsksForTheShownNumberAndItOpensTheSettings() {
        String number = openGate(start());
        // The gate shows three digits and stays open until the last one is pressed.
        assertEquals(3, number.length());
        for (char digit : number.toCharArray()) {
            assertTrue(gate.isShowing());
            press(digit);
        }
        assertFalse(gate.isShowing());
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        assertNotNull(settings.findViewById(R.id.volumeCtrl));
    }

    @Test
    public void threeDifferentWrongKeysCloseTheGate() {
        String number = openGate(start());
        // The same three digits in reverse order are three different keys, and never the number.
        String wrong = new StringBuilder(number).reverse().toString();
        press(wrong.charAt(0));
        press(wrong.charAt(1));
        // Two wrong keys keep the gate open; the third closes it.
        assertTrue(gate.isShowing());
        press(wrong.charAt(2));

        assertFalse(gate.isShowing());
        assertEquals("Wrong Key!", ShadowToast.getTextOfLatestToast());
        // The gate is still the latest dialog, so no settings dialog opened.
        assertEquals(gate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aGameScreenPausesAndResumesTheMusic() {
        MainActivity menu = start();
        runStartedService(menu);
        // The game screen is built beside the menu whose service is playing.
        ActivityController<MG4> game = Robolectric.buildActivity(MG4.class).setup();
        assertTrue(service.musicPlayer.isPlaying());
        game.pause();
        // The game screen's pause and resume reach the static player of the running service.
        assertFalse(service.musicPlayer.isPlaying());
        game.resume();
        assertTrue(service.musicPlayer.isPlaying());
    }

    private static android.content.SharedPreferences prefs() {
        // The same "game" file that the screens keep isMute and highscore in.
        return RuntimeEnvironment.getApplication().getSharedPreferences("game", Context.MODE_PRIVATE);
    }
}
