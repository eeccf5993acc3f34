/*
 * Runs a six-card memory game with three pairs on a grid and opens MainActivity two seconds after
 * the third pair is found. Card ids are shuffled once in onCreate, and the grid click listener
 * shares previousPosition and currentImageView between a first and a second tap. Every flip is two
 * 300 ms halves, and touches are blocked on the window while a second card is judged. Tapping
 * back_home cancels the pending move to MainActivity, bounces the icon and starts MainActivity
 * itself; the grass views make an animal pop up, and immersive fullscreen is set at creation and
 * again whenever focus comes back.
 */
package com.dorberio.dinosaur.games.dino.land.little.kids;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

public class MG5 extends AppCompatActivity implements View.OnClickListener {
    ImageView goHome, grassL, grassR, rabbitA, zerafA;
    ImageView currentImageView = null; //Here a variable has been created to hold the image view i.e., card clicked for the first time
    private int countPair = 0; //Here a variable to keep count of the card's Pair
    // Holds the delayed start of the menu after the last pair, which back_home cancels.
    private final Handler nextScreen = new Handler();
    /**
     * Indexed by card id, not by grid position: cards[position] gives 0 to 2, so a position
     * holding id 1 shows d14.
     */
    final int[] images = {R.drawable.d13, R.drawable.d14, R.drawable.d15}; // int array to store all the images for the cards
    /**
     * -1 means no card is face up waiting for a partner; 0 to 5 is the grid position of the card
     * that is waiting.
     */
    int previousPosition = -1; // this variable will store the position of the first clicked card

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE , WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        fullScreenImmersive(getWindow().getDecorView());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        setContentView(R.layout.activity_mg5);

        goHome = findViewById(R.id.back_home);
        goHome.setOnClickListener(this);
        grassR = findViewById(R.id.grass_right);
        grassR.setOnClickListener(this);
        grassL = findViewById(R.id.grass_left);
        grassL.setOnClickListener(this);
        rabbitA = findViewById(R.id.rabbit1);
        rabbitA.setOnClickListener(this);
        zerafA = findViewById(R.id.zeraf1);
        zerafA.setOnClickListener(this);

        // Each id appears exactly twice, so each drawable in images makes exactly one pair, and
        // countPair reaching 3 means the board is clear.
        Integer[] cards = {0, 1, 2, 0, 1, 2}; // array holding each card identification twice i.e., 6 cards; any value for identification can be used but Pairs should always be equal
        // Arrays.asList is a fixed-size view backed by cards, so the shuffle reorders cards
        // itself; toArray then copies the same order back into the six slots.
        List<Integer> cardsList = Arrays.asList(cards);
        Collections.shuffle(cardsList);
        cardsList.toArray(cards);

