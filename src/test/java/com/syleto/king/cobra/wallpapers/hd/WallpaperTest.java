/*
 * Runs every test once per Photo entry and drives the set-as-wallpaper action under different
 * storage-permission and resolvable-activity setups from Robolectric shadows. With permission the
 * photo is copied into a folder under the public Pictures directory and handed to an
 * ACTION_ATTACH_DATA chooser. Without it the activity asks, optionally after a rationale dialog,
 * and only a grant delivered with request code 2 lets the copy go ahead. When no chooser target
 * exists it either opens the system picker or sets the wallpaper itself and shows one toast for
 * its own change.
 */
package com.syleto.king.cobra.wallpapers.hd;

import static com.syleto.king.cobra.wallpapers.hd.Screens.app;
import static com.syleto.king.cobra.wallpapers.hd.Screens.asset;
import static com.syleto.king.cobra.wallpapers.hd.Screens.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collection;

/** Job 6: Set as wallpaper on the second photo, from each screen and menu that offers it. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * The single permission each test grants or denies; the request made by the activity is
     * compared with this same array.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Photo photo;

    public WallpaperTest(Photo photo) {
        this.photo = photo;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> entries() {
        return Photo.entries();
    }

    /**
     * Expected location of a saved copy; the folder name must match the one the app writes to,
     * character for character.
     */
    private static File copy(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "King Cobra Wallpapes HD/" + name);
    }

    @Test
    public void copiesThePhotoAndOffersItThroughTheChooser() throws Exception {
        // Granted up front, so the action copies at once with no prompt or dialog.
        shadowOf(app()).grantPermissions(STORAGE);
        Activity activity = photo.open();
        photo.choose(activity, 1, R.id.set_as_wallpaper);
        assertArrayEquals(asset(photo.path), read(new FileInputStream(copy("wallpaper.jpg"))));

        // The chooser is looked for only after the copy, since the copy already exists when it is
        // started.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app().getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // A content URI with the "media" authority points at MediaStore, not at the app's own
        // provider.
        assertEquals("content", attach.getData().getScheme());
        assertEquals("media", attach.getData().getAuthority());

        // Repeating the action while wallpaper.jpg exists must write the next copy to
        // wallpaper1.jpg.
        photo.choose(activity, 1, R.id.set_as_wallpaper);
        assertArrayEquals(asset(photo.path), read(new FileInputStream(copy("wallpaper1.jpg"))));
    }

    @Test
    public void withoutPermissionAsksAndGoesOnOnlyOnAGrant() throws Exception {
        shadowOf(app()).denyPermissions(STORAGE);
        Activity activity = photo.open();
        photo.choose(activity, 1, R.id.set_as_wallpaper);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Draining the prompt's intent leaves the later assertNull to see only what the permission
        // results start.
        shadowOf(activity).getNextStartedActivity(); // the system's permission prompt

        // Neither a denial nor an empty results array may copy the photo or start anything.
        activity.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(2, STORAGE, new int[0]);
        assertFalse(copy("wallpaper.jpg").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A grant with the same request code resumes the pending action for the same photo.
        activity.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(asset(photo.path), read(new FileInputStream(copy("wallpaper.jpg"))));
    }

    @Test
    public void rationaleDialogAsksOnlyFromItsPositiveButton() throws Exception {
        shadowOf(app()).denyPermissions(STORAGE);
        // Makes the activity show its rationale dialog instead of requesting the permission
        // straight away.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        Activity activity = photo.open();
        photo.choose(activity, 1, R.id.set_as_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app().getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button only dismisses the dialog; no permission request is recorded.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // The first dialog is gone, so the action is chosen again to raise a fresh one.
        photo.choose(activity, 1, R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The positive button only requests; nothing is copied until a result arrives.
        assertFalse(copy("wallpaper.jpg").exists());
    }

    @Test
    public void withNoChooserNorPickerSetsItDirectlyAndToastsOnlyItsOwnChange() throws Exception {
        shadowOf(app()).grantPermissions(STORAGE);
        // With activity checking on, starting an intent that no registered activity resolves
        // fails, so here neither a chooser target nor a picker is available.
        shadowOf(app()).checkActivities(true);
        Activity activity = photo.open();
        // A change broadcast before the app sets anything must not toast.
        wallpaperChanged();
        assertEquals(0, ShadowToast.shownToastCount());

        photo.choose(activity, 1, R.id.set_as_wallpaper);
        // The shadow WallpaperManager keeps the bitmap set for the system flag, which shows the
        // wallpaper was set directly.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app())).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(400, wallpaper.getHeight()); // the photo's own size
        wallpaperChanged();
        assertEquals(app().getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        // A later change the app did not make must not add a second toast.
        wallpaperChanged();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void withNoChooserOpensTheSystemPicker() throws Exception {
        shadowOf(app()).grantPermissions(STORAGE);
        shadowOf(app()).checkActivities(true);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.android.wallpaperpicker";
        picker.activityInfo.name = "Picker";
        // Only ACTION_SET_WALLPAPER resolves, so the chooser still has no target but the system
        // picker does.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        Activity activity = photo.open();
        photo.choose(activity, 1, R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
        // Opening the picker leaves the system wallpaper unset.
        assertNull(shadowOf(WallpaperManager.getInstance(app())).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    /**
     * Broadcasts a wallpaper change, then idles the main looper so receivers run before the caller
     * asserts.
     */
    private static void wallpaperChanged() {
        app().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
