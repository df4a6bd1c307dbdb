/*
 * Backs inserted images with temporary files: insert creates a file and returns the given uri with
 * an id equal to the list size after adding, and openFile turns that id back into the file by
 * subtracting one. Ids therefore start at 1 and must come from an earlier insert. Queries return
 * null, updates report one row, deletes report none, and every uri reports image/jpeg.
 */
package com.bl.lqdlm;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store, as far as the app uses it (MediaStore.Images.Media.insertImage when a
 * screenshot is shared): each inserted picture is kept in a file of its own.
 */
public class MediaStoreProvider extends ContentProvider {

    private final List<File> files = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            // Each insert adds a new empty temp file, and nothing removes entries, so an id stays
            // valid for the provider's life.
            files.add(File.createTempFile("media", ".jpg"));
        } catch (IOException e) {
            return null;
        }
        // The id is the new size: the first insert gives 1, the second 2.
        return ContentUris.withAppendedId(uri, files.size());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Id 1 reads index 0; an id of 0 or one past the count throws IndexOutOfBoundsException
        // instead of FileNotFoundException.
        return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
}
