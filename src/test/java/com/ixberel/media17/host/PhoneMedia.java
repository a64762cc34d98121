package com.ixberel.media17.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The phone's media store (authority "media"), which Robolectric lacks, as the test fills it: pictures and videos,
 * each a file with its row (_id, title, _data, duration), listed newest first, opened by their content URI. The
 * media decoders that Robolectric's shadows answer from (MediaExtractor, MediaMetadataRetriever) see an opened
 * file by its path.
 */
public class PhoneMedia extends ContentProvider {

    private static final String[] COLUMNS = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.TITLE,
            MediaStore.MediaColumns.DATA, MediaStore.Video.VideoColumns.DURATION};
    private final List<Object[]> rows = new ArrayList<>();
    private final Map<FileDescriptor, String> opened = new WeakHashMap<>();

    /** This test's media store, empty. */
    public static PhoneMedia install() {
        PhoneMedia media = Robolectric.buildContentProvider(PhoneMedia.class).create("media").get();
        DataSource.setFileDescriptorTransform((fd, offset) -> media.opened.getOrDefault(fd, fd.toString()));
        return media;
    }

    /** A file the phone keeps in its gallery (images: Images.Media's table, video: Video.Media's); its content URI. */
    public Uri add(Uri table, File file, long durationMs) {
        long id = rows.size() + 1;
        rows.add(0, new Object[] {id, file.getName(), file.getPath(), durationMs, table});
        return ContentUris.withAppendedId(table, id);
    }

    private List<Object[]> rowsOf(Uri uri, String selection, String[] args) {
        List<Object[]> found = new ArrayList<>();
        Uri table = uri.getLastPathSegment().matches("[0-9]+") ? uri.buildUpon().path(uri.getPath().replaceAll("/[0-9]+$", "")).build() : uri;
        String id = table != uri ? uri.getLastPathSegment() : selection != null && selection.contains("_id") ? args[0] : null;
        for (Object[] row : rows) {
            if (row[4].equals(table) && (id == null || String.valueOf(row[0]).equals(id))) found.add(row);
        }
        return found;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (Object[] row : rowsOf(uri, selection, args)) cursor.addRow(new Object[] {row[0], row[1], row[2], row[3]});
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<Object[]> found = rowsOf(uri, null, null);
        if (found.isEmpty()) throw new FileNotFoundException(uri.toString());
        ParcelFileDescriptor pfd = ParcelFileDescriptor.open(new File((String) found.get(0)[2]), ParcelFileDescriptor.MODE_READ_ONLY);
        opened.put(pfd.getFileDescriptor(), (String) found.get(0)[2]);
        return pfd;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
