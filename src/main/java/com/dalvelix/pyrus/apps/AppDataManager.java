/*
 * Answers login and install-state questions from AppPreferences and WordScheduler, and wipes a
 * user's study data and profile fields. Every method reads and writes through the shared
 * ZMApplication.appContext, so all instances see the same stored state. resetAll combines the two
 * wipes. clearAllData removes study caches, statistics and progress preferences. resetPreferences
 * removes profile and account fields. Only after both is the login flag switched off.
 */
package com.dalvelix.pyrus.apps;

import android.content.Context;

import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.wordlog.StudyStatisticsManager;
import com.dalvelix.pyrus.db.wordlog.WordScheduler;
import com.dalvelix.pyrus.util.VipManager;

import org.apache.commons.lang3.StringUtils;

/**
 * 管理App数据的基本状态的类
 */
public class AppDataManager {

    /**
     * Created lazily by getInstance. The class has no instance fields, so any instance behaves
     * identically.
     */
    public static AppDataManager instance;

    public static AppDataManager getInstance() {
        if (instance == null) {
            instance = new AppDataManager();
        }
        return instance;
    }

    /**
     * @return isTokenEmpty()为false且已登录时返回true, 否则返回false
     */
    public boolean isLoggedIn() {
        Context context = ZMApplication.appContext;
        // Both conditions are required: a stored login flag with an empty or null token still
        // yields false, and so does a token with the flag off.
        return !(isTokenEmpty()) && (AppPreferences.isLogin(context));
    }


    public boolean isFreshInstall() {
        Context context = ZMApplication.appContext;
        // True only when neither the guest flag nor the login flag is set; the token is not
        // consulted here.
        return !(AppPreferences.isGuest(context)) && !(AppPreferences.isLogin(context));
    }

    public boolean hasPendingReviews() {
        // A word log count of 0 reports that no reviews are pending.
        return WordScheduler.getInstance().getWordLogCount() > 0;
    }

    /**
     * 清空用户所有状态信息，不包括用户登录状态信息
     * 动作包括:<br/>
     * <ul>
     * <li>清空同步缓存</li>
     * <li>清空日志</li>
     * <li>清空单词缓存</li>
     * <li>清空数据统计设置</li>
     * <li>清空或重置 {@link AppPreferences}</li>
     * <li>清空或重置 {@link VipManager}</li>
     * </ul>
     */
    public void clearAllData() {
        // 1. 清空同步缓存
        WordScheduler.getInstance().clearSyncCache();
        // 2. 清空日志
        WordScheduler.getInstance().clearWordLogs();
        // 3. 清空单词缓存
        WordScheduler.getInstance().clearWordCache();
        // 4. 清空数据统计设置
        StudyStatisticsManager.getInstance().clearAll();
        // 5. 清空或重置 {@link AppPreferences}
        Context context = ZMApplication.appContext;
        // Ids and sync or auto-sync timestamps are reset to -1, and progress counters and study
        // durations to 0. Login and profile fields are left alone, so a signed-in user stays
        // signed in.
        AppPreferences.setGradeId(context, -1);
        AppPreferences.setBookId(context, -1L);
        AppPreferences.setLocalLastSyncTime(context, -1L);
        AppPreferences.setServerLastSyncTime(context, -1L);
        AppPreferences.setStartAppAutoSyncTime(context, -1L);
        AppPreferences.setStopAppAutoSyncTime(context, -1L);
        AppPreferences.setResetAt3Clock(context, -1); //标志是否重置过3点
        AppPreferences.setCompleteSpellCount(context, 0);
        AppPreferences.setCompleteNewCount(context, 0);
        AppPreferences.setCompleteReviewCount(context, 0);
        AppPreferences.setAllSpellCount(context, 0);
        AppPreferences.setAllNewCount(context, 0);
        AppPreferences.setAllReviewCount(context, 0);
        // Unlike the counters beside it, this flag is restored to true rather than zeroed.
        AppPreferences.setSpellLocked(context, true);
        AppPreferences.setTotalTimeReview(context, 0L);
        AppPreferences.setTotalTimeSpell(context, 0L);
        AppPreferences.setTotalTimeTranslation(context, 0L);
        AppPreferences.setReviewGateNumber(context, 0);
        AppPreferences.setSpReviewGateNumber(context, 0);
        AppPreferences.setTimestampForUser(context, -1L);
        AppPreferences.setTokenBoundLong(context, -1L);
        AppPreferences.setLastAutoUpgradeTime(context, -1L);

        // 6. 清空或重置 {@link VipManager}
        VipManager.resetInstance();

        // Runs after the VipManager reset and uses the same -1 value as the other ids above.
        AppPreferences.setLastSelectWordCategory(ZMApplication.appContext, -1L);
    }

    /**
     * 清除用户所有个人信息相关的数据。
     */
    public void resetPreferences() {
        // 清除登录信息
        Context context = ZMApplication.appContext;
        // After this the token is empty, so isLoggedIn returns false even before the login flag
        // is cleared.
        AppPreferences.setQqOpenId(context, null);
        AppPreferences.setQqToken(context, null);
        AppPreferences.setQqExpires(context, null);
        // Profile ids become -1, text fields an empty string, and the QQ fields and school name
        // null. The login flag is untouched until resetAll clears it.
        AppPreferences.setStudentId(context, -1);
        AppPreferences.setToken(context, "");
        AppPreferences.setGender(context, "");
        AppPreferences.setNickName(context, "");
        AppPreferences.setAvatar(context, "");
        AppPreferences.setLocalAvatar(context, "");
        AppPreferences.setComeZmDate(context, 0L);
        AppPreferences.setSchoolId(context, -1L);
        AppPreferences.setSchoolName(context, null);
    }

    /**
     * 全部状态信息的重置
     */
    public void resetAll() {
        // Study data is cleared first, then profile fields. The login flag is switched off last,
        // after the token is already empty.
        clearAllData();
        resetPreferences();
        AppPreferences.setLogin(ZMApplication.appContext, false);
    }

    private boolean isTokenEmpty() {
        // A null or empty token counts as empty.
        return StringUtils.isEmpty(AppPreferences.getToken(ZMApplication.appContext));
    }
}
