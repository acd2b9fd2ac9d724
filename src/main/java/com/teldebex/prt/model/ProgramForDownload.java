/*
 * Carries a program id with the folder, file name and two URL strings used to download it; the
 * constructor only copies its arguments.
 */
package com.teldebex.prt.model;

public class ProgramForDownload {
    public int id;
    public String folder;
    public String fileName;
    public String url;
    public String fileUrl;

    public ProgramForDownload(int id, String folder, String fileName, String url, String fileUrl){
        this.id = id;
        this.folder = folder;
        this.fileName = fileName;
        this.url = url;
        this.fileUrl = fileUrl;
    }
}
