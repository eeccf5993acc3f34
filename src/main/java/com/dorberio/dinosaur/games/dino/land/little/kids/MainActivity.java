/*
 * Runs the main menu: six tiles each pulse and then open a game screen in place of this one, and
 * two grass patches make animals pop up. The settings icon first shows a number gate, and typing
 * its three-digit number with four digit buttons opens a settings dialog for music, sharing and
 * the policy page. The mute choice lives in the "game" preferences and decides whether the music
 * service is started here. A short sound player is made in onResume and released in onPause, and
 * the activity and both dialogs apply immersive full-screen flags.
 */
package com.dorberio.dinosaur.games.dino.land.little.kids;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Acts as the click listener for every menu view itself, so onClick tells taps apart by view id
 * instead of each view having its own listener.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each tile is tied to one target screen in onClick.
     */
    ImageButton menu1, menu2, menu3, menu4, menu5, menu6;
    /**
     * control opens the number gate; the grass views start the animations, which play on rabbitA
     * and zerafA.
     */
    ImageView control, grassR, grassL, rabbitA, zerafA;
    /**
     * Played on each digit press. It is created in onResume and released in onPause, so it is only
     * usable between those two calls.
     */
    private MediaPlayer failPlay;

    /**
     * Reassigned each time showPopup inflates a new gate, so these point at the latest gate's
     * views.
     */
    EditText inputPin;
    Button button0, button1, button2, button3;
    /**
     * True when music is off. It is loaded from preferences in onCreate and flipped by the volume
     * icon, which saves it back.
     */
    private boolean isMute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The window stays non-focusable while the immersive flags are applied and gets focus back
        // afterwards; both dialogs use the same set, apply, clear order.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        View decorView = getWindow().getDecorView();
        fullScreenImmersive(decorView);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // Same "game" file and "isMute" key that the volume toggle writes, so the choice carries
        // over to the next start.
        SharedPreferences prefs = getSharedPreferences("game", Context.MODE_PRIVATE);
        isMute = prefs.getBoolean("isMute", false); // load saved mute setting
        // Music starts only when not muted, and startService is skipped when the service class is
        // already listed as running.
        if (!isMute && !isMyServiceRunning(service.class)) {
            startService(new Intent(this, service.class));
        }

        // Every view wired below sends its taps to onClick.
        menu1 = findViewById(R.id.btn_m1);
        menu1.setOnClickListener(this);

        menu2 = findViewById(R.id.btn_m2);
        menu2.setOnClickListener(this);

        menu3 = findViewById(R.id.btn_m3);
        menu3.setOnClickListener(this);

        menu4 = findViewById(R.id.btn_m4);
        menu4.setOnClickListener(this);

        menu5 = findViewById(R.id.btn_m5);
        menu5.setOnClickListener(this);

        menu6 = findViewById(R.id.btn_m6);
        menu6.setOnClickListener(this);

        control = findViewById(R.id.settings);
        control.setOnClickListener(this);

        grassR = findViewById(R.id.grass_right);
        grassR.setOnClickListener(this);

        grassL = findViewById(R.id.grass_left);
        grassL.setOnClickListener(this);

        // rabbitA and zerafA get this listener too, but onClick has no branch for their ids, so
        // tapping them directly has no effect.
        rabbitA = findViewById(R.id.rabbit1);
        rabbitA.setOnClickListener(this);

        zerafA = findViewById(R.id.zeraf1);
        zerafA.setOnClickListener(this);

    }

    /**
     * Builds the number gate, which shows one random three-digit number above four digit buttons
     * and opens the settings dialog only when the typed digits match it. Each call inflates a
     * fresh dialog and rebinds inputPin and button0 to button3 to it.
     */
    public void showPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.menu, viewGroup, false);
        builder.setView(dialogView);

        // Each candidate uses three different digits from 4, 5, 6 and 7, which are the only digits
        // the buttons can type.
        List<Integer> arrayInt = new ArrayList<>();
        arrayInt.add(456);
        arrayInt.add(465);
        arrayInt.add(546);
        arrayInt.add(765);
        arrayInt.add(746);
        arrayInt.add(764);
        arrayInt.add(647);
        arrayInt.add(547);
        arrayInt.add(457);
        arrayInt.add(675);
        arrayInt.add(674);
        arrayInt.add(745);
        arrayInt.add(564);


        // The list is rebuilt on every call, so removing the chosen entry just returns it, and any
        // of the 13 numbers can come up again next time.
        Random random = new Random();
        int ranIndex = random.nextInt(arrayInt.size());
        int randomNum = arrayInt.remove(ranIndex);

        TextView ranNum = dialogView.findViewById(R.id.randNum1);
        ranNum.setText(String.valueOf(randomNum));

        inputPin = dialogView.findViewById(R.id.edt1);
        button0 = dialogView.findViewById(R.id.button0);
        button1 = dialogView.findViewById(R.id.button1);
        button2 = dialogView.findViewById(R.id.button2);
        button3 = dialogView.findViewById(R.id.button3);

        final AlertDialog dialog = builder.create();
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                        View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // The focus flag is cleared only after show(), following the same order as onCreate.
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);


        // button0 types 4, button1 types 5, button2 types 6 and button3 types 7. Each press plays
        // the sound, darkens the button, sets its tag to "1" and appends its digit, then checks
        // the entry.
        button0.setOnClickListener(view -> {

            failPlay.start();
                button0.setBackgroundResource(R.drawable.btn_gonext_shadow);
                // A second press of this button leaves the tag at "1", so the sum below counts
                // distinct buttons, not presses.
                button0.setTag("1");
                inputPin.setText(inputPin.getText() + "4");

                String inputPin1 = String.valueOf(inputPin.getText());
                String randomNum1 = String.valueOf(randomNum);

                // For 546, pressing button1, button0 and button2 builds "5", "54", "546"; the
                // third press matches, opens the settings dialog and closes the gate.
                if (randomNum1.equals(inputPin1)) {

                    customExitDialog();
                    dialog.dismiss();

                }

                // All four tags are parsed as numbers, so each must hold a numeric string before
                // any press, or parseDouble throws.
                String bt0 = (String) button0.getTag();
                String bt1 = (String) button1.getTag();
                String bt2 = (String) button2.getTag();
                String bt3 = (String) button3.getTag();

                // The sum is rounded to a whole-number string by the "#" pattern and parsed back
                // to int. If untouched tags hold "0", three different buttons give 1+1+1+0 = 3.
                Double tagSum = Double.parseDouble(bt0) + Double.parseDouble(bt1) + Double.parseDouble(bt2) + Double.parseDouble(bt3);
                String formatted = new DecimalFormat("#").format(tagSum);

                int formattedInt = Integer.parseInt(formatted);

                // Once three distinct buttons are used, a wrong entry closes the gate with a
                // toast. A right entry was handled above, so it shows no toast. For 546, pressing
                // 5, 4, 7 builds "547" with sum 3, and the gate closes.
                if (formattedInt == 3) {

                    if (!randomNum1.equals(inputPin1)) {

                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Wrong Key!", Toast.LENGTH_SHORT).show();

                    }
                }

        });


        // Same steps as button0, appending 5.
        button1.setOnClickListener(view -> {
            failPlay.start();
            button1.setBackgroundResource(R.drawable.btn_gonext_shadow);
            button1.setTag("1");
            inputPin.setText(inputPin.getText() + "5");

            String inputPin1 = String.valueOf(inputPin.getText());
            String randomNum1 = String.valueOf(randomNum);

            if (randomNum1.equals(inputPin1)) {
                customExitDialog();
                dialog.dismiss();
            }

            String bt0 = (String) button0.getTag();
            String bt1 = (String) button1.getTag();
            String bt2 = (String) button2.getTag();
            String bt3 = (String) button3.getTag();

            Double tagSum = Double.parseDouble(bt0) + Double.parseDouble(bt1) + Double.parseDouble(bt2) + Double.parseDouble(bt3);
            String formatted = new DecimalFormat("#").format(tagSum);

            int formattedInt = Integer.parseInt(formatted);

            if (formattedInt == 3) {

                if (!randomNum1.equals(inputPin1)) {
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Wrong Key!", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Same steps as button0, appending 6.
        button2.setOnClickListener(view -> {
            failPlay.start();
            button2.setBackgroundResource(R.drawable.btn_gonext_shadow);
            button2.setTag("1");
            inputPin.setText(inputPin.getText() + "6");

            String inputPin1 = String.valueOf(inputPin.getText());
            String randomNum1 = String.valueOf(randomNum);

            if (randomNum1.equals(inputPin1)) {
                customExitDialog();
                dialog.dismiss();
            }

            String bt0 = (String) button0.getTag();
            String bt1 = (String) button1.getTag();
            String bt2 = (String) button2.getTag();
            String bt3 = (String) button3.getTag();

            Double tagSum = Double.parseDouble(bt0) + Double.parseDouble(bt1) + Double.parseDouble(bt2) + Double.parseDouble(bt3);
            String formatted = new DecimalFormat("#").format(tagSum);

            int formattedInt = Integer.parseInt(formatted);

            if (formattedInt == 3) {

                if (!randomNum1.equals(inputPin1)) {
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Wrong Key!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same steps as button0, appending 7.
        button3.setOnClickListener(view -> {
            failPlay.start();
            button3.setBackgroundResource(R.drawable.btn_gonext_shadow);
            button3.setTag("1");
            inputPin.setText(inputPin.getText() + "7");

            String inputPin1 = String.valueOf(inputPin.getText());
            String randomNum1 = String.valueOf(randomNum);

            if (randomNum1.equals(inputPin1)) {

                customExitDialog();
                dialog.dismiss();
            }

            String bt0 = (String) button0.getTag();
            String bt1 = (String) button1.getTag();
            String bt2 = (String) button2.getTag();
            String bt3 = (String) button3.getTag();

            Double tagSum = Double.parseDouble(bt0) + Double.parseDouble(bt1) + Double.parseDouble(bt2) + Double.parseDouble(bt3);
            String formatted = new DecimalFormat("#").format(tagSum);

            int formattedInt = Integer.parseInt(formatted);

            if (formattedInt == 3) {

                if (!randomNum1.equals(inputPin1)) {
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Wrong Key!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Settings dialog, reached only through a correct gate entry. It holds the volume icon, a
     * close text, a share icon and a policy button, all wired after the dialog is shown.
     */
    public void customExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.match_dialog, viewGroup, false);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        alertDialog.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                        View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        ImageView volumeCtrl = dialogView.findViewById(R.id.volumeCtrl);
        // The icon shows whether the player inside service is playing right now, not the saved
        // isMute value, and a null player shows as off.
        if (service.musicPlayer != null && service.musicPlayer.isPlaying()) {

            volumeCtrl.setImageResource(R.drawable.ic_volume_up_black_24dp);

        } else {
            volumeCtrl.setImageResource(R.drawable.ic_volume_off_black_24dp);
        }

        volumeCtrl.setOnClickListener(view -> {
            // This is an assignment, not a comparison. It flips isMute and branches on the new
            // value: true stops the music service, false starts it. The choice is saved for the
            // next start.
            if(isMute = !isMute) {

                stopService(new Intent(MainActivity.this, service.class));
                volumeCtrl.setImageResource(R.drawable.ic_volume_off_black_24dp);

            } else {

                volumeCtrl.setImageResource(R.drawable.ic_volume_up_black_24dp);

               startService(new Intent(MainActivity.this, service.class));
            }
            getSharedPreferences("game", Context.MODE_PRIVATE).edit().putBoolean("isMute", isMute).apply();

        });


        // Looked up through the dialog, which now shows dialogView as its content.
        TextView close = alertDialog.findViewById(R.id.close);
        close.setOnClickListener(view -> alertDialog.dismiss());


        ImageView btnShare = alertDialog.findViewById(R.id.share_app);
        // Sends the store link as plain text through the system chooser, with the same title as
        // subject and chooser heading.
        btnShare.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            String shareBody = "https://play.google.com/store/apps/details?id=com.dorberio.dinosaur.games.dino.land.little.kids";
            String shareSub = "Dinosaur games - Dino land";
            intent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(intent, "Dinosaur games - Dino land"));
        });

        Button privacy = alertDialog.findViewById(R.id.policy);
        // Opens the address in the string resource st_policy in whatever app handles ACTION_VIEW.
        privacy.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.st_policy)))));

    }

    @Override
    public void onPause() {
        // Pauses music through service and releases the sound player. A released MediaPlayer
        // cannot be used again, so onResume must make a new one.
        super.onPause();
        service.Pause();
        failPlay.stop();
        failPlay.release();
    }

    @Override
    public void onResume() {
        super.onResume();
       service.Resume();

        // Created fresh on each resume. The digit handlers read this field at tap time, so they
        // always use the current instance.
        failPlay = MediaPlayer.create(MainActivity.this, R.raw.fail_music);

    }

    @Override
    public void onClick(View view) {


        // Each menu tile pulses, then opens its screen; settings opens the gate; grass taps play
        // an animal animation.
        if (view.getId() == R.id.btn_m1) {

            // Scales from 1.0 to 1.1 in 100 ms, then repeats once in reverse back to 1.0, about
            // 200 ms in all.
            ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1.0f, 1.1f);
            scaleAnimator.setDuration(100);
            scaleAnimator.addUpdateListener(anim -> {

                menu1.setScaleX((Float) anim.getAnimatedValue());
                menu1.setScaleY((Float) anim.getAnimatedValue());

            });
            scaleAnimator.setRepeatCount(1);
            scaleAnimator.setRepeatMode(ValueAnimator.REVERSE);
            scaleAnimator.start();

            // The 300 ms delay lets the 200 ms pulse finish before the next screen starts;
            // finish() then closes the menu so back does not return to it.
            menu1.postDelayed(() -> {

                Intent i = new Intent(getApplicationContext(), Dino.class);
                startActivity(i);
                finish();
            }, 300);


        } else if (view.getId() == R.id.btn_m2) {

            // Same pulse and delay as the first tile, opening Puzzle_JS.
            ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1.0f, 1.1f);
            scaleAnimator.setDuration(100);
            scaleAnimator.addUpdateListener(anim -> {

                menu2.setScaleX((Float) anim.getAnimatedValue());
                menu2.setScaleY((Float) anim.getAnimatedValue());

            });
            scaleAnimator.setRepeatCount(1);
            scaleAnimator.setRepeatMode(ValueAnimator.REVERSE);
            scaleAnimator.start();

            menu2.postDelayed(() -> {

                Intent i = new Intent(getApplicationContext(), Puzzle_JS.class);
                startActivity(i);
                finish();
            }, 300);

        } else if (view.getId() == R.id.btn_m3) {

            // Same pulse and delay, opening Puzzle_SQ.
            ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1.0f, 1.1f);
            scaleAnimator.setDuration(100);
            scaleAnimator.addUpdateListener(anim -> {

                menu3.setScaleX((Float) anim.getAnimatedValue());
                menu3.setScaleY((Float) anim.getAnimatedValue());

            });
            scaleAnimator.setRepeatCount(1);
            scaleAnimator.setRepeatMode(ValueAnimator.REVERSE);
            scaleAnimator.start();

            menu3.postDelayed(() -> {

                Intent i = new Intent(getApplicationContext(), Puzzle_SQ.class);
                startActivity(i);
                finish();
            }, 300);

        } else if (view.getId() == R.id.btn_m4) {

            // Same pulse and delay, opening MG4.
            ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1.0f, 1.1f);
            scaleAnimator.setDuration(100);
            scaleAnimator.addUpdateListener(anim -> {

                menu4.setScaleX((Float) anim.getAnimatedValue());
                menu4.setScaleY((Float) anim.getAnimatedValue());

            });
            scaleAnimator.setRepeatCount(1);
            scaleAnimator.setRepeatMode(ValueAnimator.REVERSE);
            scaleAnimator.start();
            menu4.postDelayed(() -> {
                Intent i = new Intent(getApplicationContext(), MG4.class);
                startActivity(i);
                finish();
            }, 300);

        } else if (view.getId() == R.id.btn_m5) {

            // Same pulse and delay, opening GameActivity.
            ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1.0f, 1.1f);
            scaleAnimator.setDuration(100);
            scaleAnimator.addUpdateListener(anim -> {

                menu5.setScaleX((Float) anim.getAnimatedValue());
                menu5.setScaleY((Float) anim.getAnimatedValue());

            });
            scaleAnimator.setRepeatCount(1);
            scaleAnimator.setRepeatMode(ValueAnimator.REVERSE);
            scaleAnimator.start();
            menu5.postDelayed(() -> {
                Intent i = new Intent(getApplicationContext(), GameActivity.class);
                startActivity(i);
                finish();
            }, 300);

        } else if (view.getId() == R.id.btn_m6) {

            // Same pulse and delay, opening Size_Match.
            ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1.0f, 1.1f);
            scaleAnimator.setDuration(100);
            scaleAnimator.addUpdateListener(anim -> {

                menu6.setScaleX((Float) anim.getAnimatedValue());
                menu6.setScaleY((Float) anim.getAnimatedValue());

            });
            scaleAnimator.setRepeatCount(1);
            scaleAnimator.setRepeatMode(ValueAnimator.REVERSE);
            scaleAnimator.start();
            menu6.postDelayed(() -> {
                Intent i = new Intent(getApplicationContext(), Size_Match.class);
                startActivity(i);
                finish();
            }, 300);
        } else if (view.getId() == R.id.settings) {

            // Same 200 ms pulse as the tiles, but on the settings icon.
            ValueAnimator scaleControl = ValueAnimator.ofFloat(1.0f, 1.1f);
            scaleControl.setDuration(100);
            scaleControl.addUpdateListener(anim -> {

                control.setScaleX((Float) anim.getAnimatedValue());
                control.setScaleY((Float) anim.getAnimatedValue());

            });
            scaleControl.setRepeatCount(1);
            scaleControl.setRepeatMode(ValueAnimator.REVERSE);
            scaleControl.start();
            // The number gate opens after the same 300 ms delay, once the pulse has finished. Its
            // number opens the settings dialog.
            control.postDelayed(this::showPopup, 300);


        } else if (view.getId() == R.id.grass_left) {

            // The left grass animates zerafA and the right grass animates rabbitA, both with the
            // rabbit_up animation loaded fresh on each tap.
            Animation animZeraf = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rabbit_up);
            zerafA.startAnimation(animZeraf);

        } else if (view.getId() == R.id.grass_right) {

            Animation animRabbit = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rabbit_up);
            rabbitA.startAnimation(animRabbit);

        }

    }

    /**
     * Checks whether a service of the given class is running by comparing its full class name with
     * each running service's class name. It returns true at the first match and false if none
     * match or the list is empty.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list with no size limit.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Hides the status and navigation bars and lays the content out behind them. With
     * IMMERSIVE_STICKY, a swipe shows the bars only briefly.
     */
    private void fullScreenImmersive(View view) {
        view.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        View currentView = getWindow().getDecorView();
        // Reapplied each time the window regains focus, for example after a dialog closes, since a
        // focus change can bring the bars back.
        if (hasFocus) {
            fullScreenImmersive(currentView);
        }

    }
}
