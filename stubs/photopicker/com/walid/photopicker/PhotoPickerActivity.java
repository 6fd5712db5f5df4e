// Stand-in for the PhotoPicker library (com.walid.photopicker.PhotoPickerActivity), which is not
// served: instead of its own gallery screen it asks the system picker (ACTION_GET_CONTENT for
// images) and copies each picked image to a file in the app's cache, then returns to the caller
// with the result the library gives: request code 0x9001 (36865), RESULT_OK and the extra
// "picker_result", an ArrayList<String> of file paths. The activity needs a manifest entry.
package com.walid.photopicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PhotoPickerActivity extends Activity {
    private static final int REQUEST_CODE_PICKER = 0x9001;
    private static final int REQUEST_CODE_SYSTEM = 1;
    private static final String EXTRA_MAX_COUNT = "max_count";
    private static final String KEY_RESULT = "picker_result";

    /** Picks up to maxCount images. The stand-in has no camera tile, so showCamera changes nothing. */
    public static void startMulti(Activity activity, boolean showCamera, int maxCount, ArrayList<String> selected) {
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        activity.startActivityForResult(intent, REQUEST_CODE_PICKER);
    }

    /** Picks one image. */
    public static void startSingle(Activity activity, boolean showCamera) {
        startMulti(activity, showCamera, 1, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        if (getIntent().getIntExtra(EXTRA_MAX_COUNT, 1) > 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            startActivityForResult(pick, REQUEST_CODE_SYSTEM);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_SYSTEM) return;
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            int maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 1);
            ArrayList<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                if (paths.size() >= Math.max(maxCount, 1)) break;
                String path = toFilePath(uri);
                if (path != null) paths.add(path);
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putStringArrayListExtra(KEY_RESULT, paths);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /** A file: Uri gives its path; any other is copied into the cache dir and that file's path given. */
    private String toFilePath(Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File dir = new File(getCacheDir(), "photopicker");
        if (!dir.exists() && !dir.mkdirs()) return null;
        File file = new File(dir, System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) out.write(buf, 0, len);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
