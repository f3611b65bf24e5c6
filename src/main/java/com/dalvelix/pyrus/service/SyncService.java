/*
 * Runs one sync request per received intent on the IntentService worker thread, handing the work
 * to the RequestScheduler singleton. The trigger code read from the intent picks the action: a
 * manual trigger asks for upload plus download, and any other code, including the app-start
 * default used when the extra is absent, asks for upload only.
 */
package com.dalvelix.pyrus.service;

import android.app.IntentService;
import android.content.Intent;

import com.dalvelix.pyrus.model.SyncTrigger;
import com.dalvelix.pyrus.network.sync.RequestScheduler;
import com.dalvelix.pyrus.util.LogUtil;

public class SyncService extends IntentService {

    private int syncTrigger;

    public SyncService() {
        super("SyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        syncTrigger = intent.getIntExtra("syncTrigger", SyncTrigger.APP_START.code);
        if (syncTrigger == SyncTrigger.MANUAL.code) {//数据上传+数据下载
            RequestScheduler.getInstance().schedule(RequestScheduler.SyncAction.UPLOAD_DOWNLOAD
                    , syncTrigger);
        } else {
            RequestScheduler.getInstance().schedule(RequestScheduler.SyncAction.UPLOAD, syncTrigger);
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        LogUtil.logDebug("调用SyncServie.onDestory");
    }
}
