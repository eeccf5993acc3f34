/*
 * Loads frames for a second animation and halves the first frame's size before applying GameView's
 * screen ratios. getAnimTwo loops through four frame slots. getCollisionShape returns the frame's
 * area at the current position.
 */
package com.dorberio.dinosaur.games.dino.land.little.kids;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

public class AnimTwo {
    public int speed = 20;
    int x = 0, y, width, height, animCounter = 1;
    Bitmap animtwo1, animtwo2, animtwo3, animtwo4;

    AnimTwo(Resources res) {
        animtwo1 = BitmapFactory.decodeResource(res, R.drawable.animtwo1);
        animtwo2 = BitmapFactory.decodeResource(res, R.drawable.animtwo2);
        // The third and fourth slots decode the same two images as the first and second, so the
        // loop shows those two images twice per cycle.
        animtwo3 = BitmapFactory.decodeResource(res, R.drawable.animtwo1);
        animtwo4 = BitmapFactory.decodeResource(res, R.drawable.animtwo2);

        width = animtwo1.getWidth();
        height = animtwo1.getHeight();

        // Integer halving: a 201 px frame becomes 100 px, and a screenRatioX of 1.5 then makes it
        // 150 px.
        width = width / 2;
        height = height / 2;

        width = (int) (width * GameView.screenRatioX);
        height = (int) (height * GameView.screenRatioY);

        animtwo1 = Bitmap.createScaledBitmap(animtwo1, width, height, false);
        animtwo2 = Bitmap.createScaledBitmap(animtwo2, width, height, false);
        animtwo3 = Bitmap.createScaledBitmap(animtwo3, width, height, false);
        animtwo4 = Bitmap.createScaledBitmap(animtwo4, width, height, false);

        // A y of minus the height hides the sprite above the top edge until it is moved down.
        y = -height;
    }

    /**
     * Returns the frame for the current counter and advances the counter; after the fourth slot
     * the counter resets to 1.
     */
    Bitmap getAnimTwo() {

        if (animCounter == 1) {
            animCounter++;
            return animtwo1;
        }

        if (animCounter == 2) {
            animCounter++;
            return animtwo2;
        }

        if (animCounter == 3) {
            animCounter++;
            return animtwo3;
        }

        animCounter = 1;

        return animtwo4;

    }

    /**
     * Rebuilt on each call from the current position and the scaled size.
     */
    Rect getCollisionShape() {
        return new Rect(x, y, x + width, y + height);
    }

}
