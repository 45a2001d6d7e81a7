/*
 * Serves files bundled in the app's assets through a content provider, taking the URI path without
 * its leading slash as the asset name. onCreate caches the AssetManager, which query and both open
 * methods then read. query returns one row with the display name, the size when it is known, a
 * fixed JPEG MIME type and a data value. The open methods return an AssetFileDescriptor for the
 * asset and turn read errors into FileNotFoundException with a localized message. Insert, delete
 * and update change nothing.
 */
package com.syleto.king.cobra.wallpapers.hd;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assets;

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Drops the leading '/', so a path of /walls/a.jpg names the asset walls/a.jpg.
        String filePath = uri.getPath().substring(1);
        // Zero stands for an unknown size and stays zero if the asset cannot be opened.
        long fileSize = 0L;

        if (filePath != null) {
            try {
                // openFd only works for assets stored uncompressed in the package; a compressed
                // asset throws IOException here and leaves the size at zero.
                AssetFileDescriptor assetFileDescriptor = assets.openFd(filePath);
                if (assetFileDescriptor != null) {
                    fileSize = assetFileDescriptor.getLength();
                    try {
                        assetFileDescriptor.close();
                    } catch (IOException e) {
                        // the size is already known; a failed close is ignored
                    }
                }
            } catch (IOException e) {
                // unreadable asset: reported without a size
            }
        }

        // When the size is unknown, the SIZE column is left out instead of reporting 0; both
        // layouts keep the display name first and the MIME type and DATA last.
        String[] columns = fileSize == 0
                ? new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA}
                : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        MatrixCursor cursor = new MatrixCursor(columns);
        // The values follow the column array chosen above; the last path segment serves as both
        // the display name and DATA, so /walls/a.jpg gives a.jpg.
        cursor.addRow(fileSize == 0
                ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()}
                : new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});

        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // Every URI is typed as JPEG, matching the MIME type in the query rows.
        return "image/jpeg";
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public boolean onCreate() {
        // query and the open methods use this field, so they depend on onCreate having run first.
        assets = getContext().getAssets();
        return true;
    }

    @Nullable
    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) {
        return null;
    }

    @Nullable
    @Override
    public AssetFileDescriptor openTypedAssetFile(@NonNull Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String fileName = uri.getPath().substring(1);
        if (fileName == null) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }

        try {
            // The caller gets this descriptor and is responsible for closing it.
            return assets.openFd(fileName);
        } catch (IOException e) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
    }

    @Nullable
    @Override
    public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        String fileName = uri.getPath().substring(1);
        if (fileName == null) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }

        try {
            return assets.openFd(fileName);
        } catch (IOException e) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
    }

    /**
     * Formats a string resource with the URI as its argument, taking the resources from the
     * application singleton.
     */
    private static String unableToOpenMessage(Uri uri) {
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}
