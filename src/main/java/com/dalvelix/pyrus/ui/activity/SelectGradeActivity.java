/*
 * Two-step grade picker. The junior and senior buttons fill a list with grades of that group, and
 * tapping a grade either asks for confirmation and saves it (selectType 1) or stores it locally
 * and opens SelectBookActivity (selectType 2). The intent extras selectType and forceSelect decide
 * the styling, what a list tap does, how back behaves and which result code is returned. Grade
 * numbers become ids through toGradeId, based on date windows from DateUtil. Save results arrive
 * as handler messages, and success or coming back with a stored book ends the activity with result
 * 1 for type 2, else 2.
 */
package com.dalvelix.pyrus.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.adapter.GradeAdapter;
import com.dalvelix.pyrus.callback.DialogItemListener;
import com.dalvelix.pyrus.core.GradeUtils;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.handlers.WeakCallbackHandler;
import com.dalvelix.pyrus.network.profile.GradeBookSetter;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.dialog.MiddleChooseDialog;
import com.dalvelix.pyrus.ui.dialog.WaitDialog;
import com.dalvelix.pyrus.ui.view.ZMView.ZMLinearLayout;
import com.dalvelix.pyrus.ui.view.ZMView.ZMListView;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;
import com.dalvelix.pyrus.util.DateUtil;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.TypefaceUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectGradeActivity extends BaseActivity2 implements
		Handler.Callback, View.OnClickListener {
    private ZMTextView juniorButton, seniorButton;
    private ZMTextView titleView, hintTopView, hintBottomView;
    private ZMLinearLayout groupLayout;
    private ZMListView gradeList;

    private GradeAdapter gradeAdapter;
    private WeakCallbackHandler uiHandler;
    private WaitDialog loadingDialog;
    /**
     * When true, pressing back on the button stage starts the double-press exit flow instead of
     * finishing.
     */
    private boolean forceSelect = false;
    /**
     * Any value other than 2 gets the type-1 styling, but a list tap only acts when the value is 1
     * or 2.
     */
    private int selectType;// 值为1，弹出式选择，修改；值为2，需选择年级；
    /**
     * Time of the last back press in the exit flow, in milliseconds. Starting at 0 means the first
     * press always shows the hint.
     */
    private long lastBackPressTime = 0;

    /**
     * Keys are grade numbers (6–12) and values are labels. SparseArray keeps keys sorted, and
     * gradeLabels is copied in the same index order, so row position n maps to keyAt(n).
     */
    private SparseArray<String> gradeNames = new SparseArray<String>();
    private List<String> gradeLabels = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_grade);

        bindViews();
        initData();
    }

    private void bindViews() {
        juniorButton = (ZMTextView) findViewById(R.id.btn_group_junior);
        seniorButton = (ZMTextView) findViewById(R.id.btn_group_senior);
        gradeList = (ZMListView) findViewById(R.id.select_grade_lv);
        groupLayout = (ZMLinearLayout) findViewById(R.id.select_group_layout);
        hintBottomView = (ZMTextView) findViewById(R.id.select_hint_bottom_tv);
        hintTopView = (ZMTextView) findViewById(R.id.select_hint_top_tv);
        titleView = (ZMTextView) findViewById(R.id.select_title);
    }

    private void initData() {
        // When the extra is absent, the screen behaves as the type-1 change flow.
        selectType = getIntent().getIntExtra("selectType", 1);
        forceSelect = getIntent().getBooleanExtra("forceSelect", false);
        updateTitle();

        if (selectType == 2) {
            setupToolbar();
            TypefaceUtils.getInstance(this).apply(titleView);
            titleView.setVisibility(View.VISIBLE);
            hintTopView.setVisibility(View.VISIBLE);
            juniorButton.setTextColor(Color.WHITE);
            seniorButton.setTextColor(Color.WHITE);
        }else{
            titleView.setVisibility(View.GONE);
            hintTopView.setVisibility(View.GONE);
            juniorButton.setTextColor(Color.parseColor("#527392"));
            seniorButton.setTextColor(Color.parseColor("#527392"));
        }
        uiHandler = new WeakCallbackHandler(this);
        juniorButton.setOnClickListener(this);
        seniorButton.setOnClickListener(this);

        gradeList.setDivider(new ColorDrawable(getResources().getColor(R.color.listview_divider)));
        gradeList.setDividerHeight(1);
        setupListeners();
    }

    private void updateTitle() {
        // In the summer window, the bottom hint appears only for type 1; outside it, the hint is
        // always hidden.
        if (DateUtil.isInSummerWindow()) {
            if(selectType == 2)
                hintBottomView.setVisibility(View.GONE);
            else
                hintBottomView.setVisibility(View.VISIBLE);
            titleView.setText("Vacation is coming!");
        } else {
            hintBottomView.setVisibility(View.GONE);
            titleView.setText("Welcome");
        }
    }

    private void setupListeners() {
        gradeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (selectType == 1) {
                    // keyAt turns the tapped row into a grade number: row 0 of the senior list
                    // gives 10, which toGradeId then turns into an id.
                    confirmGrade(toGradeId(gradeNames.keyAt(position)));
                } else if (selectType == 2) {
                    // Type 2 stores the grade right away, before any book is chosen. Request code
                    // 1 is matched in onActivityResult.
                    AppPreferences.setGradeId(SelectGradeActivity.this, toGradeId(gradeNames.keyAt(position)));
                    Intent intent = new Intent(SelectGradeActivity.this,
                            SelectBookActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    /**
     * The id is the grade times ten plus a term digit: 2 inside the spring window, 1 otherwise.
     * For example, grade 8 gives 82 in spring and 81 at other times.
     */
    public int toGradeId(int grade) {
        if (DateUtil.isInSpringWindow()) {
            return grade * 10 + 2;
        } else {
            return grade * 10 + 1;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == juniorButton) {
            loadJuniorGrades();
            refreshGradeList();
        } else if (v == seniorButton) {
            loadSeniorGrades();
            refreshGradeList();
        }
    }

    private void loadJuniorGrades() {
        // Clearing first keeps a switch between groups from mixing junior and senior grades.
        gradeNames.clear();
        gradeNames.put(6, "六年级(四年制)");
        gradeNames.put(7, "七年级");
        gradeNames.put(8, "八年级");
        gradeNames.put(9, "九年级");
    }

    private void loadSeniorGrades() {
        gradeNames.clear();
        gradeNames.put(10, "高一");
        gradeNames.put(11, "高二");
        gradeNames.put(12, "高三");
    }

    private void refreshGradeList() {
        gradeLabels.clear();

        for (int i = 0; i < gradeNames.size(); i++) {
            gradeLabels.add(gradeNames.valueAt(i));
        }

        // A new adapter is built on each group click from the freshly filled labels.
        gradeAdapter = new GradeAdapter(this, gradeLabels);
        gradeList.setAdapter(gradeAdapter);
        showGradeList();
        updateHint();
    }

    private void showGradeList() {
        groupLayout.setVisibility(View.GONE);
        gradeList.setVisibility(View.VISIBLE);
    }

    private void showGroupButtons() {
        groupLayout.setVisibility(View.VISIBLE);
        gradeList.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logDebug("调用onActivityResult");
        if (requestCode == 1) {
            // resultCode is ignored here. Any stored book id other than -1 ends this screen,
            // including a book stored before this visit.
            if(AppPreferences.getBookId(this) != -1){
                finishWithResultCode();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 确认年级
     * @param gradeId
     */
    public void confirmGrade(final int gradeId) {
        String message;
        if (DateUtil.isInSummerWindow()) {
            message = "你即将就读：" + GradeUtils.getFullGradeName(gradeId);
        } else {
            message = "你正在就读：" + GradeUtils.getFullGradeName(gradeId);
        }
        new MiddleChooseDialog(SelectGradeActivity.this,
                new String[]{"保存", "返回重选"}, 0,
                new DialogItemListener() {

                    @Override
                    public void onItemClick(Dialog dialog, int position) {
                        if (position == 0) {
                            // Sends the chosen grade with the currently stored book id, and the
                            // outcome reaches handleMessage through uiHandler. No message 0 is
                            // posted first, so no wait dialog opens on this path.
                            new GradeBookSetter(uiHandler, gradeId, AppPreferences.getBookId(SelectGradeActivity.this)).save();
                        }
                        dialog.dismiss();
                    }
                }, message, " ").show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        updateHint();
        if(selectType == 2) {
            setStatusBarColor(R.color.select_grade_bg);
            setToolbarColor(R.color.top_color);
        }else{
            setStatusBarColor(R.color.main_bg_color);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Back from the grade list returns to the group buttons. Back on the buttons runs the exit
        // flow when forceSelect is set, and otherwise just finishes.
        if (getVisibleStage() == 1) {
            showGroupButtons();
            updateHint();
        } else if (forceSelect == true) {
            exitApp();
        } else {
            finish();
        }
    }

    private void exitApp() {
        // A press more than 2000 ms after the last recorded one shows the hint and records its
        // time; a second press within that gap exits. For example, presses at 5000 and 6500 exit
        // on the second.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            toast.show("再按一次退出");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            @SuppressWarnings("deprecation")
            String pkgName = ((ActivityManager.RunningTaskInfo) ((ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE))
                    .getRunningTasks(1).get(0)).baseActivity.getClassName();
            if (pkgName.endsWith("MainActivity")) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                setResult(100002);
                finish();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any non-zero code closes a showing wait dialog before its own case runs.
        if (msg.what != 0 && loadingDialog != null
                && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        switch (msg.what) {
            case 0: {
                loadingDialog = new WaitDialog(this);
                loadingDialog.setMessage("正在修改中，请稍后");
                loadingDialog.show();
                break;
            }
            case 1: {
                toast.show(getString(R.string.set_grade_success));
                finishWithResultCode();
                break;
            }
            case 2: {
                toast.show(getString(R.string.set_grade_unsuccess));
                break;
            }
            // There is no default case, so any other code only closes the dialog.
            case 3:
                toast.show(getString(R.string.bad_network) + ",保存失败啦~");// 网路错误
                break;
        }
        return false;
    }

    private void updateHint() {
            // The toolbar title is the same in both cases; only the top hint text depends on the
            // summer window.
            setActionBarTitle("选择你的真实年级");
            if (DateUtil.isInSummerWindow()) {
                hintTopView.setText("选择9月份开学后将升入的年级");
            } else {
                hintTopView.setText("选择你的真实年级");
            }
    }

    /**
     * Returns 1 while the grade list is showing and 0 while the group buttons are showing;
     * onBackPressed branches on this.
     */
    private int getVisibleStage() {
        if (gradeList.getVisibility() == View.VISIBLE) {
            return 1;
        } else {
            return 0;
        }
    }

    private void finishWithResultCode() {
        LogUtil.logDebug("调用finishWithResultCode()");
        // Type 2 returns result 1 and every other type returns 2, both for a direct save and for a
        // return from SelectBookActivity.
        if (selectType == 2) {
            setResult(1);
        } else {
            setResult(2);
        }
        finish();
    }
}
