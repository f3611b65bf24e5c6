/*
 * Chooses the generated binding class for an inflated layout and builds it. A root view's tag
 * string goes to getLayoutId, which turns it into a layout resource id. That id goes to
 * getDataBinder, which calls the matching binding class's static bind with the view and the
 * binding component. convertBrIdToString turns a bindable-property index back into its name
 * through a fixed table. The class keeps no state between calls, so the methods can be called in
 * any order.
 */
package android.databinding;

import android.view.View;

import com.dalvelix.pyrus.binding.ActivityInviteCodeBinding;
import com.dalvelix.pyrus.binding.ActivityListenBinding;
import com.dalvelix.pyrus.binding.ActivityListenSettingBinding;
import com.dalvelix.pyrus.binding.ActivityMainBinding;
import com.dalvelix.pyrus.binding.ActivityRecallBinding;
import com.dalvelix.pyrus.binding.ActivitySelectWordsBinding;
import com.dalvelix.pyrus.binding.UncompleteActivityBinding;
import com.dalvelix.pyrus.binding.WordDetailsActivityBinding;
import com.dalvelix.pyrus.binding.WordsbookActivityBinding;
import com.dalvelix.pyrus.binding.HomeFragmentBinding;
import com.dalvelix.pyrus.binding.FragmentPaphfinishBinding;
import com.dalvelix.pyrus.binding.FragmentReviewPauseBinding;
import com.dalvelix.pyrus.binding.FragmentReviewStartBinding;
import com.dalvelix.pyrus.binding.FragmentSelectWordsBinding;
import com.dalvelix.pyrus.binding.FragmentSpellfinishBinding;
import com.dalvelix.pyrus.binding.FragmentWordsbookBinding;
import com.dalvelix.pyrus.binding.ViewLessonBinding;
import com.dalvelix.pyrus.binding.ViewUnitBinding;
import com.dalvelix.pyrus.binding.WordItemBinding;

