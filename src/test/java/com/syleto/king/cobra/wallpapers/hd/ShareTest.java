/*
 * Runs once per entry from Photo.entries(): opens that entry's screen, picks its share action, and
 * checks the started chooser wraps an ACTION_SEND of a JPEG whose stream is a content URI built
 * from the FileAssetProvider authority and the photo's asset path. It then resolves that same URI
 * through the app's ContentResolver, checking the metadata row, the reported type, and that both
 * plain and typed asset descriptors stream back exactly the bytes read from the assets.
 */
package com.syleto.king.cobra.wallpapers.hd;

import static com.syleto.king.cobra.wallpapers.hd.Screens.app;
import static com.syleto.king.cobra.wallpapers.hd.Screens.asset;
import static com.syleto.king.cobra.wallpapers.hd.Screens.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

import java.util.Collection;

/** Jobs 7 and 8: Share the second photo, from each screen and menu that offers it, and read it back. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ShareTest {
    private final Photo photo;

    public ShareTest(Photo photo) {
        this.photo = photo;
    }

    /**
     * The name "{0}" labels each run with its Photo's string form.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> entries() {
        return Photo.entries();
    }

    @Test
    public void sharesTheProvidersUriForThePhotoWhichReadsBackAsTheAsset() throws Exception {
        Activity activity = photo.open();
        photo.choose(activity, 3, R.id.share);
        // The shadow hands back, and consumes, the first intent the activity started after the
        // share action.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app().getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI path is the asset path unchanged after the provider's authority.
        assertEquals("content://com.syleto.king.cobra.wallpapers.hd.provider.FileAssetProvider/" + photo.path, uri.toString());

        // The assets themselves are the reference every byte and size check below compares
        // against.
        byte[] bytes = asset(photo.path);
        ContentResolver resolver = app().getContentResolver();
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // The provider's answer is read from its first row only.
            cursor.moveToFirst();
            assertEquals("cobra2.jpg", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)));
            assertEquals("cobra2.jpg", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        // read closes each stream, so the two descriptor checks do not hold each other's stream
        // open.
        assertArrayEquals(bytes, read(resolver.openAssetFileDescriptor(uri, "r").createInputStream()));
        assertArrayEquals(bytes, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));
    }
}
