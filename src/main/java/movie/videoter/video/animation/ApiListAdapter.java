/*
 * Binds a list of VideoApiItem entries into RecyclerView rows inflated from api_list_row, loading
 * each icon URL with Glide and passing taps to the listener given at construction. The list is
 * kept by reference, not copied, so the caller's own changes to it appear here after a notify
 * call.
 */
package movie.videoter.video.animation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Rows of the exit dialog's app list: icon and name; a tap reports the row's position.
 */
public class ApiListAdapter extends RecyclerView.Adapter<ApiListAdapter.ApiViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private Context context;
    private ArrayList<VideoApiItem> items;
    private OnItemClickListener listener;

    public ApiListAdapter(Context context, ArrayList<VideoApiItem> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    static class ApiViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        ApiViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.apiIcon);
            name = (TextView) itemView.findViewById(R.id.apiName);
        }
    }

    @Override
    public ApiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params resolve against it.
        return new ApiViewHolder(LayoutInflater.from(context).inflate(R.layout.api_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final ApiViewHolder holder, int position) {
        VideoApiItem item = items.get(position);
        holder.name.setText(item.getName());
        // The app icon shows both while loading and when the URL fails, so a recycled row shows
        // that icon rather than a previous row's image.
        Glide.with(context).load(item.getIcon()).placeholder(R.drawable.icon).error(R.drawable.icon).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time instead of captured at bind time, because the
                // holder may since have been moved or rebound.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
