/*
 * A word-book screen that pages through learning-status fragments from LearnStatusPagerAdapter
 * under a tab strip. A title-bar popup picks one of two groupings, by date or by textbook. The
 * chosen grouping lives in selectedIndex, which is shared with the pager adapter and passed to the
 * current fragment whenever words are counted, collected or listened to. The tab strip and
 * ViewPager drive each other. Changing page leaves edit mode, reloads the count and shows the edit
 * action on every page except the first. The familiar button sends the checked words back to
 * review and refreshes every fragment.
 */
package com.dalvelix.pyrus.ui.activity;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.adapter.LearnStatusPagerAdapter;
import com.dalvelix.pyrus.bean.WordBean;
import com.dalvelix.pyrus.binding.WordsbookActivityBinding;
import com.dalvelix.pyrus.callback.OnIndexListener;
import com.dalvelix.pyrus.db.wordlog.WordScheduler;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.school.WordsBookFragment;
import com.dalvelix.pyrus.ui.view.TabIndicatorView;
import com.dalvelix.pyrus.util.DensityUtils;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class WordsBookActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Popup labels; a row's position becomes the value of selectedIndex.
     */
    private static final String[] titles = {"按日期","按教材"};

    private TabIndicatorView tabStrip;
    private MenuItem editMenuItem;
    private WordsbookActivityBinding binding;
    private LearnStatusPagerAdapter pagerAdapter;

    private PopupWindow popupWindow;
    private TitleAdapter popupAdapter;
    private ListView popupList;

    /**
     * Bound to the layout in setupViews, so set() toggles the edit UI; setEditMode also mirrors it
     * into the current fragment.
     */
    private ObservableBoolean editMode = new ObservableBoolean(false);
    private ObservableInt selectedIndex = new ObservableInt(0);
    /**
     * Replaced by the current fragment's counter in refreshCount, which then rebinds it.
     */
    private ObservableInt wordCount = new ObservableInt(0);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.activity_wordsbook,
                contentContainer,true);
        setTitleText("我的词汇本");
        setupViews();
    }

    /**
     * Order matters here. The popup and pager adapter must exist before refreshCount and the
     * listeners that use them. The adapter receives the same selectedIndex object, so a popup
     * choice is seen by the fragments without passing it again.
     */
    private void setupViews() {
        binding.setEditMode(editMode);
        //设置tab
        tabStrip = new TabIndicatorView(context);
        for (int i = 0; i < LearnStatusPagerAdapter.TAB_TITLES.length; i++) {
            tabStrip.addTab(i, LearnStatusPagerAdapter.TAB_TITLES[i]);
        }
        binding.tabContainer.addView(tabStrip);
        tabStrip.setCurrentItem(0);

        //改变点击时对viewpager的操作
        tabStrip.setOnTabPageChangedListener(new OnIndexListener() {
            @Override
            public void onIndexChanged(int currentIndex) {
                // Tab taps move the pager; the pager listener below moves the tab back, keeping
                // both on the same index.
                binding.viewPager.setCurrentItem(currentIndex);
            }
        });
        initPopup();

        pagerAdapter = new LearnStatusPagerAdapter(getSupportFragmentManager(), selectedIndex);
        binding.viewPager.setAdapter(pagerAdapter);
        // A limit equal to the tab count keeps every page's fragment alive, so
        // pagerAdapter.getItem(current) can be cast and queried at any time.
        binding.viewPager.setOffscreenPageLimit(LearnStatusPagerAdapter.TAB_TITLES.length);

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int i) {
                tabStrip.setCurrentItem(i);
                // Leaving a page always exits edit mode on the newly selected fragment, so checked
                // state does not carry across tabs.
                setEditMode(false);
                refreshCount();

                // The first page never offers editing. editMenuItem is assigned in
                // onCreateOptionsMenu, so this listener relies on the menu already existing when
                // the user changes page.
                if (0 == i){
                    editMenuItem.setVisible(false);
                } else {
                    editMenuItem.setVisible(true);
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        refreshCount();

        binding.familiarSetButton.setOnClickListener(this);
        binding.listenImg.setOnClickListener(this);
        binding.listenImg1.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Hides the base home button; the menu supplies the edit and switch actions instead.
        setHomeVisible(false);
        getMenuInflater().inflate(R.menu.activity_wordsbook, menu);
        editMenuItem = menu.findItem(R.id.action_edit);
        //默认第一页没有编辑按钮
        editMenuItem.setVisible(false);
        setToolbarColor(R.color.listen_top_bg);
        setStatusColor(R.color.listen_top_bg);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.action_edit:
                setEditMode(!editMode.get());
                break;
            case R.id.action_switch:
                // Anchors the popup below the title bar, offset by half the bar's width
                // horizontally and 20 px vertically. For a 1080 px bar its left edge sits at 540,
                // and its width is half the screen.
                popupWindow.showAsDropDown(titleBar,titleBar.getMeasuredWidth()/2, 20);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Updates the bound flag, swaps the menu icon between edit and cancel, and forwards the state
     * to the fragment on the current page.
     */
    private void setEditMode(boolean isEditMode) {
        editMode.set(isEditMode);
        if (isEditMode) {
            editMenuItem.setIcon(R.drawable.cancel_edit);
        } else {
            editMenuItem.setIcon(R.drawable.edit);
        }
        WordsBookFragment fragment = (WordsBookFragment) pagerAdapter.getItem(binding.viewPager.getCurrentItem());
        fragment.setEditMode(isEditMode);
    }

    /**
     * Asks the current page's fragment for its words under the chosen grouping; the familiar
     * button treats the result as the checked words.
     */
    private List<WordBean> getCheckedWords() {
        WordsBookFragment fragment = (WordsBookFragment) pagerAdapter.getItem(binding.viewPager.getCurrentItem());
        return fragment.getWords(selectedIndex.get());
    }

    /**
     * Takes the count object from the current fragment for the current grouping and hands it to
     * the binding, so the displayed number follows both page and grouping.
     */
    private void refreshCount(){
        WordsBookFragment fragment = (WordsBookFragment) pagerAdapter.getItem(binding.viewPager.getCurrentItem());
        wordCount = fragment.getTabCount(selectedIndex.get());

        binding.setWordCount(wordCount);
    }

    /**
     * Builds the grouping popup once. It is focusable and closes on outside touches, with a
     * transparent background drawable set alongside.
     */
    private void initPopup() {
        View pop = LayoutInflater.from(context).inflate(R.layout.pop_title_bar, null);
        popupList = (ListView) pop.findViewById(R.id.listview);
        popupAdapter = new TitleAdapter();
        popupList.setAdapter(popupAdapter);

        popupWindow = new PopupWindow(pop, DensityUtils.getScreenWidth(context) / 2,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow是可获得焦点的
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable cd = new ColorDrawable(0x0000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.update();

        popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Storing the row position in the shared index changes the grouping for every
                // fragment; refreshCount then shows the new total before the popup closes.
                selectedIndex.set(i);
                refreshCount();
                popupWindow.dismiss();
            }
        });

    }

    @Override
    public void onClick(View view) {
        int currentTab;
        switch (view.getId()) {
            case R.id.listen_img:
                currentTab = binding.viewPager.getCurrentItem();
                WordsBookFragment wordsBookFragment = (WordsBookFragment) pagerAdapter.getItem(currentTab);
                if(wordsBookFragment.hasWords()) {
                    ListenActivity.start(activity, binding.viewPager.getCurrentItem(), selectedIndex.get(), 0);
                } else {
                    ToastUtil.showAppToast("该分类下还没有单词");
                }
                break;
            case R.id.listen_img1:
                currentTab = binding.viewPager.getCurrentItem();
                wordsBookFragment = (WordsBookFragment) pagerAdapter.getItem(currentTab);
                if(wordsBookFragment.hasWords()) {
                    ListenActivity.start(activity, binding.viewPager.getCurrentItem(), selectedIndex.get(), 1);
                } else {
                    ToastUtil.showAppToast("该分类下还没有单词");
                }
                break;
            case R.id.familiar_set_button:
                // Collects the ids of the checked words on the current page and reschedules them
                // for review. refreshFragments and notifyDataSetChanged then let every page reload
                // its lists.
                List<WordBean> checkedWords = getCheckedWords();
                List<Long> wordIds = new ArrayList<>();
                for (WordBean word : checkedWords) {
                    LogUtil.logInfo(word.lemma+","+ word.wordId);
                    wordIds.add(word.wordId);
                }
                WordScheduler.getInstance().reviewWordsAgain(wordIds);
                pagerAdapter.refreshFragments();
                pagerAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Supplies the two grouping rows of the popup, reading selectedIndex to mark the current
     * choice.
     */
    class TitleAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int i) {
            return titles[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ItemHolder holder;
            // Views are recycled through a holder stored as the tag, so the lookups run only when
            // a row is first inflated.
            if (view == null){
                holder = new ItemHolder();
                view = LayoutInflater.from(context).inflate(R.layout.pop_title_bar_item,null);
                holder.label = (TextView) view.findViewById(R.id.item_tv);
                holder.icon = (ImageView) view.findViewById(R.id.item_img);
                view.setTag(holder);
            } else {
                holder = (ItemHolder) view.getTag();
            }
            // Both branches set the color and the icon because a recycled row keeps whatever state
            // it had before. For example, with selectedIndex 1 the "按教材" row is blue with its icon
            // visible and the other row shows neither.
            if (selectedIndex.get() == i){
                holder.label.setTextColor(getResources().getColor(R.color.word_text_blue));
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.label.setTextColor(getResources().getColor(R.color.text_color1));
                holder.icon.setVisibility(View.GONE);
            }
            holder.label.setText(titles[i]);
            return view;
        }
    }

    /**
     * Caches the row's label and icon views for TitleAdapter.
     */
    class ItemHolder {
        public TextView label;
        public ImageView icon;
    }

}
