/*
 * Runs a drag-and-drop puzzle with four pieces and four drop targets. A drop counts only when a
 * piece lands on the target with the same final letter; that piece is then removed from its slot
 * container and the target shows its part of the picture. onTouch starts each drag and hides the
 * piece, ACTION_DROP records the outcome in the shared hit flag, and the ACTION_DRAG_ENDED pass on
 * jsds1a either brings the piece back with a fail sound or, once all four slot containers are
 * empty, runs the celebration and opens MainActivity. The media players are created in onResume
 * and released in onPause, so each pause must follow a resume.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

public class Puzzle_JS5 extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, View.OnDragListener {

    /**
     * Targets jsds1a to jsds1d pair by final letter with the draggable pieces jsd1a to jsd1d, and
     * jsd1bg receives the finished picture when the puzzle is done.
     */
    ImageView jsds1a, jsds1b, jsds1c, jsds1d, jsd1a, jsd1b, jsd1c, jsd1d, jsd1bg, celebration;
    ImageView goHome, grassR, grassL, zerafA, rabbitA;
    /**
     * The completion check reads only the child counts of these containers, so each piece must sit
     * inside one of them until a correct drop removes it.
     */
    LinearLayout slot1, slot2, slot3, slot4;
    /**
     * Every target clears this flag on ACTION_DRAG_STARTED and again on ACTION_DROP, and only a
     * matching drop sets it, so it holds the outcome of the current drag until ACTION_DRAG_ENDED
     * reads it.
     */
    private boolean hit;
    /**
     * Each target has its own win player, started only by that target's correct drop, while
     * failPlay serves every wrong drop.
     */
    private MediaPlayer winPlay, winPlay1, winPlay2, winPlay3, winSound, failPlay;

    ConstraintLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle_js5);

        // FLAG_FULLSCREEN hides the status bar, and fullScreenImmersive then hides the navigation
        // bar as well.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        fullScreenImmersive(getWindow().getDecorView());
        // The window is kept non-focusable only while the immersive flags are applied.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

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
        // winSound is the only player that the celebration runnable starts, and it plays only
        // after the last piece is placed.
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
        service.Pause();
        // Each player that onResume created is stopped and released here, and the next onResume
        // assigns a new one before any drop can start it again.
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
    public boolean onTouch(View v, MotionEvent event) {

        // Only ACTION_DOWN starts a drag, and returning true for every action keeps the touch
        // stream on this piece.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(v);
            // The piece itself is passed as the local state, which is how onDrag on any target
            // learns which piece is being dragged.
            v.startDrag(data, myShadow, v, 0);
            // The piece is hidden rather than removed, so a failed drop can show it again in its
            // original place.
            v.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // This is the dragged piece, not the target v that receives the event.
        View view = (View) event.getLocalState();

        // Returning true here makes every target with this listener receive the rest of the drag's
        // events, including ACTION_DRAG_ENDED.
        if(event.getAction() == DragEvent.ACTION_DRAG_STARTED){
            hit = false;
            return true;
        }else if(event.getAction() == DragEvent.ACTION_DROP){
            // A drop on the wrong target matches no branch below, leaves hit false and falls
            // through to the final return true.
            hit = false;
            // Example: dragging jsd1a onto jsds1a sets hit, detaches jsd1a from its slot container
            // so that container's child count falls, and gives jsds1a the jsd5a background at full
            // opacity.
            if(view.getId() == R.id.jsd1a && v.getId() == R.id.jsds1a){
                hit = true;
                ViewGroup owner = (ViewGroup) view.getParent();
                // Removing the piece from its parent is what the completion check counts, so a
                // placed piece cannot be dragged again.
                owner.removeView(view);
                v.setBackgroundResource(R.drawable.jsd5a);
                v.setAlpha(1);
                winPlay.start();
                // The pulse scales from 1 to 1.1 in 100 ms, then repeats once in reverse, so it
                // returns to normal size after 200 ms.
                ValueAnimator scaleUpAnimator = ValueAnimator.ofFloat(1f, 1.1f); // Adjust the scale factor as needed
                scaleUpAnimator.setDuration(100); // Adjust the duration as needed
                scaleUpAnimator.addUpdateListener(animation -> {
                    float scaleValue = (float) animation.getAnimatedValue();
                    jsds1a.setScaleX(scaleValue);
                    jsds1a.setScaleY(scaleValue);
                });
                scaleUpAnimator.setRepeatCount(1);
                scaleUpAnimator.setRepeatMode(ValueAnimator.REVERSE);
                scaleUpAnimator.start();
                return true;

            }else if(view.getId() == R.id.jsd1b && v.getId() == R.id.jsds1b){
                hit = true;
                ViewGroup owner = (ViewGroup) view.getParent();
                owner.removeView(view);
                v.setBackgroundResource(R.drawable.jsd5b);
                v.setAlpha(1);
                winPlay1.start();
                // Same pulse as for jsds1a, applied to the jsds1b target.
                ValueAnimator scaleUpAnimator = ValueAnimator.ofFloat(1f, 1.1f); // Adjust the scale factor as needed
                scaleUpAnimator.setDuration(100); // Adjust the duration as needed
                scaleUpAnimator.addUpdateListener(animation -> {
                    float scaleValue = (float) animation.getAnimatedValue();
                    jsds1b.setScaleX(scaleValue);
                    jsds1b.setScaleY(scaleValue);
                });
                scaleUpAnimator.setRepeatCount(1);
                scaleUpAnimator.setRepeatMode(ValueAnimator.REVERSE);
                scaleUpAnimator.start();
                return true;

            }else if(view.getId() == R.id.jsd1c && v.getId() == R.id.jsds1c){
                hit = true;
                ViewGroup owner = (ViewGroup) view.getParent();
                owner.removeView(view);
                v.setBackgroundResource(R.drawable.jsd5c);
                v.setAlpha(1);
                winPlay2.start();
                // Same pulse, applied to the jsds1c target.
                ValueAnimator scaleUpAnimator = ValueAnimator.ofFloat(1f, 1.1f); // Adjust the scale factor as needed
                scaleUpAnimator.setDuration(100); // Adjust the duration as needed
                scaleUpAnimator.addUpdateListener(animation -> {
                    float scaleValue = (float) animation.getAnimatedValue();
                    jsds1c.setScaleX(scaleValue);
                    jsds1c.setScaleY(scaleValue);
                });
                scaleUpAnimator.setRepeatCount(1);
                scaleUpAnimator.setRepeatMode(ValueAnimator.REVERSE);
                scaleUpAnimator.start();
                return true;

            }else if(view.getId() == R.id.jsd1d && v.getId() == R.id.jsds1d){
                hit = true;
                ViewGroup owner = (ViewGroup) view.getParent();
                owner.removeView(view);
                v.setBackgroundResource(R.drawable.jsd5d);
                v.setAlpha(1);
                winPlay3.start();
                // Same pulse, applied to the jsds1d target.
                ValueAnimator scaleUpAnimator = ValueAnimator.ofFloat(1f, 1.1f); // Adjust the scale factor as needed
                scaleUpAnimator.setDuration(100); // Adjust the duration as needed
                scaleUpAnimator.addUpdateListener(animation -> {
                    float scaleValue = (float) animation.getAnimatedValue();
                    jsds1d.setScaleX(scaleValue);
                    jsds1d.setScaleY(scaleValue);
                });
                scaleUpAnimator.setRepeatCount(1);
                scaleUpAnimator.setRepeatMode(ValueAnimator.REVERSE);
                scaleUpAnimator.start();
                return true;

            }

        }else if(event.getAction() == DragEvent.ACTION_DRAG_ENDED && v == jsds1a){


            // DRAG_ENDED reaches every target that accepted the drag, so only jsds1a handles it,
            // once per drag. hit holds the result set by the target that got the drop.
            if(!hit) {
                // The hidden piece is shown again where it started, because a missed drop never
                // removed it from its slot container.
                view.post(() -> view.setVisibility(View.VISIBLE));
                failPlay.start();

            }else {

                // All pieces have been placed once every slot is empty
                if (slot1.getChildCount() == 0 && slot2.getChildCount() == 0
                        && slot3.getChildCount() == 0 && slot4.getChildCount() == 0) {


                    // Timeline after the last piece: at 2000 ms the finished picture and
                    // celebration appear. At 4000 ms the picture plays run_right. At 5000 ms
                    // MainActivity starts.
                    jsd1bg.postDelayed(() -> {
                        winSound.start();
                        celebration.setVisibility(View.VISIBLE);
                        // All four targets are hidden so that only the finished background on
                        // jsd1bg stays visible.
                        jsds1a.setVisibility(View.INVISIBLE);
                        jsds1b.setVisibility(View.INVISIBLE);
                        jsds1c.setVisibility(View.INVISIBLE);
                        jsds1d.setVisibility(View.INVISIBLE);
                        jsd1bg.setBackgroundResource(R.drawable.d11);
                        jsd1bg.setAlpha(1);
                        ValueAnimator scaleUpAnimator = ValueAnimator.ofFloat(1f, 1.1f); // Adjust the scale factor as needed
                        scaleUpAnimator.setDuration(100); // Adjust the duration as needed
                        scaleUpAnimator.addUpdateListener(animation -> {
                            float scaleValue = (float) animation.getAnimatedValue();
                            jsd1bg.setScaleX(scaleValue);
                            jsd1bg.setScaleY(scaleValue);
                        });
                        scaleUpAnimator.setRepeatCount(1);
                        scaleUpAnimator.setRepeatMode(ValueAnimator.REVERSE);
                        scaleUpAnimator.start();

                        // This inner delay is counted from the moment the outer runnable runs, not
                        // from the drop.
                        jsd1bg.postDelayed(() -> {
                            celebration.setVisibility(View.INVISIBLE);
                            Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.run_right);
                            jsd1bg.startAnimation(myAnim);

                            // A Handler created here posts to the main thread's looper, because
                            // this code already runs on the main thread.
                            new Handler().postDelayed(() -> {
                                // The activity is not finished here, so it stays in the back stack
                                // under the new MainActivity.
                                startActivity(new Intent(Puzzle_JS5.this, MainActivity.class));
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

            // Delaying the launch by 300 ms lets the 200 ms pulse on the button play out first.
            goHome.postDelayed(() -> startActivity(new Intent(Puzzle_JS5.this, MainActivity .class)), 300);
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
            // The left grass animates zerafA and the right grass animates rabbitA; clicks on
            // rabbitA and zerafA themselves match no branch and do nothing.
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
        // With IMMERSIVE_STICKY, a swipe shows the system bars only for a short time before they
        // hide again. The LAYOUT flags keep the content laid out as if the bars were already
        // hidden, so showing them does not resize the layout.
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
        // Immersive mode is applied again only when focus is gained, because a dialog or the
        // system bars can clear it while the window is unfocused.
        if (hasFocus) {
            fullScreenImmersive(decorView);
        }
    }
}
