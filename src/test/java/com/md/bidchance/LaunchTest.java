/*
 * Walks through the boot path. The ad screen loads its picture from the server and, after three
 * seconds, starts the welcome page. The welcome button stores the first-run flag and opens main. A
 * later ad launch goes straight to main when its countdown is tapped.
 */
package com.md.bidchance;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.md.bidchance.welcome.Welcome2Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class LaunchTest extends AppTestBase {

    @Test
    public void firstRunGoesThroughWelcomeThenLaterRunsGoStraightToMain() throws Exception {
        final AdActivity ad = open(AdActivity.class);
        final ImageView picture = (ImageView) ad.findViewById(R.id.iv_ad);
        waitFor(() -> picture.getDrawable() != null);
        assertTrue(server.requests.contains("/pics/boot1.png"));

        assertFalse(ad.isFinishing());
        // Moves the main looper's clock forward three seconds, so the ad screen's delayed step
        // runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitForStarted(Welcome2Activity.class);
        assertTrue(ad.isFinishing());

        Welcome2Activity welcome = open(Welcome2Activity.class);
        click(welcome, R.id.btn_start);
        waitForStarted(MainActivity.class);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("welcome", 0).getBoolean("first", false));

        // The flag stays in the preferences within the test, so this second launch plays the part
        // of a later run.
        AdActivity again = open(AdActivity.class);
        click(again, R.id.countdown);
        waitForStarted(MainActivity.class);
        assertTrue(again.isFinishing());
        assertNotNull(open(MainActivity.class).findViewById(R.id.tab_home));
    }
}
