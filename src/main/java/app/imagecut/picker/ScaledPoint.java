/*
 * A serializable value holding coordinates copied from a PointF, together with a scale and an
 * index.
 */
package app.imagecut.picker;

import android.graphics.PointF;

import java.io.Serializable;

public class ScaledPoint implements Serializable {

    public float x;
    public float y;
    public float scale;
    public int index;

    public ScaledPoint(float scale, PointF point, int index) {
        this.scale = scale;
        this.x = point.x;
        this.y = point.y;
        this.index = index;
    }
}
