/*
 * Feeds a RecyclerView-backed pager one full-size ImageView per drawable id in iconIds. Binding
 * sets the image, and a click handler that passes the tapped page's current position to the
 * listener.
 */
package app.home.base.common.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The home banner's pages, one tool icon each; a tap reports the page's position.
 */
public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.IconHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public final Context context;
    /**
     * Drawable resource ids, one per page. The list is kept by reference, not copied, so changes
     * to it need a notify call.
     */
    public final List<Integer> iconIds;
    public final OnItemClickListener listener;

    public BannerAdapter(Context context, List<Integer> iconIds, OnItemClickListener listener) {
        this.context = context;
        this.iconIds = iconIds;
        this.listener = listener;
    }

    @NonNull
    @Override
    public IconHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView icon = new ImageView(context);
        icon.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches the icon to fill the page and ignores its aspect ratio.
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        return new IconHolder(icon);
    }

    @Override
    public void onBindViewHolder(@NonNull IconHolder holder, int position) {
        holder.icon.setImageResource(iconIds.get(position));
        // The position is read at tap time, not captured at bind, so it stays right after items
        // move. Each rebind replaces the previous listener.
        holder.icon.setOnClickListener(v -> listener.onItemClick(holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return iconIds.size();
    }

    public static class IconHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;

        public IconHolder(ImageView icon) {
            super(icon);
            this.icon = icon;
        }
    }
}
