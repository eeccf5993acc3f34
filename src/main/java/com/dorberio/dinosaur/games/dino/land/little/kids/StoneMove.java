/*
 * Decodes the stone picture once, scales it to the screen, and keeps its position, which callers
 * move through x and y, for drawing and hit tests.
 */
package com.dorberio.dinosaur.games.dino.land.little.kids;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

/**
 * Stone obstacle: one scaled frame. It starts just above the visible area, like the animals.
 */
public class StoneMove {
    public int speed = 20;
    public int x = 0, y, width, height;
    Bitmap stone;

    StoneMove(Resources res) {
        stone = BitmapFactory.decodeResource(res, R.drawable.stone);

        width = stone.getWidth();
        height = stone.getHeight();

        // A 100-pixel-wide picture becomes 43 after truncation, then is multiplied by
        // GameView.screenRatioX.
        width = (int) (width / 2.3);
        height = (int) (height / 2.3);

        width = (int) (width * GameView.screenRatioX);
        height = (int) (height * GameView.screenRatioY);

        stone = Bitmap.createScaledBitmap(stone, width, height, false);

        y = -height;
    }

    Bitmap getStoneMove() {
        return stone;
    }

    Rect getCollisionShape() {
        // Built anew from the current x and y on each call.
        return new Rect(x, y, x + width, y + height);
    }

}
