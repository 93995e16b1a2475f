/*
 * Hand-off with no layout: reads start and end coordinates from the intent, builds a route URI and
 * opens it in whatever map app handles it, or shows a toast if none does. It finishes in either
 * case.
 */
package com.zaldefen.carosprojects.ui.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.utils.Toast;

/**
 * 导航到加油站
 * 把起点、终点交给高德地图规划路线，然后关闭
 */
public class NavigationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = getIntent();
        // Missing extras default to 0, and that 0 is still written into the URI.
        double startLat = data.getDoubleExtra("startLat", 0);
        double startLot = data.getDoubleExtra("startLot", 0);
        double endLat = data.getDoubleExtra("endLat", 0);
        double endLot = data.getDoubleExtra("endLot", 0);

        //高德地图路径规划
        Uri uri = Uri.parse("androidamap://route?sourceApplication=carOS"
                + "&slat=" + startLat + "&slon=" + startLot + "&sname=我的位置"
                + "&dlat=" + endLat + "&dlon=" + endLot + "&dname=加油站"
                + "&dev=0&t=0");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking resolveActivity first avoids an ActivityNotFoundException when no installed app
        // handles the URI.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.show(this, "请先安装高德地图");
        }
        finish();
    }
}
