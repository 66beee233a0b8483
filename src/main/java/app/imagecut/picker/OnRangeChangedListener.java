/*
 * Callback for a RangeSeekBar's new left and right values, and whether the user made the move.
 */
package app.imagecut.picker;

import com.raldator.imagecuttingfour.view.range.RangeSeekBar;

public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);
}
