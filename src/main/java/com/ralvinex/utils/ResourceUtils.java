/*
 * Resolves a resource id by type and name in the app's own package; unknown names give 0.
 */
package com.ralvinex.utils;

import android.content.Context;

public final class ResourceUtils {

    public static int getIdentifier(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
