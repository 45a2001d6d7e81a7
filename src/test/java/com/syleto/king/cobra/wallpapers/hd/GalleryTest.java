/*
 * Runs every test once for each gallery screen, given the gallery class, the detail screen its
 * taps should open and its title string id. Tests launch the gallery with Screens.launch and reach
 * grid cells by position with Screens.cell. They cover the launcher entry and the grid's sizing,
 * spacing and decode format. They also cover the thumbnail callback's tag rule, taps, Up, and the
 * grid releasing its adapter.
 */
package com.syleto.king.cobra.wallpapers.hd;

import static com.syleto.king.cobra.wallpapers.hd.Screens.app;
import static com.syleto.king.cobra.wallpapers.hd.Screens.cell;
import static com.syleto.king.cobra.wallpapers.hd.Screens.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** Jobs 1, 2, 3, 9 and 10 on both gallery screens. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryTest {
    private final Class<? extends AppCompatActivity> gallery;
    private final Class<? extends Activity> detail;
    private final int title;

    public GalleryTest(Class<? extends AppCompatActivity> gallery, Class<? extends Activity> detail, int title) {
        this.gallery = gallery;
        this.detail = detail;
        this.title = title;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> galleries() {
        return Arrays.asList(new Object[][]{
                {Gallery188824.class, Gallery188824_Content.class, R.string.Gallery188824_activity_title},
                {Gallery188825.class, Gallery188825_Content.class, R.string.Gallery188825_activity_title}});
    }

    @Test
    public void launcherOpensTitledGridOfSquareThumbnails() throws Exception {
        // Collects the launcher entries' class names the same way StartApp queries the package
        // manager.
        List<String> entries = new ArrayList<>();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        for (ResolveInfo entry : app().getPackageManager().queryIntentActivities(main, 0)) {
            entries.add(entry.activityInfo.name);
        }
        assertTrue(entries.contains(gallery.getName()));

        Activity screen = launch(gallery).get();
        assertEquals(app().getString(title), ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        RecyclerView grid = screen.findViewById(R.id.recycler);
        assertTrue(grid instanceof DetachingRecyclerView);
        assertEquals(3, grid.getChildCount());
        int width = screen.getWindowManager().getDefaultDisplay().getWidth();
        int height = screen.getWindowManager().getDefaultDisplay().getHeight();
        // A cell is a third of the shorter display side, and the column count is the number of
        // such cells needed to cover the width. For a 320 by 470 display: min(106, 156) is 106,
        // 320 / 106.0 is about 3.02, and ceil gives 4 columns, so each thumbnail is 320 / 4 = 80
        // px square.
        int columns = (int) Math.ceil(width / (double) Math.min(width / 3, height / 3));
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = (ImageView) cell(screen, i).findViewById(R.id.thumbnail);
            assertEquals(width / columns, thumbnail.getLayoutParams().width);
            assertEquals(width / columns, thumbnail.getLayoutParams().height);
            Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            // GlideConfiguration's decode format: Glide's own default would give RGB_565.
            assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
        }
        // GridSpacingDecoration: 4dp between neighbouring cells.
        int gap = Math.round(4 * screen.getResources().getDisplayMetrics().density);
        // GridSpacingDecoration gives each cell half the spacing on every side, so two neighbours
        // sit two halves apart. At density 1 that is 2 + 2 = 4 px.
        assertEquals(gap, cell(screen, 1).getLeft() - cell(screen, 0).getRight());
    }

    @Test
    public void thumbnailArrivingForRecycledViewIsNotSet() throws Exception {
        Activity screen = launch(gallery).get();
        ImageView second = (ImageView) cell(screen, 1).findViewById(R.id.thumbnail);
        // substring(7) drops the "Gallery" prefix. For Gallery188824 this builds
        // Gallery188824/gallery_818453_622955_188824/cobra1_thumb.jpg, the first cell's thumbnail.
        String firstUrl = gallery.getSimpleName() + "/gallery_818453_622955_" + gallery.getSimpleName().substring(7) + "/cobra1_thumb.jpg";
        // getDrawable only touches the callback when it has to load the image. Passing null
        // therefore expects the launch to have cached this thumbnail already.
        BitmapDrawable firstImage = ImageCache.getInstance(app()).getDrawable(firstUrl, null);

        // The second cell was rebound and waits for its own image when the first one arrives.
        second.setTag("its own image");
        // Kept so the test can show that a callback for a URL the view no longer waits for leaves
        // both image and tag as they were.
        Drawable shown = second.getDrawable();
        new ImageLoadCallback(second, firstUrl).onImageLoaded(firstImage);
        assertSame(shown, second.getDrawable());
        assertEquals("its own image", second.getTag());

        // Once the tag matches, the callback sets the image and clears the tag, so a later
        // callback for the same URL finds no match.
        second.setTag(firstUrl);
        new ImageLoadCallback(second, firstUrl).onImageLoaded(firstImage);
        assertSame(firstImage, second.getDrawable());
        assertNull(second.getTag());
    }

    @Test
    public void tapOpensDetailOnThatPhoto() throws Exception {
        Activity screen = launch(gallery).get();
        cell(screen, 1).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(detail.getName(), started.getComponent().getClassName());
        // The -1 default distinguishes a missing extra from a real position. Cell 1 must pass its
        // own adapter position.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void upGoesToParentWhereItIsAnotherScreen() throws Exception {
        AppCompatActivity screen = launch(gallery).get();
        // Gallery188824 is treated as the top screen and must show no Up. The other gallery must
        // show Up leading to Gallery188824.
        boolean home = gallery == Gallery188824.class;
        ActionBar bar = screen.getSupportActionBar();
        assertEquals(!home, (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        if (!home) {
            // AndromoActivity handles home when the parent is reachable: it starts the first
            // parent with FLAG_ACTIVITY_CLEAR_TOP, finishes, and returns true.
            assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
            assertEquals(Gallery188824.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void gridDropsItsAdapterWhenItLeavesTheWindow() throws Exception {
        Activity screen = launch(gallery).get();
        RecyclerView grid = screen.findViewById(R.id.recycler);
        assertFalse(grid.getAdapter() == null);
        ((ViewGroup) grid.getParent()).removeView(grid);
        // Removing the grid from its parent detaches it from the window, and DetachingRecyclerView
        // must drop its adapter at that point.
        assertNull(grid.getAdapter());
    }
}
