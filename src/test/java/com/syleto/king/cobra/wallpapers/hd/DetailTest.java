/*
 * Runs every test once for each detail screen, given the screen class and the ids of its photo
 * title and caption arrays. The constructor turns those ids into string arrays, so titles[i] and
 * captions[i] are the text expected on page i. Pages are reached by position through the Screens
 * helpers. The tests check paging, the caption toggle across live pages and across recreation, the
 * long-press menu, and the menus when the device forbids setting the wallpaper.
 */
package com.syleto.king.cobra.wallpapers.hd;

import static com.syleto.king.cobra.wallpapers.hd.Screens.app;
import static com.syleto.king.cobra.wallpapers.hd.Screens.detail;
import static com.syleto.king.cobra.wallpapers.hd.Screens.drawn;
import static com.syleto.king.cobra.wallpapers.hd.Screens.longPressItem;
import static com.syleto.king.cobra.wallpapers.hd.Screens.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collection;

/** Jobs 4 and 5 on both detail screens, and their long-press menu. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class DetailTest {
    private final Class<? extends Activity> screen;
    private final String[] titles;
    private final String[] captions;

    /**
     * Resolves the arrays once per parameter row, so the tests compare against the app's own
     * resources and not against copied strings.
     */
    public DetailTest(Class<? extends Activity> screen, int titles, int captions) {
        this.screen = screen;
        this.titles = app().getResources().getStringArray(titles);
        this.captions = app().getResources().getStringArray(captions);
    }

    /**
     * The name pattern labels each run with the screen class, so a failing run shows which detail
     * screen it was.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        // Each row follows the constructor's order: screen class, titles array id, captions array
        // id.
        return Arrays.asList(new Object[][]{
                {Gallery188824_Content.class, R.array.Gallery188824_photo_titles, R.array.Gallery188824_photo_captions},
                {Gallery188825_Content.class, R.array.Gallery188825_photo_titles, R.array.Gallery188825_photo_captions}});
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Yields View.VISIBLE or View.GONE, the two values PhotoViewerFragment sets on the caption
     * panel.
     */
    private static int captions(View page) {
        return page.findViewById(R.id.caption_panel).getVisibility();
    }

    @Test
    public void opensOnTheTappedPhotoAndSwipesToOthers() throws Exception {
        Activity activity = detail(screen, 2).get();
        PhotoViewPager pager = activity.findViewById(R.id.pager);
        // The screen must open on the index it was started with, here 2, and not on the first
        // page.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(titles[2], text(page(activity, 2), R.id.photo_title));
        assertEquals(captions[2], text(page(activity, 2), R.id.photo_caption));
        assertNotNull(((ImageView) page(activity, 2).findViewById(R.id.photo)).getDrawable());

        // Moving to page 1 must show that page's own title and caption, not those left over from
        // page 2.
        pager.setCurrentItem(1);
        assertEquals(titles[1], text(page(activity, 1), R.id.photo_title));
        assertEquals(captions[1], text(page(activity, 1), R.id.photo_caption));
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() throws Exception {
        ActivityController<? extends Activity> controller = detail(screen, 1);
        Activity activity = controller.get();
        assertEquals(View.VISIBLE, captions(page(activity, 1)));

        // Pages 0 to 2 are checked after each tap, so the toggle has to reach every page the pager
        // holds and not only the current one.
        shadowOf(activity).clickMenuItem(R.id.captions);
        for (int position = 0; position < 3; position++) {
            assertEquals(View.GONE, captions(page(activity, position)));
        }
        shadowOf(activity).clickMenuItem(R.id.captions);
        for (int position = 0; position < 3; position++) {
            assertEquals(View.VISIBLE, captions(page(activity, position)));
        }

        // A third tap leaves the captions hidden before recreation. The recreated pages read that
        // state back from their fragment arguments, so they must come back GONE.
        shadowOf(activity).clickMenuItem(R.id.captions);
        Activity recreated = drawn(controller.recreate(), R.id.pager, R.id.photo).get();
        for (int position = 0; position < 3; position++) {
            View page = page(recreated, position);
            assertEquals(View.GONE, captions(page));
            // Recreated fragments get no cache handed in and fetch it through
            // ImageCache.getInstance, so this checks that path still draws each photo.
            assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());
        }
    }

    @Test
    public void longPressOnThePhotoOffersWallpaperAndShare() throws Exception {
        Activity activity = detail(screen, 1).get();
        View photo = page(activity, 1).findViewById(R.id.photo);
        // The third argument picks the menu item by group, as Photo.choose names it: group 1 is
        // the wallpaper item and group 3 is share.
        assertEquals(app().getString(R.string.photo_context_menu_wallpaper), longPressItem(activity, photo, 1).getTitle());
        assertEquals(app().getString(R.string.photo_context_menu_share), longPressItem(activity, photo, 3).getTitle());
    }

    @Test
    public void noWallpaperItemWhereTheDeviceForbidsIt() throws Exception {
        // The shadow makes isSetWallpaperAllowed false, which DebugFlags.isWallpaperDisabled reads
        // on API 24 and later.
        shadowOf(WallpaperManager.getInstance(app())).setIsSetWallpaperAllowed(false);
        Activity activity = detail(screen, 1).get();
        Menu options = shadowOf(activity).getOptionsMenu();
        // The wallpaper option goes while share stays, and the long-press menu then has no item in
        // group 1 either.
        assertNull(options.findItem(R.id.set_as_wallpaper));
        assertNotNull(options.findItem(R.id.share));
        assertNull(longPressItem(activity, page(activity, 1).findViewById(R.id.photo), 1));
    }
}
