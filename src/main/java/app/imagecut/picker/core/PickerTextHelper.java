package app.imagecut.picker.core;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The texts of the picker's bottom bar.
 */
public class PickerTextHelper {

    /** How many photos are chosen, as the bottom bar says it. */
    public static String getSelectedText(Context context, ArrayList<String> selected) {
        // The context is not used. Three photos give "已选择3张".
        return "已选择" + selected.size() + "张";
    }

    public static void setTextStyle(TextView textView) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
