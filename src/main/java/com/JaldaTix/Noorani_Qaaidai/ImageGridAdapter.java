/*
 * RecyclerView adapter that shows a list of Drawables, one per cell inflated from grid_item_view,
 * and scales each cell in from its centre every time it is bound. A tap on a cell goes to the
 * ItemClickListener given through setClickListener, with the holder's current adapter position and
 * the tapped view, so the listener has to be set before the first tap. Under a
 * FlexboxLayoutManager each image is set to grow, so the cells in a row share its spare width.
 */
package com.JaldaTix.Noorani_Qaaidai;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTix.Noorani_Qaaida.R;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {

    /**
     * Held by reference, not copied, so getItemCount and binding read the caller's list as it is
     * at that moment.
     */
    private ArrayList<Drawable> drawables;
    private Context context;
    private ItemClickListener clickListener;


    public ImageGridAdapter(Context context, ArrayList<Drawable> drawables) {
        this.drawables = drawables;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return drawables.size();
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // Wraps the position into the list's range, e.g. position 7 with 5 drawables gives index
        // 2, while any position below the size stays as it is.
        position = (position % drawables.size());
        holder.showDrawable(drawables.get(position));
        animateView(holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so the index reported is the holder's
                // current one rather than the position it was bound with.
                clickListener.onItemClick(holder.getAdapterPosition(), v);

            }
        });
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.grid_item_view, parent, false);
        return new ImageViewHolder(itemView);
    }

    // For the OnClickEvents caught by the listener
    public void setClickListener(ItemClickListener itemClickListener) {
        clickListener = itemClickListener;
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ImageViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.tv);
        }

        void showDrawable(Drawable drawable) {
            imageView.setImageDrawable(drawable);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

            // Only the Flexbox layout params carry a flex-grow setting; under any other layout
            // manager the image's params are left untouched.
            if (layoutParams instanceof FlexboxLayoutManager.LayoutParams) {
                FlexboxLayoutManager.LayoutParams flexboxLp = (FlexboxLayoutManager.LayoutParams) layoutParams;
                flexboxLp.setFlexGrow(1f);
            }
        }
    }

    public void animateView(View view) {

        // Scales both axes from 0 to 1 around the view's centre (pivot at 0.5 of its own size)
        // over 500 ms.
        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        view.startAnimation(animation);
    }
}
