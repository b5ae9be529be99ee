package com.nordazo.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriPathUtils {
    /**
     * The file behind a file: URI, or the MediaStore data column of a content: URI; the URI's own
     * path when neither gives one, and an empty string when the URI has none.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            // The query may return null; try-with-resources skips closing a null resource.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst())
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        if (path == null)
            path = uri.getPath();
        return path == null ? "" : path;
    }
}
