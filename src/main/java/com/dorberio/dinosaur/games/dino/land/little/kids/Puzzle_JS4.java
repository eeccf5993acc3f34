/*
 * Runs the next drag-and-drop puzzle stage with the same mechanics as Puzzle_JS3, but with its own
 * layout, piece images and exit. A touched piece is hidden and dragged. A drop on its matching
 * target removes the piece from its parent, fills and pulses the target, and marks the shared hit
 * flag. The drag-ended step, handled by one target only, either restores a missed piece or, once
 * all four slot layouts are empty, runs a two-stage celebration and opens Puzzle_JS5. onResume
 * creates the sound players and onPause releases most of them, so a paused and resumed screen
 * always plays through fresh players.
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
 * A single instance listens for clicks, touches and drags, and each callback branches on the id of
 * the view it receives.
 */
public class Puzzle_JS4 extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, View.OnDragListener {

    /**
     * Targets jsds1a to jsds1d and pieces jsd1a to jsd1d match only by the same final letter;
     * jsd1bg shows the d2 image once the puzzle is solved.
     */
    ImageView jsds1a, jsds1b, jsds1c, jsds1d, goHome, jsd1a, jsd1b, jsd1c, jsd1d, jsd1bg, celebration, grassR, grassL, rabbitA, zerafA;

    /**
     * Never written here directly; their child counts fall only as correct drops remove pieces
     * from their parents.
     */
    LinearLayout slot1, slot2, slot3, slot4;
    ConstraintLayout rootLayout;

    /**
     * One flag serves all four targets. DRAG_STARTED and DROP clear it, and only a matching DROP
     * sets it, so its value at DRAG_ENDED says whether that drag scored.
     */
    private boolean hit;
    /**
     * Each target letter has its own win player, a to d mapping to winPlay to winPlay3; winSound
     * is the celebration cheer and failPlay the miss sound.
     */
    private MediaPlayer failPlay, winPlay, winSound, winPlay1, winPlay2, winPlay3;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ids below must all be present in activity_puzzle_js4, or the chained
        // setOnDragListener and setOnTouchListener calls throw on a null view.
        setContentView(R.layout.activity_puzzle_js4);

//        start full screen
        Window w = getWindow();
        w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window is non-focusable only during the call to fullScreenImmersive and is focusable
        // again from the next line on.
        w.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        fullScreenImmersive(w.getDecorView());
        w.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
//        end full screen

        jsds1a = findViewById(R.id.jsds1a);
        // All four targets get this activity as drag listener, and onDrag compares view ids to
        // pick the pair.
        jsds1a.setOnDragListener(this);
        jsds1b = findViewById(R.id.jsds1b);
        jsds1b.setOnDragListener(this);
        jsds1c = findViewById(R.id.jsds1c);
        jsds1c.setOnDragListener(this);
        jsds1d = findViewById(R.id.jsds1d);
        jsds1d.setOnDragListener(this);

