/*
 * Holds the hero's position, size, three animation frames and the two movement flags that
 * GameView's gesture callbacks set and its update loop reads. The constructor scales the frames by
 * GameView.screenRatioX and screenRatioY, so those must be set first. getHeroMove picks the frame
 * for each draw, and getCollisionShape returns the box that GameView tests against animals and
 * stones.
 */
package com.dorberio.dinosaur.games.dino.land.little.kids;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

public class HeroMove {

     boolean isFalling = true;
     boolean isGoingForward = false;
     int heromoveCounter = 0;
     int x, y, width, height;
     Bitmap heromove1, heromove2, heromove3;

     private final GameView gameView;

    HeroMove(GameView view, int screenY, Resources res) {

        this.gameView = view;

         heromove1 = BitmapFactory.decodeResource(res, R.drawable.trx1);
         heromove2 = BitmapFactory.decodeResource(res, R.drawable.trx2);
         heromove3 = BitmapFactory.decodeResource(res, R.drawable.trx3);

         width = heromove1.getWidth();
         height = heromove1.getHeight();

         // Example: a 560 px frame gives 200 after division, because compound assignment truncates
         // to int, and 200 again at ratio 1.0.
         width /= 2.8;
         height /= 2.8;

         width *= GameView.screenRatioX;
         height *= GameView.screenRatioY;

        heromove1 = Bitmap.createScaledBitmap(heromove1,width, height, false);
        heromove2 = Bitmap.createScaledBitmap(heromove2,width, height, false);
        heromove3 = Bitmap.createScaledBitmap(heromove3,width, height, false);

        // The hero starts halfway down the screen and falls until GameView's update clamps it to
        // the ground line.
        y = screenY/2;
        x = (int) (64 * GameView.screenRatioX);
    }

    /**
     * The counter steps 0, 1, 2 and then drops back to 1, so successive calls return frames 1, 2,
     * 3, 2, 3, 2, and so on; frame 1 appears only on the first call.
     */
    Bitmap getHeroMove() {

        if(heromoveCounter == 0) {
            heromoveCounter++;
            return heromove1;
        }

        if(heromoveCounter == 1) {
            heromoveCounter++;
            return heromove2;
        }

        heromoveCounter --;
        return heromove3;
    }

    Rect getCollisionShape() {

        // Uses the same x, y and scaled size as the drawn bitmap, and a new Rect is built on each
        // call.
        return new Rect(x, y, x+width, y + height);
    }
}
