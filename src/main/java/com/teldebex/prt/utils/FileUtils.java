/*
 * Static file helpers that read, write, copy, delete and extract files by path, and map a File to
 * a content Uri through FileProvider. Each method catches its own exceptions and prints them
 * instead of rethrowing. The writers and copy report failure by returning false, while read and
 * tempFile return null. No state is shared between calls.
 */
package com.teldebex.prt.utils;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;

/**
 * FileUtils.java
 * This class has several utils methods for File manipulation
 */
public class FileUtils {

    /**
     * Extracts one named entry of a zip archive into a new temp file, passing prefix and ext to
     * File.createTempFile, and makes that file readable. Returns null when the archive can't be
     * opened or doesn't contain the entry. All three streams are closed by try-with-resources.
     */
    @Nullable
    public static File tempFile(String zipFilePath, String fileName,
                                String prefix, String ext) {
        File tempFile = null;
        try {
            try (ZipFile zipFile = new ZipFile(zipFilePath)) {
                ZipEntry mp3ZipEntry = zipFile.getEntry(fileName);
                if (mp3ZipEntry != null) {
                    try (InputStream inputStream = zipFile.getInputStream(mp3ZipEntry)) {
                        tempFile = File.createTempFile(prefix, ext);
                        try (OutputStream outputStream = new FileOutputStream(tempFile)) {
                            IOUtils.copy(inputStream, outputStream);
                        }
                        // ownerOnly=false makes the file readable by every user, not just the app.
                        tempFile.setReadable(true, false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tempFile;
    }

    /**
     * Reads a file into a byte array sized from File.length() cast to int, using a single read()
     * call. Exceptions are printed and not rethrown.
     */
    public static byte[] readFile(String uri) {
        byte[] buffer = null;
        try {
            File f = new File(uri);
            int size = (int) f.length();
            buffer = new byte[size];
            try (FileInputStream fin = new FileInputStream(f)) {
                fin.read(buffer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * Writes the bytes, replacing any existing content. Returns true on success and false on any
     * exception.
     */
    public static boolean write(String dstFile, byte[] buffer) {
        boolean result = true;
        try (FileOutputStream fos = new FileOutputStream(dstFile)) {
            fos.write(buffer);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Creates the file when it is absent, then writes through a BufferedWriter. FileWriter opens
     * without append, so existing content is replaced. Returns false on any exception.
     */
    public static boolean write(String dstFile, String content) {
        boolean result = true;
        try {

            File file = new File(dstFile);
            // if file doesnt exists, then create it
            if (!file.exists()) {
                file.createNewFile();
            }

            FileWriter fw = new FileWriter(file.getAbsoluteFile());
            // Closing the BufferedWriter flushes it and closes the wrapped FileWriter.
            try (BufferedWriter bw = new BufferedWriter(fw)) {
                bw.write(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Reads a text file line by line and adds "\n" after each line, so "a\r\nb" comes back as
     * "a\nb\n". Returns null if the file can't be opened or read.
     */
    public static String read(String file) {
        String data = null;
        try (BufferedReader reader = new BufferedReader(
                    new FileReader(file))) {
            StringBuffer fileData = new StringBuffer();
            String buf = "";
            while ((buf = reader.readLine()) != null) {
                fileData.append(buf + "\n");
            }
            data = fileData.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Copies in 1024-byte chunks until read() reports end of stream, overwriting the destination.
     * Both streams close automatically, and any exception makes the method return false.
     */
    public static boolean copy(File srcFile, File dstFile) {
        boolean result = true;
        try (InputStream in = new FileInputStream(srcFile);
             OutputStream out = new FileOutputStream(dstFile)) {

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Deletes depth-first: a directory's contents go before the directory itself, because
     * File.delete fails on a non-empty directory. The results of the delete calls are ignored.
     */
    public static void delete(File from) {
        if (from.isDirectory()) {
            for (File file : from.listFiles()) delete(file);
        }
        from.delete();
    }

    public static boolean isFileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    public static Uri getLocalFileUri(Context context, File file) {
        // The authority is the app's package name. A FileProvider with exactly that authority must
        // be declared, and the file must lie under one of its configured paths, otherwise
        // getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName(), file);
    }
}
