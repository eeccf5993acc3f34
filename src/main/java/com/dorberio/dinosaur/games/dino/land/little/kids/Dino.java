/*
 * Runs a three-round drag-and-drop matching game on one screen. Pressing a dino image starts a
 * drag that carries that image view. Dropping it on the shadow view with the same number fixes the
 * dino there, pulses the shadow and shows a celebration; after a delay an exit animation reveals
 * the round's next shadow or, after the last one, a win screen. Touch, drag and click events all
 * come back to this activity, which tells cases apart by view id, while the field hit carries each
 * drop's outcome over to the drag-end event. Next buttons step through the round screens, the
 * third one and the home button start MainActivity, and lifecycle methods keep the window
 * immersive, create and release sound players, pause and resume the music service and run a
 * repeating hint pulse on the first dino.
 */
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
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * One instance is the touch listener of all fifteen dino views, the drag listener of all fifteen
 * shadow views and the click listener of the grass, animal, home, next and screen views. Each
 * callback picks its case by comparing view ids, so a view added to the layout does nothing until
 * a branch tests its id.
 */
public class Dino extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, View.OnDragListener {

    /**
     * Draggable dino images dino_1 to dino_15, plus the home button goHome. Each dino is hidden
     * while it is dragged and removed from the layout once matched, so one of these fields can
     * point at a view that is no longer attached.
     */
    ImageView moveID1, moveID2, moveID3, moveID4, moveID5, moveID6, moveID7, moveID8, moveID9, moveID10, moveID11, moveID12,
            moveID13, moveID14, moveID15, goHome;
    /**
     * Drop targets dino_s1 to dino_s15, one per dino with the same number. After them come each
     * round's tappable grass and animal views, the per-round celebration and win-star images, and
     * the tutorial hand that onCreate animates until the first match.
     */
    ImageView shadowID1, shadowID2, shadowID3, shadowID4, shadowID5, shadowID6, shadowID7, shadowID8, shadowID9, shadowID10,
            shadowID11, shadowID12, shadowID13, shadowID14, shadowID15, rabbitA, zerafA, grassR, grassL, rabbitA2, zerafA2, grassR2, grassL2,
    rabbitA3, zerafA3, grassR3, grassL3, celebration1, celebration2, celebration3, winStar1, winStar2, winStar3, handMove;
    /**
     * Win overlays, shown when a round's last target finishes its exit animation, and the three
     * round screens that the next buttons swap between.
     */
    View winScreen1, winScreen2, winScreen3, homeScreen1, homeScreen2, homeScreen3;
    /**
     * btn_next1 goes from screen1 to screen2, btn_next2 from screen2 to screen3, and btn_next3
     * starts MainActivity.
     */
    Button goNext1, goNext2, goNext3;
    /**
     * winPlay sounds on each match, failPlay on each unmatched drag end and winSound when a round
     * is won. All three are created in onResume; failPlay and winPlay are released in onPause and
     * must not be started again until the next onResume replaces them.
     */
    private MediaPlayer winSound,failPlay,winPlay;
    /**
     * Outcome of the current drag. It is cleared on drag start and on every drop, and set only
     * when a drop matches a dino to its own shadow. It is read at drag end to choose between
     * leaving the dino gone and restoring it with the fail sound. It is one field for all fifteen
     * targets, so one drag at a time is tracked.
     */
    private boolean hit;
    /**
     * Drives the hint pulse from onStart until onStop.
     */
    private Handler hintHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar at window level; the system-UI flags applied below also hide the
        // navigation bar.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The window is made not focusable only while the immersive flags are applied to the decor
        // view. The flag is cleared right after so the window can take focus again; without the
        // clear it would stay not focusable.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        fullScreenImmersive(getWindow().getDecorView());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // The lookups below search this layout, so it must be set before them.
        setContentView(R.layout.activity_dino);

