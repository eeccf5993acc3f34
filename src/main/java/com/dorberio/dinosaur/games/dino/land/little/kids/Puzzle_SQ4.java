/*
 * Runs one four-piece drag-and-drop puzzle screen. Touching a piece starts a system drag and hides
 * the piece. onDrag pairs each piece with one target, and on a match removes the piece from its
 * slot, paints the target with its image, and plays a sound with a short bounce. The hit flag
 * carries the outcome from the drop to the end of the drag: a miss brings the piece back, and a
 * fourth match, seen as slot1 to slot4 all empty, starts a timed celebration that opens
 * Puzzle_SQ5. Sound players live from onResume to onPause, and the window stays in immersive full
 * screen.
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

public class Puzzle_SQ4 extends
        AppCompatActivity implements View.OnClickListener, View.OnTouchListener,
        View.OnDragListener {

    /**
     * One win player per piece, all built from the same clip; winSound plays at completion and
     * failPlay after a miss. All six are assigned in onResume, so they are null until the first
     * resume.
     */
    private MediaPlayer winPlay, winPlay1, winPlay2, winPlay3, winSound, failPlay;
    /**
     * Cleared at the start of every drag and on every drop, set to true only by a matching
     * ACTION_DROP, then read once by the DRAG_ENDED branch to choose between miss and match.
     */
    private boolean hit;
    /**
     * Containers holding the pieces at the start; their child counts are the only progress the
     * puzzle keeps.
     */
    LinearLayout slot1, slot2, slot3, slot4;
    /**
     * sqds1a to sqds1d receive drops and sqd1a to sqd1d are dragged; onDrag pairs each sqd1 id
     * with the sqds1 id of the same letter. sqd1bg and celebration change only in the completion
     * sequence.
     */
    ImageView goHome, grassR, grassL, rabbitA, zerafA, sqds1c, sqds1d, sqds1a, sqds1b, sqd1a, sqd1b, sqd1c, sqd1d, celebration, sqd1bg;
    ConstraintLayout rootLayout;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle_sq4);
        // FLAG_NOT_FOCUSABLE is set only around the fullScreenImmersive call and cleared right
        // after, so the window is left focusable once setup is done.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        fullScreenImmersive(getWindow().getDecorView());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // Every target needs this listener: DROP must reach whichever target is the match, and
        // DRAG_ENDED must reach sqds1a.
        sqds1a = findViewById(R.id.sqds1a);
        sqds1a.setOnDragListener(this);
        sqds1b = findViewById(R.id.sqds1b);
        sqds1b.setOnDragListener(this);
        sqds1c = findViewById(R.id.sqds1c);
        sqds1c.setOnDragListener(this);
        sqds1d = findViewById(R.id.sqds1d);
        sqds1d.setOnDragListener(this);

        // Pieces start their drags from onTouch and take no click listener.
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

        // The grass views drive the animal animations in onClick.
        grassR = findViewById(R.id.grass_right);
        grassR.setOnClickListener(this);
        grassL = findViewById(R.id.grass_left);
        grassL.setOnClickListener(this);
        rabbitA = findViewById(R.id.rabbit1);
        rabbitA.setOnClickListener(this);
        zerafA = findViewById(R.id.zeraf1);
        zerafA.setOnClickListener(this);

        rootLayout = findViewById(R.id.lay1);
        // Read only by the completion check in onDrag, after each drag that ends on a match.
        slot1 = findViewById(R.id.a1);
        slot2 = findViewById(R.id.a2);
        slot3 = findViewById(R.id.a3);
        slot4 = findViewById(R.id.a4);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Players are created here rather than in onCreate because onPause releases all but
        // winSound, so each resume needs fresh instances.
        // The celebration may still start winSound after a pause, so the old one is released
        // only here, as it is replaced.
        if (winSound != null) {
            winSound.release();
        }
        winSound = MediaPlayer.create(this, R.raw.hey);
        failPlay = MediaPlayer.create(this, R.raw.fail_music);

        // Four instances of the same clip, one per piece, so each match starts its own player.
        winPlay = MediaPlayer.create(this, R.raw.win_music);
        winPlay1 = MediaPlayer.create(this, R.raw.win_music);
        winPlay2 = MediaPlayer.create(this, R.raw.win_music);
        winPlay3 = MediaPlayer.create(this, R.raw.win_music);
        service.Resume();
    }

    @Override
    protected void onPause() {
        service.Pause();
        // Stops and releases every player built in onResume except winSound. onResume builds them
        // again, so a player added to one of the two methods needs a matching line in the other.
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

    /**
     * ACTION_DOWN starts the drag at once, passing the touched view as local state and an empty
     * clip that onDrag never reads. The view is hidden so that only the shadow moves. Returning
     * true for every action consumes the whole gesture.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            final ClipData data = ClipData.newPlainText("", "");
            final View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            view.startDrag(data, shadowBuilder, view, 0);
            view.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    @SuppressLint("ResourceType")
    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        final int action = dragEvent.getAction();
        // The piece handed to startDrag in onTouch.
        final View piece = (View) dragEvent.getLocalState();

        // A target that returns true here keeps getting this drag's events, including DROP and
        // DRAG_ENDED. Clearing hit also drops any result left from the previous drag.
        if (action == DragEvent.ACTION_DRAG_STARTED) {
            hit = false;
            return true;

        } else if (action == DragEvent.ACTION_DROP) {
            // Any drop that is not a match leaves hit false. For example, dropping sqd1b on sqds1c
            // enters the sqd1b branch but fails the sqds1c test, so nothing is placed and
            // DRAG_ENDED treats it as a miss. A drop outside all four targets never reaches here,
            // and hit stays false from DRAG_STARTED.
            hit = false;
            if (piece.getId() == R.id.sqd1a) {
                if (view.getId() == R.id.sqds1a) {
                    hit = true;
                    // The completion check in DRAG_ENDED counts on this removal, since slot1 to
                    // slot4 empty out as pieces are placed.
                    final ViewGroup viewGroup = (ViewGroup) piece.getParent();
                    viewGroup.removeView(piece);
                    // The target takes the piece's picture at full opacity.
                    view.setBackgroundResource(R.drawable.sqd4a);
                    view.setAlpha(1f);
                    winPlay.start();

                    // Bounce: scale rises from 1 to 1.1 in 100 ms, then one REVERSE repeat brings
                    // it back in another 100 ms, 200 ms in all. The same pattern is used for every
                    // target, for sqd1bg and for goHome.
                    ValueAnimator animator = ValueAnimator.ofFloat(1f, 1.1f);
                    animator.setDuration(100);
                    animator.addUpdateListener(animation -> {
                        sqds1a.setScaleX((Float) animation.getAnimatedValue());
                        sqds1a.setScaleY((Float) animation.getAnimatedValue());
                    });
                    animator.setRepeatCount(1);
                    animator.setRepeatMode(ValueAnimator.REVERSE);
                    animator.start();
                }
            } else if (piece.getId() == R.id.sqd1b) {
                if (view.getId() == R.id.sqds1b) {
                    hit = true;
                    final ViewGroup viewGroup = (ViewGroup) piece.getParent();
                    viewGroup.removeView(piece);
                    view.setBackgroundResource(R.drawable.sqd4b);
                    view.setAlpha(1f);
                    winPlay1.start();

                    ValueAnimator animator = ValueAnimator.ofFloat(1f, 1.1f);
                    animator.setDuration(100);
                    animator.addUpdateListener(animation -> {
                        sqds1b.setScaleX((Float) animation.getAnimatedValue());
                        sqds1b.setScaleY((Float) animation.getAnimatedValue());
                    });
                    animator.setRepeatCount(1);
                    animator.setRepeatMode(ValueAnimator.REVERSE);
                    animator.start();
                }
            } else if (piece.getId() == R.id.sqd1c) {
                if (view.getId() == R.id.sqds1c) {
                    hit = true;
                    final ViewGroup viewGroup = (ViewGroup) piece.getParent();
                    viewGroup.removeView(piece);
                    view.setBackgroundResource(R.drawable.sqd4c);
                    view.setAlpha(1f);
                    winPlay2.start();

                    ValueAnimator animator = ValueAnimator.ofFloat(1f, 1.1f);
                    animator.setDuration(100);
                    animator.addUpdateListener(animation -> {
                        sqds1c.setScaleX((Float) animation.getAnimatedValue());
                        sqds1c.setScaleY((Float) animation.getAnimatedValue());
                    });
                    animator.setRepeatCount(1);
                    animator.setRepeatMode(ValueAnimator.REVERSE);
                    animator.start();
                }
            } else if (piece.getId() == R.id.sqd1d) {
                if (view.getId() == R.id.sqds1d) {
                    hit = true;
                    final ViewGroup viewGroup = (ViewGroup) piece.getParent();
                    viewGroup.removeView(piece);
                    view.setBackgroundResource(R.drawable.sqd4d);
                    view.setAlpha(1f);
                    winPlay3.start();

                    ValueAnimator animator = ValueAnimator.ofFloat(1f, 1.1f);
                    animator.setDuration(100);
                    animator.addUpdateListener(animation -> {
                        sqds1d.setScaleX((Float) animation.getAnimatedValue());
                        sqds1d.setScaleY((Float) animation.getAnimatedValue());
                    });
                    animator.setRepeatCount(1);
                    animator.setRepeatMode(ValueAnimator.REVERSE);
                    animator.start();
                }
            }
        } else if (action == DragEvent.ACTION_DRAG_ENDED && view == sqds1a) {
            // Only sqds1a handles DRAG_ENDED, which reaches every target that accepted the drag,
            // so it runs once per drag.
            if (!hit) {
                // The piece is still in its slot, so the child counts are unchanged and it can be
                // dragged again. Posting makes it visible on a later pass of the UI thread, after
                // the drag-end dispatch returns.
                piece.post(() -> piece.setVisibility(View.VISIBLE));
                failPlay.start();
            } else {
                // The puzzle is done when none of slot1 to slot4 has a child left. This assumes the
                // four pieces are their only children.
                if (slot1.getChildCount() == 0 && slot2.getChildCount() == 0 && slot3.getChildCount() == 0 && slot4.getChildCount() == 0) {
                    // Timeline from the end of the last drag: after 2000 ms the celebration shows,
                    // the targets hide and sqd1bg takes the finished picture with a bounce; 2000
                    // ms later the celebration hides and the run animation plays; 1000 ms after
                    // that Puzzle_SQ5 opens, 5000 ms in all. After only three matches one slot
                    // still has a child, so nothing here runs until the fourth.
                    sqd1bg.postDelayed(() -> {

                        winSound.start();
                        celebration.setVisibility(View.VISIBLE);
                        sqds1a.setVisibility(View.INVISIBLE);
                        sqds1b.setVisibility(View.INVISIBLE);
                        sqds1c.setVisibility(View.INVISIBLE);
                        sqds1d.setVisibility(View.INVISIBLE);
                        sqd1bg.setBackgroundResource(R.drawable.d10a);
                        sqd1bg.setAlpha(1f);
                        ValueAnimator animator = ValueAnimator.ofFloat(1f, 1.1f);
                        animator.setDuration(100);
                        animator.addUpdateListener(animation -> {
                            sqd1bg.setScaleX((Float) animation.getAnimatedValue());
                            sqd1bg.setScaleY((Float) animation.getAnimatedValue());
                        });
                        animator.setRepeatCount(1);
                        animator.setRepeatMode(ValueAnimator.REVERSE);
                        animator.start();

                        sqd1bg.postDelayed(() -> {

                            celebration.setVisibility(View.INVISIBLE);

                            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.run);
                            sqd1bg.startAnimation(animation);

                            // A Handler built with no arguments uses the current thread's looper.
                            // Here that is the UI thread, because this code runs from a callback
                            // posted to a view.
                            new Handler().postDelayed(() -> {
                                // go to the next puzzle
                                startActivity(new Intent(Puzzle_SQ4.this, Puzzle_SQ5.class));

                            }, 1000);


                        }, 2000);

                    }, 2000);
                }
            }
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_home) {
            // The home screen opens 300 ms after the tap, once the 200 ms bounce below has
            // finished.
            goHome.postDelayed(() -> startActivity(new Intent(Puzzle_SQ4.this, MainActivity.class)), 300);
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 1.1f);
            animator.setDuration(100);
            animator.addUpdateListener(animation -> {
                goHome.setScaleX((Float) animation.getAnimatedValue());
                goHome.setScaleY((Float) animation.getAnimatedValue());
            });
            animator.setRepeatCount(1);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.start();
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

    /**
     * Called once from onCreate. onWindowFocusChanged applies the same six flags again each time
     * the window gains focus.
     */
    private void fullScreenImmersive(View view) {
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                // Hide the nav bar and status bar
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                // Bars shown by a swipe hide again on their own
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The bar flags are reapplied on every gain of focus, not only once at creation.
        super.onWindowFocusChanged(hasFocus);
        View decorView = getWindow().getDecorView();
        if (hasFocus) {
            //Hide the system bars
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Back does nothing, so this code leaves the screen only through back_home or the completion
     * sequence.
     */
    @Override
    public void onBackPressed() {
        //empty
    }
}
