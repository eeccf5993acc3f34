/*
 * Supplies six identical image cells for a grid-style AdapterView, each showing R.drawable.hidden.
 * Each cell is sized to a fraction of the display, and getItem and getItemId return placeholder
 * values, so only getCount and getView carry data.
 */
package com.dorberio.dinosaur.games.dino.land.little.kids;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageAdapter extends BaseAdapter {
    private final Context context;


    public ImageAdapter(Context c) {
        context = c;
    }

    @Override
    public int getCount() {
        return 6;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
         public View getView(int position, View convertView, ViewGroup parent) {

        ImageView imgv;

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // Compound assignment truncates to int; for example, a 1920 x 1080 display gives cells 225
        // px wide (1920 / 8.5 = 225.88) and 300 px tall.
        width /= 8.5;
        height /= 3.6;

        // A recycled view already has its layout, padding and scale type, so only new views are
        // configured.
        if (convertView == null) {

            imgv = new ImageView(context);
            imgv.setLayoutParams(new AbsListView.LayoutParams(width, height));
            imgv.setPadding(0, 17, 0, 17);
            imgv.setScaleType(ImageView.ScaleType.FIT_XY);

        } else {

            imgv = (ImageView) convertView;

        }

         // Every position gets the same drawable, so position is not used.
         imgv.setImageResource(R.drawable.hidden);

        return imgv;
    }
}
