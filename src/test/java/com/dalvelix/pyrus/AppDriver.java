/*
 * Keeps its own back stack of activity controllers, newest last, and drives it from settle. Each
 * pass idles the main looper, then drains the starts and services Robolectric recorded and
 * finishes any activity that called finish. Passes repeat until one changes nothing. start and
 * finish are the only methods that push and pop the stack, and they run the lifecycle steps around
 * each change. Tests chain tap, click, clickInDialog and back, each of which settles before
 * returning, and read the screen through top, text and view.
 */
package com.dalvelix.pyrus;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric the way the system would: it launches the manifest's launcher
 * activity, then starts every activity and service the app starts, hands a result back to the
 * activity that asked for it, honours CLEAR_TOP and singleTask, and destroys finished activities.
 */
public class AppDriver {

    /** Told of each screen when it comes to the top. */
    public interface ScreenListener {
        /**
         * Called after a screen is set up, and again each time it comes back to the top after the
         * screen above it finishes.
         */
        void onScreen(Activity activity);
    }

    /**
     * One stack slot: the activity's controller and, for a start-for-result, the entry that
     * started it plus the request code to answer with.
     */
    private static class Entry {
        ActivityController<? extends Activity> controller;
        /**
         * Null unless the start carried a request code of 0 or more, so a plain start never
         * delivers a result.
         */
        Entry caller;
        int requestCode;
    }

    /**
     * Index 0 is the task's base activity and the last index is the top. The same class can appear
     * more than once when it is started without CLEAR_TOP or singleTask.
     */
    private final List<Entry> stack = new ArrayList<>();
    /** Intents for other apps (browser, market, camera...), which the driver leaves alone. */
    public final List<Intent> outside = new ArrayList<>();
    /**
     * Null when the app was launched without a listener; shown checks for that.
     */
    private final ScreenListener listener;

    private AppDriver(ScreenListener listener) {
        this.listener = listener;
    }

    /** Starts the app from its launcher icon and runs it until it rests. */
    public static AppDriver launch() {
        return launch(null);
    }

    public static AppDriver launch(ScreenListener listener) {
        return launch(listener, new Bundle());
    }

    /** Starts the app from its launcher intent carrying these extras. */
    public static AppDriver launch(ScreenListener listener, Bundle extras) {
        Application app = RuntimeEnvironment.getApplication();
        // The extras ride on the launcher intent, so the first activity finds them in getIntent.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtras(extras);
        AppDriver driver = new AppDriver(listener);
        // A request code of -1 marks a plain start with no caller.
        driver.start(intent, null, -1);
        return driver.settle();
    }

