/*
 * Builds the app's folders under a DalveLix directory on external storage, creating each on
 * demand, and lists the files held by the picture and voice caches. Each path getter creates its
 * directory before returning a path with a trailing slash. The root is created first, so
 * single-level mkdir calls below it can succeed. listCachedKeys scans the top level of both cache
 * folders, sorts the matching names, keeps one entry per prefix and returns those entries, or null
 * when nothing matched.
 */
package com.dalvelix.pyrus.db.storage;

import android.os.Environment;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class AppStorage {
    /**
     * Fixed when the singleton is built, from the external storage directory at that moment.
     */
    private final String rootPath = Environment.getExternalStorageDirectory()
            .toString() + "/DalveLix";
    private static AppStorage instance;

    private AppStorage() {

    }

    /**
     * Created on the first call and shared afterwards; the cache classes reach the root through
     * this instance.
     */
    public static AppStorage getInstance() {
        if (instance == null) {
            instance = new AppStorage();
        }
        return instance;
    }

    public String getRootPath() {
        // Called for its side effect: the root folder exists before any caller builds a path under
        // it.
        getRootDir();
        return rootPath + "/";
    }

    public File getRootDir() {
        File rootDir = new File(rootPath);
        if (!rootDir.exists()) {
            // mkdir creates one level only, and its boolean result is ignored, so a failure shows
            // up later when files are used.
            rootDir.mkdir();
        }
        return rootDir;
    }

    public String getDownloadPath() {
        String path = getRootPath() + "downloads";
        // Ensures the folder exists; the returned string is built separately from the same root
        // path.
        getDownloadDir();
        return path + "/";
    }

    public File getDownloadDir() {
        String path = getRootPath() + "downloads";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }
    public String getLogPath(){
        String path = getRootPath()+"log";
        File logDir = new File(path);
        if(!logDir.exists()){
            logDir.mkdir();
        }
        return path+"/";
    }

    public List<String> listCachedKeys() {
        File[] picFiles = PictureCache.getInstance().getDir().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {

                // Accepts names that start with a dot and end in at least 13 digits, such as
                // ".abc1234567890123"; the pattern is compiled again for each name.
                return Pattern.compile("^\\..*\\d{13,}$").matcher(filename).matches();
            }
        });

        File[] voiceFiles = VoiceCache.getInstance().getDir().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return Pattern.compile("^\\..*\\d{13,}$").matcher(filename).matches();
            }
        });

        List<String> allCachedFiles = new ArrayList<String>();
        // listFiles returns null when the folder cannot be listed, hence the null check.
        if (picFiles != null && picFiles.length >= 0) {
            for (int i = 0; i < picFiles.length; i++) {
                allCachedFiles.add(picFiles[i].getName());
            }
        }

        if (voiceFiles != null && voiceFiles.length >= 0) {
            for (int i = 0; i < voiceFiles.length; i++) {
                allCachedFiles.add(voiceFiles[i].getName());
            }
        }

        // Stays null when no file matched, so callers get null rather than an empty list.
        List<String> cachedKeys = null;
        if (allCachedFiles != null && allCachedFiles.size() > 0) {
            Collections.sort(allCachedFiles);
            // names end in a 13-digit suffix; after sorting, the last name per prefix wins
            Map<String, String> keyMap = new HashMap<String, String>();
            for (int i = 0; i < allCachedFiles.size(); i++) {
                String cacheFileName = allCachedFiles.get(i);
                if (cacheFileName.length() > 13) {
                    // Example: ".abc1234567890123" (17 characters) gives the key ".abc" and the
                    // stored value "abc1234567890123", the name without its leading dot.
                    String key = cacheFileName.substring(0, cacheFileName.length() - 13);
                    String time = cacheFileName.substring(1);
                    keyMap.put(key, time);
                }
            }

            cachedKeys = new ArrayList<String>();

            // HashMap iteration order is unspecified, so the returned list is unordered despite
            // the earlier sort.
            for (Map.Entry<String, String> entry : keyMap.entrySet()) {
                cachedKeys.add(entry.getValue());
            }
        }

        return cachedKeys;
    }

}
