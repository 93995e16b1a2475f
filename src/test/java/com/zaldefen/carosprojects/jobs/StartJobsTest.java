package com.zaldefen.carosprojects.jobs;

import static org.junit.Assert.assertEquals;

import com.zaldefen.carosprojects.AppTestBase;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.ui.activity.home.HomeActivity;
import org.junit.Test;

public class StartJobsTest extends AppTestBase {

    @Test
    public void loginStoresProfileThenHomeShowsNearestStation() {
        login("13800000001");
        assertEquals("13800000001", stored("phone", ""));
        HomeActivity home = start(HomeActivity.class);
        waitUntil("station name", () -> text(home, R.id.tv_oils_name).length() > 0);
        assertEquals("杭州市", text(home, R.id.head_message_btn));
    }
}
