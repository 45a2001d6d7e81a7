package com.syleto.king.cobra.wallpapers.hd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/** Starts the app's screens as the app does and works them as a user would. */
final class Screens {
    private Screens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until done holds: images load in the background. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A gallery screen as the launcher starts it, once its thumbnails are drawn. */
    static <T extends Activity> ActivityController<T> launch(Class<T> screen) throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), screen.getName());
        return drawn(Robolectric.buildActivity(screen, intent).setup(), R.id.recycler, R.id.thumbnail);
    }

    /** A detail screen as a tap on the cell at index opens it, once its live pages are drawn. */
    static <T extends Activity> ActivityController<T> detail(Class<T> screen, int index) throws InterruptedException {
        Intent intent = new Intent(app(), screen).putExtra("index_position", index);
        return drawn(Robolectric.buildActivity(screen, intent).setup(), R.id.pager, R.id.photo);
    }

    /**
     * Waits until every image in the screen's list is drawn. A load still under way when a test
     * ends would never be delivered, and later loads of that image would wait for it.
     */
    static <T extends Activity> ActivityController<T> drawn(ActivityController<T> screen, int listId, int imageId)
            throws InterruptedException {
        ViewGroup list = (ViewGroup) screen.get().findViewById(listId);
        idleUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (((ImageView) list.getChildAt(i).findViewById(imageId)).getDrawable() == null) {
                    return false;
                }
            }
            return list.getChildCount() > 0;
        });
        return screen;
    }

    static View cell(Activity gallery, int position) {
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view of a detail screen's page at position, while the pager holds it. */
    static View page(Activity detail, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        PhotoViewPager pager = detail.findViewById(R.id.pager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /** Long-presses view and returns its menu's item of the given group. */
    static MenuItem longPressItem(Activity activity, View view, int group) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    static byte[] asset(String path) throws IOException {
        return read(app().getAssets().open(path));
    }
}