        winScreen1 = findViewById(R.id.win_screen1);
        winScreen2 = findViewById(R.id.win_screen2);
        winScreen3 = findViewById(R.id.win_screen3);
        winStar1 = findViewById(R.id.winstar1);
        winStar2 = findViewById(R.id.winstar2);
        winStar3 = findViewById(R.id.winstar3);
        moveID1 = findViewById(R.id.dino_1);
        // Each dino gets this activity as its touch listener, so a press on any of them starts a
        // drag in onTouch.
        moveID1.setOnTouchListener(this);
        moveID2 = findViewById(R.id.dino_2);
        moveID2.setOnTouchListener(this);
        moveID3 = findViewById(R.id.dino_3);
        moveID3.setOnTouchListener(this);
        moveID4 = findViewById(R.id.dino_4);
        moveID4.setOnTouchListener(this);
        moveID5 = findViewById(R.id.dino_5);
        moveID5.setOnTouchListener(this);
        moveID6 = findViewById(R.id.dino_6);
        moveID6.setOnTouchListener(this);
        moveID7 = findViewById(R.id.dino_7);
        moveID7.setOnTouchListener(this);
        moveID8 = findViewById(R.id.dino_8);
        moveID8.setOnTouchListener(this);
        moveID9 = findViewById(R.id.dino_9);
        moveID9.setOnTouchListener(this);
        moveID10 = findViewById(R.id.dino_10);
        moveID10.setOnTouchListener(this);
        moveID11 = findViewById(R.id.dino_11);
        moveID11.setOnTouchListener(this);
        moveID12 = findViewById(R.id.dino_12);
        moveID12.setOnTouchListener(this);
        moveID13 = findViewById(R.id.dino_13);
        moveID13.setOnTouchListener(this);
        moveID14 = findViewById(R.id.dino_14);
        moveID14.setOnTouchListener(this);
        moveID15 = findViewById(R.id.dino_15);
        moveID15.setOnTouchListener(this);

        shadowID1 = findViewById(R.id.dino_s1);
        // Each shadow gets this activity as its drag listener. onDrag counts a drop only when the
        // shadow's id carries the same number as the dino's id.
        shadowID1.setOnDragListener(this);
        shadowID2 = findViewById(R.id.dino_s2);
        shadowID2.setOnDragListener(this);
        shadowID3 = findViewById(R.id.dino_s3);
        shadowID3.setOnDragListener(this);
        shadowID4 = findViewById(R.id.dino_s4);
        shadowID4.setOnDragListener(this);
        shadowID5 = findViewById(R.id.dino_s5);
        shadowID5.setOnDragListener(this);
        shadowID6 = findViewById(R.id.dino_s6);
        shadowID6.setOnDragListener(this);
        shadowID7 = findViewById(R.id.dino_s7);
        shadowID7.setOnDragListener(this);
        shadowID8 = findViewById(R.id.dino_s8);
        shadowID8.setOnDragListener(this);
        shadowID9 = findViewById(R.id.dino_s9);
        shadowID9.setOnDragListener(this);
        shadowID10 = findViewById(R.id.dino_s10);
        shadowID10.setOnDragListener(this);
        shadowID11 = findViewById(R.id.dino_s11);
        shadowID11.setOnDragListener(this);
        shadowID12 = findViewById(R.id.dino_s12);
        shadowID12.setOnDragListener(this);
        shadowID13 = findViewById(R.id.dino_s13);
        shadowID13.setOnDragListener(this);
        shadowID14 = findViewById(R.id.dino_s14);
        shadowID14.setOnDragListener(this);
        shadowID15 = findViewById(R.id.dino_s15);
        shadowID15.setOnDragListener(this);

        // Round one's decor. Tapping a grass view animates an animal, and tapping the rabbit
        // changes its picture; rounds two and three repeat this with their own views.
        grassR = findViewById(R.id.grass_right);
        grassR.setOnClickListener(this);
        grassL = findViewById(R.id.grass_left);
        grassL.setOnClickListener(this);
        rabbitA = findViewById(R.id.rabbit1);
        rabbitA.setOnClickListener(this);
        zerafA = findViewById(R.id.zeraf1);
        zerafA.setOnClickListener(this);

        grassR2 = findViewById(R.id.grass_right2);
        grassR2.setOnClickListener(this);
        grassL2 = findViewById(R.id.grass_left2);
        grassL2.setOnClickListener(this);
        rabbitA2 = findViewById(R.id.rabbit2);
        rabbitA2.setOnClickListener(this);
        zerafA2 = findViewById(R.id.zeraf2);
        zerafA2.setOnClickListener(this);

        grassR3 = findViewById(R.id.grass_right3);
        grassR3.setOnClickListener(this);
        grassL3 = findViewById(R.id.grass_left3);
        grassL3.setOnClickListener(this);
        rabbitA3 = findViewById(R.id.rabbit3);
        rabbitA3.setOnClickListener(this);
        zerafA3 = findViewById(R.id.zeraf3);
        zerafA3.setOnClickListener(this);

        goHome = findViewById(R.id.back_home);
        goHome.setOnClickListener(this);
        goNext1 = findViewById(R.id.btn_next1);
        goNext1.setOnClickListener(this);
        goNext2 = findViewById(R.id.btn_next2);
        goNext2.setOnClickListener(this);
        goNext3 = findViewById(R.id.btn_next3);
        goNext3.setOnClickListener(this);

        // These are the round containers that the btn_next1 and btn_next2 branches of onClick hide
        // and show.
        homeScreen1 = findViewById(R.id.screen1);
        homeScreen1.setOnClickListener(this);
        homeScreen2 = findViewById(R.id.screen2);
        homeScreen2.setOnClickListener(this);
        homeScreen3 = findViewById(R.id.screen3);
        homeScreen3.setOnClickListener(this);