        jsd1a = findViewById(R.id.jsd1a);
        // Touch, not long press, starts the drag for each piece.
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
        // onClick maps the left grass to zerafA and the right grass to rabbitA.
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
     * Players are rebuilt on every resume because onPause releases all but winSound, and a
     * released MediaPlayer cannot play again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The celebration may still start winSound after a pause, so the old one is released
        // only here, as it is replaced.
        if (winSound != null) {
            winSound.release();
        }
        // Each create gives a ready-to-play player, or null if loading fails, which would make its
        // later start call throw.
        winSound = MediaPlayer.create(this, R.raw.hey);
        failPlay = MediaPlayer.create(this, R.raw.fail_music);
        winPlay = MediaPlayer.create(this, R.raw.win_music);
        winPlay1 = MediaPlayer.create(this, R.raw.win_music);
        winPlay2 = MediaPlayer.create(this, R.raw.win_music);
        winPlay3 = MediaPlayer.create(this, R.raw.win_music);
        // Called after the players exist; onPause calls service.Pause before releasing them.
        service.Resume();

    }

    @Override
    protected void onPause() {
        service.Pause();

        // A released player cannot be restarted, which is why onResume builds new ones; winSound
        // is the only player not released here.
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

        // The base class is paused after this activity's own cleanup.
        super.onPause();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A drag begins on ACTION_DOWN only. Returning true for every action keeps the rest of the
        // gesture from reaching other handlers.
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Nothing is read from the clip. The drop handler identifies the piece by the local
            // state passed next.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            view.startDrag(data, shadowBuilder, view, 0);
            // The original stays hidden while dragging. It comes back only on a miss, through the
            // drag-ended branch.
            view.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        // getLocalState returns the piece given to startDrag, so v is the dragged piece in every
        // branch.
        View v = (View) dragEvent.getLocalState();

        if (dragEvent.getAction() == DragEvent.ACTION_DRAG_STARTED) {
            // Each target must return true for this event to stay in the drag and receive DROP and
            // DRAG_ENDED.
            hit = false;
            return true;
        }

        if (dragEvent.getAction() == DragEvent.ACTION_DROP) {

            // Cleared so that a drop matching no branch below reaches DRAG_ENDED as a miss.
            hit = false;

            // Example: jsd1c dropped on jsds1d fails here and in the a, b and c tests, so it
            // counts as a miss; only jsd1d on jsds1d passes the last test.
            if(v.getId() == R.id.jsd1a && view.getId() == R.id.jsds1a){

                hit = true;
                // Taking the piece out of its parent is what lets that slot's child count reach
                // zero for the win check.
                ViewGroup owner = (ViewGroup) v.getParent();
                owner.removeView(v);
                view.setBackgroundResource(R.drawable.jsd4a);

                // The target is shown fully opaque with its jsd4a fill, whatever alpha it had
                // before.
                view.setAlpha(1.0f);
                winPlay.start();
                //            start animation zoom-in & zoom-out
                ValueAnimator anim = ValueAnimator.ofFloat(1f, 1.1f);
                // Scale goes 1.0 to 1.1 over 100 ms, then reverses once back to 1.0, about 200 ms
                // in total, with the target back at normal size.
                anim.setDuration(100);
                anim.addUpdateListener(valueAnimator -> {
                    float animatedValue = (float) valueAnimator.getAnimatedValue();
                    jsds1a. setScaleX(animatedValue);
                    jsds1a. setScaleY(animatedValue);
                });
                anim.setRepeatCount(1);
                anim.setRepeatMode(ValueAnimator.REVERSE);
                anim.start();

                // True marks the drop as accepted.
                return true;
//            end drag 1a
            } else if(v.getId() == R.id.jsd1b && view.getId() == R.id.jsds1b){

                // Mirrors the a branch for the b pair, with the jsd4b fill and winPlay1.
                hit = true;
                ViewGroup owner = (ViewGroup) v.getParent();
                owner.removeView(v);
                view.setBackgroundResource(R.drawable.jsd4b);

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
                // Mirrors the a branch for the c pair with winPlay2; the d branch uses winPlay3.
                hit = true;
                ViewGroup owner = (ViewGroup) v.getParent();
                owner.removeView(v);
                view.setBackgroundResource(R.drawable.jsd4c);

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
                view.setBackgroundResource(R.drawable.jsd4d);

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
            // On a miss the hidden piece reappears and the fail sound plays.
            if(!hit) {
                // Restoring visibility is posted to run after the current drag callback returns.
                v.post(() -> v.setVisibility(View.VISIBLE));
                failPlay.start();
            }else if(slot1.getChildCount()==0&&slot2.getChildCount()==0&&slot3.getChildCount()==0&&slot4.getChildCount()==0) {
                // The first stage begins 2000 ms after the winning drop.
                jsd1bg.postDelayed(() -> {
                    winSound.start();
//                    celebration on
                    celebration.setVisibility(View.VISIBLE);
                    // With the four targets hidden, only the d2 background and the celebration
                    // image remain in view.
                    jsds1a.setVisibility(View.INVISIBLE);
                    jsds1b.setVisibility(View.INVISIBLE);
                    jsds1c.setVisibility(View.INVISIBLE);
                    jsds1d.setVisibility(View.INVISIBLE);
                    jsd1bg.setBackgroundResource(R.drawable.d2);

                    jsd1bg.setAlpha(1.0f);
                    //            start animation zoom-in & zoom-out
                    ValueAnimator anim = ValueAnimator.ofFloat(1f, 1.1f);
                    // The background gets the same 100 ms out-and-back pulse as a filled target.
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
                        // 2000 ms into the celebration, the overlay is hidden and run_right starts
                        // on the background.
                        celebration.setVisibility(View.INVISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                                R.anim.run_right);
                        jsd1bg.startAnimation(animation);
                        // Puzzle_JS5 starts 1000 ms after that, 2000 + 2000 + 1000 = 5000 ms after
                        // the final drag ended.
                        new Handler().postDelayed(() -> {
                            startActivity(new Intent(this, Puzzle_JS5.class));
                        }, 1000);

                    }, 2000);

                }, 2000);
            }
        }
        // Other events and unmatched drops all return true, as do DRAG_ENDED calls on jsds1b to
        // jsds1d, which do nothing.
        return true;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_home) {
            // The 300 ms delay lets the 200 ms pulse on goHome finish before MainActivity opens.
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

            // Each tap loads a new rabbit_up animation, so tapping again restarts it on zerafA.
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
        // Hides both system bars with content laid out beneath them; IMMERSIVE_STICKY lets a swipe
        // show the bars only for a moment.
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
            // Whenever the window regains focus, the same flag set as in fullScreenImmersive is
            // applied again.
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
