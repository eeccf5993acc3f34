/*
 * Runs the app's launcher activity under Robolectric as an ordinary JUnit class, renders its
 * window to a PNG and prints the resource names of the image buttons on screen. The activity class
 * is looked up from the manifest's launch intent rather than named in code. main runs the single
 * test through JUnitCore and turns its result into the process exit status.
 */
package com.dorberio.dinosaur.games.dino.land.little.kids;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Robolectric is the host (a phone stand-in). It opens the app through the manifest's
 * launcher intent, draws the screen to target/screens/main.png and prints the visible menu buttons.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        // The exit status is 0 only when the test passed and 1 otherwise, so a script can check
        // the run.
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The host's part: the placeholder sounds get a length, as a phone's media player would.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The manifest must declare a launcher activity; otherwise this intent is null and reading
        // its component fails.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws unless the launcher class extends AppCompatActivity. setup takes the
        // activity through create, start and resume with the launch intent as its own.
        AppCompatActivity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(AppCompatActivity.class), launcher).setup().get();
        // A non-null value means the activity asked to start a service while it was being set up;
        // reading it also removes it from the shadow's queue.
        System.out.println("Started " + activity.getClass().getSimpleName() + "; music service started: "
                + (shadowOf(activity).getNextStartedService() != null));

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and native graphics mode makes draw
        // produce real pixels. A zero width or height would make createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        File png = new File("target/screens/main.png");
        // mkdirs makes target/screens under the working directory if it is missing. An existing
        // folder is fine, since the result is not checked.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen drawn to " + png.getPath());
        printButtons(decor, activity);
    }

    /**
     * Walks the view tree depth first and only descends into ViewGroups, never printing them. An
     * ImageButton is printed only if it and all its ancestors are visible, and it must have an id,
     * or looking up its entry name throws.
     */
    private static void printButtons(View view, AppCompatActivity activity) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i), activity);
            }
        } else if (view instanceof ImageButton && view.isShown()) {
            System.out.println("Menu button: " + activity.getResources().getResourceEntryName(view.getId()));
        }
    }
}
