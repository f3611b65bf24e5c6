/*
 * Shared base of the picture and voice caches. Each subclass names its folder in subDir and
 * supplies resolvePath, while this class creates that folder under the app root and spreads files
 * over two-character subfolders. Folders are created one level at a time (root, then subDir, then
 * hash folder), so each mkdir finds its parent already present.
 */
package com.dalvelix.pyrus.db.storage.base;

import com.dalvelix.pyrus.db.storage.AppStorage;

import java.io.File;
import java.io.FilenameFilter;

public abstract class FileCache {
    /**
     * Must be set in the subclass constructor before any path method runs; otherwise paths contain
     * the text "null".
     */
    protected String subDir;

    public File getFile(String key) {
        // Only builds the File; whether it exists is not checked.
        return new File(resolvePath(key));
    }

    public abstract String resolvePath(String key);

    public String getDirPath() {
        String path = AppStorage.getInstance().getRootPath()
                + subDir;
        getDir();
        return path + "/";
    }

    public File getDir() {
        String path = AppStorage.getInstance().getRootPath()
                + subDir;
        File rootDir = new File(path);
        if (!rootDir.exists()) {
            rootDir.mkdir();
        }
        return rootDir;
    }
    private File[] listFilesByPrefix(final String prefix) {
        File[] f = new File(getDirPath()).listFiles(
                new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.startsWith(prefix);
                    }
                }
        );
        // An empty listing is reported as null, the same as a folder that cannot be listed.
        return null == f || f.length <= 0 ? null : f;
    }

    /**
     * Scans only the top of the subDir folder, not the hash subfolders.
     */
    public boolean hasFilesWithPrefix(String prefix) {
        File files[] = listFilesByPrefix(prefix);

        return null != files && files.length > 0;

    }
    // files are spread over sub-folders named after the last two characters of the key's last "_" part
    public String getHashDir(String fileKey) {
        String fn = null;
        try {
            String[] frags = fileKey.split("_");
            fn = frags[frags.length - 1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: "w_us_12345" gives "45"; "c_7" has a one-character last part and maps to "".
        String hashCode = fn != null && fn.length() >= 2 ? fn.substring(fn.length() - 2, fn.length()) : "";
        String dir = getDirPath() + hashCode;
        File dd = new File(dir);
        if (!dd.exists()) {
            dd.mkdir();
        }
        return dir + "/";
    }
    protected boolean isValidCache(File file) {
        // Files of 1024 bytes or less count as not cached, even if they exist.
        return file.exists() && file.length() > 1024;
    }
 }
