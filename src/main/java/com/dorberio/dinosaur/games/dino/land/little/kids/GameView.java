/*
 * Runs a side-scrolling game on a SurfaceView in which the hero is steered by touch gestures,
 * earns a point for each animal it touches and loses health for each stone it hits. resume()
 * creates the two sound players and starts a game thread that repeats update, draw and a 17 ms
 * sleep while isPlaying is true. pause() clears the flag, joins that thread and then releases the
 * players. Gesture callbacks run on the UI thread and only set flags on HeroMove, which update()
 * reads on the next frame. A separate polling thread posts updater to the main handler so that,
 * once the third stone hit sets isGameOver, GameActivity.instance.gameRetry() runs a single time.
 */
package com.dorberio.dinosaur.games.dino.land.little.kids;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;

import androidx.core.view.GestureDetectorCompat;

import java.util.Random;

public class GameView extends SurfaceView implements Runnable, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    private Thread thread;
    // Volatile, as the game, runner and main threads each write or read them.
    volatile boolean isPlaying;
    volatile boolean isGameOver = false;

    /**
     * screenX and screenY are the logical screen size passed in, score counts animal pickups, and
     * stoneHits counts stones hit; the game ends when it reaches 3.
     */
    private int screenX, screenY, score = 0, stoneHits = 0;

    /**
     * Static, and set in the constructor before HeroMove is built, because HeroMove reads both
     * ratios to scale its bitmaps; each ratio is display pixels divided by the given logical size.
     */
    public static float screenRatioX, screenRatioY;

    /**
     * background1 and background2 draw the ground bitmap and scroll at 6 scaled px per frame,
     * while background3 and background4 draw the cloud bitmap at 3, which gives a parallax effect.
     */
    private final Background background1;
    private final Background background2;
    private final Background background3;
    private final Background background4;
    private final HeroMove heromove;
    private Paint paint;
    private GestureDetectorCompat mDetector;
    private Paint mpaint;
    private final Paint bpaint;
    private final Paint tpaint;

    private final AnimOne[] animsone;
    private final AnimTwo[] animstwo;
    private final StoneMove[] stones;

    private final Random random;

    volatile Thread runner;

    private MediaPlayer failPlay;
    private MediaPlayer winPlay;

    /**
     * Posted to mHandler by the runner thread, so updateLife runs on the handler's thread and not
     * on the game thread.
     */
    final Runnable updater = new Runnable() {
        public void run() {
            updateLife();
        }
    };

    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates this view.
     */
    final Handler mHandler = new Handler();

    /**
     * Clearing isGameOver before calling gameRetry means that the repeated 120 ms polls trigger
     * one retry per game over; if GameActivity.instance is null, the flag is still cleared and no
     * retry happens.
     */
    public void updateLife() {
        if (isGameOver) {
            isGameOver = false;

            if (GameActivity.instance != null) {
                GameActivity.instance.gameRetry();
            }
        }
    }

    private final SharedPreferences prefs;

    private static final String DEBUG_TAG = "Gestures";

    public GameView(Context context, int screenX, int screenY) {
        super(context);
        prefs = context.getSharedPreferences("game", Context.MODE_PRIVATE);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float width = metrics.widthPixels;
        float height = metrics.heightPixels;

        this.screenX = screenX;
        this.screenY = screenY;

        // Example: a display 1920 px wide with screenX 1920 gives screenRatioX 1.0, and the same
        // display with screenX 960 gives 2.0.
        screenRatioX = width / screenX;
        screenRatioY = height / screenY;

        background1 = new Background(screenX, screenY, getResources());
        background2 = new Background(screenX, screenY, getResources());
        background3 = new Background(screenX, screenY, getResources());
        background4 = new Background(screenX, screenY, getResources());

        // Must come after the ratios are set, since the HeroMove constructor reads them.
        heromove = new HeroMove(this,screenY, getResources());

        // Placing the second layer of each pair one screen width to the right keeps the two layers
        // scrolling one after the other.
        background2.x = screenX;
        background4.x = screenX;

        // Registering the double-tap listener as well is what makes onDoubleTap and
        // onSingleTapConfirmed fire.
        mDetector = new GestureDetectorCompat(context,this);
        mDetector.setOnDoubleTapListener(this);

        // paint draws bitmaps and the score text, mpaint fills the health bar, bpaint outlines it,
        // and tpaint draws the smaller labels.
        paint = new Paint();
        paint.setTextSize(50);
        paint.setColor(Color.BLACK);

        mpaint = new Paint();
        mpaint.setColor(Color.GREEN);

        bpaint = new Paint();
        bpaint.setColor(Color.BLACK);
        bpaint.setStyle(Paint.Style.STROKE);
        bpaint.setStrokeWidth(2);

        tpaint = new Paint();
        tpaint.setTextSize(40);
        tpaint.setColor(Color.BLACK);

        // The array sizes set here (four AnimOne, two AnimTwo, one stone) decide how many of each
        // update() moves and draw() paints.
        animsone = new AnimOne[4];

        for (int i = 0; i < 4; i++) {

            animsone[i] = new AnimOne(getResources());
        }

        animstwo = new AnimTwo[2];

        for (int i = 0; i < 2; i++) {

            animstwo[i] = new AnimTwo(getResources());
        }

        stones = new StoneMove[1];

        for (int i = 0; i < 1; i++) {

            stones[i] = new StoneMove(getResources());
        }

        // Polling thread: it posts updater every 120 ms for as long as runner is non-null, until
        // GameActivity.onDestroy clears it.
        if(runner == null) {
            runner = new Thread() {
                public void run() {
                    // The loop notices that runner was cleared only on its next check, so it may
                    // post once more after that; an interrupted sleep is ignored and the loop goes
                    // on.
                    while (runner != null) {
                        try {
                            // check for game over every 120 ms
                            Thread.sleep(120);

                        } catch (InterruptedException ignored) {
                        }
                        // Posted even while the game is running; in that case updateLife finds
                        // isGameOver false and does nothing.
                        mHandler.post(updater);
                    }
                }
            };
            runner.start();
        }

        random = new Random();

    }


    public void onBackPressed() {}

        /**
         * The ACTION_UP check comes before the detector so that the forward run stops even when
         * the detector consumes the event; the method reports handled if either the detector or
         * the superclass handles it.
         */
        @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        // Releasing the finger ends a forward run started by onLongPress.
        if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
            heromove.isGoingForward = false;
        }

            return mDetector.onTouchEvent(motionEvent) || super.onTouchEvent(motionEvent);
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            Log.d(DEBUG_TAG, "onDown: " + motionEvent.toString());
            // Returning true reports the down event as handled, so the view keeps receiving the
            // rest of the gesture.
            return true;
        }

        /**
         * The larger of the horizontal and vertical travel picks the axis, and a swipe counts only
         * if that travel exceeds 100 px and the speed on that axis exceeds 100 px/s. Example:
         * diffX 40, diffY -150 and velocityY -300 calls onSwipeTop, which lifts the hero. Of the
         * four swipe handlers, only onSwipeTop has a body.
         */
        @Override
        public boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float velocityX, float velocityY) {

            boolean result = false;
            try {
                float diffY = motionEvent2.getY() - motionEvent1.getY();
                float diffX = motionEvent2.getX() - motionEvent1.getX();
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        result = true;
                    }
                } else {
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            onSwipeBottom();
                        } else {
                            onSwipeTop();
                        }
                        result = true;
                    }
                }
            } catch (Exception exception) {
                // On any exception the stack trace is printed and result stays false, so the
                // gesture counts as not handled.
                exception.printStackTrace();
            }
            return result;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Kept until ACTION_UP in onTouchEvent clears it; while it is set, update() moves the
            // hero forward every frame.
            heromove.isGoingForward = true;
        }

        /**
         * Same rule as onFling, but here distanceX and distanceY are the scroll distances since
         * the previous event, so the second test compares per-event distance against 100.
         */
        @Override
        public boolean onScroll(MotionEvent motionEvent1, MotionEvent motionEvent2, float distanceX, float distanceY) {
            boolean result = false;
            try {
                float diffY = motionEvent2.getY() - motionEvent1.getY();
                float diffX = motionEvent2.getX() - motionEvent1.getX();
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(distanceX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        result = true;
                    }
                } else {
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(distanceY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            onSwipeBottom();
                        } else {
                            onSwipeTop();
                        }
                        result = true;
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            Log.d(DEBUG_TAG, "onShowPress: " + e.toString());
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.d(DEBUG_TAG, "onSingleTapUp: " + e.toString());
            // With isFalling false the hero rises. onSingleTapConfirmed restores it after 500 ms.
            heromove.isFalling = false;
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.d(DEBUG_TAG, "onDoubleTap: " + e.toString());
            heromove.isFalling = false;

            // Only onFinish matters, and the ticks are ignored. The timer runs on the UI thread
            // that started it and lets the hero rise for about 550 ms; each timer is independent,
            // so any one that finishes sets isFalling back to true.
            new CountDownTimer(550, 100) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    heromove.isFalling = true;
                }
            }.start();

            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            Log.d(DEBUG_TAG, "onDoubleTapEvent: " + e.toString());
            return true;
        }

        /**
         * This fires only after the double-tap timeout has passed with no second tap.
         * onSingleTapUp has already cleared isFalling by then, so the hero rises from the tap
         * until 500 ms after this confirmation.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.d(DEBUG_TAG, "onSingleTapConfirmed: " + e.toString());

            new CountDownTimer(500, 100) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    heromove.isFalling = true;
                }
            }.start();

            return true;
        }

        /**
         * The distance threshold is in pixels and the velocity threshold in pixels per second for
         * onFling, while onScroll applies both to distances.
         */
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        public void onSwipeRight() {
        }

        public void onSwipeLeft() {
        }

        public void onSwipeBottom() {
        }

    /**
     * Same effect as onDoubleTap: the hero rises for 550 ms, then falls again.
     */
    public void onSwipeTop() {
        heromove.isFalling = false;

        new CountDownTimer(550, 100) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                heromove.isFalling = true;

            }
        }.start();
    }

        /**
         * Each pass is one frame. With the 17 ms sleep added to the work, the loop runs at most
         * about 58 frames per second, and it stops once isPlaying is found false after a full
         * frame.
         */
        @Override
        public void run() {

            while (isPlaying) {
                update();
                draw();
                sleep();
            }
        }

        /**
         * Each frame scrolls the backgrounds, moves and clamps the hero, moves the animals and the
         * stone and checks their collisions, saves the high score, and then checks for game over,
         * in that order.
         */
        private void update() {
            background1.x -= 6 * screenRatioX;
            background2.x -= 6 * screenRatioX;
            background3.x -= 3 * screenRatioX;
            background4.x -= 3 * screenRatioX;

            // A layer wraps to the right edge (x = screenX) only after its bitmap has fully left
            // the screen on the left.
            if(background1.x + background1.background.getWidth() < 0) {
                background1.x = screenX;
            }
            if(background2.x + background2.background.getWidth() < 0) {
                background2.x = screenX;
            }
            if(background3.x + background3.cloud.getWidth() < 0) {
                background3.x = screenX;
            }
            if(background4.x + background4.cloud.getWidth() < 0) {
                background4.x = screenX;
            }

            // All three limits come from the display width; for example, 1920 px gives topLimit
            // 160, lowLimit 192 and moveLimit 384.
            int displayWidth = getResources().getDisplayMetrics().widthPixels;
            int topLimit = displayWidth / 12;
            int lowLimit = displayWidth / 10;
            int moveLimit = displayWidth / 5;

            // y grows downward, so isFalling true sinks the hero 90 scaled px per frame, and false
            // lifts it by 500.
            if (heromove.isFalling) {
                   heromove.y += 90 * screenRatioY;
            }

            else {
                   // At ratio 1.0 a rising hero at y 688 reaches 188 after one frame and is
                   // clamped to topLimit 160 on the next, so a rise takes only a couple of frames.
                   heromove.y -= 500 * screenRatioY;
            }

            if (heromove.y < topLimit) {
                heromove.y = topLimit;
            }

            // Holds the hero's bottom edge lowLimit pixels above the bottom of the screen; for
            // example, screenY 1080, height 200 and lowLimit 192 cap y at 688.
            if (heromove.y >= screenY - heromove.height - lowLimit) {
                heromove.y = screenY - heromove.height - lowLimit;
            }

            // While held, the hero moves forward 30 scaled px per frame; otherwise it drifts back
            // 10 per frame toward the left bound.
            if (heromove.isGoingForward) {
                heromove.x += 30 * screenRatioX;
            }

            else {
                heromove.x -= 10 * screenRatioX;
            }

            // Unlike the other bounds, the left bound is a fixed 150 px and is not scaled.
            if (heromove.x < 150) {
                heromove.x = 150;
            }

            // The right bound subtracts the hero's height, plus moveLimit, from screenX.
            if (heromove.x >= screenX - heromove.height - moveLimit) {
                heromove.x = screenX - heromove.height - moveLimit;
            }

            // An animal that has fully left on the left respawns at the right edge on the ground
            // line with a new speed. At ratio 1.0, nextInt(30) returns 0 to 29 and values under 15
            // are raised to 15, so the speed is 15 to 29.
            for (AnimOne animone : animsone) {
                animone.x -= animone.speed;

                if (animone.x + animone.width < 0) {
                    int bound = (int) (30 * screenRatioX);
                    animone.speed = random.nextInt(bound);

                    if (animone.speed < 15 * screenRatioX) {
                        animone.speed = (int) (15 * screenRatioX);
                    }

                    animone.x = screenX;
                    animone.y = screenY - animone.height - lowLimit;
                }

                // Moving the animal to x -500 stops the same overlap from scoring again, and it
                // respawns once x plus width is negative.
                if (Rect.intersects(animone.getCollisionShape(), heromove.getCollisionShape())) {
                    score++;
                    animone.x = -500;
                    // winPlay and failPlay are created in resume() before the game thread starts.
                    winPlay.start();

                }
            }

            // Same scrolling, respawning and pickup rules as the AnimOne loop.
            for (AnimTwo animtwo : animstwo) {
                animtwo.x -= animtwo.speed;

                if (animtwo.x + animtwo.width < 0) {
                    int bound = (int) (30 * screenRatioX);
                    animtwo.speed = random.nextInt(bound);

                    if (animtwo.speed < 15 * screenRatioX) {
                        animtwo.speed = (int) (15 * screenRatioX);
                    }

                    animtwo.x = screenX;
                    animtwo.y = screenY - animtwo.height - lowLimit;
                }

                if (Rect.intersects(animtwo.getCollisionShape(), heromove.getCollisionShape())) {
                    score++;
                    animtwo.x = -500;
                    winPlay.start();

                }
            }

            for (StoneMove stone : stones) {
                stone.x -= stone.speed;

                if (stone.x + stone.width < 0) {
                    // At ratio 1.0, nextInt(45) returns 0 to 44 and the floor of 43 raises most
                    // values, so a stone moves at 43 or 44 px per frame, faster than the animals.
                    int bound = (int) (45 * screenRatioX);
                    stone.speed = random.nextInt(bound);

                    if (stone.speed < 43 * screenRatioX) {
                        stone.speed = (int) (43 * screenRatioX);
                    }

                    stone.x = screenX;
                    stone.y = screenY - stone.height - lowLimit;
                }

                // Moving the stone to x -500 means one contact counts as a single hit.
                if (Rect.intersects(stone.getCollisionShape(), heromove.getCollisionShape())) {
                    // The third stone hit ends the game below.
                    stoneHits++;
                    stone.x = -500;
                    failPlay.start();
                }
            }

            // Runs every frame but writes only when score exceeds the stored value.
            saveIfHighScore();

            // Clearing isPlaying ends run() after this frame's draw and sleep, and the runner
            // thread picks up isGameOver within 120 ms.
            if (stoneHits == 3) {
                isGameOver = true;
                isPlaying = false;
            }

        }

        /**
         * Draws only while the surface is valid. Later draws land on top, in this order: ground,
         * clouds, hero, health bar, texts, animals, stone.
         */
        private void draw() {

            if (getHolder().getSurface().isValid()) {

                Canvas canvas = getHolder().lockCanvas();
                canvas.drawBitmap(background1.background, background1.x, background1.y, paint );
                canvas.drawBitmap(background2.background, background2.x, background2.y, paint );

                canvas.drawBitmap(background3.cloud, background3.x, background3.y, paint );
                canvas.drawBitmap(background4.cloud, background4.x, background4.y, paint );

                canvas.drawBitmap(heromove.getHeroMove(), heromove.x, heromove.y, paint);

                // The bar spans x 100 to 500, which is 400 px at full health; it shrinks to 234 px
                // in yellow after one hit and 80 px in red after two, and after three only the
                // outline is drawn.
                if(stoneHits == 1) {
                    mpaint = new Paint();
                    mpaint.setColor(Color.YELLOW);
                    RectF mrect = new RectF(100, 100, 334, 50);
                    canvas.drawRoundRect(mrect, 10, 10, mpaint);


                }

                else if(stoneHits == 2){

                    mpaint = new Paint();
                    mpaint.setColor(Color.RED);
                    RectF mrect = new RectF(100, 100, 180, 50);
                    canvas.drawRoundRect(mrect, 10, 10, mpaint);

                }

                else if(stoneHits == 3){

                    RectF mrect = new RectF(100, 100, 500, 50);
                    canvas.drawRoundRect(mrect, 10, 10, bpaint);
                }

                else {

                    RectF mrect = new RectF(100, 100, 500, 50);
                    canvas.drawRoundRect(mrect, 10, 10, mpaint);

                }

                // The black outline is drawn every frame over whichever fill was chosen.
                RectF mrect = new RectF(100, 100, 500, 50);
                canvas.drawRoundRect(mrect, 10, 10, bpaint);

                canvas.drawText("Health", 115, 90, tpaint);
                canvas.drawText("YourScore: " + score, 600, 90, paint);

                // Reads the stored high score on every frame, so a new record shows on the same
                // frame that saveIfHighScore wrote it.
                canvas.drawText("HighScore: " + prefs.getInt("highscore", 0), 100, 145, tpaint);

                for (AnimOne animone : animsone) {
                    canvas.drawBitmap(animone.getAnimOne(), animone.x, animone.y, paint);
                }

                for (AnimTwo animtwo : animstwo) {
                    canvas.drawBitmap(animtwo.getAnimTwo(), animtwo.x, animtwo.y, paint);
                }

                for (StoneMove stone : stones) {
                    canvas.drawBitmap(stone.getStoneMove(), stone.x, stone.y, paint);
                }

                // Must pair with lockCanvas above; this posts the finished frame to the screen.
                getHolder().unlockCanvasAndPost(canvas);

            }
        }

        private void saveIfHighScore() {
            if (prefs.getInt("highscore", 0) < score) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("highscore", score);
                // apply() updates the in-memory preferences at once and writes them to disk in the
                // background.
                editor.apply();
            }

        }

        private void sleep() {
            try {
                // An interrupted sleep is only logged, and the next frame starts early.
                Thread.sleep(17);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        /**
         * The players are created and isPlaying is set before the thread starts, so the loop's
         * first check finds it true.
         */
        public void resume() {

            // Created first, as the game thread may start them at its first update.
            failPlay = MediaPlayer.create(getContext(),R.raw.fail_music);
            winPlay = MediaPlayer.create(getContext(),R.raw.win_music);

            isPlaying = true;
            thread = new Thread(this);
            thread.start();

            service.Resume();
        }

        public void pause() {
            try {
                isPlaying = false;
                // Joining waits for the current frame to finish, so update() cannot call start on
                // a player after it is released below.
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            service.Pause();

            // Each player is stopped and released here, and resume() creates new ones.
            failPlay.stop();
            failPlay.release();

            winPlay.stop();
            winPlay.release();
        }

}
