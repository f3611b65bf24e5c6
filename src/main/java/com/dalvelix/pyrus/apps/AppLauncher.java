/*
 * Sends users to app-market pages for this app and two companion apps, and opens those companions
 * directly when they are installed. Each rate method asks the PackageManager for activities that
 * can view a market details URI. It builds one package-targeted intent per handler, leaving out
 * handlers from com.android.vending, then shows a chooser or a toast saying no suitable market is
 * installed. Each open method checks installation with getPackageInfo. It then either starts the
 * companion's welcome activity by explicit component or falls back to an in-app introduction
 * activity.
 */
package com.dalvelix.pyrus.apps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.Toast;

import com.dalvelix.pyrus.ui.activity.ShowListenAppActivity;
import com.dalvelix.pyrus.ui.activity.ShowWordsnetAppActivity;
import com.dalvelix.pyrus.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class AppLauncher {
    /**
     * 跳转到应用市场中本应用的页面。
     * 其实本质是发Intent创建一个ACTION_VIEW的跳转意图。
     *
     * @param context
     */
    public static void rateSelf(Context context) {
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Uri uri = Uri.parse("market://details?id=com.dalvelix.pyrus");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        // Flags 0 returns every activity registered for this VIEW intent; an empty list means
        // nothing on the device can open market links.
        List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(marketIntent, 0);
        if (!resInfos.isEmpty()) {
            for (ResolveInfo resInfo : resInfos) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Handlers in the com.android.vending package are excluded, so a device whose only
                // market handler comes from that package ends at the toast below.
                if (!resInfo.activityInfo.packageName.equalsIgnoreCase("com.android.vending")) {
                    intent.setPackage(resInfo.activityInfo.packageName);
                    targetedShareIntents.add(intent);
                }
            }

            if (targetedShareIntents.size() == 0) {
                Toast.makeText(context, "您未安装合适的应用市场软件", Toast.LENGTH_SHORT).show();
            } else {
                // The first intent becomes the chooser's main target and is removed so it is not
                // listed twice; the rest become extra entries. Example: handlers A,
                // com.android.vending and B give the list [A, B], target A and extra intents [B].
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "选择要使用的应用");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                context.startActivity(chooserIntent);
            }

        } else {
            Toast.makeText(context, "您未安装合适的应用市场软件", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 跳转到应用市场中听力应用的页面。
     * 其实本质是发Intent创建一个ACTION_VIEW的跳转意图。
     *
     * @param context
     */
    public static void rateListenApp(Context context) {
        // Same steps as rateSelf; only the market URI differs, naming the listen app package.
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Uri uri = Uri.parse("market://details?id=cn.edu.zjicm.listen");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(marketIntent, 0);
        if (!resInfos.isEmpty()) {
            for (ResolveInfo resInfo : resInfos) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (!resInfo.activityInfo.packageName.equalsIgnoreCase("com.android.vending")) {
                    intent.setPackage(resInfo.activityInfo.packageName);
                    targetedShareIntents.add(intent);
                }
            }

            if (targetedShareIntents.size() == 0) {
                Toast.makeText(context, "您未安装合适的应用市场软件", Toast.LENGTH_SHORT).show();
            } else {
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "选择要使用的应用");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                context.startActivity(chooserIntent);
            }

        } else {
            Toast.makeText(context, "您未安装合适的应用市场软件", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * These names drive the install checks and launch components; the market URIs in the rate
     * methods repeat them as literals.
     */
    public static final String LISTEN_PACKAGE_NAME = "cn.edu.zjicm.listen";
    public static final String WORD_PACKAGE_NAME = "cn.edu.zjicm.wordsnet_d";


    //已安装听力应用时直接打开, 否则显示介绍页
    public static void openListenApp(Context context) {
        if (isListenInstalled(context)) {
            launchListenApp(context);
        } else {
            ActivityUtil.startActivity(context, ShowListenAppActivity.class);
        }
    }


    public static boolean isListenInstalled(Context context) {

        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent. The catch
            // leaves packageInfo null, which the check below turns into false.
            packageInfo = context.getPackageManager().getPackageInfo(LISTEN_PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    public static void launchListenApp(Context context) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The explicit component names one activity class inside the other package, and
        // startActivity throws ActivityNotFoundException if that activity is absent. openListenApp
        // calls this only after isListenInstalled returns true.
        ComponentName cn = new ComponentName(LISTEN_PACKAGE_NAME, "cn.edu.zjicm.listen.activity.WelcomeActivity");
        intent.setComponent(cn);
        context.startActivity(intent);
    }


    //跳转到应用市场中单词应用的页面
    public static void rateWordsnetApp(Context context) {
        // Same steps as rateSelf, with the word app package in the market URI.
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Uri uri = Uri.parse("market://details?id=cn.edu.zjicm.wordsnet_d");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(marketIntent, 0);
        if (!resInfos.isEmpty()) {
            for (ResolveInfo resInfo : resInfos) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (!resInfo.activityInfo.packageName.equalsIgnoreCase("com.android.vending")) {
                    intent.setPackage(resInfo.activityInfo.packageName);
                    targetedShareIntents.add(intent);
                }
            }

            if (targetedShareIntents.size() == 0) {
                Toast.makeText(context, "您未安装合适的应用市场软件", Toast.LENGTH_SHORT).show();
            } else {
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "选择要使用的应用");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                context.startActivity(chooserIntent);
            }

        } else {
            Toast.makeText(context, "您未安装合适的应用市场软件", Toast.LENGTH_SHORT).show();
        }
    }


    //已安装单词应用时直接打开, 否则显示介绍页
    public static void openWordsnetApp(Context context) {
        // Same fallback as openListenApp, using the word app package and its introduction
        // activity.
        if (isWordsnetInstalled(context)) {
            launchWordsnetApp(context);
        } else {
            ActivityUtil.startActivity(context, ShowWordsnetAppActivity.class);
        }
    }


    //boolean, 判断是否安装了单词应用
    public static boolean isWordsnetInstalled(Context context) {

        PackageInfo packageInfo = null;
        try {
            // Same absence check as isListenInstalled. The GET_ACTIVITIES flag only adds activity
            // data to the result, which is just null-checked.
            packageInfo = context.getPackageManager().getPackageInfo(WORD_PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    public static void launchWordsnetApp(Context context) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Launches the word app's WelcomeActivity by explicit component, with the same failure
        // behaviour as launchListenApp.
        ComponentName cn = new ComponentName(WORD_PACKAGE_NAME, "cn.edu.zjicm.wordsnet_d.ui.activity.WelcomeActivity");
        intent.setComponent(cn);
        context.startActivity(intent);
    }

}
