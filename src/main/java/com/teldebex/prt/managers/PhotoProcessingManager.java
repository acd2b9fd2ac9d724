/*
 * Creates a uniquely named JPEG file in an app-private folder, returns a FileProvider content Uri
 * for it and remembers its path. Later calls read, clear or delete that remembered path, so only
 * the most recent photo is tracked.
 */
package com.teldebex.prt.managers;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhotoProcessingManager {

    private static final String IMAGE_FILE_EXTENSION = ".jpg";
    private static final String STORAGE_FOLDER = "Running Trainer";

    private String mLastPhotoFilePath;

    public Uri createNewPhotoFileUri(Context context) throws IOException {
        createPicturesDirectoryIfNeed(context);

        File newPhotoFile = createImageFile(context);

        mLastPhotoFilePath = newPhotoFile.getPath();
        // The authority passed is the package name, so a FileProvider with that exact authority
        // must be declared and must cover this folder, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context,
                context.getApplicationContext().getPackageName(),
                newPhotoFile);
        return uri;
    }

    private void createPicturesDirectoryIfNeed(Context context) {
        File directory = getSavingDirectory(context);
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    private File getSavingDirectory(Context context) {
        return new File(context.getFilesDir(), STORAGE_FOLDER);
    }

    private File createImageFile(Context context) throws IOException {

        String timeStamp = new SimpleDateFormat(
                "yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        String imageFileName = String.format("Photo_%s", timeStamp);


        File storageDir = getSavingDirectory(context);

        if (!storageDir.exists()) {
            storageDir.mkdir();
        }

        // createTempFile inserts generated characters between prefix and suffix, so two photos
        // taken in the same second still get distinct files.
        File image = File.createTempFile(imageFileName, IMAGE_FILE_EXTENSION, storageDir);

        return image;
    }

    public String getLastPhotoFilePath() {
        return mLastPhotoFilePath;
    }

    public void clearLastPhotoReferences() {
        mLastPhotoFilePath = null;
    }

    /**
     * Needs a remembered path: before any file is created or after clearLastPhotoReferences, new
     * File(null) throws NullPointerException, so check isPhotoCanBeProcessed first.
     */
    public void removeLastPhotoTmpFile() {
        File theFile = new File(mLastPhotoFilePath);
        if (theFile.exists()) {
            theFile.delete();
        }
    }

    public boolean isPhotoCanBeProcessed() {
        return mLastPhotoFilePath != null;
    }

}
