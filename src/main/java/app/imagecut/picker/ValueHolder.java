/*
 * Pairs a list position with any payload object; both fields stay mutable.
 */
package app.imagecut.picker;

public class ValueHolder {
    public int position;
    public Object payload;

    public ValueHolder(int position, Object payload) {
        this.position = position;
        this.payload = payload;
    }
}
