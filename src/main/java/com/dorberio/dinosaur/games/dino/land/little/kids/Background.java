/*
 * Decodes the game background and a cloud layer and stretches both to the full screen size it is
 * given, ignoring the images' own aspect ratio. Both layers start at the origin.
 */
package com.dorberio.dinosaur.games.dino.land.little.kids;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Background {
    int x = 0, y = 0;
    Bitmap background, cloud;
    Background(int screenX, int screenY, Resources res) {
        background = BitmapFactory.decodeResource(res, R.drawable.game_bg);


        background = Bitmap.createScaledBitmap(background, screenX, screenY, false);

        cloud = BitmapFactory.decodeResource(res, R.drawable.cloud);


        cloud = Bitmap.createScaledBitmap(cloud, screenX, screenY, false);

    }
}
