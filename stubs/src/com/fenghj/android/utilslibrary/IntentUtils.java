package com.fenghj.android.utilslibrary;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Stand-in for the com.fenghj utility library (not on a registry): only the members this app calls,
 * doing the real work. Builds the camera capture intent, whose output is a content address from the
 * app's FileProvider (authority "&lt;package&gt;.fileprovider") that the camera may write.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    public static Intent getCameraIntent(File outFile) {
        Context context = UtilsInit.getContext();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", outFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }
}
