/*
 * The app's start, with Robolectric standing in for the device: asks the package manager for the
 * launcher's entries, starts each one as the launcher does and prints what its screen shows.
 * Run it with: mvn -q test -Dtest=StartApp
 */
package com.syleto.king.cobra.wallpapers.hd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        for (ResolveInfo entry : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            Intent intent = new Intent(launcher).setClassName(context, entry.activityInfo.name);
            Class<? extends Activity> screen = Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            RecyclerView grid = activity.findViewById(R.id.recycler);
            int drawn = 0;
            // Thumbnails load in the background and arrive through the main looper.
            for (int wait = 0; wait < 200 && drawn < grid.getChildCount(); wait++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                drawn = 0;
                for (int i = 0; i < grid.getChildCount(); i++) {
                    ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
                    drawn += thumbnail.getDrawable() != null ? 1 : 0;
                }
            }
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            System.out.println(entry.activityInfo.name + ": \"" + toolbar.getTitle() + "\", "
                    + grid.getChildCount() + " thumbnails, " + drawn + " drawn");
        }
    }
}
