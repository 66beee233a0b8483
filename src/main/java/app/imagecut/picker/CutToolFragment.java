/*
 * Shows a horizontal list of cutting styles. onCreateView takes the view the base class builds and
 * finds the list in it, and initBaseView gives that list a horizontal LinearLayoutManager and a
 * StyleAdapter.
 */
package app.imagecut.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.imagecuttingfour.ui.R;
import com.raldator.zh.bafenyilib.base.BFYBaseFragment;

public class CutToolFragment extends BFYBaseFragment {

    public RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list is looked up in the view the base class returns, so the layout named by
        // getBaseLayoutId must contain rl_style.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        recyclerView = contentView.findViewById(R.id.rl_style);
        return contentView;
    }

    @Override
    public int getBaseLayoutId() {
        return R.layout.fragment_cut_pic_tool_for_style_image_cutting_four;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // initBaseView uses recyclerView, so it relies on onCreateView having found it first;
        // requireContext throws if the fragment is not attached.
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        StyleAdapter styleAdapter=new StyleAdapter(requireContext());
        recyclerView.setAdapter(styleAdapter);
    }
}
