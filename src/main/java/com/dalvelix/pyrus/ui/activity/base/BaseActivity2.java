/*
 * Gives every subclass a shared screen frame. onCreate installs activity_base, wires the toolbar
 * and title views, and makes the toolbar the support action bar; after that, the overridden
 * setContentView calls put a subclass's layout inside the base content container instead of
 * replacing the window. The many setters are thin aliases that lead into a few real ones, such as
 * setTitleText, setToolbarColor, setBackIcon and setContentBackgroundColor, so changing one of
 * those changes all its aliases. Colour setters take colour resource ids and resolve them through
 * the activity's resources.
 */
package com.dalvelix.pyrus.ui.activity.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.ui.UiHelper;

/**
 * 带标题栏的Activity基类：Toolbar（标题、返回、右侧按钮）在上，setContentView 的内容放在其下的容器中。
 * Subclasses reach the same objects under several names, e.g. contentContainer, contentLayout and
 * mContainer are one container, and toast, toaster, notifier, toastHelper and uiHelper one helper.
 */
public class BaseActivity2 extends AppCompatActivity {

    protected Context context, mContext;
    protected Activity activity, mActivity;
    protected UiHelper toast, toaster, notifier, toastHelper, uiHelper;

    protected ViewGroup contentContainer, contentLayout, mContainer;
    protected View titleBar, titleExtraView;
    protected TextView titleText, titleView, toolbarTitle;
    protected TextView leftTab, rightTab, rightButton;
    protected ViewGroup customTitleLayout;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each alias group holds one object: this activity under two names, and a single UiHelper
        // under five. Reassigning one field later does not change the others.
        context = mContext = this;
        activity = mActivity = this;
        toast = toaster = notifier = toastHelper = uiHelper = new UiHelper(this);

        // super is called on purpose: this class's own setContentView puts views into
        // contentContainer, which is only assigned below, once activity_base is in place.
        super.setContentView(R.layout.activity_base);
        toolbar = (Toolbar) findViewById(R.id.base_toolbar);
        titleBar = toolbar;
        titleText = titleView = toolbarTitle = (TextView) findViewById(R.id.base_title);
        titleExtraView = findViewById(R.id.base_title_tabs);
        leftTab = (TextView) findViewById(R.id.base_left_tab);
        rightTab = (TextView) findViewById(R.id.base_right_tab);
        rightButton = (TextView) findViewById(R.id.base_right_button);
        customTitleLayout = (ViewGroup) findViewById(R.id.base_custom_title);
        // From here on, a subclass's setContentView after super.onCreate lands inside base_content
        // under the toolbar; before super.onCreate, contentContainer is still null.
        contentContainer = contentLayout = mContainer = (ViewGroup) findViewById(R.id.base_content);
        setupToolbar();
    }

    /** Makes the toolbar the action bar, with a back arrow and titleText in place of its own title. */
    public void setupToolbar() {
        // getSupportActionBar returns this toolbar only after setSupportActionBar, so the two
        // calls below depend on this one coming first.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with base_content as parent and attaches at once, so the layout root's layout
        // params are resolved against that container.
        LayoutInflater.from(this).inflate(layoutResID, contentContainer, true);
    }

    @Override
    public void setContentView(View view) {
        // Appends after whatever the container already holds; nothing is removed, so repeated
        // calls stack views.
        contentContainer.addView(view);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the back arrow enabled in setupToolbar; it is consumed as a back
        // press, and every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setActionBarTitle(String title) {
        setTitleText(title);
    }

    public void setToolbarTitle(String title) {
        setTitleText(title);
    }

    public void setToolbarTitleColor(int colorRes) {
        titleText.setTextColor(getResources().getColor(colorRes));
    }

    public void setToolbarTextColor(int colorRes) {
        setToolbarTitleColor(colorRes);
    }

    public void setToolbarColor(int colorRes) {
        toolbar.setBackgroundColor(getResources().getColor(colorRes));
    }

    public void setActionBarColor(int colorRes) {
        setToolbarColor(colorRes);
    }

    public void setToolbarBackground(int colorRes) {
        setToolbarColor(colorRes);
    }

    /** Title, toolbar colour and title colour at once. */
    public void setupActionBar(String title, int colorRes, int titleColorRes) {
        setTitleText(title);
        setToolbarColor(colorRes);
        setToolbarTitleColor(titleColorRes);
    }

    public void setColoredTitle(String title, int colorRes, int titleColorRes) {
        setupActionBar(title, colorRes, titleColorRes);
    }

    public void setStatusBarColor(int colorRes) {
        // Window.setStatusBarColor exists from API 21; on older systems the call is skipped and
        // the status bar keeps its colour.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(colorRes));
        }
    }

    public void setStatusColor(int colorRes) {
        setStatusBarColor(colorRes);
    }

    /** The back (navigation) icon; callers pass the status_bar_back drawables. */
    public void setBackIcon(Drawable icon) {
        toolbar.setNavigationIcon(icon);
    }

    public void setBackIcon(int drawableRes) {
        // Resolves the drawable resource and routes through the Drawable overload, so both
        // overloads set the same toolbar navigation icon.
        setBackIcon(getResources().getDrawable(drawableRes));
    }

    public void setHomeIcon(int drawableRes) {
        setBackIcon(drawableRes);
    }

    public void setNavigationIcon(Drawable icon) {
        setBackIcon(icon);
    }

    public void showBackButton(boolean show) {
        // Toggles the up arrow on the support action bar; when shown, that arrow drives
        // onOptionsItemSelected above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(show);
    }

    public void setHomeVisible(boolean show) {
        showBackButton(show);
    }

    public void setBackVisible(boolean show) {
        showBackButton(show);
    }

    public void hideToolbar() {
        // GONE takes the toolbar out of layout, so it gives up its space rather than just hiding.
        toolbar.setVisibility(View.GONE);
    }

    public void hideTitleBar() {
        hideToolbar();
    }

    public void setContentBackgroundColor(int colorRes) {
        contentContainer.setBackgroundColor(getResources().getColor(colorRes));
    }

    public void setBlockBackground(int colorRes) {
        setContentBackgroundColor(colorRes);
    }

    public void setWindowColor(int colorRes) {
        setContentBackgroundColor(colorRes);
    }
}
