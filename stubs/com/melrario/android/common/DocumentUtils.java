/*
 * Stand-in for com.melrario.android.common.DocumentUtils of the maker's shared library (no registry
 * serves it): document-provider URIs (android.provider.DocumentsContract) without a Context.
 */
package com.melrario.android.common;

import android.net.Uri;
import android.provider.DocumentsContract;

import java.util.List;

public final class DocumentUtils {

    private DocumentUtils() {
    }

    /** True for a content URI of the form .../document/<id> or .../tree/<id>/document/<id>. */
    public static boolean isDocumentUri(Uri uri) {
        if (uri == null || !"content".equals(uri.getScheme())) {
            return false;
        }
        List<String> paths = uri.getPathSegments();
        if (paths.size() == 2) {
            return "document".equals(paths.get(0));
        }
        return paths.size() == 4 && "tree".equals(paths.get(0)) && "document".equals(paths.get(2));
    }

    public static String getDocumentId(Uri uri) {
        return DocumentsContract.getDocumentId(uri);
    }
}
