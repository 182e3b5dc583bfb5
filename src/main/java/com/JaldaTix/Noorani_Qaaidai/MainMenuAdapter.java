/*
 * BaseAdapter that turns an array of drawable resource ids into menu cells, one image per id, and
 * plays a slide-in animation on each cell as it is built. Even positions slide in with slide_left
 * and odd ones with slide_right.
 */
package com.JaldaTix.Noorani_Qaaidai;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.JaldaTix.Noorani_Qaaida.R;

public class MainMenuAdapter extends BaseAdapter {
    public Context context;
    private SharedPreferences prefs;
    private LayoutInflater inflater;
    private int[] imageIds;

    public MainMenuAdapter(Context context, int[] imageIds) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Opens the same "my pref" file that the splash and menu screens read and write.
        prefs = context.getSharedPreferences("my pref", Context.MODE_PRIVATE);
        prefs.edit();
        this.imageIds = imageIds;
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public Object getItem(int position) {

        // Returns the drawable resource id, boxed as an Integer.
        return imageIds[position];
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    static class MenuItemHolder {
        ImageView image;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call inflates a new row and the slide animation
        // plays each time a cell is drawn.
        MenuItemHolder holder = new MenuItemHolder();
        View rowView;
        rowView = inflater.inflate(R.layout.main_menu_item_view, null);
        Animation animation;
        // Parity picks the direction, e.g. positions 0 and 2 use slide_left, 1 and 3 use
        // slide_right.
        if ((position % 2) == 0) {
            animation = AnimationUtils.loadAnimation(context, R.anim.slide_left);
        } else {
            animation = AnimationUtils.loadAnimation(context, R.anim.slide_right);
        }
        rowView.startAnimation(animation);
        holder.image = rowView.findViewById(R.id.subject);
        holder.image.setImageResource(imageIds[position]);
        rowView.setTag(holder);
        return rowView;
    }
}
