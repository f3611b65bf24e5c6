/*
 * Two-way outcome callback passed to DbUtil.runInTransaction; DbMigrator puts its copy work in
 * onSuccess.
 */
package com.dalvelix.pyrus.db.dbHelper;

public interface ResultCallback {
    public void onSuccess();

    public void onError(Exception e);
}
