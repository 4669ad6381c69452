/*
 * Base activity for getting one photo. Camera or album requests go out through
 * startActivityForResult, and onActivityResult turns each answer into a file path, either
 * delivered at once or routed through a crop request first. The image view passed at start is only
 * carried along and handed back with the path. Fields hold the pending camera file, crop file and
 * view between request and result, so a second start before the first result overwrites them.
 */
package com.fenrilio.helper.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.fenrilio.helper.entity.AppCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a picture with the camera or picks one from the album, crops it if getCrop() asks, and
 * hands its file path to resultPhotoPath.
 */
public class AppV4PictureActivity extends AppV4Activity {

    /**
     * Request codes; any other code reaching onActivityResult does nothing here beyond the super
     * call.
     */
    private static final int CAMERA = 7101;
    private static final int ALBUM = 7102;
    private static final int CROP = 7103;

    /**
     * Handed back untouched to resultPhotoPath. It is null when the no-argument starters are used.
     */
    private ImageView imageView;
    private File cameraFile;
    private File cropFile;

    public void startCamera() {
        startCamera(null);
    }

    public void startCamera(ImageView imageView) {
        this.imageView = imageView;
        // The camera writes the picture to this file, so its path is known before the result
        // arrives. The returned Intent is not read for camera results.
        cameraFile = newFile("camera");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, CAMERA);
    }

    public void startAlbum() {
        startAlbum(null);
    }

    public void startAlbum(ImageView imageView) {
        this.imageView = imageView;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, ALBUM);
    }

    /**
     * By default crop is false, so pictures pass through uncropped unless a subclass returns an
     * AppCrop with setCrop(true).
     */
    protected AppCrop getCrop() {
        return new AppCrop();
    }

    /**
     * Empty hook; subclasses override it to use the path. It is called from onActivityResult, or
     * from picked when no crop is done.
     */
    protected void resultPhotoPath(ImageView imageView, String path) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed requests end here, with no callback.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            if (requestCode == CAMERA) {
                picked(cameraFile.getPath());
            } else if (requestCode == ALBUM && data != null && data.getData() != null) {
                picked(path(data.getData()));
            } else if (requestCode == CROP) {
                // Crop results are delivered directly, without a second crop check.
                resultPhotoPath(imageView, cropFile.getPath());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void picked(String path) {
        AppCrop crop = getCrop();
        if (crop == null || !crop.isCrop()) {
            resultPhotoPath(imageView, path);
            return;
        }
        // A fresh cache file for each crop. Its path is delivered when the CROP result comes back.
        cropFile = newFile("crop");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.putExtra("crop", "true");
        // With return-data false the crop screen is asked to write to EXTRA_OUTPUT rather than put
        // a bitmap in the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        try {
            startActivityForResult(intent, CROP);
        } catch (ActivityNotFoundException e) {
            // No crop screen on this device: the picture is used as it is.
            resultPhotoPath(imageView, path);
        }
    }

    /**
     * The file behind a picked Uri; a picture without a readable path is copied to the cache.
     */
    private String path(Uri uri) throws IOException {
        // file: Uris already name a path, so no lookup is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // A DATA path is used only if this process can read it; otherwise the stream copy
                // below runs.
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // The provider has no DATA column: fall back to copying the stream.
        }
        // The copy runs in 8 KB chunks. n is the byte count of each read, and -1 ends the loop;
        // both streams close on exit.
        File file = newFile("album");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }

    private File newFile(String prefix) {
        // External cache first, and the internal cache when getExternalCacheDir returns null.
        File dir = getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
        }
        dir.mkdirs();
        // The prefix plus the current millisecond keeps camera, album and crop files apart.
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }
}
