package com.ralvinex.utils;

import android.content.Context;

public final class ResourceUtils {

    public static int getIdentifier(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResId(Context context, String type, String name) {
        return getIdentifier(context, type, name);
    }

    public static int getResourceId(Context context, String type, String name) {
        return getIdentifier(context, type, name);
    }
}
