/*
 * Looks up child views by id on each call and returns itself, so setters can chain.
 * addOnClickListener routes taps to the owning adapter's child-click listener.
 */
package app.ui.adapter.base.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a BaseRecyclerAdapter.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final BaseRecyclerAdapter<?, ?> adapter;

    public BaseViewHolder(View itemView, BaseRecyclerAdapter<?, ?> adapter) {
        super(itemView);
        this.adapter = adapter;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ((ImageView) itemView.findViewById(viewId)).setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
        return this;
    }

    public BaseViewHolder addOnClickListener(int... viewIds) {
        for (int id : viewIds) {
            itemView.findViewById(id).setOnClickListener(v -> {
                // Checked at tap time, so the listener may be set after binding; the position is
                // also read at that moment.
                if (adapter.onItemChildClickListener != null) {
                    adapter.onItemChildClickListener.onItemChildClick(adapter, v, getBindingAdapterPosition());
                }
            });
        }
        return this;
    }
}
