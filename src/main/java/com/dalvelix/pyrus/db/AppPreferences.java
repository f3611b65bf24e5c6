/*
 * Stores the app's settings, login details, learning counters and timestamps as key–value entries
 * in the default SharedPreferences, using static getters and setters that each take a Context.
 * Every setter writes with commit(), so the value is on disk before it returns. Every getter
 * supplies its own default for a missing key. A few entries depend on other methods: setGradeId
 * starts a server-time fetch the first time a real grade is stored, two timestamps are stored
 * encrypted and tied to the device id or the token, and the registration flag's key is built from
 * the current token.
 */
package com.dalvelix.pyrus.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalvelix.pyrus.listeners.OnProgressListener;
import com.dalvelix.pyrus.network.time.ServerTimeFetcher;
import com.dalvelix.pyrus.util.AppInfoUtil;
import com.dalvelix.pyrus.util.DateUtil;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.crypto.CipherUtil;

public class AppPreferences {
    /**
     * Every accessor goes through this lookup, so all keys live in the one default preferences
     * file. A null context is only logged here and is still passed on to PreferenceManager.
     */
    private static SharedPreferences prefs(Context context) {
        if (context == null) {
            LogUtil.logDebug("getSharedPreferences(),context=" + context);
        }
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * 应用主题
     *
     * @param context
     * @return
     */
    public static int getAppTheme(Context context) {
        // Returns -1 until the app_theme key has been written.
        return prefs(context).getInt("app_theme", -1);
    }

    /**
     * 声音控制
     *
     * @param context
     */
    public static void setVoiceType(Context context, boolean type) {
        // commit() writes synchronously on the calling thread. Its boolean result is ignored, as
        // in every setter in this class.
        prefs(context).edit().putBoolean("voice_type", type).commit();
    }

    public static boolean getVoiceType(Context context) {
        return prefs(context).getBoolean("voice_type", false);
    }

    /**
     * 年级ID
     *
     * @param context
     */
    public static void setGradeId(Context context, int id) {
        // The sync runs only when the grade goes from unset to a real value: a stored -1 with a
        // new id of 5 starts it, but 3 to 5 or 5 to -1 does not. The old value must be read before
        // the put below overwrites it.
        if (getGradeId(context) == -1 && id != -1) {
            syncGradeId(context);
        }
        prefs(context).edit().putInt("grade_id", id).commit();
    }

    /**
     * 获取服务器时间，记为上次自动升年级时间
     *
     * @param context
     */
    private static void syncGradeId(final Context context) {
        // The fetch is started here, and setGradeId then stores the grade without waiting for it.
        // Both callbacks write last_auto_upgrade_time: onProgress writes the value the fetcher
        // reports, and onComplete writes the local clock. If both run, the later one decides the
        // stored time.
        ServerTimeFetcher.getInstance().fetchServerTime(new OnProgressListener() {
            @Override
            public void onProgress(long progress) {
                setLastAutoUpgradeTime(context, progress);
            }

            @Override
            public void onComplete() {
                setLastAutoUpgradeTime(context, DateUtil.nowMillis());
            }
        });
    }

    public static int getGradeId(Context context) {
        // -1 is the unset marker that setGradeId tests for.
        return prefs(context).getInt("grade_id", -1);
    }

    /**
     * 用户选择的当前学习的书
     *
     * @param context
     * @param bookId
     */
    public static void setBookId(Context context, long bookId) {
        prefs(context).edit().putLong("book_id", bookId).commit();
    }

    public static long getBookId(Context context) {
        // -1L until setBookId stores a book.
        return prefs(context).getLong("book_id", -1L);
    }

    /**
     * 本地最后同步时间
     *
     * @param context
     * @param time
     */
    public static void setLocalLastSyncTime(Context context, long time) {
        prefs(context).edit().putLong("local_last_sync_time", time).commit();
    }

    /**
     * 获取与设备id绑定的时间戳
     *
     * @param context
     * @return
     */
    public static long getTimestampForUser(Context context) {
        long timeUsedBinded = -1;
        // The stored value is an encrypted "time,deviceId" string. The default "-1" marks a
        // missing entry and skips decryption.
        String timeUsedForUser = prefs(context).getString("ssldlssldlajdlfjalkdshk", "-1");
        if (!"-1".equals(timeUsedForUser)) {
            // If decrypt returns null or an empty string, the result stays at -1.
            String decryption = CipherUtil.getInstance().decrypt(timeUsedForUser);
            if (null != decryption && decryption.length() > 0) {
                try {
                    // Only the first two comma-separated fields are read. The time is returned
                    // only when the second field equals the current device id, so an entry written
                    // on another device reads as -1. Example: plaintext "12345,abc" on a device
                    // whose id is "abc" gives 12345; on any other device it gives -1.
                    String[] split = decryption.split(",");
                    if (split.length >= 2) {
                        String temp_device_id = split[1];
                        if (temp_device_id.equals(AppInfoUtil.getDeviceId2())) {
                            timeUsedBinded = Long.parseLong(split[0]);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return timeUsedBinded;
    }

    /**
     * 保存时间戳和设备id绑在一起的
     *
     * @param context
     * @param time
     */
    public static void setTimestampForUser(Context context, long time) {
        // Writes the counterpart that getTimestampForUser reads: the time and the current device
        // id, joined by a comma and then encrypted, so the pair reads back only on this device.
        String encryption = CipherUtil.getInstance().encrypt(time + "," + AppInfoUtil.getDeviceId2());
        prefs(context).edit().putString("ssldlssldlajdlfjalkdshk", encryption).commit();
    }

    public static long getTokenBoundLong(Context context) {
        long timeUsedBinded = -1;
        // Uses the same scheme as getTimestampForUser, but the second field is compared with the
        // stored login token instead of the device id.
        String timeUsedForUser = prefs(context).getString("8293934766jdy", "-1");
        if (!"-1".equals(timeUsedForUser)) {
            String decryption = CipherUtil.getInstance().decrypt(timeUsedForUser);
            if (null != decryption && decryption.length() > 0) {
                try {
                    String[] split = decryption.split(",");
                    if (split.length >= 2) {
                        String temp_token = split[1];
                        // Because the match is against getToken, storing a new token with setToken
                        // makes this value read as -1 until setTokenBoundLong is called again.
                        if (temp_token.equals(getToken(context))) {
                            timeUsedBinded = Long.parseLong(split[0]);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return timeUsedBinded;
    }

    public static void setTokenBoundLong(Context context, long time) {
        // Binds the time to whatever token is stored at this moment, so call this after setToken
        // for the value to be readable under the new token.
        String parseStr8293934766jdy = CipherUtil.getInstance().encrypt(time + "," + getToken(context));
        prefs(context).edit().putString("8293934766jdy", parseStr8293934766jdy).commit();
    }

    /**
     * 获取本地最后同步时间
     *
     * @param context
     * @return
     */
    public static long getLocalLastSyncTime(Context context) {
        // The local and server sync times are separate keys, and both read -1L until written.
        return prefs(context).getLong("local_last_sync_time", -1L);
    }

    /**
     * 服务器最后同步时间
     *
     * @param context
     * @param time
     */
    public static void setServerLastSyncTime(Context context, long time) {
        prefs(context).edit().putLong("server_last_sync_time", time).commit();
    }

    /**
     * 获取服务器最后同步时间
     *
     * @param context
     * @return
     */
    public static long getServerLastSyncTime(Context context) {
        return prefs(context).getLong("server_last_sync_time", -1L);
    }

    /**
     * 用户token
     *
     * @param context
     * @param token
     */
    public static void setToken(Context context, String token) {
        prefs(context).edit().putString("token", token).commit();
    }

    public static String getToken(Context context) {
        // Returns an empty string, not null, when no token is stored. isRegistered and the
        // token-bound value are both built on this result.
        return prefs(context).getString("token", "");
    }

    /**
     * 是否只在WIFI下同步
     *
     * @param context
     * @return
     */
    public static boolean isOnlySyncOnWifi(Context context) {
        // Defaults to true until setOnlySyncOnWifi stores false.
        return prefs(context).getBoolean("only_sync_on_wifi", true);
    }

    public static void setOnlySyncOnWifi(Context context, boolean flag) {
        prefs(context).edit().putBoolean("only_sync_on_wifi", flag).commit();
    }

    /**
     * 设置还播间隔时间
     *
     * @param context
     */
    public static void setHuanboIntervalTime(Context context, int hb_gap) {
        prefs(context).edit().putInt("huanbo_interval_time", hb_gap).commit();
    }

    public static int getHuanboIntervalTime(Context context) {
        // Defaults to 3 when no interval has been stored.
        return prefs(context).getInt("huanbo_interval_time", 3);
    }

    /**
     * 设置还播重复数目
     *
     * @param context
     */
    public static void setHuanboRepeatCount(Context context, int repeat_count) {
        prefs(context).edit().putInt("huanbo_repeat_count", repeat_count).commit();
    }

    public static int getHuanboRepeatCount(Context context) {
        // Defaults to 1 when no repeat count has been stored.
        return prefs(context).getInt("huanbo_repeat_count", 1);
    }

    /**
     * 开始时自动同步
     *
     * @param context
     * @return
     */
    public static long getStartAppAutoSyncTime(Context context) {
        // -1L until setStartAppAutoSyncTime stores a time; the stop time below has the same
        // default.
        return prefs(context).getLong("start_app_auto_sync_time", -1L);
    }

    public static void setStartAppAutoSyncTime(Context context, long time) {
        prefs(context).edit().putLong("start_app_auto_sync_time", time).commit();
    }

    /**
     * app停止的时间
     *
     * @param context
     * @return
     */
    public static long getStopAppAutoSyncTime(Context context) {
        return prefs(context).getLong("stop_app_auto_sync_time", -1L);
    }

    public static void setStopAppAutoSyncTime(Context context, long time) {
        prefs(context).edit().putLong("stop_app_auto_sync_time", time).commit();
    }

    /**
     * 首次使用当前db的
     *
     * @param context
     * @param is
     */
    public static void setFirstUseCurDbVersion(Context context, boolean is) {
        prefs(context).edit().putBoolean("is_first_use_cur_db_version", is).commit();
    }

    public static boolean isFirstUseCurDbVersion(Context context) {
        // Returns true until false is stored, so an install with no entry reads as a first use.
        return prefs(context).getBoolean("is_first_use_cur_db_version", true);
    }

    /**
     * 是否已经3点钟刷新过了
     *
     * @param context
     * @param b
     */
    public static void setResetAt3Clock(Context context, int b) {
        prefs(context).edit().putInt("reset_at_3clock", b).commit();
    }

    /**
     * 完成学习新词的数目
     *
     * @param context
     * @param count
     */
    public static void setCompleteNewCount(Context context, int count) {
        prefs(context).edit().putInt("complete_new_count", count).commit();
    }

    public static void addCompleteNewCount(Context context, int count) {
        // Reads the stored count, adds to it and writes it back: a stored 5 plus a count of 3
        // stores 8. A negative count lowers the total, and a sum past Integer.MAX_VALUE wraps to a
        // negative value.
        int counted = getCompleteNewCount(context);
        int after = counted + count;
        setCompleteNewCount(context, after);
    }

    public static int getCompleteNewCount(Context context) {
        return prefs(context).getInt("complete_new_count", 0);
    }

    /**
     * 完成默写词数目
     *
     * @param context
     * @param count
     */
    public static void setCompleteSpellCount(Context context, int count) {
        prefs(context).edit().putInt("complete_spell_count", count).commit();
    }

    public static void addCompleteSpellCount(Context context, int count) {
        // Same read, add and store as addCompleteNewCount, applied to the spell counter.
        int counted = getCompleteSpellCount(context);
        int after = counted + count;
        setCompleteSpellCount(context, after);
    }

    public static int getCompleteSpellCount(Context context) {
        return prefs(context).getInt("complete_spell_count", 0);
    }

    /**
     * 完成复习词数目
     *
     * @param context
     * @param count
     */
    public static void addCompleteReviewCount(Context context, int count) {
        // Same read, add and store as addCompleteNewCount, applied to the review counter.
        int counted = getCompleteReviewCount(context);
        int after = counted + count;
        setCompleteReviewCount(context, after);
    }

    public static void setCompleteReviewCount(Context context, int count) {
        prefs(context).edit().putInt("complete_review_count", count).commit();
    }

    public static int getCompleteReviewCount(Context context) {
        return prefs(context).getInt("complete_review_count", 0);
    }

    /**
     * 目标： 新词
     *
     * @param context
     * @param count
     */
    public static void setAllNewCount(Context context, int count) {
        prefs(context).edit().putInt("all_new_count", count).commit();
    }

    public static int getAllNewCount(Context context) {
        // All three target counts (new, spell, review) default to 0 when unset.
        return prefs(context).getInt("all_new_count", 0);
    }

    /**
     * 目标： 默写词
     *
     * @param context
     * @param count
     */
    public static void setAllSpellCount(Context context, int count) {
        prefs(context).edit().putInt("all_spell_count", count).commit();
    }

    public static int getAllSpellCount(Context context) {
        return prefs(context).getInt("all_spell_count", 0);
    }

    /**
     * 目标： 复习词
     *
     * @param context
     * @param count
     */
    public static void setAllReviewCount(Context context, int count) {
        prefs(context).edit().putInt("all_review_count", count).commit();
    }

    public static int getAllReviewCount(Context context) {
        return prefs(context).getInt("all_review_count", 0);
    }

    /**
     * 默写页面是否有锁
     *
     * @param context
     * @param flag
     */
    public static void setSpellLocked(Context context, boolean flag) {
        prefs(context).edit().putBoolean("spell_locked", flag).commit();
    }

    /**
     * 翻译模式的时间
     *
     * @param context
     * @return
     */
    public static long getTotalTimeTranslation(Context context) {
        // All three total-time values default to 0L, so they can be read before any time has been
        // stored.
        return prefs(context).getLong("total_time_translation", 0L);
    }

    public static void setTotalTimeTranslation(Context context, long time) {
        prefs(context).edit().putLong("total_time_translation", time).commit();
    }

    /**
     * 单词模式时间
     *
     * @param context
     * @return
     */
    public static long getTotalTimeSpell(Context context) {
        return prefs(context).getLong("total_time_spell", 0L);
    }

    public static void setTotalTimeSpell(Context context, long time) {
        prefs(context).edit().putLong("total_time_spell", time).commit();
    }

    /**
     * 记忆模式时间
     *
     * @param context
     * @return
     */
    public static long getTotalTimeReview(Context context) {
        return prefs(context).getLong("total_time_review", 0L);
    }

    public static void setTotalTimeReview(Context context, long time) {
        prefs(context).edit().putLong("total_time_review", time).commit();
    }

    /**
     * 用户名字
     *
     * @param context
     * @return
     */
    public static String getNickName(Context context) {
        return prefs(context).getString("nick_name", "");
    }

    public static void setNickName(Context context, String nickName) {
        prefs(context).edit().putString("nick_name", nickName).commit();
    }

    /**
     * 获取学生Id
     *
     * @param context
     * @return
     */
    public static int getStudentId(Context context) {
        return prefs(context).getInt("student_id", -1);
    }

    public static void setStudentId(Context context, int studentId) {
        prefs(context).edit().putInt("student_id", studentId).commit();
    }

    /**
     * 获取URL头像
     *
     * @param context
     * @return
     */
    public static String getAvatar(Context context) {
        return prefs(context).getString("avatar", "");
    }

    public static void setAvatar(Context context, String avatar) {
        prefs(context).edit().putString("avatar", avatar).commit();
    }

    public static void setQqToken(Context context, String token) {
        prefs(context).edit().putString("qq_token", token).commit();
    }

    public static String getQqToken(Context context) {
        // The three QQ getters default to null rather than an empty string, so callers get null
        // when no QQ login was saved.
        return prefs(context).getString("qq_token", null);
    }

    public static void setQqExpires(Context context, String token) {
        prefs(context).edit().putString("qq_expires", token).commit();
    }

    public static String getQqExpires(Context context) {
        return prefs(context).getString("qq_expires", null);
    }

    public static void setQqOpenId(Context context, String token) {
        prefs(context).edit().putString("qq_open_id", token).commit();
    }

    public static String getQqOpenId(Context context) {
        return prefs(context).getString("qq_open_id", null);
    }

    public static void setGender(Context context, String sex) {
        prefs(context).edit().putString("gender", sex).commit();
    }

    public static boolean isLogin(Context context) {
        // Defaults to false, while isGuest below defaults to true, so an empty store reads as a
        // guest who is not logged in.
        return prefs(context).getBoolean("is_login", false);
    }

    public static void setLogin(Context context, boolean is) {
        prefs(context).edit().putBoolean("is_login", is).commit();
    }

    /**
     * 是否是游客模式
     *
     * @param context
     * @return
     */
    public static boolean isGuest(Context context) {
        return prefs(context).getBoolean("is_guest", true);
    }

    public static void setGuest(Context context, boolean is) {
        prefs(context).edit().putBoolean("is_guest", is).commit();
    }

    /**
     * 设置自动播放单词
     *
     * @param context
     * @param is
     */
    public static void setPlayVocAuto(Context context, boolean is) {
        prefs(context).edit().putBoolean("play_voc_auto", is).commit();
    }

    public static boolean isPlayVocAuto(Context context) {
        // Defaults to true; the two hide-hint flags below also default to true.
        return prefs(context).getBoolean("play_voc_auto", true);
    }

    public static void setHidePicOverdueHint(Context context, boolean is) {
        prefs(context).edit().putBoolean("is_hide_pic_overdue_hint", is).commit();
    }

    public static boolean isHidePicOverdueHint(Context context) {
        return prefs(context).getBoolean("is_hide_pic_overdue_hint", true);
    }

    public static void setHidePicDownloadHint(Context context, boolean is) {
        prefs(context).edit().putBoolean("is_hide_pic_download_hint", is).commit();
    }

    public static boolean isHidePicDownloadHint(Context context) {
        return prefs(context).getBoolean("is_hide_pic_download_hint", true);
    }

    /**
     * 引导页码
     *
     * @param context
     * @return
     */
    public static int getGuideCode(Context context) {
        // -1 until a guide page code is saved.
        return prefs(context).getInt("guide_code", -1);
    }

    public static void setGuideCode(Context context, int code) {
        prefs(context).edit().putInt("guide_code", code).commit();
    }

    /**
     * 学校ID
     *
     * @param context
     * @return
     */
    public static long getSchoolId(Context context) {
        return prefs(context).getLong("school_id", -1L);
    }


    public static void setSchoolId(Context context, long id) {
        prefs(context).edit().putLong("school_id", id).commit();
    }

    /**
     * 学校名称
     *
     * @param context
     * @return
     */
    public static String getSchoolName(Context context) {
        // Defaults to null until setSchoolName runs, unlike the name and avatar getters that
        // default to an empty string. The online voice and picture getters below also default to
        // null.
        return prefs(context).getString("school_name", null);
    }

    public static void setSchoolName(Context context, String name) {
        prefs(context).edit().putString("school_name", name).commit();
    }

    public static String getVocOnlineWordUs(Context context) {
        return prefs(context).getString("voc_online_word_us", null);
    }

    public static void setVocOnlineWordUs(Context context, String us) {
        prefs(context).edit().putString("voc_online_word_us", us).commit();
    }

    public static String getVocOnlineWordUk(Context context) {
        return prefs(context).getString("voc_online_word_uk", null);
    }

    public static void setVocOnlineWordUk(Context context, String uk) {
        prefs(context).edit().putString("voc_online_word_uk", uk).commit();
    }

    public static String getVocOnlineCollocUs(Context context) {
        return prefs(context).getString("voc_online_colloc_us", null);
    }

    public static void setVocOnlineCollocUs(Context context, String us) {
        prefs(context).edit().putString("voc_online_colloc_us", us).commit();
    }

    public static String getVocOnlineCollocUk(Context context) {
        return prefs(context).getString("voc_online_colloc_uk", null);
    }

    public static void setVocOnlineCollocUk(Context context, String uk) {
        prefs(context).edit().putString("voc_online_colloc_uk", uk).commit();
    }

    public static String getPicOnline(Context context) {
        return prefs(context).getString("pic_online", null);
    }

    public static void setPicOnline(Context context, String url) {
        prefs(context).edit().putString("pic_online", url).commit();
    }

    public static void setComeZmDate(Context context, long date) {
        prefs(context).edit().putLong("come_zm_date", date).commit();
    }

    public static long getComeZmDate(Context context) {
        // Defaults to 0L, not -1L like most other timestamps in this class.
        return prefs(context).getLong("come_zm_date", 0L);
    }

    /**
     * 自动检测更新的时间
     *
     * @param context
     * @return
     */
    public static long getAutoCheckAppUpdateDate(Context context) {
        return prefs(context).getLong("auto_check_app_update_date", -1L);
    }

    public static void setAutoCheckAppUpdateDate(Context context, long date) {
        prefs(context).edit().putLong("auto_check_app_update_date", date).commit();
    }

    public static int getCheckUpdateNewVersionCode(Context context) {
        // -1 until an update check stores a version code; the version name below defaults to an
        // empty string instead.
        return prefs(context).getInt("check_update_new_version_code", -1);
    }

    public static void setCheckUpdateNewVersionCode(Context context, int code) {
        prefs(context).edit().putInt("check_update_new_version_code", code).commit();
    }

    public static String getCheckUpdateNewVersionName(Context context) {
        return prefs(context).getString("check_update_new_version_name", "");
    }

    public static void setCheckUpdateNewVersionName(Context context, String name) {
        prefs(context).edit().putString("check_update_new_version_name", name).commit();
    }

    /**
     * 设置总复习关卡数
     *
     * @param context
     */
    public static void setReviewGateNumber(Context context, int gate) {
        prefs(context).edit().putInt("review_gate_number", gate).commit();
    }

    public static int getReviewGateNumber(Context context) {
        // Starts at 0 when unset.
        return prefs(context).getInt("review_gate_number", 0);
    }

    /**
     * 自增复习关卡数
     *
     * @param context
     */
    public static void incrementReviewGateNumber(Context context) {
        // The pre-increment stores the value read plus one: a stored 0 becomes 1, then 2 on the
        // next call.
        int gate_number = getReviewGateNumber(context);
        setReviewGateNumber(context, ++gate_number);
    }

    /**
     * 设置默写复习关卡数
     *
     * @param context
     */
    public static void setSpReviewGateNumber(Context context, int gate) {
        prefs(context).edit().putInt("sp_review_gate_number", gate).commit();
    }

    public static int getSpReviewGateNumber(Context context) {
        return prefs(context).getInt("sp_review_gate_number", 0);
    }

    /**
     * 自增默写复习关卡数
     *
     * @param context
     */
    public static void incrementSpReviewGateNumber(Context context) {
        int gate_number = getSpReviewGateNumber(context);
        // Same read-and-increment as incrementReviewGateNumber, applied to the spell review
        // counter.
        setSpReviewGateNumber(context, ++gate_number);
    }

    /**
     * 软件安装时间
     *
     * @param context
     * @return
     */
    public static long getInstallTime(Context context) {
        // Returns 0 when no install time was ever stored.
        return prefs(context).getLong("install_time", 0);
    }

    public static void setInstallTime(Context context, long time) {
        prefs(context).edit().putLong("install_time", time).commit();
    }

    /** The home island's reward character, shown once on the third day after install. */
    public static boolean isIslandRewardShown(Context context) {
        return prefs(context).getBoolean("island_reward_shown", false);
    }

    public static void setIslandRewardShown(Context context) {
        // Takes no flag and always stores true.
        prefs(context).edit().putBoolean("island_reward_shown", true).commit();
    }

    /**
     * 上一次自动升级时间
     *
     * @param context
     * @param last_auto_upgrade_time
     */
    public static void setLastAutoUpgradeTime(Context context, long last_auto_upgrade_time) {
        LogUtil.logDebug("设置上次自动升年级时间:" + last_auto_upgrade_time);
        // Also called by both callbacks started in syncGradeId.
        prefs(context).edit().putLong("last_auto_upgrade_time", last_auto_upgrade_time).commit();
    }

    public static long getLastAutoUpgradeTime(Context context) {
        // -1L until setLastAutoUpgradeTime has run.
        return prefs(context).getLong("last_auto_upgrade_time", -1L);
    }

    /**
     * 翻译模式的积分
     *
     * @param context
     * @return
     */
    public static int getTotalScoreTranslation(Context context) {
        return prefs(context).getInt("total_score_translation", 0);
    }

    public static void setTotalScoreTranslation(Context context, int score) {
        prefs(context).edit().putInt("total_score_translation", score).commit();
    }

    /**
     * 单词模式积分
     *
     * @param context
     * @return
     */
    public static int getTotalScoreSpell(Context context) {
        return prefs(context).getInt("total_score_spell", 0);
    }

    public static void setTotalScoreSpell(Context context, int score) {
        prefs(context).edit().putInt("total_score_spell", score).commit();
    }

    /**
     * 记忆模式积分
     *
     * @param context
     * @return
     */
    public static int getTotalScoreReview(Context context) {
        return prefs(context).getInt("total_score_review", 0);
    }

    public static void setTotalScoreReview(Context context, int score) {
        prefs(context).edit().putInt("total_score_review", score).commit();
    }

    /**
     * 上次选择的分类
     *
     * @param context
     * @return
     */
    public static long getLastSelectWordCategory(Context context) {
        // -1L until a category is saved.
        return prefs(context).getLong("last_select_word_category", -1L);
    }

    public static void setLastSelectWordCategory(Context context, long cid) {
        prefs(context).edit().putLong("last_select_word_category", cid).commit();
    }

    /**
     * 判断这次登录是否是已注册了的
     *
     * @param context
     * @return
     */
    public static boolean isRegistered(Context context) {
        // The key is "is_register_" plus the current token, so each token has its own flag; with
        // token "t1" stored, the key is is_register_t1. After a token change, this reads false
        // until setRegistered runs for the new token.
        return prefs(context).getBoolean("is_register_" + getToken(context), false);
    }

    /**
     * 已经注册了
     *
     * @param context
     */
    public static void setRegistered(Context context, boolean is) {
        // Writes under the current token's key, so call setToken first for the flag to apply to
        // the new login.
        prefs(context).edit().putBoolean("is_register_" + getToken(context), is).commit();
    }

    /**
     * 清除注册状态
     *
     * @param context
     */
    public static void clearRegistered(Context context) {
        // Removes only the current token's flag; flags stored under earlier tokens stay in the
        // file.
        prefs(context).edit().remove("is_register_" + getToken(context)).commit();
    }

    /**
     * 活动规则提醒
     *
     * @param context
     * @return
     */
    public static boolean isActivityRegularHint(Context context) {
        return prefs(context).getBoolean("activity_regular_hint", false);
    }

    public static void setActivityRegularHint(Context context, boolean is) {
        prefs(context).edit().putBoolean("activity_regular_hint", is).commit();
    }

    /**
     * 不再提醒不好发音的单词
     *
     * @param context
     * @return
     */
    public static boolean isNoLongerPaph(Context context) {
        return prefs(context).getBoolean("no_longer_paph", false);
    }

    public static void setNoLongerPaph(Context context, boolean is) {
        prefs(context).edit().putBoolean("no_longer_paph", is).commit();
    }

    /**
     * 听音选词中，音标听音规则出现提示
     *
     * @param context
     * @return
     */
    public static boolean isPhoneticHint(Context context) {
        // Defaults to true, unlike the other hint and no-longer flags here, which default to
        // false.
        return prefs(context).getBoolean("phonetic_hint", true);
    }

    public static void setPhoneticHint(Context context, boolean is) {
        prefs(context).edit().putBoolean("phonetic_hint", is).commit();
    }

    /**
     * 默写页面不再提醒单词数目
     *
     * @param context
     * @return
     */
    public static boolean isNoLongerSp(Context context) {
        return prefs(context).getBoolean("no_longer_sp", false);
    }

    public static void setNoLongerSp(Context context, boolean is) {
        prefs(context).edit().putBoolean("no_longer_sp", is).commit();
    }

    /**
     * 每天第一次访问
     *
     * @param context
     */
    public static int getFirstOpenThisDay(Context context) {
        // -1 until a day value is stored.
        return prefs(context).getInt("first_open_this_day", -1);
    }

    public static void setFirstOpenThisDay(Context context, int day) {
        prefs(context).edit().putInt("first_open_this_day", day).commit();
    }

    /**
     * 选词页显示提示
     *
     * @param context
     * @return
     */
    public static boolean isSelectWordsHint(Context context) {
        return prefs(context).getBoolean("select_words_hint", false);
    }

    public static void setSelectWordsHint(Context context, boolean is) {
        prefs(context).edit().putBoolean("select_words_hint", is).commit();
    }

    /**
     * 是否重设qqopenid
     *
     * @return
     */
    public static boolean isUpdateQqOpenId(Context context) {
        // Defaults to true until setUpdateQqOpenId(false) is stored.
        return prefs(context).getBoolean("update_qq_open_id", true);
    }

    public static void setUpdateQqOpenId(Context context, boolean is) {
        prefs(context).edit().putBoolean("update_qq_open_id", is).commit();
    }

    /**
     * 某一条消息的版本号
     *
     * @param context
     * @return
     */
    public static int getMessageVersion(Context context) {
        return prefs(context).getInt("message_version", 0);
    }

    public static void setMessageVersion(Context context, int vv) {
        prefs(context).edit().putInt("message_version", vv).commit();
    }

    /**
     * 旧版本的upgrade版本
     *
     * @param context
     * @return
     */
    public static int getOldDbVersion(Context context) {
        // Returns 0 when no old database version is stored.
        return prefs(context).getInt("old_db_version", 0);
    }

    public static void setOldDbVersion(Context context, int ov) {
        prefs(context).edit().putInt("old_db_version", ov).commit();
    }

    /**
     * 本地头像
     *
     * @param context
     * @return
     */
    public static String getLocalAvatar(Context context) {
        // Returns an empty string when no local avatar path is stored, like getAvatar.
        return prefs(context).getString("local_avatar", "");
    }

    public static void setLocalAvatar(Context context, String path) {
        prefs(context).edit().putString("local_avatar", path).commit();
    }

    public static void setBookGroup(Context context, int group_id) {
        prefs(context).edit().putInt("book_group", group_id).commit();
    }

    public static int getBookGroup(Context context) {
        // Defaults to 1, not -1 like the other ids in this class.
        return prefs(context).getInt("book_group", 1);
    }


}
