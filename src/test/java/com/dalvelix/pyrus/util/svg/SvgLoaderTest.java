package com.dalvelix.pyrus.util.svg;

import static com.dalvelix.pyrus.TestServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.lib.svg.SVGImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** A picture not yet cached is fetched from the picture folder and drawn, as SvgImageFragment asks. */
@RunWith(RobolectricTestRunner.class)
public class SvgLoaderTest {

    @Test
    public void missingPictureIsFetchedSizedAndDrawn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences.setPicOnline(context, "http://res.wordapp.example/pic");
        int[] size = new int[2];
        SVGImageView[] shown = new SVGImageView[1];
        FrameLayout container = new FrameLayout(context);
        container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                SVGImageView view = (SVGImageView) child;
                view.setOnSvgLoadListener((success, width, height) -> {
                    size[0] = width;
                    size[1] = height;
                    view.render();
                    shown[0] = view;
                });
            }

            public void onChildViewRemoved(View parent, View child) {
            }
        });
        StandInServer server = StandInServer.start(0).useAsProxy();
        try {
            SvgLoader.getInstance().load(context, "c_1", container);
            waitFor(() -> shown[0] != null);
        } finally {
            server.stop();
        }
        assertArrayEquals(new int[]{200, 200}, size);
        assertTrue(shown[0].getDrawable() instanceof PictureDrawable);
    }
}
