/*
 * Names the second photo, index 1, of a gallery, together with the menu that acts on it. That menu
 * is a gallery's long-press menu, or a detail screen's options or long-press menu. entries() lists
 * six such combinations as test parameters. open() starts the matching screen, and choose() must
 * then be given the activity it returned.
 */
package com.syleto.king.cobra.wallpapers.hd;

import static com.syleto.king.cobra.wallpapers.hd.Screens.cell;
import static com.syleto.king.cobra.wallpapers.hd.Screens.detail;
import static com.syleto.king.cobra.wallpapers.hd.Screens.launch;
import static com.syleto.king.cobra.wallpapers.hd.Screens.longPressItem;
import static com.syleto.king.cobra.wallpapers.hd.Screens.page;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import java.util.Arrays;
import java.util.Collection;

/** The second photo of a gallery, on one of the screens and menus that act on it. */
final class Photo {
    final String path;
    private final Class<? extends Activity> screen;
    private final boolean viaOptions;

    private Photo(Class<? extends Activity> screen, boolean viaOptions) {
        this.screen = screen;
        this.viaOptions = viaOptions;
        // Characters 7 to 13 are the six digits after "Gallery", so Gallery188824 and
        // Gallery188824_Content both give the path
        // Gallery188824/gallery_818453_622955_188824/cobra2.jpg.
        String gallery = screen.getSimpleName().substring(7, 13);
        path = "Gallery" + gallery + "/gallery_818453_622955_" + gallery + "/cobra2.jpg";
    }

    static Collection<Object[]> entries() {
        return Arrays.asList(new Object[][]{
                {new Photo(Gallery188824.class, false)}, {new Photo(Gallery188825.class, false)},
                {new Photo(Gallery188824_Content.class, true)}, {new Photo(Gallery188825_Content.class, true)},
                {new Photo(Gallery188824_Content.class, false)}, {new Photo(Gallery188825_Content.class, false)}});
    }

    private boolean isGallery() {
        return !screen.getSimpleName().endsWith("_Content");
    }

    /** The gallery screen, or the detail screen opened on this photo. */
    Activity open() throws InterruptedException {
        // A detail screen opens on index 1, so its current page is this photo.
        return isGallery() ? launch(screen).get() : detail(screen, 1).get();
    }

    /** Picks the long-press menu's item of the group, or the detail screen's option. */
    void choose(Activity activity, int group, int option) {
        // The options menu acts on the page in view, so only the option id is needed. Otherwise
        // the long-press menu is built on cell 1 or on page 1's photo, and the group's item goes
        // to onContextItemSelected.
        if (viaOptions) {
            shadowOf(activity).clickMenuItem(option);
            return;
        }
        View view = isGallery() ? cell(activity, 1) : page(activity, 1).findViewById(R.id.photo);
        activity.onContextItemSelected(longPressItem(activity, view, group));
    }

    @Override
    public String toString() {
        return screen.getSimpleName() + (viaOptions ? " options menu" : " long-press menu");
    }
}
