package com.dorberio.dinosaur.games.dino.land.little.kids;

import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Drag-and-drop puzzle screen with four pieces and four targets, plus a tutorial hand and a hint
 * pulse on sqd1a. When every piece has left its slot container, the finished picture is celebrated
 * and Puzzle_SQ4 is started.
 */
public class Puzzle_SQ extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, View.OnDragListener {

    ImageView sqds1a, sqds1b, sqds1c, sqds1d, sqd1a, sqd1b, sqd1c, sqd1d, sqd1bg, celebration;
    ImageView goHome, grassR, grassL, zerafA, rabbitA, handMove;
    LinearLayout slot1, slot2, slot3, slot4;
    private boolean hit;
    private MediaPlayer winPlay, winPlay1, winPlay2, winPlay3, winSound, failPlay;
    // Drives the hint pulse from onStart until onStop.
    private Handler hintHandler;

    ConstraintLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle_sq);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        fullScreenImmersive(getWindow().getDecorView());
        // The window is kept non-focusable only while the immersive flags are applied.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        sqds1a = findViewById(R.id.sqds1a);
        sqds1a.setOnDragListener(this);
        sqds1b = findViewById(R.id.sqds1b);
        sqds1b.setOnDragListener(this);
        sqds1c = findViewById(R.id.sqds1c);
        sqds1c.setOnDragListener(this);
        sqds1d = findViewById(R.id.sqds1d);
        sqds1d.setOnDragListener(this);

        sqd1a = findViewById(R.id.sqd1a);
        sqd1a.setOnTouchListener(this);
        sqd1b = findViewById(R.id.sqd1b);
        sqd1b.setOnTouchListener(this);
        sqd1c = findViewById(R.id.sqd1c);
        sqd1c.setOnTouchListener(this);
        sqd1d = findViewById(R.id.sqd1d);
        sqd1d.setOnTouchListener(this);

        goHome = findViewById(R.id.back_home);
        goHome.setOnClickListener(this);

        sqd1bg = findViewById(R.id.sqd1bg);
        celebration = findViewById(R.id.celebration);

        grassR = findViewById(R.id.grass_right);
        grassR.setOnClickListener(this);

        grassL = findViewById(R.id.grass_left);
        grassL.setOnClickListener(this);

        rabbitA = findViewById(R.id.rabbit1);
        rabbitA.setOnClickListener(this);

        zerafA = findViewById(R.id.zeraf1);
        zerafA.setOnClickListener(this);

        rootLayout = findViewById(R.id.lay1);
        slot1 = findViewById(R.id.a1);
        slot2 = findViewById(R.id.a2);
        slot3 = findViewById(R.id.a3);
        slot4 = findViewById(R.id.a4);

        handMove = findViewById(R.id.hand);
        // The tutorial hand keeps animating from creation until the first correct drop of any
        // piece.
        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tutorialshand2);
        handMove.startAnimation(myAnim);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Players are created on every resume because onPause releases all but winSound, and a
        // released player cannot be started again.
        // The celebration may still start winSound after a pause, so the old one is released
        // only here, as it is replaced.
        if (winSound != null) {
            winSound.release();
        }
        winSound = MediaPlayer.create(this, R.raw.hey);
        failPlay = MediaPlayer.create(this, R.raw.fail_music);
        // Each piece has its own player, so a correct drop can start its sound while an earlier
        // piece's sound is still playing.
        winPlay = MediaPlayer.create(this, R.raw.win_music);
        winPlay1 = MediaPlayer.create(this, R.raw.win_music);
        winPlay2 = MediaPlayer.create(this, R.raw.win_music);
        winPlay3 = MediaPlayer.create(this, R.raw.win_music);
        service.Resume();

    }

    @Override
    protected void onPause() {
        service.Pause();
        failPlay.stop();
        failPlay.release();
        winPlay.stop();
        winPlay.release();
        winPlay1.stop();
        winPlay1.release();
        winPlay2.stop();
        winPlay2.release();
        winPlay3.stop();
        winPlay3.release();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Created in onStart on the UI thread, so the hint runnable and its animators run on the
        // main looper.
        hintHandler = new Handler();
        final int delay = 2000; // Delay in milliseconds (2 seconds)

        // Repeatedly pulses the first piece as a hint
        hintHandler.post(new Runnable() {
            @Override
            public void run() {
                // Each new animator waits 3000 ms before pulsing. With the runnable running at 0,
                // 2 and 4 s, pulses fall at 3, 5 and 7 s, then every 2 s after that.
                ValueAnimator scaleUpAnimator = ValueAnimator.ofFloat(1f, 1.1f); // Adjust the scale factor as needed
                scaleUpAnimator.setDuration(100); // Adjust the duration as needed
                scaleUpAnimator.addUpdateListener(animation -> {
                    float scaleValue = (float) animation.getAnimatedValue();
                    sqd1a.setScaleX(scaleValue);
                    sqd1a.setScaleY(scaleValue);
                });
                scaleUpAnimator.setRepeatCount(1);
                scaleUpAnimator.setStartDelay(3000);
                scaleUpAnimator.setRepeatMode(ValueAnimator.REVERSE);
                scaleUpAnimator.start();
                // The runnable re-posts itself on each run, until onStop removes it. The pulse is
                // applied to sqd1a even after that piece has been placed and detached.
                hintHandler.postDelayed(this, delay);
            }
        });

    }

    @Override
    protected void onStop() {
        hintHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The drag starts on the first touch-down. The piece itself is passed as local state so
        // that onDrag can tell which piece was dropped.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(v);
            v.startDrag(data, myShadow, v, 0);
            // The piece is only hidden, not moved, so only the drag shadow is seen while dragging.
            v.setVisibility(View.INVISIBLE);
        }
        // Returning true claims the whole gesture; later move and up events are ignored.
        return true;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // This is the piece view that onTouch passed to startDrag.
        View view = (View) event.getLocalState();

        // A target that does not return true here gets no DROP or DRAG_ENDED for this drag.
        // Clearing hit stops an earlier success from carrying into the new drag.
        if(event.getAction() == DragEvent.ACTION_DRAG_STARTED){
            hit = false;
            return true;
        }else if(event.getAction() == DragEvent.ACTION_DROP){
            // A drop on a wrong target leaves hit false. A release outside every target produces
            // no DROP, so hit keeps the false set at DRAG_STARTED.
            hit = false;
            // A match needs both the right piece and the right target; v is the target that
            // received the drop.
            if(view.getId() == R.id.sqd1a && v.getId() == R.id.sqds1a){
                hit = true;
                // Detaching the piece empties its slot container, and that emptiness is what the
                // completion check counts.
                ViewGroup owner = (ViewGroup) view.getParent();
                owner.removeView(view);
                v.setBackgroundResource(R.drawable.sqd1a);
                v.setAlpha(1);
                winPlay.start();
                // Any correct drop ends the tutorial. The animation is cleared before hiding
                // because a parent still draws an invisible child that has a running animation.
                handMove.clearAnimation();
                handMove.setVisibility(View.INVISIBLE);
                // This is a bounce: 1.0 to 1.1 in 100 ms, then one REVERSE repeat back to 1.0. It
                // lasts 200 ms in total and ends at normal size.
                ValueAnimator scaleUpAnimator = ValueAnimator.ofFloat(1f, 1.1f); // Adjust the scale factor as needed
                scaleUpAnimator.setDuration(100); // Adjust the duration as needed
                scaleUpAnimator.addUpdateListener(animation -> {
                    float scaleValue = (float) animation.getAnimatedValue();
                    sqds1a.setScaleX(scaleValue);
                    sqds1a.setScaleY(scaleValue);
                });
                scaleUpAnimator.setRepeatCount(1);
                scaleUpAnimator.setRepeatMode(ValueAnimator.REVERSE);
                scaleUpAnimator.start();
                return true;

            }else if(view.getId() == R.id.sqd1b && v.getId() == R.id.sqds1b){
                hit = true;
                ViewGroup owner = (ViewGroup) view.getParent();
                owner.removeView(view);
                v.setBackgroundResource(R.drawable.sqd1b);
                v.setAlpha(1);
                winPlay1.start();
                handMove.clearAnimation();
                handMove.setVisibility(View.INVISIBLE);
                ValueAnimator scaleUpAnimator = ValueAnimator.ofFloat(1f, 1.1f); // Adjust the scale factor as needed
                scaleUpAnimator.setDuration(100); // Adjust the duration as needed
                scaleUpAnimator.addUpdateListener(animation -> {
                    float scaleValue = (float) animation.getAnimatedValue();
                    sqds1b.setScaleX(scaleValue);
                    sqds1b.setScaleY(scaleValue);
                });
                scaleUpAnimator.setRepeatCount(1);
                scaleUpAnimator.setRepeatMode(ValueAnimator.REVERSE);
                scaleUpAnimator.start();
                return true;

            }else if(view.getId() == R.id.sqd1c && v.getId() == R.id.sqds1c){
                hit = true;
                ViewGroup owner = (ViewGroup) view.getParent();
                owner.removeView(view);
                v.setBackgroundResource(R.drawable.sqd1c);
                v.setAlpha(1);
                winPlay2.start();
                handMove.clearAnimation();
                handMove.setVisibility(View.INVISIBLE);
                ValueAnimator scaleUpAnimator = ValueAnimator.ofFloat(1f, 1.1f); // Adjust the scale factor as needed
                scaleUpAnimator.setDuration(100); // Adjust the duration as needed
                scaleUpAnimator.addUpdateListener(animation -> {
                    float scaleValue = (float) animation.getAnimatedValue();
                    sqds1c.setScaleX(scaleValue);
                    sqds1c.setScaleY(scaleValue);
                });
                scaleUpAnimator.setRepeatCount(1);
                scaleUpAnimator.setRepeatMode(ValueAnimator.REVERSE);
                scaleUpAnimator.start();
                return true;

            }else if(view.getId() == R.id.sqd1d && v.getId() == R.id.sqds1d){
                hit = true;
                ViewGroup owner = (ViewGroup) view.getParent();
                owner.removeView(view);
                v.setBackgroundResource(R.drawable.sqd1d);
                v.setAlpha(1);
                winPlay3.start();
                handMove.clearAnimation();
                handMove.setVisibility(View.INVISIBLE);
                ValueAnimator scaleUpAnimator = ValueAnimator.ofFloat(1f, 1.1f); // Adjust the scale factor as needed
                scaleUpAnimator.setDuration(100); // Adjust the duration as needed
                scaleUpAnimator.addUpdateListener(animation -> {
                    float scaleValue = (float) animation.getAnimatedValue();
                    sqds1d.setScaleX(scaleValue);
                    sqds1d.setScaleY(scaleValue);
                });
                scaleUpAnimator.setRepeatCount(1);
                scaleUpAnimator.setRepeatMode(ValueAnimator.REVERSE);
                scaleUpAnimator.start();
                return true;

            }

        }else if(event.getAction() == DragEvent.ACTION_DRAG_ENDED && v == sqds1a){


            // DRAG_ENDED reaches every target that accepted the drag, so only sqds1a handles it,
            // once per drag. hit holds the result set by the target that got the drop.
            if(!hit) {
                // A missed piece was never removed, so making it visible again puts it back in its
                // slot.
                view.post(() -> view.setVisibility(View.VISIBLE));
                failPlay.start();

            }else {

                // All pieces have been placed once every slot is empty
                if (slot1.getChildCount() == 0 && slot2.getChildCount() == 0
                        && slot3.getChildCount() == 0 && slot4.getChildCount() == 0) {


                    // Timeline after the last piece: at 2000 ms the finished picture and
                    // celebration appear. At 4000 ms the picture runs off. At 5000 ms Puzzle_SQ4
                    // starts.
                    sqd1bg.postDelayed(() -> {
                        winSound.start();
                        celebration.setVisibility(View.VISIBLE);
                        // The targets are hidden so that only the finished picture in sqd1bg
                        // remains on screen.
                        sqds1a.setVisibility(View.INVISIBLE);
                        sqds1b.setVisibility(View.INVISIBLE);
                        sqds1c.setVisibility(View.INVISIBLE);
                        sqds1d.setVisibility(View.INVISIBLE);
                        sqd1bg.setBackgroundResource(R.drawable.d3);
                        sqd1bg.setAlpha(1);
                        ValueAnimator scaleUpAnimator = ValueAnimator.ofFloat(1f, 1.1f); // Adjust the scale factor as needed
                        scaleUpAnimator.setDuration(100); // Adjust the duration as needed
                        scaleUpAnimator.addUpdateListener(animation -> {
                            float scaleValue = (float) animation.getAnimatedValue();
                            sqd1bg.setScaleX(scaleValue);
                            sqd1bg.setScaleY(scaleValue);
                        });
                        scaleUpAnimator.setRepeatCount(1);
                        scaleUpAnimator.setRepeatMode(ValueAnimator.REVERSE);
                        scaleUpAnimator.start();

                        sqd1bg.postDelayed(() -> {
                            celebration.setVisibility(View.INVISIBLE);
                            Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.run);
                            sqd1bg.startAnimation(myAnim);

                            new Handler().postDelayed(() -> {
                                startActivity(new Intent(Puzzle_SQ.this, Puzzle_SQ4.class));
                            }, 1000);

                        }, 2000);

                    }, 2000);
                }

            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.back_home){

            // Navigation waits 300 ms so the 200 ms bounce on the button can finish first.
            goHome.postDelayed(() -> startActivity(new Intent(Puzzle_SQ.this, MainActivity .class)), 300);
            ValueAnimator scaleUpAnimator = ValueAnimator.ofFloat(1f, 1.1f); // Adjust the scale factor as needed
            scaleUpAnimator.setDuration(100); // Adjust the duration as needed
            scaleUpAnimator.addUpdateListener(animation -> {
                float scaleValue = (float) animation.getAnimatedValue();
                goHome.setScaleX(scaleValue);
                goHome.setScaleY(scaleValue);
            });
            scaleUpAnimator.setRepeatCount(1);
            scaleUpAnimator.setRepeatMode(ValueAnimator.REVERSE);
            scaleUpAnimator.start();


        }else if(v.getId() == R.id.grass_left){
            // Tapping the left grass animates zerafA, not the grass itself; the right grass does
            // the same for rabbitA.
            Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rabbit_up);
            zerafA.startAnimation(myAnim);

        }else if(v.getId() == R.id.grass_right){
            Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rabbit_up);
            rabbitA.startAnimation(myAnim);

        }

    }

    /**
     * Typical way to enter fullscreen mode
     * @param decorView DecorView of Window
     */
    private void fullScreenImmersive(View decorView) {
        // With IMMERSIVE_STICKY, the bars shown by a swipe hide again by themselves. The LAYOUT_
        // flags lay content out as if the bars were already hidden, so the layout does not shift
        // when they appear.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }
    /**
     * Ensures fullscreen when focus is gained
     * @param hasFocus has focus or not
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Put the window back into fullscreen if it gains focus
        View decorView = getWindow().getDecorView();
        if (hasFocus) {
            fullScreenImmersive(decorView);
        }
    }
}
