/*
 * Lists words left unfinished and lets the user select or clear all of them with one button.
 * loadWords does not build the word list, the map or the selected-word counter; it takes the same
 * objects from static fields of SelectWordsActivity, so select flags and counts changed here are
 * visible there too. onCreate shows a wait dialog, loads those references on the IO scheduler,
 * then builds the WordAdapter and attaches it to the list on the main thread. RESULT_OK is set up
 * front for the caller that started this screen for a result.
 */
package com.dalvelix.pyrus.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableInt;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.adapter.WordAdapter;
import com.dalvelix.pyrus.bean.WordBean;
import com.dalvelix.pyrus.binding.UncompleteActivityBinding;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.dialog.WaitDialog;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UncompleteActivity extends BaseActivity2 {

    UncompleteActivityBinding binding;
    private ListView listView;

    private WordAdapter adapter;

    /**
     * Passed unchanged to the adapter; the instance comes from SelectWordsActivity.wordsById.
     */
    private HashMap<Long, List<WordBean>> wordsByDate;

    private List<WordBean> words;

    /**
     * Shared selected-word counter; the bulk toggle moves it by one for each word it flips, so it
     * keeps matching the number of selected words if it matched before.
     */
    private ObservableInt selectedCount;

    /**
     * Starts false; while false the next tap clears every selection, while true it selects every
     * word, and each tap flips it.
     */
    private boolean allSelected;

    private WaitDialog loadingDialog;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, UncompleteActivity.class);
        // Request code 1315 lets the calling activity recognise this screen's result in
        // onActivityResult.
        activity.startActivityForResult(intent, 1315);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.activity_uncomplete, contentContainer, true);
        loadingDialog = new WaitDialog(context);
        loadingDialog.setMessage("正在加载中...");
        setTitleText("未完成学习的单词");
        titleView.setTextColor(Color.WHITE);
        allSelected = false;
        rightButton.setText("全部放弃");
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (allSelected) {
                    rightButton.setText("全部放弃");
                    // Only words whose flag actually changes move the counter, e.g. 5 words with 2
                    // selected raise it by 3, from 2 to 5.
                    for (int i = 0; i < words.size(); i++) {
                        if (!words.get(i).select.get()) {
                            words.get(i).select.set(true);
                            selectedCount.set(selectedCount.get() + 1);
                        }
                    }
                } else {
                    rightButton.setText("全部选择");
                    // Mirror case: with 5 words and 3 selected, three flags clear and the counter
                    // drops from 3 to 0.
                    for (int i = 0; i < words.size(); i++) {
                        if (words.get(i).select.get()) {
                            words.get(i).select.set(false);
                            selectedCount.set(selectedCount.get() - 1);
                        }
                    }
                }
                // Flips the flag after the loop so the next tap runs the other branch.
                allSelected = !allSelected ? true : false;
            }
        });
        // Set before loading starts, so the caller receives RESULT_OK however loading turns out.
        setResult(RESULT_OK);
        // subscribeOn the main thread makes doOnSubscribe show the dialog on the UI thread. map
        // then runs loadWords on an IO thread, and its null result is still delivered once to
        // onNext on the main thread. onCompleted follows and dismisses the dialog.
        Observable.just(1).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                loadingDialog.show();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Func1<Integer, Integer>() {
            @Override
            public Integer call(Integer i) {
                loadWords();
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Integer>() {

            @Override
            public void onCompleted() {
                loadingDialog.dismiss();
                LogUtil.logInfo("onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                loadingDialog.dismiss();
            }

            @Override
            public void onNext(Integer i) {
                // Runs only after loadWords, so the adapter receives the shared counter, map and
                // list taken from SelectWordsActivity.
                adapter = new WordAdapter(activity, selectedCount, wordsByDate);
                adapter.setWords(words);
                listView = (ListView) findViewById(R.id.listview);
                listView.setAdapter(adapter);
            }
        });
        // Subscribing with the main-thread scheduler posts the work to run after onCreate, so this
        // direct call is what fills the fields before onCreate returns.
        loadWords();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        setToolbarColor(R.color.light_blue);
        setStatusBarColor(R.color.light_blue);
        setToolbarTitleColor(R.color.top_color);
        setBackIcon(R.drawable.status_bar_back1);
        return result;
    }

    private void loadWords() {

        // Assigns the same object references held by SelectWordsActivity; no copy of the list, map
        // or counter is made here.
        words = SelectWordsActivity.wordBeans;

        wordsByDate = SelectWordsActivity.wordsById;

        selectedCount = SelectWordsActivity.selectedCount;
    }

}
