/*
 * Checks the content provider that serves photo assets to other apps. For an existing photo it
 * checks opening, the MIME type and the metadata row. For a missing one it checks the error and a
 * reduced row. URIs are built by hand from the provider's authority and the asset path.
 */
package com.mivorio.dev867033.app993438;

import static com.mivorio.dev867033.app993438.Screens.*;
import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

/** The provider through which other apps open the shared photos. */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static Uri shared(String asset) {
        // The authority must match the one the provider is registered under; everything after it
        // is the asset path.
        return Uri.parse("content://com.mivorio.dev867033.app993438.provider.FileAssetProvider/" + asset);
    }

    @Test
    public void opensASharedPhotoAndDescribesIt() throws Exception {
        Uri uri = shared(PHOTOS + "blue_square.jpg");
        byte[] photo = read(asset("blue_square.jpg"));
        // The bytes the provider serves must equal the asset's own bytes exactly.
        assertArrayEquals(photo, read(resolver.openInputStream(uri)));
        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("blue_square.jpg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
            // SIZE is the byte length of the whole asset.
            assertEquals(photo.length, row.getLong(row.getColumnIndex(MediaStore.MediaColumns.SIZE)));
            assertEquals("image/jpeg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }
    }

    @Test
    public void aMissingPhotoCannotBeOpenedAndHasNoSize() {
        Uri uri = shared(PHOTOS + "missing.jpg");
        try {
            resolver.openInputStream(uri);
            // Reaching fail() means the missing asset was opened, which this test rejects.
            fail();
        } catch (FileNotFoundException e) {
            // The message is the app's unable_to_open_file string, formatted with the requested
            // URI.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            // With no file to measure, the row leaves the SIZE column out entirely, while the
            // display name still comes from the path.
            assertEquals(-1, row.getColumnIndex(MediaStore.MediaColumns.SIZE));
            assertEquals("missing.jpg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
        }
    }
}
