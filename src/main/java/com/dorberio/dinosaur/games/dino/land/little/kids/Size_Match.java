package com.dorberio.dinosaur.games.dino.land.little.kids;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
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

/**
 * Size match: the small, middle and big dino must be dragged onto the outline of their own size.
 * When all three are placed, the screen celebrates and MainActivity opens.
 */
public class Size_Match extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, View.OnDragListener {
    private static final int UI_OPTIONS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    ImageView sizeSmall, sizeMiddle, sizeBig, outlineSmall, outlineMiddle, outlineBig, celebration, goHome, grassL, grassR, zerafA, rabbitA;
    /**
     * Each holds one picture. The match is complete when all three are empty.
     */
    LinearLayout slot1, slot2, slot3;
    private MediaPlayer winSound, winPlay, failPlay;
    /**
     * Reset by DRAG_STARTED, set by a drop on the outline of the picture's own size, read in
     * DRAG_ENDED.
     */
    private boolean hit;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size_match);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        fullScreenImmersive(getWindow().getDecorView());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        outlineSmall = findViewById(R.id.outline_small);
        outlineSmall.setOnDragListener(this);
        outlineMiddle = findViewById(R.id.outline_middle);
        outlineMiddle.setOnDragListener(this);
        outlineBig = findViewById(R.id.outline_big);
        outlineBig.setOnDragListener(this);
        sizeSmall = findViewById(R.id.size_small);
        sizeSmall.setOnTouchListener(this);
        sizeMiddle = findViewById(R.id.size_middle);
        sizeMiddle.setOnTouchListener(this);
        sizeBig = findViewById(R.id.size_big);
        sizeBig.setOnTouchListener(this);

        goHome = findViewById(R.id.back_home);
        goHome.setOnClickListener(this);
        celebration = findViewById(R.id.celebration);

        grassR = findViewById(R.id.grass_right);
        grassR.setOnClickListener(this);
        grassL = findViewById(R.id.grass_left);
        grassL.setOnClickListener(this);
        rabbitA = findViewById(R.id.rabbit1);
        rabbitA.setOnClickListener(this);
        zerafA = findViewById(R.id.zeraf1);
        zerafA.setOnClickListener(this);

        slot1 = findViewById(R.id.a1);
        slot2 = findViewById(R.id.a2);
        slot3 = findViewById(R.id.a3);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Created on each resume because onPause releases all but winSound. The celebration may
        // still start winSound after a pause, so the old one is released only here, as it is
        // replaced.
        if (winSound != null) {
            winSound.release();
        }
        winSound = MediaPlayer.create(this, R.raw.hey);
        failPlay = MediaPlayer.create(this, R.raw.fail_music);
        winPlay = MediaPlayer.create(this, R.raw.win_music);
        service.Resume();
    }

    @Override
    protected void onPause() {
        service.Pause();
        failPlay.stop();
        failPlay.release();
        winPlay.stop();
        winPlay.release();
        super.onPause();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The drag starts on touch down and carries the picture itself as the local state.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            view.startDrag(data, shadowBuilder, view, 0);
            view.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        final View picture = (View) dragEvent.getLocalState();
        if (dragEvent.getAction() == DragEvent.ACTION_DRAG_STARTED) {
            hit = false;
            return true;
        } else if (dragEvent.getAction() == DragEvent.ACTION_DROP) {
            hit = (picture.getId() == R.id.size_small && view.getId() == R.id.outline_small)
                    || (picture.getId() == R.id.size_middle && view.getId() == R.id.outline_middle)
                    || (picture.getId() == R.id.size_big && view.getId() == R.id.outline_big);
            if (hit) {
                ((ViewGroup) picture.getParent()).removeView(picture);
                view.setBackgroundResource(R.drawable.size_dino);
                view.setAlpha(1);
                winPlay.start();
                // Checked here, once per drop, rather than in DRAG_ENDED, which every outline
                // receives.
                if (slot1.getChildCount() == 0 && slot2.getChildCount() == 0 && slot3.getChildCount() == 0) {
                    // Same timeline as Puzzle_JS: 2000 ms to the celebration, 2000 ms more, then
                    // 1000 ms to MainActivity.
                    goHome.postDelayed(() -> {
                        winSound.start();
                        celebration.setVisibility(View.VISIBLE);
                        goHome.postDelayed(() -> {
                            celebration.setVisibility(View.INVISIBLE);
                            goHome.postDelayed(() -> startActivity(new Intent(Size_Match.this, MainActivity.class)), 1000);
                        }, 2000);
                    }, 2000);
                }
            }
            return true;
        } else if (dragEvent.getAction() == DragEvent.ACTION_DRAG_ENDED && !hit && view == outlineSmall) {
            // A drop anywhere else brings the picture back. Only outlineSmall handles DRAG_ENDED,
            // which every outline receives, so this runs once per drag.
            picture.post(() -> picture.setVisibility(View.VISIBLE));
            failPlay.start();
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_home) {
            goHome.postDelayed(() -> startActivity(new Intent(Size_Match.this, MainActivity.class)), 300);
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
     * Back is swallowed, so back_home is the only way to leave this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(UI_OPTIONS);
        }
    }
}
