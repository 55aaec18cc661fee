/*
 * Read-only ContentProvider serving the app's packaged assets, where the URI path without its
 * leading slash is the asset path. The AssetManager is fetched in onCreate, which must run before
 * any open or query call. Both open methods return AssetManager descriptors, and query returns one
 * row with name, MIME type, data and, when known, size. Every asset is typed image/jpeg, and
 * insert, update and delete change nothing.
 */
package com.mivorio.dev867033.app993438;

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

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
	/**
	 * Stays null until onCreate runs.
	 */
	private AssetManager assetManager = null;

	public FileAssetProvider() {
	}

	/**
	 * Message for each FileNotFoundException here, built from a string resource with the URI as
	 * its format argument.
	 */
	private static String unableToOpenMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// Drops the leading slash, turning "/img/a.jpg" into the asset path "img/a.jpg".
		String path = uri.getPath().substring(1);
		if (path != null) {
			try {
				return assetManager.openFd(path);
			} catch (IOException e) {
				// Any IOException from openFd is reported as FileNotFoundException, the exception
				// this method declares.
				throw new FileNotFoundException(unableToOpenMessage(uri));
			}
		} else {
			throw new FileNotFoundException(unableToOpenMessage(uri));
		}
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		String path = uri.getPath().substring(1);
		if (path != null) {
			try {
				return assetManager.openFd(path);
			} catch (IOException e) {
				throw new FileNotFoundException(unableToOpenMessage(uri));
			}
		} else {
			throw new FileNotFoundException(unableToOpenMessage(uri));
		}
	}

	@Override
	public boolean onCreate() {
		assetManager = getContext().getAssets();	
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String path = uri.getPath().substring(1);
		// Stays 0 when the asset cannot be opened, and that drops the size column below.
		long size = 0L;
		if (path != null) {
			try {
				AssetFileDescriptor fd = assetManager.openFd(path);
				if (fd != null) {
					size = fd.getLength();
					try {
						// Only the length is needed, so the descriptor is closed at once; close
						// failures are ignored.
						fd.close();
					} catch (IOException e) { }
				}
			} catch (IOException e) { }
		}

		// The size column is only reported when the asset's length is known.
		String[] queryProjection = (size == 0 ? new String[] { MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA } : new String[] { MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA });
		MatrixCursor fileCursor = new MatrixCursor(queryProjection);
		// Values follow the projection's column order; the last path segment serves as both name
		// and data, so "/img/a.jpg" gives "a.jpg".
		Object[] values = (size == 0 ? new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() } : new Object[] { uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment() });
		fileCursor.addRow(values);
		return fileCursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
