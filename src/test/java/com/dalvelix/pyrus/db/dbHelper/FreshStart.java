package com.dalvelix.pyrus.db.dbHelper;

import com.dalvelix.pyrus.network.sync.SyncNotifier;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.rules.ExternalResource;

/**
 * Robolectric keeps the app's static fields from one test to the next, while each test gets new
 * files: a test with this rule starts as a fresh process, with no database open, and leaves none.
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
     * Closes the database as a process end would; the next DbInitializer.getInstance() opens it anew.
     * The sync's listeners, which screens left open by the last test still hold, go with it.
     */
    public static void restart() throws Exception {
        Field listeners = SyncNotifier.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(SyncNotifier.getInstance())).clear();
        Field field = DbInitializer.class.getDeclaredField("instance");
        field.setAccessible(true);
        DbInitializer initializer = (DbInitializer) field.get(null);
        if (initializer != null) {
            initializer.getDatabase().close();
            DaoManager.release();
            field.set(null, null);
        }
    }
}
