/*
 * Shows each URI string in the list as a fixed-size square image loaded by Picasso. A tap passes
 * that same string to the DataInterface callback.
 */
package cydaRix.photo.frame.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import cydaRix.photo.frame.interfaces.DataInterface;

public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<String> data;
    private DataInterface dataInterface;

    public BackgroundAdapter(Context context, ArrayList<String> data, DataInterface dataInterface) {
        this.context = context;
        this.data = data;
        this.dataInterface = dataInterface;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // This is 72 dp in pixels; at a density of 2.0 each cell is 144 px square.
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // An anonymous holder is enough, because the item view is the ImageView itself and no
        // child lookups are needed.
        return new RecyclerView.ViewHolder(imageView) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String path = data.get(position);
        // fit() scales to the view's measured size, which the fixed layout params guarantee is
        // nonzero.
        Picasso.with(context).load(path).fit().into((ImageView) holder.itemView);
        // The listener captures this position's path; rebinding a recycled view replaces it.
        holder.itemView.setOnClickListener(v -> dataInterface.onResult(path));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
