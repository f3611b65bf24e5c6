package com.dalvelix.pyrus.lib.packdoanload.model;

import android.os.Handler;

/**
 * One resource pack of PACK_LIST: its zip's address, size and md5, the folder the zip is saved in
 * and the folder it is unzipped into. The key is the pack's marker file, "." + packname, which the
 * zip leaves in the cache folder it fills. The handler is the row that shows the pack.
 */
public class PackInfo {
    private String md5;
    private String name;
    private String description;
    private long size;
    private String url;
    private String key;
    private String saveFolder;
    private String unZipFolderPath;
    private Handler handler;

    public PackInfo(String md5, String showName, String showDescription, long fileSize, String downloadUrl,
                    String postfix, String saveFolder, String unZipFolderPath, Handler handler) {
        this.md5 = md5;
        this.name = showName;
        this.description = showDescription;
        this.size = fileSize;
        this.url = downloadUrl;
        this.key = postfix;
        this.saveFolder = saveFolder;
        this.unZipFolderPath = unZipFolderPath;
        this.handler = handler;
    }

    public String getMd5() {
        return md5;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    /** The zip's name in the save folder: the last part of its address. */
    public String getFileName() {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public String getKey() {
        return key;
    }

    public String getSaveFolder() {
        return saveFolder;
    }

    public String getUnZipFolderPath() {
        return unZipFolderPath;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