        ImageAdapter imageAdapter = new ImageAdapter(this);
        GridView grid = findViewById(R.id.gridView);
        grid.setAdapter(imageAdapter);
        grid.setOnItemClickListener(((parent, view, position, id) -> {
            if(previousPosition < 0)
            {
                previousPosition = position;
                currentImageView = (ImageView) view;
                // The card turns edge-on to 90, the face is set while it is invisible, it jumps to
                // -90 and turns back to 0, so the face never shows mirrored; the full flip takes
                // 600 ms.
                currentImageView.animate().withLayer().rotationY(90).setDuration(300).withEndAction(() -> {
                    ((ImageView) view).setImageResource(images[cards[position]]);
                    view.setRotationY(-90);
                    view.animate().withLayer().rotationY(0).setDuration(300).start();
                }).start();
            }else
            {
                // A second tap on the same card flips it back to hidden and does not count as a
                // try; the reset of previousPosition below frees the next tap to start a new pair.
                if (previousPosition==(position))
                {
                    view.animate().withLayer().rotationY(90).setDuration(300).withEndAction(() -> {
                        ((ImageView) view).setImageResource(R.drawable.hidden);
                        view.setRotationY(-90);
                        view.animate().withLayer().rotationY(0).setDuration(300).start();
                    }).start();
                }else
                {
                    // Integer.equals compares the ids by value; a match means both positions came
                    // from the same entry of images.
                    if(cards[previousPosition].equals(cards[position]))
                    {
                        // Blocks every touch on the window until the 900 ms callback, so a third
                        // card cannot be turned while the pair is on show.
                        getWindow().setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE);
                        view.animate().withLayer().rotationY(90).setDuration(300).withEndAction(() -> {
                            ((ImageView) view).setImageResource(images[cards[position]]);
                            view.setRotationY(-90);
                            view.animate().withLayer().rotationY(0).setDuration(300).start();
                        }).start();
                        // At 600 ms the second card's flip has finished; INVISIBLE hides both
                        // cards but keeps their grid cells, so the other cards do not move.
                        new Handler().postDelayed(() -> {
                            currentImageView.setVisibility(View.INVISIBLE);
                            view.setVisibility(View.INVISIBLE);
                        }, 600);

                        new Handler().postDelayed(() -> getWindow().clearFlags(FLAG_NOT_TOUCHABLE), 900);
                        // Counts matches only; a single tap on an open card or a mismatch never
                        // changes it.
                        countPair++;
                        if(countPair == 3){ //pair count is 3 now so go to next activity
                            //Adding a little bit more of a delay so that user can see the last animation when all the 3 pairs have been found
                            nextScreen.postDelayed(() -> {
                                // Posted on nextScreen and not on a new Handler, so a later tap on
                                // back_home can cancel it before the 2000 ms pass.
                                startActivity(new Intent(this, MainActivity.class));
                            }, 2000);
                        }
                    }else {
                        //Starting the animation
                        view.animate().withLayer().rotationY(90).setDuration(300).withEndAction(() -> {
                            ((ImageView) view).setImageResource(images[cards[position]]);
                            view.setRotationY(-90);
                            view.animate().withLayer().rotationY(0).setDuration(300).start();
                        }).start();
                        //Creating delay to show the images to the user
                        new Handler().postDelayed(() -> {
                            // For a mismatch both cards stay face up for 600 ms, then turn the
                            // other way, to -90, get the hidden image and come back from 90 to 0.
                            view.animate().withLayer().rotationY(-90).setDuration(300).withEndAction(() -> {
                                currentImageView.setImageResource(R.drawable.hidden);
                                ((ImageView) view).setImageResource(R.drawable.hidden);
                                view.setRotationY(90);
                                view.animate().withLayer().rotationY(0).setDuration(300).start();
                            }).start();
                            // The field is read when this callback runs; touches are blocked until
                            // 900 ms, so no new first tap can replace it before 600 ms.
                            currentImageView.animate().withLayer().rotationY(-90).setDuration(300).withEndAction(() -> {
                                currentImageView.setImageResource(R.drawable.hidden);
                                currentImageView.setRotationY(90);
                                currentImageView.animate().withLayer().rotationY(0).setDuration(300).start();
                            }).start();
                        }, 600);

                        // Touches return at 900 ms, which is 300 ms after the flip back to hidden
                        // has begun.
                        new Handler().postDelayed(() -> getWindow().clearFlags(FLAG_NOT_TOUCHABLE), 900);
                        getWindow().setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE);
                    }
                }
                // Runs after every second tap, whether it was a match, a mismatch or the same
                // card, so the next tap always takes the first-tap path.
                previousPosition = -1;
            }
        }));
    }

   //Pausing the shared service while the activity is paused
    @Override
    public void onPause() {
        super.onPause();
        service.Pause();
    }
    //Resuming the shared service when the activity is resumed
    @Override
    public void onResume() {
        super.onResume();
        service.Resume();

    }
    @Override
    public void onClick(View view) {

        if(view.getId()==R.id.back_home)
        {
            // Cancels the pending start of MainActivity after the last pair, so it is not started
            // a second time on top of the one posted below.
            nextScreen.removeCallbacksAndMessages(null);
            // The 300 ms delay leaves room for the 200 ms bounce below to finish before
            // MainActivity starts.
            goHome.postDelayed(() -> {
                Intent i=new Intent(MG5.this, MainActivity.class);
                startActivity(i);
            }, 300);

            // Scales from 1.0 to 1.1 in 100 ms, then REVERSE with one repeat scales back to 1.0 in
            // another 100 ms.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat( 1.0f, 1.1f);
            valueAnimator.setDuration(100);

            valueAnimator.addUpdateListener((valueAnimator1) -> {
                goHome.setScaleX((Float) valueAnimator1.getAnimatedValue());
                goHome.setScaleY((Float) valueAnimator1.getAnimatedValue());
            });

            valueAnimator.setRepeatCount(1);
            valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
            valueAnimator.start();

        }
        else if(view.getId()==R.id.grass_left)
        {
            // The left grass animates zerafA and the right grass animates rabbitA, both with the
            // same rabbit_up animation.
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rabbit_up);
            zerafA.startAnimation(anim);
        }
        else if(view.getId()==R.id.grass_right)
        {
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rabbit_up);
            rabbitA.startAnimation(anim);
        }
    }
    private void fullScreenImmersive(View view) {
        // Hides the status and navigation bars and lays the content out behind them; with
        // IMMERSIVE_STICKY, bars pulled in by a swipe hide again by themselves.
        view.setSystemUiVisibility(SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | SYSTEM_UI_FLAG_LAYOUT_STABLE
                | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | SYSTEM_UI_FLAG_FULLSCREEN);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View decorView = getWindow().getDecorView();
        // Applies the same flags as fullScreenImmersive each time the window gets focus back, for
        // example after another window covered it, so the bars are hidden again.
        if (hasFocus)
            decorView.setSystemUiVisibility(SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | SYSTEM_UI_FLAG_FULLSCREEN);
    }
    //Disabling Back button
    @Override
    public  void  onBackPressed(){

    }
}
