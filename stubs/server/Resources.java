// Part of the stand-in for the app's server (see StandInServer): the config, the voice and picture
// files of its seed folders, the resource packs (zips it builds from those files, laid out as the
// app's voice and picture caches keep them, each with a ".<packname>" marker), the pack update
// check, and the update file version.xml.
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okio.ByteString;

class Resources {

    static final String RES = "http://res.wordapp.example";

    static final class Pack {
        final String name;
        final String packname;
        final byte[] zip;
        final Map<String, Object> item = new LinkedHashMap<>();

        Pack(String name, String showName, String showDescription, String dir, List<File> files, String suffix)
                throws IOException {
            this.name = name;
            long newest = 0;
            for (File f : files) {
                newest = Math.max(newest, f.lastModified());
            }
            packname = name + String.format("%013d", newest);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(bytes)) {
                StringBuilder list = new StringBuilder();
                for (File f : files) {
                    String key = f.getName().substring(0, f.getName().lastIndexOf('.'));
                    String entry = dir + "/" + hashDir(key) + key + suffix;
                    out.putNextEntry(new ZipEntry(entry));
                    out.write(java.nio.file.Files.readAllBytes(f.toPath()));
                    list.append(entry).append('\n');
                }
                out.putNextEntry(new ZipEntry(dir + "/." + packname));
                out.write(list.toString().getBytes(StandardCharsets.UTF_8));
            }
            zip = bytes.toByteArray();
            item.put("md5", ByteString.of(zip).md5().hex());
            item.put("showName", showName);
            item.put("showDescription", showDescription);
            item.put("fileSize", (long) zip.length);
            item.put("downloadUrl", RES + "/packs/" + packname + ".zip");
            item.put("packname", packname);
        }
    }

    private final Properties settings = new Properties();
    private final File voiceDir;
    private final File picDir;
    private final Map<String, Pack> packs = new LinkedHashMap<>();

    Resources(File seed) throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(new File(seed, "server.properties")), StandardCharsets.UTF_8)) {
            settings.load(in);
        }
        voiceDir = new File(seed, "voice");
        picDir = new File(seed, "pic");
        List<File> uk = seedFiles(voiceDir, "_uk_"), us = seedFiles(voiceDir, "_us_"), pics = seedFiles(picDir, "");
        add(new Pack("uk_voice", "英音发音包", "单词和例句的英音发音，共" + uk.size() + "条", "voice", uk, ".voc"));
        add(new Pack("us_voice", "美音发音包", "单词和例句的美音发音，共" + us.size() + "条", "voice", us, ".voc"));
        add(new Pack("pics", "单词图片包", "单词和搭配的图片，共" + pics.size() + "张", "pic", pics, ".svg"));
    }

    private void add(Pack pack) {
        packs.put(pack.name, pack);
    }

    private static List<File> seedFiles(File dir, String containing) {
        File[] all = dir.listFiles();
        List<File> files = new ArrayList<>();
        for (File f : all == null ? new File[0] : all) {
            if (f.getName().contains(containing)) {
                files.add(f);
            }
        }
        Collections.sort(files);
        return files;
    }

    /** The app's cache sub-folder of a key: the last two characters of its last "_" part. */
    static String hashDir(String key) {
        String last = key.substring(key.lastIndexOf('_') + 1);
        return last.length() >= 2 ? last.substring(last.length() - 2) + "/" : "";
    }

    static String contentType(String path) {
        return path.endsWith(".mp3") ? "audio/mpeg" : path.endsWith(".svg") ? "image/svg+xml"
                : path.endsWith(".zip") ? "application/zip" : path.endsWith(".xml") ? "text/xml; charset=UTF-8"
                : "image/jpeg";
    }

    Object config() {
        return StandInServer.ok("w_us", RES + "/voice/w_us", "w_uk", RES + "/voice/w_uk",
                "c_us", RES + "/voice/c_us", "c_uk", RES + "/voice/c_uk", "pic_url", RES + "/pic",
                "message_version", Integer.parseInt(settings.getProperty("message_version")));
    }

    Object packList() {
        return StandInServer.ok("uk_voice", Arrays.asList(packs.get("uk_voice").item),
                "us_voice", Arrays.asList(packs.get("us_voice").item), "pics", Arrays.asList(packs.get("pics").item));
    }

    /** keys: the installed packnames, comma separated; data: the packs that are newer. */
    Object updates(StandInServer.Request r) {
        List<Object> newer = new ArrayList<>();
        for (String key : (r.get("keys") == null ? "" : r.get("keys")).split(",")) {
            key = key.trim();
            Pack pack = key.length() > 13 ? packs.get(key.substring(0, key.length() - 13)) : null;
            if (pack != null && pack.packname.compareTo(key) > 0) {
                newer.add(pack.item);
            }
        }
        return StandInServer.ok("data", newer);
    }

    /** /voice/{w_us,w_uk,c_us,c_uk}/<key>.mp3, /pic/<name>.svg and /packs/<packname>.zip. */
    byte[] resource(String path) {
        String[] parts = path.split("/");
        try {
            if (parts.length == 4 && "voice".equals(parts[1]) && parts[3].startsWith(parts[2] + "_") && parts[3].endsWith(".mp3")) {
                return seedFile(voiceDir, parts[3]);
            } else if (parts.length == 3 && "pic".equals(parts[1]) && parts[2].endsWith(".svg")) {
                return seedFile(picDir, parts[2]);
            } else if (parts.length == 3 && "packs".equals(parts[1])) {
                for (Pack pack : packs.values()) {
                    if (parts[2].equals(pack.packname + ".zip")) {
                        return pack.zip;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] seedFile(File dir, String name) throws IOException {
        File f = new File(dir, name);
        return f.isFile() && !name.startsWith(".") ? java.nio.file.Files.readAllBytes(f.toPath()) : null;
    }

    byte[] versionXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<version");
        for (String name : new String[] {"version_code", "version_name", "version_description", "apk_file_name"}) {
            String value = settings.getProperty(name).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
            xml.append(' ').append(name).append("=\"").append(value).append('"');
        }
        return xml.append("/>\n").toString().getBytes(StandardCharsets.UTF_8);
    }
}
