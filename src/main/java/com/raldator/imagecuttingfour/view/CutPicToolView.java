/*
 * The editor's tool bar: three tab ids paired by index with three fragments. The base constructor
 * inflates the layout, then this constructor hooks each tab to showTool. Attaching to a window
 * shows the first tool. The host context must be a FragmentActivity, and the layout must hold the
 * tabs and fl_tool_container.
 */
package com.raldator.imagecuttingfour.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.raldator.imagecuttingfour.base.ImageCuttingFourBaseConstraintLayout;
import com.raldator.imagecuttingfour.ui.R;

import app.imagecut.picker.BorderWidthToolFragment;
import app.imagecut.picker.ColorToolFragment;
import app.imagecut.picker.CutToolFragment;

/**
 * The editor's tools: style, border width and border colour, one tab shown at a time.
 */
public class CutPicToolView extends ImageCuttingFourBaseConstraintLayout {
    /**
     * These ids and the fragments below are matched by index, so both arrays must keep the same
     * length and order.
     */
    public final int[] tabIds = {R.id.tv_tool_style, R.id.tv_tool_width, R.id.tv_tool_color};
    /**
     * The fragments are created once for each view instance and reused every time their tab is
     * shown.
     */
    public final Fragment[] tools = {new CutToolFragment(), new BorderWidthToolFragment(), new ColorToolFragment()};

    public CutPicToolView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < tabIds.length; i++) {
            int index = i;
            // findViewById already works here because the base constructor has inflated the
            // layout.
            findViewById(tabIds[i]).setOnClickListener(v -> showTool(index));
        }
    }

    @Override
    public int getLayout() {
        return R.layout.view_cut_pic_tool_image_cutting_four;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This runs on every attach. A fragment that is already added is only shown again, not
        // added a second time.
        showTool(0);
    }

    /** Each tool is added once and then only shown or hidden, so a tab keeps what was chosen in it. */
    public void showTool(int index) {
        // The cast throws when the view is used outside a FragmentActivity.
        FragmentTransaction transaction = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabIds.length; i++) {
            if (i == index) {
                if (tools[i].isAdded()) transaction.show(tools[i]);
                else transaction.add(R.id.fl_tool_container, tools[i]);
            } else if (tools[i].isAdded()) {
                transaction.hide(tools[i]);
            }
            ((TextView) findViewById(tabIds[i])).setSelected(i == index);
        }
        // The commit runs at once, so isAdded is already true on the next showTool call. It is
        // allowed after state is saved, but then the change is not kept in the saved state.
        transaction.commitNowAllowingStateLoss();
    }
}