    public Activity top() {
        // Null once every activity has finished.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The top screen, which must be of the given type. */
    public <T extends Activity> T top(Class<T> type) {
        Activity top = top();
        // isInstance is false for null, so an empty stack also fails here, reported as none.
        if (!type.isInstance(top)) {
            throw new AssertionError("expected " + type.getSimpleName() + " on top, was "
                    + (top == null ? "none" : top.getClass().getSimpleName()));
        }
        return type.cast(top);
    }

    /** Runs the main looper, started activities and services, and finishes, until nothing is left. */
    public AppDriver settle() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // A pass can start or finish activities whose callbacks post new work, so passes repeat
        // until one finds nothing left to do.
        boolean changed = true;
        while (changed) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            ShadowActivity.IntentForResult next;
            // Each start is read from the for-result queue, which carries the request code, and
            // one plain started intent is popped with it to keep the two queues in step.
            while ((next = app.getNextStartedActivityForResult()) != null) {
                app.getNextStartedActivity();
                // The caller is whatever is on top when the start is handled.
                start(next.intent, stack.isEmpty() ? null : stack.get(stack.size() - 1), next.requestCode);
                changed = true;
            }
            Intent service;
            while ((service = app.getNextStartedService()) != null) {
                runService(service);
                changed = true;
            }
            // Iterates over a copy, because finish removes entries from stack.
            for (Entry entry : new ArrayList<>(stack)) {
                if (entry.controller.get().isFinishing()) {
                    finish(entry);
                    changed = true;
                }
            }
        }
        // The app's one task, as ActivityManager.getRunningTasks tells it
        Activity top = top();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = stack.isEmpty() ? null : stack.get(0).controller.get().getComponentName();
        task.topActivity = top == null ? null : top.getComponentName();
        // Robolectric's ActivityManager shadow reports only the tasks set here. Code that calls
        // getRunningTasks therefore sees the bottom entry as base and the top as topActivity, or
        // no task when the stack is empty.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(top == null ? Collections.<ActivityManager.RunningTaskInfo>emptyList() : Collections.singletonList(task));
        return this;
    }

    /** Settles until the condition holds, giving background threads up to 20 s. */
    public AppDriver waitUntil(Callable<Boolean> condition) {
        // A wall-clock deadline, because background threads run outside the looper that settle
        // idles.
        long end = System.currentTimeMillis() + 20000;
        try {
            // Each check follows a settle, so the condition sees the state after any posted work
            // has run.
            while (!settle().isTrue(condition)) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out; top is " + top());
                }
                // The sleep lets background threads make progress between passes.
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return this;
    }

    /** Waits until a screen of the given type is on top and returns it. */
    public <T extends Activity> T waitFor(final Class<T> type) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return type.isInstance(top());
            }
        });
        return top(type);
    }

    /** Taps the view with this id on the top screen. */
    public AppDriver click(int id) {
        // performClick returns false when no click listener ran, which fails the test instead of
        // doing nothing.
        if (!top().findViewById(id).performClick()) {
            throw new AssertionError("nothing handles a tap on " + top().getResources().getResourceName(id));
        }
        return settle();
    }

    /** Taps the shown view whose text is this, as a finger would: a list row or the nearest clickable view. */
    public AppDriver tap(String text) {
        // The search skips views that are not shown, so hidden text cannot be tapped.
        View view = find(top().getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + top().getClass().getSimpleName());
        }
        // Walks up from the matched text view. The first AdapterView ancestor means the text sits
        // in a list row, so the tap goes through performItemClick with that row (the AdapterView's
        // direct child), its position and its id.
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            View parent = (View) child.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                return settle();
            }
        }
        // Outside a list, the tap climbs to the nearest clickable ancestor. If none is clickable,
        // the walk stops at the root view and that view is clicked.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        return settle();
    }

    /** Taps the view that shows this text in the dialog shown last. */
    public AppDriver clickInDialog(String text) {
        // Searches the last dialog shown, whatever screen is on top.
        View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (view == null || !view.performClick()) {
            throw new AssertionError("no \"" + text + "\" to tap in the dialog");
        }
        return settle();
    }

    /** The text that the view with this id shows on the top screen. */
    public String text(int id) {
        return ((TextView) top().findViewById(id)).getText().toString();
    }

    /** The first view of this type on the top screen, or null. */
    public <T extends View> T view(Class<T> type) {
        // Class.cast passes null through, so when nothing matches the result is null rather than
        // an exception.
        return type.cast(find(top().getWindow().getDecorView(), type));
    }

    /**
     * Depth-first in child order; unlike the text search, it also looks inside hidden views.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A hidden view and all its children are skipped. contentEquals compares only the characters
     * shown, case included, and ignores spans.
     */
    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Goes through onBackPressed, so any override runs. settle then pops the activity if it called
     * finish.
     */
    public AppDriver back() {
        top().onBackPressed();
        return settle();
    }

    /**
     * Wraps the condition's checked exceptions so that waitUntil throws no checked exception.
     */
    private boolean isTrue(Callable<Boolean> condition) {
        try {
            return condition.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void start(Intent intent, Entry caller, int requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        // An implicit intent is resolved with the package manager, and it gets a component only
        // when the match is in this app.
        ComponentName resolved = intent.getComponent() == null ? intent.resolveActivity(app.getPackageManager()) : null;
        if (resolved != null && app.getPackageName().equals(resolved.getPackageName())) {
            intent.setComponent(resolved);
        }
        // Intents left without a component, or naming another package, are recorded in outside and
        // not started.
        if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
            outside.add(intent);
            return;
        }
        Class<? extends Activity> type = activityClass(intent);
        Entry existing = null;
        // The loop keeps the last match, so the highest copy of the class on the stack is the one
        // reused.
        for (Entry entry : stack) {
            if (entry.controller.get().getClass() == type) {
                existing = entry;
            }
        }
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || launchMode(intent) == ActivityInfo.LAUNCH_SINGLE_TASK;
        // With CLEAR_TOP or singleTask, every entry above the existing one is finished, top first,
        // and the intent then reaches the existing activity through onNewIntent. For a stack A, B,
        // C, starting A this way finishes C, resumes B and reports it, then finishes B, resumes A
        // and reports it, and finally hands A the intent.
        if (existing != null && clearTop) {
            while (top() != existing.controller.get()) {
                // The activity's own finish runs first, so it is marked finishing before the
                // driver destroys it.
                stack.get(stack.size() - 1).controller.get().finish();
                finish(stack.get(stack.size() - 1));
            }
            existing.controller.newIntent(intent);
            return;
        }
        if (!stack.isEmpty()) {
            // The screen being covered is paused and stopped before the new one is created.
            stack.get(stack.size() - 1).controller.pause().stop();
        }
        Entry entry = new Entry();
        // A negative request code means a plain start, so no caller is recorded.
        entry.caller = requestCode >= 0 ? caller : null;
        entry.requestCode = requestCode;
        entry.controller = Robolectric.buildActivity(type, intent);
        // Pushed before setup, so top() already returns the new activity during its own create and
        // resume.
        stack.add(entry);
        entry.controller.setup();
        shown(entry);
    }

    private void finish(Entry entry) {
        // Only when the removed entry was on top is the entry below it brought back.
        boolean wasTop = top() == entry.controller.get();
        stack.remove(entry);
        entry.controller.pause().stop().destroy();
        // The result reaches the caller only while the caller is still on the stack. It uses the
        // code and intent the child passed to setResult, and it arrives before the caller resumes.
        if (entry.caller != null && stack.contains(entry.caller)) {
            ShadowActivity child = shadowOf(entry.controller.get());
            shadowOf(entry.caller.controller.get()).callOnActivityResult(entry.requestCode,
                    child.getResultCode(), child.getResultIntent());
        }
        if (wasTop && !stack.isEmpty()) {
            // The revealed activity was stopped when it was covered, so it restarts before
            // resuming.
            stack.get(stack.size() - 1).controller.restart().resume();
            shown(stack.get(stack.size() - 1));
        }
    }

    private void shown(Entry entry) {
        if (listener != null) {
            listener.onScreen(entry.controller.get());
        }
    }

    private void runService(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // Each started service is created and gets one start command, with flags 0 and start
            // id 1. It is not destroyed afterwards.
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // A component whose class cannot be loaded fails the test.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads the launch mode from the manifest; an activity the package manager does not know
     * counts as the standard mode.
     */
    private static int launchMode(Intent intent) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }
}
