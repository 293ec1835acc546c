package com.fenghj.android.utilslibrary;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Stand-in for the com.fenghj utility library (not on a registry): only the members this app calls,
 * doing the real work. Builds the camera capture intent.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    public static Intent getCameraIntent(File outFile) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
        return intent;
    }
}
