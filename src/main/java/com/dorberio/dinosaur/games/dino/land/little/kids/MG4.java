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

/**
 * Memory game of three pairs on a six-card grid. A turn is two taps. The first face-up card is
 * held in currentImageView and previousPosition, and the second is compared with it by
 * identification. Finding all three pairs opens MG5 after 2000 ms.
 */
public class MG4 extends AppCompatActivity implements View.OnClickListener {
    ImageView goHome, grassL, grassR, rabbitA, zerafA;
    ImageView currentImageView = null; //Here a variable has been created to hold the image view i.e., card clicked for the first time
    private int countPair = 0; //Here a variable to keep count of the card's Pair
    // Holds the delayed start of the next level after the last pair, which back_home cancels.
    private final Handler nextScreen = new Handler();
    /**
     * Indexed by card identification, so every value in cardsArray must lie in 0..2. Adding a pair
     * means adding an image here as well.
     */
    final int[] images = {R.drawable.d10, R.drawable.d11, R.drawable.d12}; // int array to store all the images for the cards
  /**
   * -1 means no card of the current turn is face up; any value of 0 or more is the grid position
   * of the first card.
   */
  int previousPosition = -1; // this variable will store the position of the first clicked card

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is made non-focusable while the immersive flags are applied and focusable
        // again right after; without the clear the window would not take key input focus.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE , WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        fullScreenImmersive(getWindow().getDecorView());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        setContentView(R.layout.activity_mg4);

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

        // Each identification must appear exactly twice, and the number of distinct values must
        // equal the 3 checked against countPair.
        Integer[] cardsArray = {0, 1, 2, 0, 1, 2}; // array holding each card identification twice i.e., 6 cards; any value for identification can be used but Pairs should always be equal
        // Arrays.asList is a fixed-size view backed by cardsArray, so the shuffle reorders
        // cardsArray itself and grid position n shows card cardsArray[n].
        List<Integer> cardsList = Arrays.asList(cardsArray); //Here the Integer array has been converted to a list so that we can use it in Collections.
        Collections.shuffle(cardsList); //Randomization of List
        cardsList.toArray(cardsArray); //converting back to Array

        // The clicked grid position is used directly as an index into cardsArray, so a position of
        // 6 or more would throw ArrayIndexOutOfBoundsException.
        ImageAdapter imageAdapter = new ImageAdapter(this); //Creating a Image Adapter to show the images on the Screen
        //Setting up the GridView and setting imageAdapter to it
        GridView grid = findViewById(R.id.gridView);
        grid.setAdapter(imageAdapter);

