/*
 * Backs a list that switches between two item sets by mode: 30 solid border-color swatches when
 * mode is 0, otherwise 14 puzzle background images loaded from assets. Both sets share one item
 * layout, and binding shows one of its two sub-layouts and resizes the item. A tap stores the
 * choice in selectedIndex, posts it on the default EventBus as a ValueHolder tagged 3, and rebinds
 * every item so only the chosen one shows its mark. Color choices are stored as positions 0–29 and
 * image choices as position plus 100, so the two ranges never overlap.
 */
package app.imagecut.picker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.imagecuttingfour.ui.R;

import com.blankj.utilcode.util.SizeUtils;

import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * 边框颜色和拼图样式相关的列表适配器
 * */
public class BorderColorAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Holds the selection for both modes. The value 4 preselects the fifth color swatch, and
     * values of 100 and up refer to puzzle images.
     */
    public int selectedIndex = 4;
    /**
     * 0 selects the color swatch set and any other value selects the puzzle image set.
     * getItemCount also reads this field.
     */
    public int mode = 0;

    public BorderColorAdapter(Context context) {
        this.context = context;
    }

    public void onBindViewHolder(@NonNull BorderColorHolder holder, int position) {
        if (mode == 0) {
            holder.typeOneLayout.setVisibility(View.VISIBLE);
            holder.typeTwoLayout.setVisibility(View.GONE);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.width = SizeUtils.dp2px(15f);
            layoutParams.height = SizeUtils.dp2px(68f);
            // Margins are reset before the position checks because a recycled view keeps the
            // params of whatever position it showed before.
            layoutParams.setMarginStart(0);
            layoutParams.setMarginEnd(0);
            if (position == 0) {
                layoutParams.setMarginStart(SizeUtils.dp2px(20f));
            } else if (position == 29) {
                layoutParams.setMarginEnd(SizeUtils.dp2px(20f));
            } else if (position % 5 == 4) {
                layoutParams.setMarginEnd(SizeUtils.dp2px(10f));
            }
            holder.colorView.setBackgroundColor(CommonUtils.getBorderColor(position));
            holder.selectMark.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
            // The lambda captures the position at bind time, and that is the value passed to
            // selectColorAt.
            holder.itemView.setOnClickListener(view -> selectColorAt(position, view));
        } else {
            holder.typeOneLayout.setVisibility(View.GONE);
            holder.typeTwoLayout.setVisibility(View.VISIBLE);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.width = SizeUtils.dp2px(56f);
            layoutParams.height = SizeUtils.dp2px(56f);
            layoutParams.setMarginStart(0);
            layoutParams.setMarginEnd(SizeUtils.dp2px(12f));
            if (position == 0) {
                layoutParams.setMarginStart(SizeUtils.dp2px(16f));
            }
            holder.itemView.setLayoutParams(layoutParams);
            Bitmap bitmap = null;
            // Asset names are 1-based: position 0 loads puzzle_material_1.jpg and position 13
            // loads puzzle_material_14.jpg. If opening fails, the bitmap stays null and the icon
            // is cleared.
            try (InputStream in = context.getAssets().open("puzzle_material_" + (position + 1) + ".jpg")) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            holder.iconView.setImageBitmap(bitmap);
            holder.puzzleSelectMark.setVisibility(selectedIndex == position + 100 ? View.VISIBLE : View.INVISIBLE);
            // The tag carries the offset index (position + 100) that selectColor reads back, which
            // keeps image choices apart from color positions 0–29.
            holder.itemView.setTag(position + 100);
            holder.itemView.setOnClickListener(this::selectColor);
        }
    }

    @Override
    public int getItemCount() {
        // These counts match the bind code: 30 swatches (the last at position 29) or 14 images
        // (assets 1–14).
        return mode == 0 ? 30 : 14;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // RecyclerView calls this generic overload. It casts because onCreateViewHolder only
        // creates BorderColorHolder.
        onBindViewHolder((BorderColorHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cut_pic_border_color_image_cutting_four, parent, false);
        return new BorderColorHolder(view);
    }

    /**
     * Holds the views of both sub-layouts from the shared item layout. Binding toggles cl_type1
     * and cl_type2 instead of using separate view types.
     */
    public static class BorderColorHolder extends RecyclerView.ViewHolder {
        public ImageView colorView;
        public ImageView selectMark;
        public ConstraintLayout typeOneLayout;
        public ConstraintLayout typeTwoLayout;
        public ImageView puzzleSelectMark;
        public ImageView iconView;

        public BorderColorHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.iv_color);
            selectMark = itemView.findViewById(R.id.iv_select);
            typeOneLayout = itemView.findViewById(R.id.cl_type1);
            typeTwoLayout = itemView.findViewById(R.id.cl_type2);
            puzzleSelectMark = itemView.findViewById(R.id.iv_select_puzzle);
            iconView = itemView.findViewById(R.id.iv_icon);
        }
    }

    private void selectColorAt(int position, View view) {
        // Tapping the swatch that is already selected does nothing, so no duplicate event is
        // posted.
        if (selectedIndex == position) {
            return;
        }
        selectedIndex = position;
        EventBus.getDefault().post(new ValueHolder(3, selectedIndex));
        notifyDataSetChanged();
    }

    /**
     * Works like selectColorAt but reads the index from the view tag. For images the posted value
     * is position + 100; for example, the third image posts 102.
     */
    private void selectColor(View view) {
        if (selectedIndex == (int) view.getTag()) {
            return;
        }
        selectedIndex = (int) view.getTag();
        EventBus.getDefault().post(new ValueHolder(3, selectedIndex));
        notifyDataSetChanged();
    }
}