@SuppressWarnings("unchecked")
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 14;
  public DataBinderMapper() {
  }
  /**
   * Each of the 19 layout ids in the switch maps to exactly one binding class. A new layout needs
   * a case here and in getLayoutId, or it can never be bound.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    switch(layoutId) {
      case  com.dalvelix.pyrus.R.layout.activity_invite_code:
        return ActivityInviteCodeBinding.bind(view, bindingComponent);
      case  com.dalvelix.pyrus.R.layout.activity_listen:
        return ActivityListenBinding.bind(view, bindingComponent);
      case  com.dalvelix.pyrus.R.layout.activity_listen_setting:
        return ActivityListenSettingBinding.bind(view, bindingComponent);
      case  com.dalvelix.pyrus.R.layout.activity_main:
        return ActivityMainBinding.bind(view, bindingComponent);
      case  com.dalvelix.pyrus.R.layout.activity_recall:
        return ActivityRecallBinding.bind(view, bindingComponent);
      case  com.dalvelix.pyrus.R.layout.activity_select_words:
        return ActivitySelectWordsBinding.bind(view, bindingComponent);
      // Binding class names do not always follow the layout name, as here and in the next few
      // cases. Pair each case by its layout id, not by a naming pattern.
      case  com.dalvelix.pyrus.R.layout.activity_uncomplete:
        return UncompleteActivityBinding.bind(view, bindingComponent);
      case  com.dalvelix.pyrus.R.layout.activity_word_details:
        return WordDetailsActivityBinding.bind(view, bindingComponent);
      case  com.dalvelix.pyrus.R.layout.activity_wordsbook:
        return WordsbookActivityBinding.bind(view, bindingComponent);
      case  com.dalvelix.pyrus.R.layout.fragment_home:
        return HomeFragmentBinding.bind(view, bindingComponent);
      case  com.dalvelix.pyrus.R.layout.fragment_paphfinish:
        return FragmentPaphfinishBinding.bind(view, bindingComponent);
      case  com.dalvelix.pyrus.R.layout.fragment_review_pause:
        return FragmentReviewPauseBinding.bind(view, bindingComponent);
      case  com.dalvelix.pyrus.R.layout.fragment_review_start:
        return FragmentReviewStartBinding.bind(view, bindingComponent);
      case  com.dalvelix.pyrus.R.layout.fragment_select_words:
        return FragmentSelectWordsBinding.bind(view, bindingComponent);
      case  com.dalvelix.pyrus.R.layout.fragment_spellfinish:
        return FragmentSpellfinishBinding.bind(view, bindingComponent);
      case  com.dalvelix.pyrus.R.layout.fragment_wordsbook:
        return FragmentWordsbookBinding.bind(view, bindingComponent);
      case  com.dalvelix.pyrus.R.layout.view_lesson:
        return ViewLessonBinding.bind(view, bindingComponent);
      case  com.dalvelix.pyrus.R.layout.view_unit:
        return ViewUnitBinding.bind(view, bindingComponent);
      case  com.dalvelix.pyrus.R.layout.view_word_item:
        return WordItemBinding.bind(view, bindingComponent);
    }
    // Any layout id not listed above falls through to null, and the caller has to handle that.
    return null;
  }
  /**
   * Returns null for any input, so none of these layouts is bound from an array of root views.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    return null;
  }
  /**
   * Tags have the form "layout/<name>_0". For example, "layout/view_unit_0" yields
   * R.layout.view_unit. Case order does not matter here, since a string switch matches by hash and
   * then equality.
   */
  int getLayoutId(String tag) {
    // Switching on a null String throws NullPointerException, so null is turned into the 0 result
    // first.
    if (tag == null) {
      return 0;
    }
    switch(tag) {
      case "layout/fragment_select_words_0":
        return  com.dalvelix.pyrus.R.layout.fragment_select_words;
      case "layout/activity_select_words_0":
        return  com.dalvelix.pyrus.R.layout.activity_select_words;
      case "layout/activity_invite_code_0":
        return  com.dalvelix.pyrus.R.layout.activity_invite_code;
      case "layout/activity_word_details_0":
        return  com.dalvelix.pyrus.R.layout.activity_word_details;
      case "layout/activity_recall_0":
        return  com.dalvelix.pyrus.R.layout.activity_recall;
      case "layout/view_lesson_0":
        return  com.dalvelix.pyrus.R.layout.view_lesson;
      case "layout/fragment_paphfinish_0":
        return  com.dalvelix.pyrus.R.layout.fragment_paphfinish;
      case "layout/fragment_home_0":
        return  com.dalvelix.pyrus.R.layout.fragment_home;
      case "layout/activity_listen_setting_0":
        return  com.dalvelix.pyrus.R.layout.activity_listen_setting;
      case "layout/view_unit_0":
        return  com.dalvelix.pyrus.R.layout.view_unit;
      case "layout/activity_main_0":
        return  com.dalvelix.pyrus.R.layout.activity_main;
      case "layout/fragment_review_start_0":
        return  com.dalvelix.pyrus.R.layout.fragment_review_start;
      case "layout/activity_listen_0":
        return  com.dalvelix.pyrus.R.layout.activity_listen;
      case "layout/fragment_spellfinish_0":
        return  com.dalvelix.pyrus.R.layout.fragment_spellfinish;
      case "layout/activity_wordsbook_0":
        return  com.dalvelix.pyrus.R.layout.activity_wordsbook;
      case "layout/activity_uncomplete_0":
        return  com.dalvelix.pyrus.R.layout.activity_uncomplete;
      case "layout/fragment_wordsbook_0":
        return  com.dalvelix.pyrus.R.layout.fragment_wordsbook;
      case "layout/view_word_item_0":
        return  com.dalvelix.pyrus.R.layout.view_word_item;
      case "layout/fragment_review_pause_0":
        return  com.dalvelix.pyrus.R.layout.fragment_review_pause;
    }
    // Zero is the "no match" value for a null tag and for any tag not listed above.
    return 0;
  }
  /**
   * Returns null for any id outside 0 to length-1 instead of throwing. With eight keys, id 2 gives
   * "canExpand" and id 8 gives null.
   */
  String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }
  /**
   * Each array index is a property id, with "_all" at 0. Entries must stay in id order, or
   * convertBrIdToString will return the wrong name.
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[]{
      "_all",
      "activity",
      "canExpand",
      "edit",
      "fragment",
      "homeFragment",
      "selectCount",
      "word"};
  }
}
