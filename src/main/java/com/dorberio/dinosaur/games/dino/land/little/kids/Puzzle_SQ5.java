/*
 * Runs one four-piece drag-and-drop puzzle screen with the same flow as Puzzle_SQ4. A touch starts
 * a system drag of the piece and hides it. A drop counts only on the target paired with that
 * piece, where the piece leaves its slot, its picture appears on the target, and a sound and
 * bounce play. The hit flag carries each result from the drop to the end of the drag: a miss
 * brings the piece back, and emptying all four slots starts a timed celebration that returns to
 * MainActivity. Sound players are built in onResume and released in onPause, and the window is
 * kept in immersive full screen.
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

public class Puzzle_SQ5 extends
        AppCompatActivity implements View.OnClickListener, View.OnTouchListener,
        View.OnDragListener {

    /**
     * winPlay to winPlay3 each belong to one piece and share one clip; winSound marks completion
     * and failPlay a miss. None of them exists before the first onResume.
     */
    private MediaPlayer winPlay, winPlay1, winPlay2, winPlay3, winSound, failPlay;
    /**
     * Result of the current drag: cleared when a drag starts and on each drop, true only after a
     * matching drop, and read once when the drag ends.
     */
    private boolean hit;
    /**
     * Starting containers of the pieces; the completion test is that all four have zero children.
     */
    LinearLayout slot1, slot2, slot3, slot4;
    /**
     * sqd1a to sqd1d are the dragged views, and sqds1a to sqds1d the drop targets paired with them
     * by letter in onDrag. sqd1bg and celebration are touched only by the completion sequence.
     */
    ImageView goHome, grassR, grassL, rabbitA, zerafA, sqds1c, sqds1d, sqds1a, sqds1b, sqd1a, sqd1b, sqd1c, sqd1d, celebration, sqd1bg;
    ConstraintLayout rootLayout;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle_sq5);
        // The window is made not focusable just while the immersive flags are applied, and
        // focusable again right after.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        fullScreenImmersive(getWindow().getDecorView());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // All four targets share one listener: the matching target must get DROP, and sqds1a must
        // get DRAG_ENDED.
        sqds1a = findViewById(R.id.sqds1a);
        sqds1a.setOnDragListener(this);
        sqds1b = findViewById(R.id.sqds1b);
        sqds1b.setOnDragListener(this);
        sqds1c = findViewById(R.id.sqds1c);
        sqds1c.setOnDragListener(this);
        sqds1d = findViewById(R.id.sqds1d);
        sqds1d.setOnDragListener(this);

        // Each piece starts its drag from onTouch.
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

        // Taps on the grass views start the animal animations in onClick.
        grassR = findViewById(R.id.grass_right);
        grassR.setOnClickListener(this);
        grassL = findViewById(R.id.grass_left);
        grassL.setOnClickListener(this);
        rabbitA = findViewById(R.id.rabbit1);
        rabbitA.setOnClickListener(this);
        zerafA = findViewById(R.id.zeraf1);
        zerafA.setOnClickListener(this);

        rootLayout = findViewById(R.id.lay1);
        // Their child counts are checked after each drag that ends on a match.
        slot1 = findViewById(R.id.a1);
        slot2 = findViewById(R.id.a2);
        slot3 = findViewById(R.id.a3);
        slot4 = findViewById(R.id.a4);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Built here and not in onCreate because onPause releases all but winSound, so a resumed
        // screen needs new ones.
        // The celebration may still start winSound after a pause, so the old one is released
        // only here, as it is replaced.
        if (winSound != null) {
            winSound.release();
        }
        winSound = MediaPlayer.create(this, R.raw.hey);
        failPlay = MediaPlayer.create(this, R.raw.fail_music);

        // One instance per piece, all from the same clip, so each match starts a separate player.
        winPlay = MediaPlayer.create(this, R.raw.win_music);
        winPlay1 = MediaPlayer.create(this, R.raw.win_music);
        winPlay2 = MediaPlayer.create(this, R.raw.win_music);
        winPlay3 = MediaPlayer.create(this, R.raw.win_music);
        service.Resume();
    }

    @Override
    protected void onPause() {
        // Every player from onResume except winSound is stopped and released here. Both methods
        // must list the same players, since onResume creates again what this releases.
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

    /**
     * The drag starts on the first touch, with the view itself as local state and an empty clip
     * that is never read. Hiding the view leaves only the shadow on screen. Returning true keeps
     * the whole gesture here.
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

        // Answering true makes each target receive this drag's later events. Resetting hit here
        // means a drop onto no target still reads as a miss.
        if (action == DragEvent.ACTION_DRAG_STARTED) {
            hit = false;
            return true;

        } else if (action == DragEvent.ACTION_DROP) {
            // Only a matching pair sets hit below. Example: sqd1c dropped on sqds1a takes the
            // sqd1c branch, fails its sqds1c test, and leaves hit false, so the piece returns when
            // the drag ends.
            hit = false;
            if (piece.getId() == R.id.sqd1a) {
                if (view.getId() == R.id.sqds1a) {
                    hit = true;
                    // Taking the piece out of its container empties one of slot1 to slot4, which is
                    // what the completion check counts.
                    final ViewGroup viewGroup = (ViewGroup) piece.getParent();
                    viewGroup.removeView(piece);
                    // The target shows the piece's picture at full opacity.
                    view.setBackgroundResource(R.drawable.sqd5a);
                    view.setAlpha(1f);
                    winPlay.start();

                    // Scales 1 to 1.1 over 100 ms, then back over 100 ms through one REVERSE
                    // repeat, 200 ms in total. The other bounces in this file use the same values.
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
                    view.setBackgroundResource(R.drawable.sqd5b);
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
                    view.setBackgroundResource(R.drawable.sqd5c);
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
                    view.setBackgroundResource(R.drawable.sqd5d);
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
                // Because the piece was never removed, its slot still counts it and it can be
                // dragged again. The post defers showing it until after the drag-end dispatch.
                piece.post(() -> piece.setVisibility(View.VISIBLE));
                failPlay.start();
            } else {
                // Done when slot1 to slot4 all have no children. This assumes the four pieces are
                // their only children.
                if (slot1.getChildCount() == 0 && slot2.getChildCount() == 0 && slot3.getChildCount() == 0 && slot4.getChildCount() == 0) {
                    // Steps from the end of the final drag: at 2000 ms winSound plays, the
                    // celebration shows, the targets hide and sqd1bg switches to its finished
                    // picture; at 4000 ms the celebration hides and the run animation starts; at
                    // 5000 ms MainActivity opens. Earlier matches leave at least one slot with a
                    // child, so they skip this.
                    sqd1bg.postDelayed(() -> {

                        winSound.start();
                        celebration.setVisibility(View.VISIBLE);
                        sqds1a.setVisibility(View.INVISIBLE);
                        sqds1b.setVisibility(View.INVISIBLE);
                        sqds1c.setVisibility(View.INVISIBLE);
                        sqds1d.setVisibility(View.INVISIBLE);
                        sqd1bg.setBackgroundResource(R.drawable.d16);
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

                            // With no arguments, Handler takes the current thread's looper, which
                            // is the UI thread inside this posted callback.
                            new Handler().postDelayed(() -> {
                                // go home page
                                startActivity(new Intent(Puzzle_SQ5.this, MainActivity.class));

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
            // MainActivity opens 300 ms after the tap, after the 200 ms bounce has played out.
            goHome.postDelayed(() -> startActivity(new Intent(Puzzle_SQ5.this, MainActivity.class)), 300);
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
            // The left grass animates zerafA and the right grass animates rabbitA, both with
            // rabbit_up.
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rabbit_up);
            zerafA.startAnimation(animation);
        } else if (view.getId() == R.id.grass_right) {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rabbit_up);
            rabbitA.startAnimation(animation);
        }
    }

    /**
     * Runs once from onCreate. onWindowFocusChanged sets the same six flags whenever focus
     * returns.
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
        // Reapplying the flags on every gain of focus keeps the screen immersive after focus
        // changes, not only at creation.
        super.onWindowFocusChanged(hasFocus);
        View decorView = getWindow().getDecorView();
        if (hasFocus) {
            //Hide the system bars
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Pressing back does nothing, so this code leaves the screen only through back_home or after
     * completion.
     */
    @Override
    public void onBackPressed() {
        //empty
    }
}
