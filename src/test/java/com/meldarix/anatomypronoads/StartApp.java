package com.meldarix.anatomypronoads;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meldarix.anatomypronoads.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowView;

/**
 * The app's start, not a test: starts the launcher activity under Robolectric (the host's part)
 * and prints what its screen shows. Run with mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(ShadowView.innerText(activity.getWindow().getDecorView()));
    }
}
