package com.dalvelix.pyrus.ui.activity;

import android.content.Context;

import com.dalvelix.pyrus.AppDriver;
import com.dalvelix.pyrus.TestServer;
import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.bean.OneWord;
import com.dalvelix.pyrus.bean.WordBean;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.dbHelper.FreshStart;
import com.dalvelix.pyrus.db.wordlog.StudyStatisticsManager;
import com.dalvelix.pyrus.db.wordlog.WordScheduler;
import com.dalvelix.pyrus.model.StudyMode;
import com.dalvelix.pyrus.selection.study.StudyItem;
import com.dalvelix.pyrus.selection.study.StudySession;
import com.dalvelix.pyrus.util.VipManagerTest;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * A fresh install, with the stand-in server as the app's server, whose user chose grade 7 and the
 * first book and then learned the words of some lessons today, each known at once: the state the
 * guide, SelectWordsActivity and ProcessActivity leave.
 */
public class StudiedWords extends FreshStart {

    private StandInServer server;

    @Override
    protected void before() throws Exception {
        super.before();
        server = StandInServer.start(0).useAsProxy();
    }

    @Override
    protected void after() {
        server.stop();
        super.after();
    }

    /** Logs in to the server's account 10001 as LoginBackDoorActivity does. */
    public void logIn() throws Exception {
        Context context = ZMApplication.appContext;
        AppPreferences.setToken(context, TestServer.login());
        AppPreferences.setStudentId(context, 10001);
        AppPreferences.setLogin(context, true);
        AppPreferences.setGuest(context, false);
    }

    /** Starts the app, learns the words of the lessons (or units) and leaves the app on its home screen. */
    public AppDriver launch(long... lessons) {
        Context context = ZMApplication.appContext;
        AppDriver app = VipManagerTest.openHome();

        List<WordBean> beans = new ArrayList<>();
        for (long lesson : lessons) {
            for (OneWord word : WordScheduler.getInstance().getRelatedWords(lesson)) {
                WordBean bean = new WordBean();
                bean.wordId = word.getWord_id();
                bean.categoryId = lesson;
                beans.add(bean);
            }
        }
        WordScheduler.getInstance().addWordBeans(beans);
        AppPreferences.setCompleteNewCount(context, 0);
        AppPreferences.setAllNewCount(context, beans.size());
        StudySession session = new StudySession(context, StudyMode.NEW.code);
        session.start();
        for (StudyItem item; (item = session.nextItem()) != null; ) {
            session.submitSpellResult(item);
        }
        StudyStatisticsManager.getInstance().addStudyTime(90 * 60 * 1000L);
        return app;
    }
}
