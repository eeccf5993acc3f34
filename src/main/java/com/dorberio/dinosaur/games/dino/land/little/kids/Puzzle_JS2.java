/*
 * Runs the second puzzle level, which Puzzle_JS opens when it is complete. Four pieces are dragged
 * onto their same-letter targets, and a match removes the piece, paints the target with its jsd2
 * image and plays that piece's chime. onTouch hides a piece and starts its drag, and onDrag
 * decides the match on DROP and stores it in hit. jsds1a's DRAG_ENDED then restores a missed piece
 * or, once the four slot layouts are empty, celebrates and opens Puzzle_JS3. The players that
 * onDrag starts exist only between onResume and onPause.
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

public class Puzzle_JS2 extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, View.OnDragListener {
    /**
     * Full-screen immersive flags: both bars are hidden, content lays out behind them, and bars
     * swiped in hide again on their own.
     */
    private static final int UI_OPTIONS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    /**
     * Piece jsd1x belongs only on target jsds1x, with x from a to d; the ids match those of the
     * first level.
     */
    ImageView jsd1bg, jsd1a, jsd1b, jsd1c, jsd1d, jsds1a, jsds1b, jsds1c, jsds1d, celebration,goHome,grassL,grassR,zerafA,rabbitA;
    /**
     * Each of these layouts must end with no children for the level to finish; a correct drop
     * removes the dropped piece from its parent.
     */
    LinearLayout slot1, slot2, slot3, slot4;
    ConstraintLayout rootLayout;
    private MediaPlayer failPlay;
    /**
     * winPlay to winPlay3 belong to pieces a to d in that order; winSound plays once the level is
     * done.
     */
    private MediaPlayer winSound,winPlay,winPlay1, winPlay2,winPlay3;
    /**
     * Shared by all four targets during one drag. DRAG_STARTED clears it, only a matching DROP
     * sets it, and jsds1a's DRAG_ENDED reads it.
     */
    private boolean hit;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle_js2);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Non-focusable only while the immersive flags are first applied; onWindowFocusChanged
        // applies them again whenever focus comes back.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        fullScreenImmersive(getWindow().getDecorView());

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // All four targets and all four pieces route their events to this activity's onDrag and
        // onTouch.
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
        // onClick animates an animal for either grass patch; the rabbit and zeraf views also route
        // clicks here.
        grassR.setOnClickListener(this);
        grassL = findViewById(R.id.grass_left);
        grassL.setOnClickListener(this);
        rabbitA = findViewById(R.id.rabbit1);
        rabbitA.setOnClickListener(this);
        zerafA = findViewById(R.id.zeraf1);
        zerafA.setOnClickListener(this);


        rootLayout = findViewById(R.id.lay1);
        slot1 = findViewById(R.id.a1);
        slot2 =findViewById(R.id.a2);
        slot3 = findViewById(R.id.a3);
        slot4 = findViewById(R.id.a4);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Created on each resume because onPause releases all but winSound. The drag code needs
        // these fields set before any touch.
        // The celebration may still start winSound after a pause, so the old one is released
        // only here, as it is replaced.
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
        // All players but winSound are released here. The next onResume replaces all six
        // references.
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
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A drag begins on ACTION_DOWN, and every event is consumed by returning true.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            @SuppressLint("UseRequireInsteadOfGet") ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            // The piece is passed as local state, which onDrag reads back; the empty ClipData is
            // not used.
            view.startDrag(data, shadowBuilder, view, 0);
            // Hidden so that only the drag shadow shows; DRAG_ENDED shows it again after a miss.
            view.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        // The piece being dragged, the same view for every event of this drag.
        final View piece = (View) dragEvent.getLocalState();
        if (dragEvent.getAction() == DragEvent.ACTION_DRAG_STARTED) {
            hit = false;
            // Accepting the start keeps this target receiving DROP and DRAG_ENDED for the drag.
            return true;
        } else if (dragEvent.getAction() == DragEvent.ACTION_DROP) {
            hit = false;
            // Match only when piece and target share a letter; for example, jsd1c dropped on
            // jsds1d passes no test and leaves hit false.
            if ((piece.getId() == R.id.jsd1a) && (view.getId() == jsds1a.getId())) {
                hit = true;
                ViewGroup viewGroup = (ViewGroup) piece.getParent();
                // With the piece removed, its slot empties and it cannot be dragged again.
                viewGroup.removeView(piece);
                // The target shows this level's image for the piece at full opacity.
                view.setBackgroundResource(R.drawable.jsd2a);
                view.setAlpha(1);
                winPlay.start();

                // A 200 ms pulse, 1 to 1.1 and back, on the filled target.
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
                view.setBackgroundResource(R.drawable.jsd2b);
                view.setAlpha(1);
                winPlay1.start();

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
                view.setBackgroundResource(R.drawable.jsd2c);
                view.setAlpha(1);
                winPlay2.start();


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
                view.setBackgroundResource(R.drawable.jsd2d);
                view.setAlpha(1);
                winPlay3.start();

                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 1.1f);
                valueAnimator.setDuration(100);
                valueAnimator.addUpdateListener((ValueAnimator valueAnimator2) -> {
                    jsds1d.setScaleX((Float) valueAnimator2.getAnimatedValue());
                    jsds1d.setScaleY((Float) valueAnimator2.getAnimatedValue());
                });
                valueAnimator.setRepeatCount(1);
                valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
                valueAnimator.start();
                return true;
            }



            // A wrong drop is also reported as handled, so only hit, not DRAG_ENDED's result,
            // tells a hit from a miss.
            return true;
        } else if (dragEvent.getAction() == DragEvent.ACTION_DRAG_ENDED && view == jsds1a) {
            // Only jsds1a handles DRAG_ENDED, which reaches every target that accepted the drag,
            // so it runs once per drag.
            // Without a hit, the piece is only made visible again, as onTouch had hidden it.
            if (!hit) {
                // Posted to run after the drag-end dispatch, bringing back the hidden piece.
                piece.post(new Runnable() {
                    @Override
                    public void run() {
                        piece.setVisibility(View.VISIBLE);
                    }
                });
                failPlay.start();
            } else if ((slot1.getChildCount() == 0)
                    && (slot2.getChildCount() == 0)
                    && (slot3.getChildCount() == 0)
                    && (slot4.getChildCount() == 0)) {
                // Runs only when the last correct drop has emptied all four slots. After 2000 ms
                // the celebration shows, 2000 ms later the run animation starts, and 1000 ms after
                // that Puzzle_JS3 opens, about 5 s in total.
                jsd1bg.postDelayed(() -> {
                    winSound.start();
                    celebration.setVisibility(View.VISIBLE);
                    jsds1a.setVisibility(View.INVISIBLE);
                    jsds1b.setVisibility(View.INVISIBLE);
                    jsds1c.setVisibility(View.INVISIBLE);
                    jsds1d.setVisibility(View.INVISIBLE);
                    // The targets are hidden and the background shows the completed picture d3.
                    jsd1bg.setBackgroundResource(R.drawable.d3);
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
                            // The 1000 ms timer below starts together with this animation, so the
                            // next level opens 1000 ms after it begins.
                            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.run);
                            jsd1bg.startAnimation(animation);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    Intent intent = new Intent(Puzzle_JS2.this, Puzzle_JS3.class);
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
        // The 300 ms delay outlasts the 200 ms button pulse before MainActivity starts.
        if (view.getId() == R.id.back_home){
            goHome.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Puzzle_JS2.this, MainActivity.class);
                    startActivity(intent);
                }
            },300);
            ValueAnimator cValueAnimator = ValueAnimator.ofFloat(1f, 1.1f);
            cValueAnimator.setDuration(100);
            cValueAnimator.addUpdateListener(valueAnimator -> {
                goHome.setScaleX((Float) valueAnimator.getAnimatedValue());
                goHome.setScaleY((Float) valueAnimator.getAnimatedValue());
            });
            cValueAnimator.setRepeatCount(1);
            cValueAnimator.setRepeatMode(ValueAnimator.REVERSE);
            cValueAnimator.start();
        }else if(view.getId() == R.id.grass_left){
            // The left grass animates zerafA and the right grass animates rabbitA, both with
            // rabbit_up.
            Animation animation= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rabbit_up);
            zerafA.startAnimation(animation);
        }else if(view.getId() == R.id.grass_right){
            Animation animation= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rabbit_up);
            rabbitA.startAnimation(animation);
        }
    }


    private void fullScreenImmersive(View view) {
        view.setSystemUiVisibility(UI_OPTIONS);
    }


    /**
     * The back action is ignored, so this level is left through back_home or by finishing it.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View decorView = getWindow().getDecorView();
        // Restores the immersive flags whenever this window gains focus.
        if (hasFocus) {
            decorView.setSystemUiVisibility(UI_OPTIONS);
        }
    }
}
