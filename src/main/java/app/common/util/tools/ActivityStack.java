package app.common.util.tools;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityStack {
    /**
     * The live activities, the oldest first and the top one last.
     */
    public static List<Activity> getActivities() {
        // The library's list is copied first, so reversing the copy leaves the library's own list
        // in its order.
        List<Activity> activities = new ArrayList<>(ActivityUtils.getActivityList());
        // ActivityUtils lists the top activity first, so reversing it puts the oldest first.
        Collections.reverse(activities);
        return activities;
    }
}
