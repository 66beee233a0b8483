package app.notch.screen;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class ScreenTopHelper {
    public static class NotchInfo {
        public boolean hasNotch;
        public List<Rect> insets = new ArrayList<>();
    }
}
