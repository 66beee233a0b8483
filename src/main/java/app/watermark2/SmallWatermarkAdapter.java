/*
 * Compact list of watermark styles that binds each row's icon and label from its type and sends a
 * tap to WatermarkClickListener with the row position. The listener reaches the photo activity
 * through the ItemCallback stored here.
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

public class SmallWatermarkAdapter extends RecyclerView.Adapter {
    public List<WatermarkStyle> items;
    /**
     * Expected to be a WatermarkItemCallback, since the click listener casts it to that class.
     */
    public ItemCallback listener;
    public SmallWatermarkAdapter(List<WatermarkStyle> items, Activity activity, ItemCallback listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the small item layout without attaching it; RecyclerView attaches it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wechat_watermark_small_modern, parent, false);
        return new SmallHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WatermarkStyle m = items.get(position);
        SmallHolder wechatHolder = (SmallHolder) holder;
        // Same id arithmetic as the larger list: the first icon's id plus the type, which assumes
        // consecutive icon ids.
        wechatHolder.icon.setImageResource(R.mipmap.ic_mark_modern_0 + m.type);

        // Only types 0 to 9 set a label; others leave the recycled holder's text as it was.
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
        // Passes the position captured at bind time; the listener reads items at that index on
        // click, so it picks whatever style sits there then.
        wechatHolder.itemView.setOnClickListener(new WatermarkClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SmallHolder extends RecyclerView.ViewHolder{
        public ImageView icon;
        public TextView label;
        public SmallHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_watermark);
            label = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Empty marker; the concrete class supplies the activity reference.
     */
    public interface ItemCallback {
    }
}
