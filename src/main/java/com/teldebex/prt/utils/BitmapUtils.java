package com.teldebex.prt.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    private static final String DIR = "share_files";
    private static final String DEFAULT_IMAGE_FILE_NAME = "prt.jpg";

    /**
     * Returns null for invalid Base64 or when memory runs out. Bytes that are not an image also
     * give null from BitmapFactory.
     */
    public static Bitmap convertStringToBitmap(String imageString) {
        Bitmap bitmap = null;
        try {
            byte[] imageBuffer = Base64.decode(imageString, Base64.DEFAULT);
            bitmap = decodeByteArray(imageBuffer);
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
        return bitmap;
    }

    public static Bitmap decodeByteArray(byte[] imagByteArray) {
        return BitmapFactory.decodeByteArray(imagByteArray, 0,
                imagByteArray.length);
    }

    /**
     * Returns null on any failure, or when compression produced no bytes.
     */
    public static String convertBitmapToString(Bitmap bitmap) {
        String result = null;
        try {
            byte[] imageBuffer = convertBitmapToByteArray(bitmap);
            // empty data is returned as null
            if (imageBuffer.length == 0) return null;
            result = Base64.encodeToString(imageBuffer, Base64.DEFAULT);
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
        return result;
    }

    /**
     * Encodes as JPEG at quality 100, so any transparency is lost. Returns an empty array on any
     * failure, never null.
     */
    public static byte[] convertBitmapToByteArray(Bitmap bitmap) {
        byte[] byteArray = new byte[0];
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byteArray = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return byteArray;
    }

    /**
     * Draws the view into a bitmap of the same size.
     * @param view the view to capture
     * @return the bitmap with the drawn view
     */
    public static Bitmap screenshotView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    /**
     * The intent only supports URI types, thus the bitmap must first be
     * written to a local {@link File} and then converted to an URI.
     */
    public static Uri toUri(Context context, Bitmap image) throws IOException {
        // The file name is fixed, so each call overwrites the previously shared image.
        File imageDir = new File(context.getCacheDir(), DIR);
        if (!imageDir.exists())
            imageDir.mkdirs();
        File local = new File(imageDir, DEFAULT_IMAGE_FILE_NAME);
        FileOutputStream fout = new FileOutputStream(local);
        image.compress(Bitmap.CompressFormat.JPEG, 100, fout);
        fout.close();
        return FileUtils.getLocalFileUri(context, local);
    }

}
