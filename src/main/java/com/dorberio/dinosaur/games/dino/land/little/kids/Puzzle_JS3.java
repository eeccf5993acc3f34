/*
 * Runs one drag-and-drop picture puzzle: touching any of four pieces starts a platform drag and
 * hides that piece, and four target images take drops through one shared listener. A drop counts
 * only when a piece lands on the target with the same letter. That target then shows its filled
 * image, pulses and plays its own win player, and the shared hit flag carries the outcome to the
 * drag-ended step. When a correct drop leaves all four slot layouts empty, a timed celebration
 * swaps the background and opens Puzzle_JS4 about five seconds later. Sound players are built in
 * onResume and released in onPause, so those two calls stay paired.
 */
package com.dorberio.dinosaur.games.dino.land.little.kids;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The activity is its own click, touch and drag listener, so each callback tells its sources apart
 * by view id.
 */
public class Puzzle_JS3 extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, View.OnDragListener {

    /**
     * jsds1a to jsds1d are the drop targets and jsd1a to jsd1d the draggable pieces, paired by
     * letter, so jsd1b only counts on jsds1b. jsd1bg is the image whose background the celebration
     * replaces and animates.
     */
    ImageView jsds1a, jsds1b, jsds1c, jsds1d, goHome, jsd1a, jsd1b, jsd1c, jsd1d, jsd1bg, celebration, grassR, grassL, rabbitA, zerafA;

    /**
     * The win check reads only the child counts of these four layouts, and the code changes them
     * only through removeView on a dropped piece's parent.
     */
    LinearLayout slot1, slot2, slot3, slot4;
    ConstraintLayout rootLayout;

    /**
     * Shared by all four targets: it is cleared when a drag starts and on each drop, set only by a
     * matching drop, and read once per drag in the drag-ended branch that jsds1a handles.
     */
    private boolean hit;
    /**
     * winPlay to winPlay3 serve targets a to d, one each, all loaded from the same win_music clip;
     * winSound plays at the celebration and failPlay on a miss.
     */
    private MediaPlayer failPlay, winPlay, winSound, winPlay1, winPlay2, winPlay3;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every id looked up below must exist in this layout; findViewById returns null for a
        // missing id, and the listener call right after it would then throw a
        // NullPointerException.
        setContentView(R.layout.activity_puzzle_js3);

//        start full screen
        Window w = getWindow();
        w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_NOT_FOCUSABLE is on only around the fullScreenImmersive call and is cleared on the
        // next line, so after onCreate the window takes focus as usual and onWindowFocusChanged
        // applies the same flags again.
        w.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        fullScreenImmersive(w.getDecorView());
        w.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
//        end full screen

        jsds1a = findViewById(R.id.jsds1a);
        // All four targets share one listener, and onDrag tells them apart by the view it is
        // handed.
        jsds1a.setOnDragListener(this);
        jsds1b = findViewById(R.id.jsds1b);
        jsds1b.setOnDragListener(this);
        jsds1c = findViewById(R.id.jsds1c);
        jsds1c.setOnDragListener(this);
        jsds1d = findViewById(R.id.jsds1d);
        jsds1d.setOnDragListener(this);

        jsd1a = findViewById(R.id.jsd1a);
        // Pieces start dragging on the first touch rather than on a long press; see onTouch.
        jsd1a.setOnTouchListener(this);
        jsd1b = findViewById(R.id.jsd1b);
        jsd1b.setOnTouchListener(this);
        jsd1c = findViewById(R.id.jsd1c);
        jsd1c.setOnTouchListener(this);
        jsd1d = findViewById(R.id.jsd1d);
        jsd1d.setOnTouchListener(this);
//        End DRAG
        goHome = findViewById(R.id.back_home);
        goHome.setOnClickListener(this);
        jsd1bg = findViewById(R.id.jsd1bg);

        celebration = findViewById(R.id.celebration);

