/*
 * Lists watermark styles in a RecyclerView, showing each style's icon and label chosen by its type
 * number, and routes a tap on a row to StyleClickListener with that type.
 */
package app.watermark2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.moderntimemark.ui.R;

import java.util.List;

/**
 * Holder views come only from onCreateViewHolder, so onBindViewHolder can cast every holder to
 * ModernHolder.
 */
public class ModernWatermarkAdapter extends RecyclerView.Adapter{
    public List<WatermarkStyle> items;
    public Activity activity;
    public ModernWatermarkAdapter(List<WatermarkStyle> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wechat_watermark_modern, parent, false);
        return new ModernHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WatermarkStyle m = items.get(position);
        ModernHolder wechatHolder = (ModernHolder) holder;
        // The icon id is the first icon's id plus the type, so it relies on the icon resources
        // having consecutive ids in type order; type 3 uses the id three past ic_mark_modern_0.
        wechatHolder.icon.setImageResource(R.mipmap.ic_mark_modern_0 + m.type);
        // Types 0 to 9 each set a label; any other type sets none, so a recycled holder keeps its
        // earlier text.
        switch (m.type) {
            case 0:
                wechatHolder.label.setText("黑色日历");
                break;
            case 1:
                wechatHolder.label.setText("方框日期");
                break;
            case 2:
                wechatHolder.label.setText("简约日历");
                break;
            case 3:
                wechatHolder.label.setText("电子时钟");
                break;
            case 4:
                wechatHolder.label.setText("文艺水印");
                break;
            case 5:
                wechatHolder.label.setText("手写水印");
                break;
            case 6:
                wechatHolder.label.setText("日期水印");
                break;
            case 7:
                wechatHolder.label.setText("时间水印");
                break;
            case 8:
                wechatHolder.label.setText("翻页日记");
                break;
            case 9:
                wechatHolder.label.setText("简约水印");
                break;
        }
        // The listener gets the style's type, not the row position, so it does not depend on list
        // order.
        wechatHolder.itemView.setOnClickListener(new StyleClickListener(this, m.type));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ModernHolder extends RecyclerView.ViewHolder{
        public ImageView icon;
        public TextView label;
        public ModernHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_watermark);
            label = itemView.findViewById(R.id.tv_name);
        }
    }
}
