/*
 * Hosts a GameView in an immersive full-screen window sized to the display. It passes pause and
 * resume on to the view and to the service, and stops the view's thread when the activity is
 * destroyed. gameRetry shows a dialog that the player cannot dismiss; its close button goes to
 * MainActivity, and its retry button restarts this activity. The back key is ignored.
 */
package com.dorberio.dinosaur.games.dino.land.little.kids;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class GameActivity extends AppCompatActivity {

    /**
     * Set in onCreate and never cleared, so it refers to the most recently created instance.
     */
    static GameActivity instance;

    private GameView gameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Not focusable while switching to immersive mode so the system bars stay hidden
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        fullScreenImmersive(getWindow().getDecorView());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // The display size in pixels becomes the width and height of the GameView.
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        gameView = new GameView(this, size.x, size.y);

        RelativeLayout layout = new RelativeLayout(this);
        layout.addView(gameView);

        setContentView(layout);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The view is paused before the service, and in onResume the view is resumed before the
        // service as well.
        gameView.pause();
        service.Pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        gameView.resume();
        service.Resume();
    }

    @Override
    protected void onDestroy() {
        // Ends the view's polling thread, which runs while runner is set.
        gameView.runner = null;
        super.onDestroy();
    }

    /**
     * Builds the retry dialog from the game_retry layout, shows it centred and immersive, and
     * wires its two buttons to loadHome and loadRetry.
     */
    public void gameRetry() {

        final AlertDialog.Builder alert=new AlertDialog.Builder(this);
        View view= LayoutInflater.from(this).inflate(R.layout.game_retry, findViewById(android.R.id.content),false);
        alert.setView(view);
        final AlertDialog alertDialog=alert.create();
        // This uses the same approach as onCreate: the dialog window is not focusable while it is
        // shown, so the bars stay hidden, and the flag is cleared after show().
        alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        alertDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Back presses and taps outside the dialog cannot close it, so only its two buttons lead
        // out.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // On a display 1920 px wide, this gives 1920 / 2.27 = 845.8, which is truncated to 845 px.
        int width = (int)(displayMetrics.widthPixels/2.27);
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = width;

        alertDialog.getWindow().setAttributes(params);
        // The buttons are looked up only after show(), because an AlertDialog creates its content
        // views at that point.
        TextView close = alertDialog.findViewById(R.id.close);
        close.setOnClickListener(view1 -> {
            loadHome();
        });

        ImageView retry = alertDialog.findViewById(R.id.retry);
        retry.setOnClickListener(view1 -> {
            loadRetry();
        });

    }

    /**
     * Finishing after the start removes the game from the back stack.
     */
    void loadHome() {
        Intent intent = new Intent(GameActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Starting a new GameActivity and finishing this one gives the player a fresh GameView and
     * fresh game state.
     */
    void loadRetry() {
        Intent intent = new Intent(GameActivity.this, GameActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Hides the status and navigation bars while the layout stays full size; with the sticky flag,
     * bars revealed by a swipe hide again on their own.
     */
    private void fullScreenImmersive(View decorView) {
        int uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        decorView.setSystemUiVisibility(uiOption);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View decorView = getWindow().getDecorView();
        // Focus comes back after dialogs or app switches, which can bring the bars back, so the
        // immersive flags are applied again.
        if (hasFocus) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Back does nothing here, so the game can be left only through the retry dialog or through
     * system navigation.
     */
    @Override
    public void onBackPressed() {

    }
}
