/*
 * User center activities record themselves in a shared static list, so resumeGame can finish all
 * of them at once.
 */
package com.zenririo.userCenter.view;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** 用户中心所有界面的父类：记录打开的界面，返回游戏时全部关闭 */
public class VersionBaseActivity extends Activity {
    /**
     * Static, so the list is shared by every subclass and lives as long as the process.
     */
    public static List<Activity> activities = new ArrayList<Activity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each activity is added on creation and removed in onDestroy.
        activities.add(this);
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        super.onDestroy();
    }

    /** 关闭用户中心的全部界面，回到游戏 */
    public void resumeGame() {
        // The loop runs over a copy, so changes to the list while activities finish cannot break
        // it.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        // Cleared right away, because onDestroy for each finished activity runs later.
        activities.clear();
    }
}
