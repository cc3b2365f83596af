package com.telvadex.mypet;

import android.content.Context;

import java.io.File;

public class FileUtils {
    /**
     * The file of that name in the app's own files folder.
     */
    public static File getBaseFile(Context context, String name) {
        return new File(context.getFilesDir(), name);
    }
}
