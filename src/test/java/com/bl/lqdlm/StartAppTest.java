/*
 * Starts the app from a fresh AppHost and checks that the first screen is the city activity. It
 * then waits up to five seconds for the city list to hold at least three entries, and prints the
 * screen's name with the path of the saved screenshot.
 */
package com.bl.lqdlm;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.bl.module.splash.ui.CityActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The app's start: `mvn -q test -Dtest=StartAppTest` prints the screen reached and saves it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartAppTest {

    private AppHost host;

    @After
    public void tearDown() {
        // host stays null if the AppHost constructor threw, so stop is skipped.
        if (host != null) {
            host.stop();
        }
    }

    @Test
    public void firstStartShowsTheCityPicker() throws Exception {
        host = new AppHost();
        Activity screen = host.start();
        assertEquals(CityActivity.class, screen.getClass());
        ListView cities = host.view(R.id.city_list);
        // The list may fill after start returns, so the count is polled instead of read once.
        host.runUntil(() -> cities.getAdapter().getCount() >= 3, 5000);
        System.out.println("Reached " + screen.getClass().getSimpleName() + ", saved " + host.screenshot("start"));
    }
}
