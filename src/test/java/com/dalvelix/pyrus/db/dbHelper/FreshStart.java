package com.dalvelix.pyrus.db.dbHelper;

import com.dalvelix.pyrus.db.PackCatalog;
import com.dalvelix.pyrus.db.storage.AppStorage;
import com.dalvelix.pyrus.db.storage.PictureCache;
import com.dalvelix.pyrus.db.storage.VoiceCache;
import com.dalvelix.pyrus.network.sync.SyncNotifier;
import com.dalvelix.pyrus.update.ResourcePackUpdater;
import com.dalvelix.pyrus.util.VipManager;
import com.dalvelix.pyrus.util.http.RequestHelper;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.rules.ExternalResource;

/**
 * Robolectric keeps the app's static fields from one test to the next, while each test gets new
 * files: a test with this rule starts as a fresh process, with no database open and no singleton
 * that holds an earlier test's files or context, and leaves none.
 */
public class FreshStart extends ExternalResource {

    @Override
    protected void before() throws Exception {
        restart();
    }

    @Override
    protected void after() {
        try {
            restart();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Ends the process's state: the database closes, and the next getInstance() calls start anew.
     * The sync's and the VIP state's listeners, which screens left open by the last test still
     * hold, go with it.
     */
    public static void restart() throws Exception {
        forget(AppStorage.class, PictureCache.class, VoiceCache.class, PackCatalog.class,
                ResourcePackUpdater.class, RequestHelper.class);
        VipManager.resetInstance();
        Field listeners = SyncNotifier.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(SyncNotifier.getInstance())).clear();
        Field vipListeners = VipManager.class.getDeclaredField("listeners");
        vipListeners.setAccessible(true);
        ((List<?>) vipListeners.get(null)).clear();
        Field field = DbInitializer.class.getDeclaredField("instance");
        field.setAccessible(true);
        DbInitializer initializer = (DbInitializer) field.get(null);
        if (initializer != null) {
            initializer.getDatabase().close();
            DaoManager.release();
            field.set(null, null);
        }
    }

    private static void forget(Class<?>... singletons) throws Exception {
        for (Class<?> type : singletons) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
