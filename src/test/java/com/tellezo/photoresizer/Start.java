/*
 * Walks the activity chain from the launch intent, starting each activity with the intent that
 * opened it, and stops once one opens nothing or an intent without a component, such as a store
 * link.
 */
package com.tellezo.photoresizer;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app in its host, Robolectric: the manifest's launcher activity, then each activity
 * that the one before opens once its timers have run out, printing each one's class name.
 * Run with the README's start command; it is not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        while (intent != null && intent.getComponent() != null) {
            String name = intent.getComponent().getClassName();
            // Drops the package and its dot, so a class in this package prints as, for example,
            // Splash_Activity.
            System.out.println(name.substring(packageName.length() + 1));
            App.start((Class<? extends Activity>) Class.forName(name), intent);
            // 15 s lets each screen's timers and posted callbacks run before its next intent is
            // read.
            App.idle(Duration.ofSeconds(15));
            intent = App.nextStarted();
        }
    }
}