        //Listener of the grid items
        grid.setOnItemClickListener(((parent, view, position, id) -> {
            if(previousPosition < 0){ //if position is less than 0 that means it it the first click and the code inside this if condition will run on the first click
                previousPosition = position; // set the previous position to the current
                currentImageView = (ImageView) view; //Setting the Imageview at the current position to the image view so that the onclick function can see this imageview for changing image

                //Starting animation when item is clicked for first time
                currentImageView.animate().withLayer().rotationY(90).setDuration(300).withEndAction(() -> {
                    ((ImageView) view).setImageResource(images[cardsArray[position]]); //Setting current image Resource only when the next animation result will be visible on the screen and will not result on the back of it
                    view.setRotationY(-90); //Rotating it to -90 so that animation effect seems to be accurate
                    // The reveal lasts 600 ms: 300 ms to edge-on, where the image is swapped
                    // unseen, and 300 ms back to the front. The delays below are sized from this.
                    view.animate().withLayer().rotationY(0).setDuration(300).start(); //setting rotationY to 0 which means the card has came to it's front
                }).start(); //this is for starting the animation and should be always present

            }else{// this means that this is the second click
                //Starting the animation

                if(previousPosition == position){ // this means that same item's clicked again so remove the image and set the image to hidden
                    // Tapping the face-up card again turns it back to hidden without comparing
                    // anything, and the reset below starts a fresh turn. Touches are not blocked
                    // in this branch.
                    view.animate().withLayer().rotationY(90).setDuration(300).withEndAction(() -> {
                        ((ImageView) view).setImageResource(R.drawable.hidden);
                        view.setRotationY(-90);
                        view.animate().withLayer().rotationY(0).setDuration(300).start();
                    }).start();
                }else {
                    // equals compares the boxed Integer values, so cards match by identification,
                    // not by view or image.
                    if(cardsArray[previousPosition].equals(cardsArray[position])){//Checking if both the images are the same using the cardsArray which holds the identifications
                        // Touches stay off for 900 ms: the 600 ms reveal plus a 300 ms margin
                        // after both cards vanish.
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE , WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE); //to stop receiving user touches
                        //Starting the animation
                        view.animate().withLayer().rotationY(90).setDuration(300).withEndAction(() -> {
                            ((ImageView) view).setImageResource(images[cardsArray[position]]); //Setting current image Resource only when the next animation result will be visible on the screen and will not result on the back of it
                            view.setRotationY(-90); //Rotating it to -90 so that animation effect seems to be accurate
                            view.animate().withLayer().rotationY(0).setDuration(300).start();
                        }).start();
                        // This runs at 600 ms while touches are still blocked, so currentImageView
                        // still holds this turn's first card. INVISIBLE keeps each card's slot, so
                        // the other cards keep their grid positions.
                        new Handler().postDelayed(() -> {
                            currentImageView.setVisibility(View.INVISIBLE); //Removing the image first image
                            view.setVisibility(View.INVISIBLE); //Removing the second image
                        }, 600); //the images gets removed before the animation starts, so there is a delay of time which is 600 milliseconds

                        new Handler().postDelayed(() -> getWindow().clearFlags(FLAG_NOT_TOUCHABLE), 900); // receiving user touches again
                        // Counted at the second tap itself, before any animation ends.
                        countPair++; // incrementing the countPair as we have a pair found now
                        // 3 is the number of pairs in cardsArray. The 2000 ms delay lets the last
                        // pair's 600 ms reveal and removal finish first.
                        if(countPair == 3){ //pair count is 3 now so go to next activity
                            //Adding a little bit more of a delay so that user can see the last animation when all the 3 pairs have been found
                            nextScreen.postDelayed(() -> {
                                startActivity(new Intent(this, MG5.class));
                            }, 2000);
                        }
                    }else {
                        //Starting the animation
                        view.animate().withLayer().rotationY(90).setDuration(300).withEndAction(() -> {
                            ((ImageView) view).setImageResource(images[cardsArray[position]]); //Setting current image Resource only when the next animation result will be visible on the screen and will not result on the back of it
                            view.setRotationY(-90); //Rotating it to -90 so that animation effect seems to be accurate
                            view.animate().withLayer().rotationY(0).setDuration(300).start();
                        }).start();
                        //Creating delay to show the images to the user
                        new Handler().postDelayed(() -> {
                            // From 600 ms, when the second card is fully face up, both cards turn
                            // to -90, the other way from the reveal. They then switch to hidden,
                            // jump to 90 and turn back to 0, ending at 1200 ms.
                            view.animate().withLayer().rotationY(-90).setDuration(300).withEndAction(() -> {
                                currentImageView.setImageResource(R.drawable.hidden);
                                ((ImageView) view).setImageResource(R.drawable.hidden);
                                view.setRotationY(90);
                                view.animate().withLayer().rotationY(0).setDuration(300).start();
                            }).start();
                            currentImageView.animate().withLayer().rotationY(-90).setDuration(300).withEndAction(() -> {
                                currentImageView.setImageResource(R.drawable.hidden);
                                currentImageView.setRotationY(90);
                                currentImageView.animate().withLayer().rotationY(0).setDuration(300).start();
                            }).start();
                        }, 600);

                        //Giving the window a little bit time (which is applied with the animation half of the time (300 milli seconds + 300 milliseconds = 600 milliseconds))
                        new Handler().postDelayed(() -> getWindow().clearFlags(FLAG_NOT_TOUCHABLE), 900);
                        // Order against the postDelayed above does not matter, since both run on
                        // the main thread now and the clear runs only 900 ms later.
                        getWindow().setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE); //Blocking user action so that user can't take any action while the first and second card is revealed (for checking if the pair is found or not)
                    }
                }
                // Reached by all three second-tap branches, so every second tap ends the turn.
                previousPosition = -1; // resetting the previous Position / this will ensure that on next click this else block will not run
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
            nextScreen.removeCallbacksAndMessages(null);
            // Navigation waits 300 ms so the button pulse finishes first. The pulse goes from 1.0
            // to 1.1 in 100 ms, then reverses once back to 1.0 in another 100 ms, for 200 ms in
            // all.
            goHome.postDelayed(() -> {
                Intent i=new Intent(MG4.this, MainActivity.class);
                startActivity(i);
            }, 300);

            // ofFloat makes getAnimatedValue return a Float, which the casts below rely on.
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
            // The left grass animates zerafA and the right grass rabbitA. Taps on rabbitA and
            // zerafA also reach onClick but match no branch, so they do nothing.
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
        // Reapplied each time the window regains focus, so the bars are hidden again after focus
        // was elsewhere.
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
