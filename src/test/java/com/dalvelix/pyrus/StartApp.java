package com.dalvelix.pyrus;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import server.StandInServer;

/**
 * The app's start (README): `mvn -B test -Dtest=StartApp`. It starts the stand-in server, points the
 * app's HTTP at it, launches the launcher activity and lets the app run, printing each screen it
 * reaches and the texts shown. -Dstart.taps=a,b,... taps those views one after another, each named by
 * its id or by the text it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0).useAsProxy();
        try {
            AppDriver.ScreenListener printer = new AppDriver.ScreenListener() {
                @Override
                public void onScreen(Activity activity) {
                    System.out.println("== " + activity.getClass().getSimpleName());
                    print(activity.getWindow().getDecorView());
                }
            };
            final AppDriver driver = AppDriver.launch(printer);
            driver.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !(driver.top() instanceof com.dalvelix.pyrus.ui.activity.WelcomeActivity);
                }
            });
            for (String tap : System.getProperty("start.taps", "").split(",")) {
                Activity top = driver.top();
                int id = top.getResources().getIdentifier(tap, "id", top.getPackageName());
                if (id != 0) {
                    driver.click(id);
                } else if (!tap.isEmpty()) {
                    driver.tap(tap);
                }
                if (!tap.isEmpty() && driver.top() == top) {
                    printer.onScreen(top);
                }
            }
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
