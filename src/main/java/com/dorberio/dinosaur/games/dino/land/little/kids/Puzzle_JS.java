/*
 * Runs one drag-and-drop picture puzzle level. Each of four pieces goes onto its own target, and a
 * correct drop removes the piece, paints the target with the matching image and plays a chime.
 * onTouch starts each drag with the piece as local state, and onDrag matches piece and target on
 * DROP and records the outcome in the shared hit flag. The DRAG_ENDED event at jsds1a then either
 * restores a missed piece or, once slot1 to slot4 are empty, plays the celebration and opens
 * Puzzle_JS2. A scale pulse on jsd1a repeats between onStart and onStop, and an animated hand
 * plays until the first correct drop.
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

public class Puzzle_JS extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, View.OnDragListener {
    /**
     * Hides the status and navigation bars and lays content out behind them, so the layout does
     * not shift when they appear or disappear; with IMMERSIVE_STICKY a swipe only brings the bars
     * in for a moment.
     */
    private static final int UI_OPTIONS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    /**
     * Pieces are jsd1a to jsd1d and targets are jsds1a to jsds1d; a piece matches only the target
     * with the same letter. handMove is the animated hand, hidden by the first correct drop.
     */
    ImageView jsd1bg, jsd1a, jsd1b, jsd1c, jsd1d, jsds1a, jsds1b, jsds1c, jsds1d, celebration, goHome,grassL,grassR,zerafA,rabbitA,handMove;
    /**
     * The finish test in onDrag counts the children of these four layouts. A correct drop removes
     * the piece from its parent, so the level ends once all four are empty.
     */
    LinearLayout slot1, slot2, slot3, slot4;
    ConstraintLayout rootLayout;
    private MediaPlayer failPlay;
    /**
     * One chime player per piece, each started by that piece's correct drop; winSound plays at the
     * celebration.
     */
    private MediaPlayer winSound, winPlay, winPlay1, winPlay2, winPlay3;
    /**
     * Outcome of the current drag: reset at DRAG_STARTED, set true only by a matching DROP, and
     * read at jsds1a's DRAG_ENDED. A drop outside every target sends no DROP, so hit stays false
     * and the drag counts as a miss.
     */
    private boolean hit;
    /**
     * Drives the hint pulse from onStart until onStop.
     */
    private Handler hintHandler;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle_js);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window is non-focusable while the immersive flags are first set and focusable again
        // right after; onWindowFocusChanged sets the same flags each time focus arrives.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        fullScreenImmersive(getWindow().getDecorView());

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // Targets listen for drag events and pieces for touches, all through this activity, so one
        // onTouch and one onDrag serve all four pairs.
        jsds1a = findViewById(R.id.jsds1a);
        jsds1a.setOnDragListener(this);
        jsds1b = findViewById(R.id.jsds1b);
        jsds1b.setOnDragListener(this);
        jsds1c = findViewById(R.id.jsds1c);
        jsds1c.setOnDragListener(this);
        jsds1d = findViewById(R.id.jsds1d);
        jsds1d.setOnDragListener(this);
        jsd1a = findViewById(R.id.jsd1a);
        jsd1a.setOnTouchListener(this);
        jsd1b = findViewById(R.id.jsd1b);
        jsd1b.setOnTouchListener(this);
        jsd1c = findViewById(R.id.jsd1c);
        jsd1c.setOnTouchListener(this);
        jsd1d = findViewById(R.id.jsd1d);
        jsd1d.setOnTouchListener(this);

        goHome = findViewById(R.id.back_home);
        goHome.setOnClickListener(this);
        jsd1bg = findViewById(R.id.jsd1bg);
        celebration = findViewById(R.id.celebration);

        grassR = findViewById(R.id.grass_right);
        // onClick handles grassL and grassR by animating the animals; rabbitA and zerafA also send
        // their clicks to this activity.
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
        handMove=findViewById(R.id.hand);

        // The hand animation runs from creation until the first correct drop clears it.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tutorialshand2);
        handMove.startAnimation(animation);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The players are built here rather than in onCreate because onPause releases all but
        // winSound. Every drag handler assumes onResume has already run. The celebration may still
        // start winSound after a pause, so the old one is released only now, as it is replaced.
        if (winSound != null) {
            winSound.release();
        }
        winSound = MediaPlayer.create(this, R.raw.hey);
        failPlay = MediaPlayer.create(this, R.raw.fail_music);
        winPlay = MediaPlayer.create(this, R.raw.win_music);
        winPlay1 = MediaPlayer.create(this, R.raw.win_music);
        winPlay2 = MediaPlayer.create(this, R.raw.win_music);
        winPlay3 = MediaPlayer.create(this, R.raw.win_music);
        service.Resume();
    }

    @Override
    protected void onPause() {
        // All players but winSound are stopped and released here. The next onResume assigns fresh
        // instances to all six fields.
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
    protected void onStart() {
        super.onStart();

        // A new Handler on the main thread for each start, replacing the one that the previous
        // onStop emptied.
        hintHandler = new Handler();
        hintHandler.post(new Runnable() {
            @Override
            public void run() {

                // Each pulse scales jsd1a from 1 to 1.1 over 100 ms, and the one reversed repeat
                // brings it back to 1, so a pulse takes 200 ms.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 1.1f);
                valueAnimator.setDuration(100);
                valueAnimator.addUpdateListener(valueAnimator1 -> {
                    jsd1a.setScaleX((Float) valueAnimator1.getAnimatedValue());
                    jsd1a.setScaleY((Float) valueAnimator1.getAnimatedValue());
                });
                valueAnimator.setRepeatCount(1);
                valueAnimator.setStartDelay(3000);
                valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
                valueAnimator.start();
                // A new pulse is scheduled every 2000 ms, and each waits 3000 ms to play. So the
                // first plays about 3 s after onStart and the rest follow every 2 s, until onStop
                // removes this callback.
                hintHandler.postDelayed(this, 2000);

            }
        });

    }

    @Override
    protected void onStop() {
        // The null token removes every pending pulse runnable, which ends the loop begun in
        // onStart.
        hintHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN starts a drag; returning true for every event keeps the whole gesture
        // on this view.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            @SuppressLint("UseRequireInsteadOfGet") ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            // The piece itself is the local state that onDrag reads back as piece; onDrag never
            // reads the ClipData.
            view.startDrag(data, shadowBuilder, view, 0);
            // The original is hidden so only the shadow moves; a miss shows it again at
            // DRAG_ENDED.
            view.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        // For every event of this drag, this is the view passed to startDrag in onTouch.
        final View piece = (View) dragEvent.getLocalState();
        if (dragEvent.getAction() == DragEvent.ACTION_DRAG_STARTED) {
            hit = false;
            // Returning true makes each target keep receiving this drag's events, including DROP
            // and DRAG_ENDED.
            return true;
        } else if (dragEvent.getAction() == DragEvent.ACTION_DROP) {
            hit = false;
            // A piece matches only its own target. For example, jsd1b dropped on jsds1a fails this
            // test and every later one, so no branch runs and hit stays false.
            if ((piece.getId() == R.id.jsd1a) && (view.getId() == jsds1a.getId())) {
                hit = true;
                ViewGroup viewGroup = (ViewGroup) piece.getParent();
                // Removing the piece takes it out of play for good and empties its slot, which the
                // finish test at DRAG_ENDED counts on.
                viewGroup.removeView(piece);
                // The target takes the piece's image and becomes fully opaque.
                view.setBackgroundResource(R.drawable.jsd1a);
                view.setAlpha(1);
                winPlay.start();
                // The first correct drop stops the hand; later ones change nothing here.
                handMove.clearAnimation();
                handMove.setVisibility(View.INVISIBLE);

                // Pulses the filled target from 1 to 1.1 and back, 200 ms in all.
                @SuppressLint("CutPasteId") ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 1.1f);
                valueAnimator.setDuration(100);
                valueAnimator.addUpdateListener(valueAnimator2 -> {
                    jsds1a.setScaleX((Float) valueAnimator2.getAnimatedValue());
                    jsds1a.setScaleY((Float) valueAnimator2.getAnimatedValue());
                });
                valueAnimator.setRepeatCount(1);
                valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
                valueAnimator.start();
                return true;
            } else if ((piece.getId() == R.id.jsd1b) && (view.getId() == jsds1b.getId())) {
                hit = true;
                ViewGroup viewGroup = (ViewGroup) piece.getParent();
                viewGroup.removeView(piece);
                view.setBackgroundResource(R.drawable.jsd1b);
                view.setAlpha(1);
                winPlay1.start();

                handMove.clearAnimation();
                handMove.setVisibility(View.INVISIBLE);

                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 1.1f);
                valueAnimator.setDuration(100);
                valueAnimator.addUpdateListener(valueAnimator2 -> {
                    jsds1b.setScaleX((Float) valueAnimator2.getAnimatedValue());
                    jsds1b.setScaleY((Float) valueAnimator2.getAnimatedValue());
                });
                valueAnimator.setRepeatCount(1);
                valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
                valueAnimator.start();
                return true;
            } else if ((piece.getId() == R.id.jsd1c) && (view.getId() == jsds1c.getId())) {
                hit = true;
                ViewGroup viewGroup = (ViewGroup) piece.getParent();
                viewGroup.removeView(piece);
                view.setBackgroundResource(R.drawable.jsd1c);
                view.setAlpha(1);
                winPlay2.start();
                handMove.clearAnimation();
                handMove.setVisibility(View.INVISIBLE);


                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 1.1f);
                valueAnimator.setDuration(100);
                valueAnimator.addUpdateListener(valueAnimator2 -> {
                    jsds1c.setScaleX((Float) valueAnimator2.getAnimatedValue());
                    jsds1c.setScaleY((Float) valueAnimator2.getAnimatedValue());
                });
                valueAnimator.setRepeatCount(1);
                valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
                valueAnimator.start();
                return true;
            } else if ((piece.getId() == R.id.jsd1d) && (view.getId() == jsds1d.getId())) {
                hit = true;
                ViewGroup viewGroup = (ViewGroup) piece.getParent();
                viewGroup.removeView(piece);
                view.setBackgroundResource(R.drawable.jsd1d);
                view.setAlpha(1);
                winPlay3.start();
                handMove.clearAnimation();
                handMove.setVisibility(View.INVISIBLE);

                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 1.1f);
                valueAnimator.setDuration(100);
                valueAnimator.addUpdateListener(valueAnimator2 -> {
                    jsds1d.setScaleX((Float) valueAnimator2.getAnimatedValue());
                    jsds1d.setScaleY((Float) valueAnimator2.getAnimatedValue());
                });
                valueAnimator.setRepeatCount(1);
                valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
                valueAnimator.start();
                return true;
            }

            // A mismatched drop is also reported as handled, so DRAG_ENDED's own result would read
            // true; that is why the outcome is kept in hit.
            return true;
        } else if (dragEvent.getAction() == DragEvent.ACTION_DRAG_ENDED && view == jsds1a) {
            // Every target that accepted the drag gets DRAG_ENDED, so only jsds1a handles it, once
            // per drag. Without a hit, the piece only needs to be shown again, since onTouch made
            // it invisible.
            if (!hit) {
                // Posted, so the piece reappears after the drag-end dispatch has finished.
                piece.post(new Runnable() {
                    @Override
                    public void run() {
                        piece.setVisibility(View.VISIBLE);
                    }
                });
                failPlay.start();
            } else if (    (slot1.getChildCount() == 0)
                    && (slot2.getChildCount() == 0)
                    && (slot3.getChildCount() == 0)
                    && (slot4.getChildCount() == 0)) {
                // After the last correct drop all four slot counts are zero. The celebration waits
                // 2000 ms, the run animation starts 2000 ms later, and the next level opens 1000
                // ms after that, about 5 s after the drag ended.
                jsd1bg.postDelayed(() -> {
                    winSound.start();
                    celebration.setVisibility(View.VISIBLE);
                    // The filled targets are hidden and the background shows the finished picture
                    // d5.
                    jsds1a.setVisibility(View.INVISIBLE);
                    jsds1b.setVisibility(View.INVISIBLE);
                    jsds1c.setVisibility(View.INVISIBLE);
                    jsds1d.setVisibility(View.INVISIBLE);
                    jsd1bg.setBackgroundResource(R.drawable.d5);
                    jsd1bg.setAlpha(1);

                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 1.1f);
                    valueAnimator.setDuration(100);
                    valueAnimator.addUpdateListener(valueAnimator22 -> {
                        jsd1bg.setScaleX((Float) valueAnimator22.getAnimatedValue());
                        jsd1bg.setScaleY((Float) valueAnimator22.getAnimatedValue());
                    });
                    valueAnimator.setRepeatCount(1);
                    valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    valueAnimator.start();

                    // NEXT Level
                    jsd1bg.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            celebration.setVisibility(View.INVISIBLE);
                            // The run animation plays on the background while the 1000 ms timer
                            // below counts down to the next level.
                            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.run);
                            jsd1bg.startAnimation(animation);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    Intent intent = new Intent(Puzzle_JS.this, Puzzle_JS2.class);
                                    startActivity(intent);

                                }
                            }, 1000);

                        }
                    }, 2000);
                }, 2000);
            }


        }

        return true;
    }

    @Override
    public void onClick(View view) {
        // The back_home pulse lasts 200 ms, so the 300 ms delay lets it finish before MainActivity
        // opens.
        if (view.getId() == R.id.back_home) {
            goHome.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Puzzle_JS.this, MainActivity.class);
                    startActivity(intent);
                }
            }, 300);
            ValueAnimator cValueAnimator = ValueAnimator.ofFloat(1f, 1.1f);
            cValueAnimator.setDuration(100);
            cValueAnimator.addUpdateListener(valueAnimator -> {
                goHome.setScaleX((Float) valueAnimator.getAnimatedValue());
                goHome.setScaleY((Float) valueAnimator.getAnimatedValue());
            });
            cValueAnimator.setRepeatCount(1);
            cValueAnimator.setRepeatMode(ValueAnimator.REVERSE);
            cValueAnimator.start();
        } else if (view.getId() == R.id.grass_left) {
            // grass_left animates zerafA and grass_right animates rabbitA, both with the same
            // rabbit_up animation.
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rabbit_up);
            zerafA.startAnimation(animation);
        } else if (view.getId() == R.id.grass_right) {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rabbit_up);
            rabbitA.startAnimation(animation);
        }

    }

    private void fullScreenImmersive(View view) {
        view.setSystemUiVisibility(UI_OPTIONS);
    }

    /**
     * With an empty body the back action does nothing, so the player leaves only through back_home
     * or by completing the level.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View decorView = getWindow().getDecorView();
        // Reapplied on every focus gain, so the bars are hidden again each time focus returns to
        // this window.
        if (hasFocus) {
            decorView.setSystemUiVisibility(UI_OPTIONS);
        }
    }
}
