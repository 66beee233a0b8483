/*
 * Holds a seek bar value, its indicator text and min/max flags; toString leaves out the value.
 */
package app.imagecut.picker;

public class SeekBarState {
    public float value;
    public String text;
    public boolean isMin;
    public boolean isMax;

    @Override
    public String toString() {
        return "indicatorText: " + text + " ,isMin: " + isMin + " ,isMax: " + isMax;
    }
}
