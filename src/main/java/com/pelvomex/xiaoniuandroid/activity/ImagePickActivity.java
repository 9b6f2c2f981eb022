package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * NiuImager 的选图页：打开系统相机（写入文件）或相册，把图片复制为本地文件，以 IMAGE_PATH 返回
 */
public class ImagePickActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    /**
     * Null unless CAMERA was requested; when set, onActivityResult reads the photo from this Uri
     * instead of from the returned Intent.
     */
    private Uri _cameraUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A nonzero SAMPLE_IMG is a drawable resource id, shown as the content while the picker is
        // open; the default 0 leaves the activity without content.
        int sampleImg = getIntent().getIntExtra("SAMPLE_IMG", 0);
        if (sampleImg != 0) {
            ImageView sample = new ImageView(this);
            sample.setImageResource(sampleImg);
            setContentView(sample);
        }
        Intent intent;
        if (getIntent().getBooleanExtra("CAMERA", false)) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "niu_" + System.currentTimeMillis() + ".jpg");
            // Inserts an empty image row named niu_<millis>.jpg; the camera writes the photo into
            // the Uri returned here.
            _cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, _cameraUri);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        // Any nonzero CROP_TYPE only adds the extra crop=true to whichever intent was built above.
        if (getIntent().getIntExtra("CROP_TYPE", 0) != 0) {
            intent.putExtra("crop", "true");
        }
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // In camera mode the returned Intent is ignored because the photo is at the EXTRA_OUTPUT
        // Uri. In gallery mode a null Intent or null data leaves uri null, and nothing is copied.
        Uri uri = _cameraUri != null ? _cameraUri : (data != null ? data.getData() : null);
        if (resultCode == RESULT_OK && uri != null) {
            String type = getContentResolver().getType(uri);
            // The MIME type from the resolver is preferred, e.g. image/png gives png; without one,
            // the extension is taken from the Uri text, which can also give null.
            String extension = type != null ? MimeTypeMap.getSingleton().getExtensionFromMimeType(type) : MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            // A null or empty extension falls back to jpg; the millisecond timestamp gives each
            // copy its own name in the cache directory.
            File file = new File(getCacheDir(), "niu_" + System.currentTimeMillis() + "." + (extension != null && !extension.isEmpty() ? extension : "jpg"));
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the copy.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                setResult(RESULT_OK, new Intent().putExtra("IMAGE_PATH", file.getPath()));
            } catch (IOException e) {
                // A failed copy reports RESULT_CANCELED with no IMAGE_PATH. A cancelled or empty
                // pick sets no result at all, which leaves the Activity default of
                // RESULT_CANCELED.
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }
}