        grassR = findViewById(R.id.grass_right);
        // In onClick a tap on the left grass animates zerafA, and a tap on the right grass
        // animates rabbitA.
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
    }

    /**
     * Players are created here rather than in onCreate because onPause releases all but
     * winSound, and a released MediaPlayer cannot be started again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The celebration may still start winSound after a pause, so the old one is released
        // only here, as it is replaced.
        if (winSound != null) {
            winSound.release();
        }
        // MediaPlayer.create returns an already prepared player, or null if the resource cannot be
        // loaded, in which case the later start calls would throw.
        winSound = MediaPlayer.create(this, R.raw.hey);
        failPlay = MediaPlayer.create(this, R.raw.fail_music);
        winPlay = MediaPlayer.create(this, R.raw.win_music);
        winPlay1 = MediaPlayer.create(this, R.raw.win_music);
        winPlay2 = MediaPlayer.create(this, R.raw.win_music);
        winPlay3 = MediaPlayer.create(this, R.raw.win_music);

        // Pairs with service.Pause at the top of onPause, and runs after the players exist.
        service.Resume();

    }

    @Override
    protected void onPause() {
        // Runs before the players are torn down, in the reverse order of onResume.
        service.Pause();

        // Five players are stopped and released here. After release none of them can play again
        // until onResume replaces it.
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

        // super.onPause comes last, after this activity's own teardown.
        super.onPause();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN starts a drag. Later move and up events of the same touch are consumed
        // by the true return and do nothing else.
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // The clip is empty because drops are matched through the local state, which is the
            // piece view itself, not through clip contents.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            view.startDrag(data, shadowBuilder, view, 0);
            // The piece is hidden at once so only the drag shadow shows; a miss makes it visible
            // again in the drag-ended branch.
            view.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        // For every event of this drag, the local state is the piece view passed to startDrag in
        // onTouch.
        View v = (View) dragEvent.getLocalState();

        if (dragEvent.getAction() == DragEvent.ACTION_DRAG_STARTED) {
            // Returning true here lets this target receive the later DROP and DRAG_ENDED events.
            // All four targets run this line and set the same false value.
            hit = false;
            return true;
        }

        if (dragEvent.getAction() == DragEvent.ACTION_DROP) {

            // A drop on a wrong target matches none of the branches below and leaves hit false, so
            // the drag-ended step treats it as a miss.
            hit = false;

            // Example: dropping jsd1b on jsds1a fails this test and the three after it, because
            // each branch needs the piece and the target to share a letter.
            if(v.getId() == R.id.jsd1a && view.getId() == R.id.jsds1a){

                hit = true;
                // Removing the piece from its parent is what empties a slot for the win check;
                // from here on the target's new background stands in for the piece.
                ViewGroup owner = (ViewGroup) v.getParent();
                owner.removeView(v);
                view.setBackgroundResource(R.drawable.jsd3a);

                // Sets the target to full opacity, whatever alpha it had before.
                view.setAlpha(1.0f);
                winPlay.start();
                //            start animation zoom-in & zoom-out
                ValueAnimator anim = ValueAnimator.ofFloat(1f, 1.1f);
                // The value runs from 1.0 to 1.1 in 100 ms, and one reversed repeat brings it back
                // to 1.0, so the target pulses for about 200 ms and ends at its normal size.
                anim.setDuration(100);
                anim.addUpdateListener(valueAnimator -> {
                    float animatedValue = (float) valueAnimator.getAnimatedValue();
                    jsds1a. setScaleX(animatedValue);
                    jsds1a. setScaleY(animatedValue);
                });
                anim.setRepeatCount(1);
                anim.setRepeatMode(ValueAnimator.REVERSE);
                anim.start();

                // True tells the platform the drop was accepted.
                return true;
//            end drag 1a
            } else if(v.getId() == R.id.jsd1b && view.getId() == R.id.jsds1b){

                // Same steps as the first branch, using the b image and winPlay1.
                hit = true;
                ViewGroup owner = (ViewGroup) v.getParent();
                owner.removeView(v);
                view.setBackgroundResource(R.drawable.jsd3b);

                view.setAlpha(1.0f);
                winPlay1.start();
                //            start animation zoom-in & zoom-out
                ValueAnimator anim = ValueAnimator.ofFloat(1f, 1.1f);
                anim.setDuration(100);
                anim.addUpdateListener(valueAnimator -> {
                    float animatedValue = (float) valueAnimator.getAnimatedValue();
                    jsds1b. setScaleX(animatedValue);
                    jsds1b. setScaleY(animatedValue);
                });
                anim.setRepeatCount(1);
                anim.setRepeatMode(ValueAnimator.REVERSE);
                anim.start();

                return true;
//            end drag 1b
            } else if(v.getId() == R.id.jsd1c && view.getId() == R.id.jsds1c){
                // Same steps again for the c pair with winPlay2; the d branch below uses winPlay3.
                hit = true;
                ViewGroup owner = (ViewGroup) v.getParent();
                owner.removeView(v);
                view.setBackgroundResource(R.drawable.jsd3c);

                view.setAlpha(1.0f);
                winPlay2.start();
                //            start animation zoom-in & zoom-out
                ValueAnimator anim = ValueAnimator.ofFloat(1f, 1.1f);
                anim.setDuration(100);
                anim.addUpdateListener(valueAnimator -> {
                    float animatedValue = (float) valueAnimator.getAnimatedValue();
                    jsds1c. setScaleX(animatedValue);
                    jsds1c. setScaleY(animatedValue);
                });
                anim.setRepeatCount(1);
                anim.setRepeatMode(ValueAnimator.REVERSE);
                anim.start();

                return true;
//            end drag 1c
            } else if(v.getId() == R.id.jsd1d && view.getId() == R.id.jsds1d){
                hit = true;
                ViewGroup owner = (ViewGroup) v.getParent();
                owner.removeView(v);
                view.setBackgroundResource(R.drawable.jsd3d);

                view.setAlpha(1.0f);
                winPlay3.start();
                //            start animation zoom-in & zoom-out
                ValueAnimator anim = ValueAnimator.ofFloat(1f, 1.1f);
                anim.setDuration(100);
                anim.addUpdateListener(valueAnimator -> {
                    float animatedValue = (float) valueAnimator.getAnimatedValue();
                    jsds1d. setScaleX(animatedValue);
                    jsds1d. setScaleY(animatedValue);
                });
                anim.setRepeatCount(1);
                anim.setRepeatMode(ValueAnimator.REVERSE);
                anim.start();

                return true;
//            end drag 1d
            }
        }
//        drag ended
        else if (dragEvent.getAction() == DragEvent.ACTION_DRAG_ENDED && view == jsds1a) {
            // Only jsds1a handles DRAG_ENDED, which reaches every target that accepted the drag,
            // so it runs once per drag.
            // A miss brings the hidden piece back and plays the fail sound.
            if(!hit) {
                // Posting the call defers it to a later turn of the UI thread, after this drag
                // callback has returned.
                v.post(() -> v.setVisibility(View.VISIBLE));
                failPlay.start();
            }else if(slot1.getChildCount()==0&&slot2.getChildCount()==0&&slot3.getChildCount()==0&&slot4.getChildCount()==0) {
                // The celebration waits 2000 ms after the last drop, which leaves room for the
                // final pulse and win sound.
                jsd1bg.postDelayed(() -> {
                    winSound.start();
//                    celebration on
                    celebration.setVisibility(View.VISIBLE);
                    // The targets are hidden so that only the new d4 background shows during the
                    // celebration.
                    jsds1a.setVisibility(View.INVISIBLE);
                    jsds1b.setVisibility(View.INVISIBLE);
                    jsds1c.setVisibility(View.INVISIBLE);
                    jsds1d.setVisibility(View.INVISIBLE);
                    jsd1bg.setBackgroundResource(R.drawable.d4);

                    jsd1bg.setAlpha(1.0f);
                    //            start animation zoom-in & zoom-out
                    ValueAnimator anim = ValueAnimator.ofFloat(1f, 1.1f);
                    // The same 200 ms pulse as on the targets, now applied to the whole background
                    // image.
                    anim.setDuration(100);
                    anim.addUpdateListener(valueAnimator -> {
                        float animatedValue = (float) valueAnimator.getAnimatedValue();
                        jsd1bg.setScaleX(animatedValue);
                        jsd1bg.setScaleY(animatedValue);
                    });
                    anim.setRepeatCount(1);
                    anim.setRepeatMode(ValueAnimator.REVERSE);
                    anim.start();

//                End celebration 2 sec. after Finally go to another Page

                    jsd1bg.postDelayed(() -> {
                        // The second stage runs 2000 ms after the first: it hides the celebration
                        // and plays birdsfly on the background.
                        celebration.setVisibility(View.INVISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                                R.anim.birdsfly);
                        jsd1bg.startAnimation(animation);
                        // The Handler is created on the UI thread. Puzzle_JS4 opens 1000 ms later,
                        // 2000 + 2000 + 1000 = 5000 ms after the final drag ended.
                        new Handler().postDelayed(() -> {
                            startActivity(new Intent(this, Puzzle_JS4.class));
                        }, 1000);

                    }, 2000);

                }, 2000);
            }
        }
        // Every other case returns true, including drops that matched nothing and DRAG_ENDED on
        // the other three targets.
        return true;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_home) {
            // Navigation waits 300 ms so the 200 ms pulse below can finish first.
            goHome.postDelayed(() -> {
                startActivity(new Intent(this, MainActivity.class));
            }, 300);
            //            start animation zoom-in & zoom-out
            ValueAnimator anim = ValueAnimator.ofFloat(1f, 1.1f);
            anim.setDuration(100);
            anim.addUpdateListener(valueAnimator -> {
                float animatedValue = (float) valueAnimator.getAnimatedValue();
                goHome.setScaleX(animatedValue);
                goHome.setScaleY(animatedValue);
            });
            anim.setRepeatCount(1);
            anim.setRepeatMode(ValueAnimator.REVERSE);
            anim.start();

        } else if (view.getId() == R.id.grass_left) {

            // Loads a fresh rabbit_up animation on each tap, so repeated taps restart it on
            // zerafA.
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.rabbit_up);
            zerafA.startAnimation(animation);
        }
        else if (view.getId() == R.id.grass_right) {

            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.rabbit_up);
            rabbitA.startAnimation(animation);
        }

    }

//    start Full Screen
    private void fullScreenImmersive(final View v) {
        // Hides the status and navigation bars and lays content out behind them. With
        // IMMERSIVE_STICKY, bars revealed by a swipe show only for a short time.
        v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View decorView = getWindow().getDecorView();
        if (hasFocus) {
            // Applies the same flags as fullScreenImmersive each time focus returns; losing focus
            // changes nothing here.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

//    End Full Screen

//    device back button is ignored
    @Override
    public void onBackPressed() {
    }

}
