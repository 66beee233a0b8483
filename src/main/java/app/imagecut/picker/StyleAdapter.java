/*
 * Lists two style options, each with a label from CommonUtils and an icon whose selected or
 * unselected version depends on selectedStyle. Tapping an option stores its position, posts it on
 * the default EventBus as a ValueHolder tagged 5, and rebinds all items so the highlight moves.
 * Item positions, view tags and selectedStyle all use the same 0-based index.
 */
package app.imagecut.picker;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.imagecuttingfour.ui.R;

import org.greenrobot.eventbus.EventBus;

public class StyleAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * The position of the highlighted option, which starts on the first one.
     */
    public int selectedStyle = 0;

    public StyleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Fixed at 2; the icon switches in onBindViewHolder handle only positions 0 and 1.
        return 2;
    }

    public void onBindViewHolder(@NonNull StyleHolder holder, int position) {
        // The tag stores the position for onStyleClick, because the shared click handler otherwise
        // has no way to know which item was tapped.
        holder.container.setTag(position);
        holder.label.setText(CommonUtils.getStyleLabel(position));
        Log.e("12311", CommonUtils.getStyleLabel(position));
        holder.container.setOnClickListener(this::onStyleClick);
        if ((int) holder.container.getTag() != selectedStyle) {
            switch (position) {
                case 0:
                    holder.icon.setImageResource(R.mipmap.ic_2x2_image_cutting);
                    break;
                case 1:
                    holder.icon.setImageResource(R.mipmap.ic_2x2_round_image_cutting);
                    break;
            }
            holder.label.setTextColor(context.getResources().getColor(R.color.color_cccccc_100));
            // Clearing the background and resetting the text color matter because a recycled view
            // may still carry the selected styling.
            holder.container.setBackground(null);
        } else {
            holder.container.setBackgroundResource(R.drawable.shape_style_selected_image_cutting);
            holder.label.setTextColor(context.getResources().getColor(R.color.color_fec451_100));
            switch (position) {
                case 0:
                    holder.icon.setImageResource(R.mipmap.ic_2x2_selected_image_cutting);
                    break;
                case 1:
                    holder.icon.setImageResource(R.mipmap.ic_2x2_round_selected_image_cutting);
                    break;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates StyleHolder.
        onBindViewHolder((StyleHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cut_pic_style_image_cutting_four, parent, false);
        return new StyleHolder(view);
    }

    public static class StyleHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public ImageView icon;
        public ConstraintLayout container;

        public StyleHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.text);
            icon = itemView.findViewById(R.id.iv);
            container = itemView.findViewById(R.id.layout);
        }
    }

    private void onStyleClick(View view) {
        // Tapping the current style does nothing, so no event is posted and no rebind happens.
        if (selectedStyle == (int) view.getTag()) return;
        selectedStyle = (int) view.getTag();
        EventBus.getDefault().post(new ValueHolder(5, selectedStyle));
        notifyDataSetChanged();
    }
}
