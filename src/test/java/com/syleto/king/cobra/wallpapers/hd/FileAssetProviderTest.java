/*
 * Drives FileAssetProvider only through the app's ContentResolver. It uses two URIs under the
 * provider's authority that differ only in file name: one names a photo asset, the other names no
 * asset. It checks what a lookup of the absent file returns and the errors it raises, and that
 * writes to the real photo change nothing.
 */
package com.syleto.king.cobra.wallpapers.hd;

import static com.syleto.king.cobra.wallpapers.hd.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;

/** Job 8's error paths: a URI that names no asset, and the writes that change nothing. */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private static final Uri PHOTO = Uri.parse("content://com.syleto.king.cobra.wallpapers.hd.provider.FileAssetProvider/"
            + "Gallery188824/gallery_818453_622955_188824/cobra2.jpg");
    private static final Uri MISSING = Uri.parse("content://com.syleto.king.cobra.wallpapers.hd.provider.FileAssetProvider/"
            + "Gallery188824/gallery_818453_622955_188824/missing.jpg");

    @Test
    public void missingAssetHasNoSizeAndCannotBeOpened() throws Exception {
        ContentResolver resolver = app().getContentResolver();
        // A query for an absent asset still yields a row. The row carries a display name taken
        // from the last path segment but no size column, so getColumnIndex gives -1.
        try (Cursor cursor = resolver.query(MISSING, null, null, null, null)) {
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
            cursor.moveToFirst();
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
        }
        // The expected message is the unable_to_open_file string formatted with the requested URI.
        String message = app().getString(R.string.unable_to_open_file, MISSING);
        try {
            resolver.openAssetFileDescriptor(MISSING, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(message, e.getMessage());
        }
        try {
            // The typed open must fail with the same message as the plain one.
            resolver.openTypedAssetFileDescriptor(MISSING, "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void writesChangeNothing() {
        ContentResolver resolver = app().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(OpenableColumns.DISPLAY_NAME, "other.jpg");
        // Writes are refused without an exception: insert gives null, and update and delete report
        // zero rows.
        assertNull(resolver.insert(PHOTO, values));
        assertEquals(0, resolver.update(PHOTO, values, null, null));
        assertEquals(0, resolver.delete(PHOTO, null, null));
    }
}
