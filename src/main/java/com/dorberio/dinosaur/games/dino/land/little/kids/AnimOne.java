/*
 * Loads four animation frames and scales them all to the size of the first frame, divided by 2.3
 * and then multiplied by the screen ratios that GameView holds. getAnimOne steps through the
 * frames in a fixed loop. getCollisionShape reports the area of the frame at the current position.
 */
package com.dorberio.dinosaur.games.dino.land.little.kids;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

public class AnimOne {
    public int speed = 20;
    /**
     * x starts at 0, and y is set in the constructor; animCounter holds 1 to 4 and picks the frame
     * that the next getAnimOne call returns.
     */
    int x = 0, y, width, height, animCounter = 1;
    Bitmap animone1, animone2, animone3, animone4;

    AnimOne(Resources res) {
        animone1 = BitmapFactory.decodeResource(res, R.drawable.animone1);
        animone2 = BitmapFactory.decodeResource(res, R.drawable.animone2);
        animone3 = BitmapFactory.decodeResource(res, R.drawable.animone3);
        animone4 = BitmapFactory.decodeResource(res, R.drawable.animone4);

        width = animone1.getWidth();
        height = animone1.getHeight();

        // For example, a 230 px wide first frame becomes 100 px, which a screenRatioX of 1.5 then
        // turns into 150 px.
        width = (int) (width / 2.3);
        height = (int) (height / 2.3);

        width = (int) (width * GameView.screenRatioX);
        height = (int) (height * GameView.screenRatioY);

        animone1 = Bitmap.createScaledBitmap(animone1, width, height, false);
        animone2 = Bitmap.createScaledBitmap(animone2, width, height, false);
        animone3 = Bitmap.createScaledBitmap(animone3, width, height, false);
        animone4 = Bitmap.createScaledBitmap(animone4, width, height, false);

        // Starting at minus the height places the sprite just above the top edge, so it is out of
        // sight until y grows.
        y = -height;
    }

    /**
     * Each call returns the current frame and then moves the counter on, giving the order 1, 2, 3,
     * 4, 1 and so on.
     */
    Bitmap getAnimOne() {

        if (animCounter == 1) {
            animCounter++;
            return animone1;
        }

        if (animCounter == 2) {
            animCounter++;
            return animone2;
        }

        if (animCounter == 3) {
            animCounter++;
            return animone3;
        }

        animCounter = 1;

        return animone4;

    }

    /**
     * A new Rect is built on every call from the current x and y and the scaled size, so it
     * matches the drawn bitmap.
     */
    Rect getCollisionShape() {
        return new Rect(x, y, x + width, y + height);
    }

}
