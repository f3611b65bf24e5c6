/*
 * Locates, tests and loads pictures kept in the "pic" folder of the shared file cache. Keys are
 * built from ids and mapped by the inherited getHashDir to a two-character subfolder. resolvePath
 * then finds the file named by the key plus any extension. loadSvg reads text through
 * StringUtil.readText, undoes the character swaps on marked data and parses the result.
 * loadDrawable decodes an image file from a path.
 */
package com.dalvelix.pyrus.db.storage;

import android.graphics.drawable.Drawable;

import com.dalvelix.pyrus.db.storage.base.FileCache;
import com.dalvelix.pyrus.lib.svg.SvgDocument;
import com.dalvelix.pyrus.util.StringUtil;

import java.io.File;
import java.io.FilenameFilter;

public class PictureCache extends FileCache {
    /**
     * Marker compared against the start of the loaded text and stripped before parsing.
     */
    private static final String SVG_FAKE_HEADER = "#$%@&ZhiMiAbc&@%$#";
    private static PictureCache instance;

    private PictureCache() {
        // Sets the folder name FileCache uses for every path of this cache.
        subDir = "pic";
    }

    public static PictureCache getInstance() {
        if (instance == null) {
            instance = new PictureCache();
        }
        return instance;
    }

    public String buildSizedKey(int wh, Long id) {
        // Example: wh 200 and id 37 give "w_200_37", which lands in the hash folder "37".
        return "w_" + wh + "_" + id;
    }

    public String buildCoverKey(Long id) {
        return "c_" + id;
    }

    public boolean hasPicture(String key) {
        String path = resolvePath(key);
        // False when no file with this key exists, because resolvePath then returns null.
        return null != path && new File(path).exists();
    }

    public SvgDocument loadSvg(String svgData) {
        SvgDocument svg = null;
        try {
            String data = StringUtil.readText(svgData);
            // marked files carry a header and have "32"/"17" and "5"/"4" swapped
            if (data.startsWith(SVG_FAKE_HEADER)) {
                data = data.substring(SVG_FAKE_HEADER.length(), data.length());
                // The placeholder lets each pair trade places; replacing "32" with "17" and then
                // "17" with "32" directly would turn both into the same text.
                data = data.replace("32", "_*_").replace("17", "32").replace("_*_", "17");
                data = data.replace("5", "_*_").replace("4", "5").replace("_*_", "4");
            }
            svg = SvgDocument.parse(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return svg;
    }

    public Drawable loadDrawable(String filePath) {
        File cache = new File(filePath);
        // Null when the file is missing; Drawable.createFromPath can also return null for data it
        // cannot decode.
        return cache.exists() ? Drawable.createFromPath(cache.getAbsolutePath()) : null;
    }

    @Override
    public String resolvePath(final String key) {
        String path = null;
        String hashPath = getHashDir(key);
        if (null != hashPath) {
            File files[] = new File(hashPath).listFiles(
                    new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            // Requiring the dot after the key finds the file whatever its
                            // extension, without matching a longer key that merely starts with
                            // this one.
                            return filename.startsWith(key + ".");
                        }
                    }
            );

            if (null != files && files.length > 0) {
                // listFiles order is unspecified, so if one key has files with several extensions,
                // any of them may be returned.
                path = "" + files[0];

            }
        }
        return path;
    }
}
