/*
 * Checks the recall screen reached from home for a StudiedWords user launched with a given code.
 * The words of the day come back until each one is marked right. The detail card shows either a
 * picture or a VIP renewal button, and a picture placed in its hash folder is shown without
 * waiting.
 */
package com.dalvelix.pyrus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvelix.pyrus.AppDriver;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.db.dbHelper.DaoManager;
import com.dalvelix.pyrus.db.dbHelper.DbInitializer;
import com.dalvelix.pyrus.db.storage.PictureCache;
import com.dalvelix.pyrus.ui.activity.pay.PayActivity;
import com.dalvelix.pyrus.util.VipManager;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecallActivityTest {

    @Rule
    public final StudiedWords user = new StudiedWords();

    @Test
    public void todaysWordsComeBackUntilEachIsKnown() {
        AppDriver app = user.launch(1111);
        RecallActivity recall = app.click(R.id.recall_layout).waitFor(RecallActivity.class);
        // Four words are queued, and "school" comes first.
        assertEquals(4, recall.totalCount.get());
        assertEquals("school", recall.lemma.get());

        // in the trial the picture, once fetched from the server, is the first page
        app.waitUntil(() -> PictureCache.getInstance().hasPicture("w_1_1"));
        app.click(R.id.show_detail);
        assertNotNull(recall.findViewById(R.id.paph_mode1_4_adapter_img_layout));
        assertEquals("n. 学校；学业", recall.translation.get());

        // A wrong answer sends "school" to the back of the queue, so the other three come first
        // and "school" returns last; each right answer takes the word out.
        app.click(R.id.wrong_btn);
        for (String lemma : new String[]{"classroom", "teacher", "student", "school"}) {
            assertEquals(lemma, recall.lemma.get());
            app.click(R.id.show_detail).click(R.id.right_btn);
        }
        assertEquals("完成 生词确认", ShadowToast.getTextOfLatestToast());
        app.waitFor(MainActivity.class);
        // Finishing stores a review time on cache row 1, after the toast and the return home.
        assertTrue(DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getPyrusCacheDao()
                .load(1L).getTime_review() > 0);
    }

    @Test
    public void withoutVipTheCardOffersRenewalInsteadOfThePicture() throws Exception {
        user.logIn();
        AppDriver app = user.launch(1111);
        // The VIP check fails once the logged-in user has launched, so the card offers renewal and
        // the renew button leads to PayActivity.
        app.waitUntil(() -> !VipManager.getInstance(ZMApplication.appContext).isValid());
        RecallActivity recall = app.click(R.id.recall_layout).waitFor(RecallActivity.class);
        app.click(R.id.show_detail);
        assertNull(recall.findViewById(R.id.paph_mode1_4_adapter_img_layout));
        app.click(R.id.vip_hint_renew_btn).waitFor(PayActivity.class);
    }

    @Test
    public void aPictureKeptInItsHashFolderIsTheFirstPage() throws Exception {
        String key = PictureCache.getInstance().buildSizedKey(1, 13L);
        // as the picture pack leaves it: in the key's hash folder
        Files.copy(Paths.get("stubs/server/seed/pic/w_1_1.svg"), Paths.get(PictureCache.getInstance().getHashDir(key) + key + ".svg"));
        // With launch code 1211, "apple" is the first word, and its picture is the one copied from
        // the seed file.
        AppDriver app = user.launch(1211);
        RecallActivity recall = app.click(R.id.recall_layout).waitFor(RecallActivity.class);
        assertEquals("apple", recall.lemma.get());
        app.click(R.id.show_detail);
        assertNotNull(recall.findViewById(R.id.paph_mode1_4_adapter_img_layout));
    }
}
