package app.notch.util;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class ScreenTopHelper {
    public static class Info {
        public boolean hasNotch;
        public List<Rect> notches = new ArrayList<>();
    }
}
