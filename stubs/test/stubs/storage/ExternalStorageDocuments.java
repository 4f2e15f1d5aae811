package stubs.storage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Stand-in for the system's external-storage documents provider (authority
 * com.android.externalstorage.documents), which Robolectric does not have. Tree and document URIs
 * of the form .../tree/primary:X/document/primary:Y map onto Y below this machine's external
 * storage folder, so runs read back what the app writes through its folder grant.
 */
public class ExternalStorageDocuments extends ContentProvider {

    public static final String AUTHORITY = "com.android.externalstorage.documents";

    public static File fileOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        String id = segments.get(segments.size() - 1);
        return new File(Environment.getExternalStorageDirectory(), id.substring(id.indexOf(':') + 1));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = fileOf(uri);
        if (!mode.equals("r")) {
            file.getParentFile().mkdirs();
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = fileOf(uri);
        MatrixCursor cursor = new MatrixCursor(new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                DocumentsContract.Document.COLUMN_DISPLAY_NAME});
        if (file.exists()) {
            List<String> segments = uri.getPathSegments();
            cursor.addRow(new Object[]{segments.get(segments.size() - 1), file.getName()});
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Only rename is handled; other document calls such as create or delete return null here,
        // where the platform provider carries them out.
        if (!"android:renameDocument".equals(method)) {
            return null;
        }
        Uri uri = extras.getParcelable(DocumentsContract.EXTRA_URI);
        String name = extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
        File file = fileOf(uri);
        File renamed = new File(file.getParentFile(), name);
        if (!file.renameTo(renamed)) {
            return null;
        }
        List<String> segments = uri.getPathSegments();
        String id = segments.get(segments.size() - 1);
        Bundle out = new Bundle();
        out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(uri,
                id.substring(0, id.length() - file.getName().length()) + name));
        return out;
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, where the platform's documents provider answers the document's MIME
        // type.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert, update and delete return null or 0 here, where DocumentsProvider throws
        // UnsupportedOperationException.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
