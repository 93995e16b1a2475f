/*
 * Keeps a static, app-wide list of activities in the order they were added, so any code can finish
 * the most recent one, every instance of one class, or all of them.
 */
package com.zaldefen.carosprojects.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity管理：BaseActivity创建时加入、销毁时移除
 */
public class ActivityCollector {

    /**
     * Insertion order matters: the last element is treated as the current activity.
     */
    public static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭当前（最后加入的）Activity
     */
    public static void finishActivty() {
        if (activities.size() > 0) {
            Activity activity = activities.get(activities.size() - 1);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭指定类的Activity
     */
    public static void finishActivty(Class<?> cls) {
        // Loops over a copy so the list may change while activities finish without breaking the
        // iteration. The class match is exact, so subclasses of cls are not finished.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭全部Activity
     */
    public static void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is cleared at once instead of waiting for each activity to remove itself.
        activities.clear();
    }
}