        // One celebration view per round, visible from a match until that shadow's exit animation
        // ends.
        celebration1 = findViewById(R.id.celebration);
        celebration2 = findViewById(R.id.celebration2);
        celebration3 = findViewById(R.id.celebration3);

        // The tutorial hand animates from the start; only the dino_1 branch in onDrag clears and
        // hides it.
        handMove = findViewById(R.id.hand);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tutorialshand);
        handMove.startAnimation(animation);
    }



    /**
     * Starts MainActivity 300 ms after the tap, posted on goHome's message queue. The pulse that
     * onClick plays on the button lasts 2 × 100 ms = 200 ms, so it finishes before the switch.
     */
    void loadHome() {
        goHome.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Dino.this, MainActivity.class));
            }
        }, 300);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause releases failPlay and winPlay, so new players are created on every resume. The
        // drop and drag-end handlers call start on them and expect them to exist whenever a drag
        // can happen. A round's win may still start winSound after a pause, so the old one is
        // released only here, as it is replaced.
        if (winSound != null) {
            winSound.release();
        }
        winSound = MediaPlayer.create(this, R.raw.hey);
        failPlay = MediaPlayer.create(this, R.raw.fail_music);
        winPlay = MediaPlayer.create(this, R.raw.win_music);

        service.Resume(); //Resume music service
    }

    @Override
    protected void onPause() {
        // Each player is stopped and then released. After release these two fields hold released
        // players until onResume replaces them, so nothing may call start on them in between.
        service.Pause();  //Pause music service
        failPlay.stop();
        failPlay.release();
        winPlay.stop();
        winPlay.release();
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The runnable reposts itself every 2000 ms, and each pass starts a new pulse with a 3000
        // ms start delay. So moveID1 pulses at about 3 s, 5 s, 7 s and so on after onStart, each
        // pulse lasting 200 ms, until onStop removes the runnable.
        hintHandler = new Handler();
        hintHandler.post(new Runnable() {
            @Override
            public void run() {
                // A fresh animator is built on each pass, and earlier ones still waiting out their
                // start delay keep going. For example, at 2.5 s after onStart the animators from
                // the passes at 0 s and 2 s are both still waiting. Each one scales moveID1 from 1
                // to 1.1 over 100 ms and back.
                ValueAnimator scaleDown = ValueAnimator.ofFloat(1f, 1.1f);
                scaleDown.setDuration(100);

                scaleDown.addUpdateListener(animation -> {
                    moveID1.setScaleX((Float) animation.getAnimatedValue());
                    moveID1.setScaleY((Float) animation.getAnimatedValue());
                });
                scaleDown.setRepeatCount(1);
                scaleDown.setStartDelay(3000);
                scaleDown.setRepeatMode(ValueAnimator.REVERSE);

                scaleDown.start();
                hintHandler.postDelayed(this, 2000);
            }
        });

    }

    @Override
    protected void onStop() {
        // A null token removes every pending callback and message on this handler, which ends the
        // self-reposting loop. onStart builds a new handler, so each start and stop pair runs one
        // loop.
        hintHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    /**
     * Only the initial press starts a drag and returns true. Every other action returns false and
     * is left unhandled.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // onDrag never reads this clip. It identifies the dino from the local state, the third
            // argument to startDrag, which is the touched view itself.
            ClipData clipData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            v.startDrag(clipData, shadowBuilder, v, 0);
            // The dino is hidden rather than removed, so the drag-end handler can show it again in
            // place when the drop is not a match. The drag shadow built from v is what follows the
            // finger.
            v.setVisibility(View.INVISIBLE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Receives the drag events of each of the fifteen shadows, with v the shadow and the local
     * state the dino being dragged. A drop counts only when both ids carry the same number, as
     * with dino_3 on dino_s3. If dino_3 is dropped on dino_s2, no branch matches and hit stays
     * false; the drag-end event then shows dino_3 again and plays the fail sound.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {

        // This is always the touched dino, because onTouch passes it as local state. It is read
        // for every event type, including drag end.
        View view = (View) event.getLocalState();
        // Returning true here is what lets the shadow receive this drag's later drop and drag-end
        // events. hit is cleared so that the previous drag's result cannot carry over.
        if (event.getAction() == DragEvent.ACTION_DRAG_STARTED) {
            hit = false;
            return true;
        } else if (event.getAction() == DragEvent.ACTION_DROP) {
            // Cleared again before matching, so a drop on the wrong shadow leaves hit false for
            // the drag-end check.
            hit = false;
            // Each match reveals the next target in its round. Round one, using the celebration
            // view celebration1, goes s1, s3, s2, s5, s4. Round two, using celebration2, goes
            // s10, s6, s8, s7, s9. Round three, using celebration3, goes s15, s11, s12, s13, s14.
            // The last target of each round opens that round's win screen and star instead of
            // revealing another target.
            if (view.getId() == R.id.dino_1 && v.getId() == R.id.dino_s1) {
                hit = true;
                // The matched dino leaves its parent for good. It can no longer be dragged, and
                // the drag-end branch, guarded by hit, leaves it alone.
                ViewGroup owner = (ViewGroup) view.getParent();
                owner.removeView(view);
                // The shadow takes on the dino's picture at full opacity, so the target itself now
                // shows the placed dino.
                v.setBackgroundResource(R.drawable.d1);
                v.setAlpha(1f);
                winPlay.start();

                // Only this branch stops and hides the tutorial hand.
                moveID1.clearAnimation();
                handMove.clearAnimation();
                handMove.setVisibility(View.INVISIBLE);

                // Pulse on the target: scale goes from 1 to 1.1 in 100 ms, then runs once in
                // reverse and ends at scale 1 after 200 ms, well inside the 2000 ms wait below.
                ValueAnimator scaleDown = ValueAnimator.ofFloat(1f, 1.1f);
                scaleDown.setDuration(100);

                scaleDown.addUpdateListener(animation -> {
                    shadowID1.setScaleX((Float) animation.getAnimatedValue());
                    shadowID1.setScaleY((Float) animation.getAnimatedValue());
                });
                scaleDown.setRepeatCount(1);
                scaleDown.setRepeatMode(ValueAnimator.REVERSE);

                scaleDown.start();
                // The celebration stays up for the 2000 ms wait plus the exit animation and is
                // hidden in onAnimationEnd.
                celebration1.setVisibility(View.VISIBLE);
                // A Handler created here on the main thread posts the exit step back to that
                // thread, so the view changes below run on the UI thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // This target's exit animation is run_right; other targets use run or
                        // birdsfly.
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.run_right);
                        shadowID1.startAnimation(animation);
                        // The listener is attached right after startAnimation within the same
                        // main-thread message, before any frame of the animation is drawn, so
                        // onAnimationEnd is not missed.
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Hiding the shadow once its animation ends keeps it from showing
                                // again at its layout place; showing shadowID3 opens round one's
                                // next drop.
                                shadowID1.setVisibility(View.INVISIBLE);
                                shadowID3.setVisibility(View.VISIBLE);
                                celebration1.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                }, 2000);
                // Returning here skips the other branches. hit is already true for the drag-end
                // event that follows.
                return true;
            } else if (view.getId() == R.id.dino_2 && v.getId() == R.id.dino_s2) {
                // dino_2 on dino_s2 is round one's third match. The steps mirror the dino_1 branch
                // without the tutorial cleanup.
                hit = true;
                ViewGroup owner = (ViewGroup) view.getParent();
                owner.removeView(view);
                v.setBackgroundResource(R.drawable.d2);
                v.setAlpha(1f);
                winPlay.start();

                ValueAnimator scaleDown = ValueAnimator.ofFloat(1f, 1.1f);
                scaleDown.setDuration(100);

                scaleDown.addUpdateListener(animation -> {
                    shadowID2.setScaleX((Float) animation.getAnimatedValue());
                    shadowID2.setScaleY((Float) animation.getAnimatedValue());
                });
                scaleDown.setRepeatCount(1);
                scaleDown.setRepeatMode(ValueAnimator.REVERSE);

                scaleDown.start();
                celebration1.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // Same run_right exit as dino_1; when it ends, shadowID5 appears for
                        // dino_5.
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.run_right);
                        shadowID2.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                shadowID2.setVisibility(View.INVISIBLE);
                                shadowID5.setVisibility(View.VISIBLE);
                                celebration1.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                }, 2000);
                return true;
            } else if (view.getId() == R.id.dino_3 && v.getId() == R.id.dino_s3) {
                // Round one's second match, reachable once the dino_1 branch has revealed
                // shadowID3. Its run exit animation ends by revealing shadowID2.
                hit = true;
                ViewGroup owner = (ViewGroup) view.getParent();
                owner.removeView(view);
                v.setBackgroundResource(R.drawable.d3);
                v.setAlpha(1f);
                winPlay.start();

                ValueAnimator scaleDown = ValueAnimator.ofFloat(1f, 1.1f);
                scaleDown.setDuration(100);

                scaleDown.addUpdateListener(animation -> {
                    shadowID3.setScaleX((Float) animation.getAnimatedValue());
                    shadowID3.setScaleY((Float) animation.getAnimatedValue());
                });
                scaleDown.setRepeatCount(1);
                scaleDown.setRepeatMode(ValueAnimator.REVERSE);

                scaleDown.start();
                celebration1.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.run);

                        shadowID3.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                shadowID3.setVisibility(View.INVISIBLE);
                                shadowID2.setVisibility(View.VISIBLE);
                                celebration1.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                }, 2000);
                return true;
            } else if (view.getId() == R.id.dino_4 && v.getId() == R.id.dino_s4) {
                // Round one's final match. Instead of revealing another target, the end of its
                // birdsfly animation shows winScreen1 and winStar1 and plays winSound.
                hit = true;
                ViewGroup owner = (ViewGroup) view.getParent();
                owner.removeView(view);
                v.setBackgroundResource(R.drawable.d4);
                v.setAlpha(1f);
                winPlay.start();

                ValueAnimator scaleDown = ValueAnimator.ofFloat(1f, 1.1f);
                scaleDown.setDuration(100);

                scaleDown.addUpdateListener(animation -> {
                    shadowID4.setScaleX((Float) animation.getAnimatedValue());
                    shadowID4.setScaleY((Float) animation.getAnimatedValue());
                });
                scaleDown.setRepeatCount(1);
                scaleDown.setRepeatMode(ValueAnimator.REVERSE);

                scaleDown.start();
                celebration1.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.birdsfly);

                        shadowID4.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                shadowID4.setVisibility(View.INVISIBLE);
                                celebration1.setVisibility(View.INVISIBLE);
                                winScreen1.setVisibility(View.VISIBLE);
                                winStar1.setVisibility(View.VISIBLE);
                                // Timing from the drop: the pulse runs until 200 ms, the exit
                                // animation starts at 2000 ms, and the win sound comes only when
                                // that animation ends.
                                winSound.start();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                }, 2000);
                return true;
            }


            else if (view.getId() == R.id.dino_5 && v.getId() == R.id.dino_s5) {
                // Round one's fourth match. When its run animation ends it reveals shadowID4 for
                // the final drop.
                hit = true;
                ViewGroup owner = (ViewGroup) view.getParent();
                owner.removeView(view);
                v.setBackgroundResource(R.drawable.d5);
                v.setAlpha(1f);
                winPlay.start();

                ValueAnimator scaleDown = ValueAnimator.ofFloat(1f, 1.1f);
                scaleDown.setDuration(100);

                scaleDown.addUpdateListener(animation -> {
                    shadowID5.setScaleX((Float) animation.getAnimatedValue());
                    shadowID5.setScaleY((Float) animation.getAnimatedValue());
                });
                scaleDown.setRepeatCount(1);
                scaleDown.setRepeatMode(ValueAnimator.REVERSE);

                scaleDown.start();
                celebration1.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.run);

                        shadowID5.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                shadowID5.setVisibility(View.INVISIBLE);
                                shadowID4.setVisibility(View.VISIBLE);
                                celebration1.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                }, 2000);
                return true;
            }

            else if (view.getId() == R.id.dino_6 && v.getId() == R.id.dino_s6) {
                // Round two's second match, after dino_10. Like every round-two branch it uses
                // celebration2, and it ends by revealing shadowID8.
                hit = true;
                ViewGroup owner = (ViewGroup) view.getParent();
                owner.removeView(view);
                v.setBackgroundResource(R.drawable.d6);
                v.setAlpha(1f);
                winPlay.start();

                ValueAnimator scaleDown = ValueAnimator.ofFloat(1f, 1.1f);
                scaleDown.setDuration(100);

                scaleDown.addUpdateListener(animation -> {
                    shadowID6.setScaleX((Float) animation.getAnimatedValue());
                    shadowID6.setScaleY((Float) animation.getAnimatedValue());
                });
                scaleDown.setRepeatCount(1);
                scaleDown.setRepeatMode(ValueAnimator.REVERSE);

                scaleDown.start();
                celebration2.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.run_right);
                        shadowID6.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                shadowID6.setVisibility(View.INVISIBLE);
                                shadowID8.setVisibility(View.VISIBLE);
                                celebration2.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                }, 2000);
                return true;
            }

            else if (view.getId() == R.id.dino_10 && v.getId() == R.id.dino_s10) {
                // Round two's first match. Here the drawable is looked up through ContextCompat
                // and set with setBackground, which shows the same picture as
                // setBackgroundResource in the other branches. These else-if branches are not in
                // play order, but each tests its own id pair, so their order has no effect.
                hit = true;
                ViewGroup owner = (ViewGroup) view.getParent();
                owner.removeView(view);
                v.setAlpha(1f);
                v.setBackground(ContextCompat.getDrawable(this,R.drawable.d10));
                winPlay.start();

                ValueAnimator scaleDown = ValueAnimator.ofFloat(1f, 1.1f);
                scaleDown.setDuration(100);

                scaleDown.addUpdateListener(animation -> {
                    shadowID10.setScaleX((Float) animation.getAnimatedValue());
                    shadowID10.setScaleY((Float) animation.getAnimatedValue());
                });
                scaleDown.setRepeatCount(1);
                scaleDown.setRepeatMode(ValueAnimator.REVERSE);

                scaleDown.start();
                celebration2.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.run);

                        shadowID10.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                shadowID10.setVisibility(View.INVISIBLE);
                                shadowID6.setVisibility(View.VISIBLE);
                                celebration2.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                }, 2000);
                return true;
            }

            else if (view.getId() == R.id.dino_8 && v.getId() == R.id.dino_s8) {
                // Round two's third match. Its run animation ends by revealing shadowID7.
                hit = true;
                ViewGroup owner = (ViewGroup) view.getParent();
                owner.removeView(view);
                v.setBackgroundResource(R.drawable.d8);
                v.setAlpha(1f);
                winPlay.start();

                ValueAnimator scaleDown = ValueAnimator.ofFloat(1f, 1.1f);
                scaleDown.setDuration(100);

                scaleDown.addUpdateListener(animation -> {
                    shadowID8.setScaleX((Float) animation.getAnimatedValue());
                    shadowID8.setScaleY((Float) animation.getAnimatedValue());
                });
                scaleDown.setRepeatCount(1);
                scaleDown.setRepeatMode(ValueAnimator.REVERSE);

                scaleDown.start();
                celebration2.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.run);

                        shadowID8.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                shadowID8.setVisibility(View.INVISIBLE);
                                shadowID7.setVisibility(View.VISIBLE);
                                celebration2.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                }, 2000);
                return true;
            }

            else if (view.getId() == R.id.dino_9 && v.getId() == R.id.dino_s9) {
                // Round two's final match. It exits with run, then shows winScreen2 and winStar2
                // and plays winSound.
                hit = true;
                ViewGroup owner = (ViewGroup) view.getParent();
                owner.removeView(view);
                v.setBackgroundResource(R.drawable.d9);
                v.setAlpha(1f);
                winPlay.start();

                ValueAnimator scaleDown = ValueAnimator.ofFloat(1f, 1.1f);
                scaleDown.setDuration(100);

                scaleDown.addUpdateListener(animation -> {
                    shadowID9.setScaleX((Float) animation.getAnimatedValue());
                    shadowID9.setScaleY((Float) animation.getAnimatedValue());
                });
                scaleDown.setRepeatCount(1);
                scaleDown.setRepeatMode(ValueAnimator.REVERSE);

                scaleDown.start();
                celebration2.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.run);

                        shadowID9.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                shadowID9.setVisibility(View.INVISIBLE);
                                celebration2.setVisibility(View.INVISIBLE);
                                winScreen2.setVisibility(View.VISIBLE);
                                winStar2.setVisibility(View.VISIBLE);
                                winSound.start();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                }, 2000);
                return true;
            }

            else if (view.getId() == R.id.dino_7 && v.getId() == R.id.dino_s7) {
                // Round two's fourth match. After the run_right exit, shadowID9 appears for the
                // last drop.
                hit = true;
                ViewGroup owner = (ViewGroup) view.getParent();
                owner.removeView(view);
                v.setBackgroundResource(R.drawable.d7);
                v.setAlpha(1f);
                winPlay.start();

                ValueAnimator scaleDown = ValueAnimator.ofFloat(1f, 1.1f);
                scaleDown.setDuration(100);

                scaleDown.addUpdateListener(animation -> {
                    shadowID7.setScaleX((Float) animation.getAnimatedValue());
                    shadowID7.setScaleY((Float) animation.getAnimatedValue());
                });
                scaleDown.setRepeatCount(1);
                scaleDown.setRepeatMode(ValueAnimator.REVERSE);

                scaleDown.start();
                celebration2.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.run_right);
                        shadowID7.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                shadowID7.setVisibility(View.INVISIBLE);
                                shadowID9.setVisibility(View.VISIBLE);
                                celebration2.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                }, 2000);
                return true;
            }


            else if (view.getId() == R.id.dino_11 && v.getId() == R.id.dino_s11) {
                // Round three's second match, after dino_15. Every round-three branch uses
                // celebration3; this one ends by revealing shadowID12.
                hit = true;
                ViewGroup owner = (ViewGroup) view.getParent();
                owner.removeView(view);
                v.setBackgroundResource(R.drawable.d11);
                v.setAlpha(1f);
                winPlay.start();

                ValueAnimator scaleDown = ValueAnimator.ofFloat(1f, 1.1f);
                scaleDown.setDuration(100);

                scaleDown.addUpdateListener(animation -> {
                    shadowID11.setScaleX((Float) animation.getAnimatedValue());
                    shadowID11.setScaleY((Float) animation.getAnimatedValue());
                });
                scaleDown.setRepeatCount(1);
                scaleDown.setRepeatMode(ValueAnimator.REVERSE);

                scaleDown.start();

                celebration3.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.run_right);

                        shadowID11.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                shadowID11.setVisibility(View.INVISIBLE);
                                shadowID12.setVisibility(View.VISIBLE);
                                celebration3.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                }, 2000);
                return true;
            }

            else if (view.getId() == R.id.dino_15 && v.getId() == R.id.dino_s15) {
                // Round three's first match. Its run exit ends by revealing shadowID11.
                hit = true;
                ViewGroup owner = (ViewGroup) view.getParent();
                owner.removeView(view);
                v.setBackgroundResource(R.drawable.d15);
                v.setAlpha(1f);
                winPlay.start();

                ValueAnimator scaleDown = ValueAnimator.ofFloat(1f, 1.1f);
                scaleDown.setDuration(100);

                scaleDown.addUpdateListener(animation -> {
                    shadowID15.setScaleX((Float) animation.getAnimatedValue());
                    shadowID15.setScaleY((Float) animation.getAnimatedValue());
                });
                scaleDown.setRepeatCount(1);
                scaleDown.setRepeatMode(ValueAnimator.REVERSE);

                scaleDown.start();
                celebration3.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.run);

                        shadowID15.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                shadowID15.setVisibility(View.INVISIBLE);
                                shadowID11.setVisibility(View.VISIBLE);
                                celebration3.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                }, 2000);
                return true;
            }

            else if (view.getId() == R.id.dino_12 && v.getId() == R.id.dino_s12) {
                // Round three's third match. After run_right it reveals shadowID13.
                hit = true;
                ViewGroup owner = (ViewGroup) view.getParent();
                owner.removeView(view);
                v.setBackgroundResource(R.drawable.d12);
                v.setAlpha(1f);
                winPlay.start();

                ValueAnimator scaleDown = ValueAnimator.ofFloat(1f, 1.1f);
                scaleDown.setDuration(100);

                scaleDown.addUpdateListener(animation -> {
                    shadowID12.setScaleX((Float) animation.getAnimatedValue());
                    shadowID12.setScaleY((Float) animation.getAnimatedValue());
                });
                scaleDown.setRepeatCount(1);
                scaleDown.setRepeatMode(ValueAnimator.REVERSE);

                scaleDown.start();
                celebration3.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.run_right);
                        shadowID12.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                shadowID12.setVisibility(View.INVISIBLE);
                                shadowID13.setVisibility(View.VISIBLE);
                                celebration3.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                }, 2000);
                return true;
            }

            else if (view.getId() == R.id.dino_13 && v.getId() == R.id.dino_s13) {
                // Round three's fourth match. After run_right it reveals shadowID14 for the last
                // drop.
                hit = true;
                ViewGroup owner = (ViewGroup) view.getParent();
                owner.removeView(view);
                v.setBackgroundResource(R.drawable.d13);
                v.setAlpha(1f);
                winPlay.start();

                ValueAnimator scaleDown = ValueAnimator.ofFloat(1f, 1.1f);
                scaleDown.setDuration(100);

                scaleDown.addUpdateListener(animation -> {
                    shadowID13.setScaleX((Float) animation.getAnimatedValue());
                    shadowID13.setScaleY((Float) animation.getAnimatedValue());
                });
                scaleDown.setRepeatCount(1);
                scaleDown.setRepeatMode(ValueAnimator.REVERSE);

                scaleDown.start();
                celebration3.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.run_right);
                        shadowID13.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                shadowID13.setVisibility(View.INVISIBLE);
                                shadowID14.setVisibility(View.VISIBLE);
                                celebration3.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                    }
                }, 2000);
                return true;
            }
            else if (view.getId() == R.id.dino_14 && v.getId() == R.id.dino_s14) {
                // Round three's final match. After birdsfly, winScreen3 and winStar3 appear and
                // winSound plays.
                hit = true;
                ViewGroup owner = (ViewGroup) view.getParent();
                owner.removeView(view);
                v.setBackgroundResource(R.drawable.d14);
                v.setAlpha(1f);
                winPlay.start();

                ValueAnimator scaleDown = ValueAnimator.ofFloat(1f, 1.1f);
                scaleDown.setDuration(100);

                scaleDown.addUpdateListener(animation -> {
                    shadowID14.setScaleX((Float) animation.getAnimatedValue());
                    shadowID14.setScaleY((Float) animation.getAnimatedValue());
                });
                scaleDown.setRepeatCount(1);
                scaleDown.setRepeatMode(ValueAnimator.REVERSE);

                scaleDown.start();
                celebration3.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.birdsfly);

                        shadowID14.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                shadowID14.setVisibility(View.INVISIBLE);

                                celebration3.setVisibility(View.INVISIBLE);

                                winScreen3.setVisibility(View.VISIBLE);
                                winStar3.setVisibility(View.VISIBLE);

                                winSound.start();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                    }
                }, 2000);

                return true;
            }
            // A drop on a shadow whose number differs from the dino's lands here. It is reported
            // as handled, but hit stays false, so the drag-end branch still restores the dino. The
            // returned true alone does not tell matches from misses; hit does.
            return true;
        } else if (event.getAction() == DragEvent.ACTION_DRAG_ENDED && !hit) {
            // Drag end reaches every shadow that accepted the drag start, so after a miss this
            // block can run once per shadow, and setting the dino visible again changes nothing
            // after the first time. The visibility change is posted to run after the current
            // drag-end dispatch instead of inside it.
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.VISIBLE);
                }
            });

            // failPlay is a live player here only between onResume and onPause.
            failPlay.start();
        }
        // Entered, location and exited events, and drag end after a match, all end here with true.
        return true;
    }
    /**
     * Dispatches on the tapped view's id. The first matching branch runs and the rest are skipped;
     * a tap on a listening view with no branch does nothing.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.grass_right) {
            // Round one's right grass plays rabbit_up2 on the rabbit, while every other grass tap
            // uses rabbit_up. Calling startAnimation on a view that is already animating starts it
            // over.
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rabbit_up2);
            rabbitA.startAnimation(animation);

        } else if (v.getId() == R.id.grass_left) {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rabbit_up);
            // The left grass animates the zeraf view, not the rabbit.
            zerafA.startAnimation(animation);

        } else if (v.getId() == R.id.grass_right2) {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rabbit_up);
            rabbitA2.startAnimation(animation);

        } else if (v.getId() == R.id.grass_left2) {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rabbit_up);
            zerafA2.startAnimation(animation);

        } else if (v.getId() == R.id.grass_right3) {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rabbit_up);
            rabbitA3.startAnimation(animation);

        } else if (v.getId() == R.id.grass_left3){
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rabbit_up);
            zerafA3.startAnimation(animation);

        } else if (v.getId() == R.id.back_home) {
            // loadHome only schedules the switch, so the pulse below still plays on goHome before
            // MainActivity starts.
            loadHome();
            ValueAnimator scaleDown = ValueAnimator.ofFloat(1f, 1.1f);
            scaleDown.setDuration(100);

            scaleDown.addUpdateListener(animation -> {
                goHome.setScaleX((Float) animation.getAnimatedValue());
                goHome.setScaleY((Float) animation.getAnimatedValue());
            });
            scaleDown.setRepeatCount(1);
            scaleDown.setRepeatMode(ValueAnimator.REVERSE);

            scaleDown.start();

        } else if (v.getId() == R.id.btn_next1) {
            // Round screens are swapped by visibility within this activity; no new activity starts
            // until btn_next3.
            homeScreen1.setVisibility(View.INVISIBLE);
            homeScreen2.setVisibility(View.VISIBLE);


        } else if (v.getId() == R.id.btn_next2) {
            homeScreen2.setVisibility(View.INVISIBLE);
            homeScreen3.setVisibility(View.VISIBLE);


        } else if (v.getId() == R.id.btn_next3){
            // Starts MainActivity at once, without the 300 ms delay the home button uses.
            startActivity(new Intent(this, MainActivity.class));

        }

        else if (v.getId() == R.id.rabbit1) {
            // Tapping a rabbit sets its picture to rabbit2, and later taps set the same picture
            // again.
            rabbitA.setBackgroundResource(R.drawable.rabbit2);

        } else if (v.getId() == R.id.rabbit2) {
            rabbitA2.setBackgroundResource(R.drawable.rabbit2);

        } else if (v.getId() == R.id.rabbit3) {
            rabbitA3.setBackgroundResource(R.drawable.rabbit2);


        }
    }
    //hide navigation bar
    private void fullScreenImmersive(View view) {
        // Combines the stable, full-screen and hide-navigation layout flags with hiding both bars.
        // IMMERSIVE_STICKY lets a swipe show the bars for a moment, after which they hide again
        // without the flags being cleared.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

    }

    /**
     * Reapplies the same flags as fullScreenImmersive each time the window regains focus, since
     * the system can reset them while focus is elsewhere. Losing focus changes nothing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View decorView = getWindow().getDecorView();
        if (hasFocus){
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Back does nothing here; within the activity, goHome and btn_next3 are the ways out.
     */
    @Override
    public void onBackPressed() {}
}
