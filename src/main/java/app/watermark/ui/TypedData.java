/*
 * Pairs an int type tag with an untyped payload object.
 */
package app.watermark.ui;

public class TypedData {
    public int type;
    public Object data;

    public TypedData(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
