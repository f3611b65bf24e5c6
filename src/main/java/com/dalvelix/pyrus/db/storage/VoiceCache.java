/*
 * Finds and validates cached voice files for words and sentences in the "voice" folder. Each key
 * combines a word ("w_") or sentence ("c_") prefix, the variant picked by
 * AppPreferences.getVoiceType, and the id. resolvePath turns a key into hash-folder/key.voc, and
 * the has* methods count only files larger than 1024 bytes as present.
 */
package com.dalvelix.pyrus.db.storage;

import android.content.Context;

import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.storage.base.FileCache;

import java.io.File;

public class VoiceCache extends FileCache {
    private static VoiceCache instance;

    private VoiceCache() {
        subDir = "voice";
    }

    public static VoiceCache getInstance() {
        if (instance == null) {
            instance = new VoiceCache();
        }
        return instance;
    }


    public boolean hasWordVoice(Context context, long wordId) {
        // False when the file is missing or 1024 bytes or smaller; see isValidCache.
        return isValidCache(getWordVoiceFile(context, wordId));
    }

    public boolean hasSentenceVoice(Context context, long sentenceId) {
        return isValidCache(getSentenceVoiceFile(context, sentenceId));
    }

    public File getWordVoiceFile(final Context context, long wordId) {
        // The key depends on the current preference, so changing it points the same id at
        // different files.
        String key = wordKey(context, wordId);
        return getFile(key);

    }

    public File getSentenceVoiceFile(final Context context,
                                     long sentenceId) {
        String key = sentenceKey(context, sentenceId);
        return getFile(key);
    }


    @Override
    public String resolvePath(String key) {
        // Example: "w_us_12345" resolves to .../DalveLix/voice/45/w_us_12345.voc, and the folder
        // "45" is created as a side effect.
        return getHashDir(key) + key + ".voc";
    }

    public String wordKey(Context context, Long wordId) {
        boolean isUs = AppPreferences.getVoiceType(context);
        // true selects the "us" keys, false the "uk" keys.
        return isUs ? usWordKey(wordId) : ukWordKey(wordId);
    }

    public String sentenceKey(Context context, Long sentenceId) {
        boolean isUs = AppPreferences.getVoiceType(context);
        return isUs ? usSentenceKey(sentenceId) : ukSentenceKey(sentenceId);
    }

    private String usWordKey(Long wordId) {
        return "w_us_" + wordId;
    }

    private String ukWordKey(Long wordId) {
        return "w_uk_" + wordId;
    }

    private String usSentenceKey(Long senId) {
        return "c_us_" + senId;
    }

    private String ukSentenceKey(Long senId) {
        return "c_uk_" + senId;
    }

}
