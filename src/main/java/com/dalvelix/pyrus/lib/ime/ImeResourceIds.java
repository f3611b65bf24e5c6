/*
 * Holds integer Android resource ids, grouped by resource kind in nested constant classes, so
 * library code can refer to colors, keyboard layouts and animations through these names.
 * ZMKeyboardView reads from all three groups. It resolves colors through ContextCompat.getColor,
 * layouts through the Keyboard constructor and animations through AnimationUtils.loadAnimation.
 * Each value has to equal the id that the packaged resource table assigns to the same resource. If
 * the two differ, a lookup either resolves to a different resource or fails with
 * Resources.NotFoundException.
 */
package com.dalvelix.pyrus.lib.ime;

/**
 * Every member is a static final int, which makes it a compile-time constant that javac inlines
 * into the classes that read it. Changing a value here therefore also requires recompiling those
 * callers, or they keep the old id.
 */
public final class ImeResourceIds {

    /**
     * Color resource ids, resolved to ARGB ints through ContextCompat.getColor. The abc_*,
     * material_* and *_material_dark/light entries sit alongside the keyboard-specific key_*
     * entries and top_bg_color.
     */
    public static final class ColorIds {
        public static final int abc_background_cache_hint_selector_material_dark = 2131624203;
        public static final int abc_background_cache_hint_selector_material_light = 2131624204;
        public static final int abc_color_highlight_material = 2131624207;
        public static final int abc_input_method_navigation_guard = 2131623937;
        public static final int abc_primary_text_disable_only_material_dark = 2131624210;
        public static final int abc_primary_text_disable_only_material_light = 2131624211;
        public static final int abc_primary_text_material_dark = 2131624212;
        public static final int abc_primary_text_material_light = 2131624213;
        public static final int abc_search_url_text = 2131624214;
        public static final int abc_search_url_text_normal = 2131623938;
        public static final int abc_search_url_text_pressed = 2131623939;
        public static final int abc_search_url_text_selected = 2131623940;
        public static final int abc_secondary_text_material_dark = 2131624215;
        public static final int abc_secondary_text_material_light = 2131624216;
        public static final int accent_material_dark = 2131623941;
        public static final int accent_material_light = 2131623942;
        public static final int background_floating_material_dark = 2131623952;
        public static final int background_floating_material_light = 2131623953;
        public static final int background_material_dark = 2131623954;
        public static final int background_material_light = 2131623955;
        public static final int bright_foreground_disabled_material_dark = 2131623963;
        public static final int bright_foreground_disabled_material_light = 2131623964;
        public static final int bright_foreground_inverse_material_dark = 2131623965;
        public static final int bright_foreground_inverse_material_light = 2131623966;
        public static final int bright_foreground_material_dark = 2131623967;
        public static final int bright_foreground_material_light = 2131623968;
        public static final int button_material_dark = 2131623971;
        public static final int button_material_light = 2131623972;
        public static final int dim_foreground_disabled_material_dark = 2131624000;
        public static final int dim_foreground_disabled_material_light = 2131624001;
        public static final int dim_foreground_material_dark = 2131624002;
        public static final int dim_foreground_material_light = 2131624003;
        public static final int foreground_material_dark = 2131624007;
        public static final int foreground_material_light = 2131624008;
        public static final int highlighted_text_material_dark = 2131624014;
        public static final int highlighted_text_material_light = 2131624015;
        public static final int key_bg_pressed = 2131624017;
        public static final int key_bg_unpressed = 2131624018;
        public static final int key_space_bg_color = 2131624019;
        /**
         * Read once in initTextStyles and applied to the shared Paint. Every label that
         * ZMKeyboardView draws itself, the first six keys and the space caption, uses this color.
         */
        public static final int key_text_color = 2131624020;
        public static final int material_blue_grey_800 = 2131624046;
        public static final int material_blue_grey_900 = 2131624047;
        public static final int material_blue_grey_950 = 2131624048;
        public static final int material_deep_teal_200 = 2131624049;
        public static final int material_deep_teal_500 = 2131624050;
        public static final int material_grey_100 = 2131624051;
        public static final int material_grey_300 = 2131624052;
        public static final int material_grey_50 = 2131624053;
        public static final int material_grey_600 = 2131624054;
        public static final int material_grey_800 = 2131624055;
        public static final int material_grey_850 = 2131624056;
        public static final int material_grey_900 = 2131624057;
        public static final int primary_dark_material_dark = 2131624087;
        public static final int primary_dark_material_light = 2131624088;
        public static final int primary_material_dark = 2131624089;
        public static final int primary_material_light = 2131624090;
        public static final int primary_text_default_material_dark = 2131624091;
        public static final int primary_text_default_material_light = 2131624092;
        public static final int primary_text_disabled_material_dark = 2131624093;
        public static final int primary_text_disabled_material_light = 2131624094;
        public static final int ripple_material_dark = 2131624106;
        public static final int ripple_material_light = 2131624107;
        public static final int secondary_text_default_material_dark = 2131624111;
        public static final int secondary_text_default_material_light = 2131624112;
        public static final int secondary_text_disabled_material_dark = 2131624113;
        public static final int secondary_text_disabled_material_light = 2131624114;
        public static final int switch_thumb_disabled_material_dark = 2131624173;
        public static final int switch_thumb_disabled_material_light = 2131624174;
        public static final int switch_thumb_material_dark = 2131624233;
        public static final int switch_thumb_material_light = 2131624234;
        public static final int switch_thumb_normal_material_dark = 2131624175;
        public static final int switch_thumb_normal_material_light = 2131624176;
        /**
         * Becomes the ColorDrawable that onDraw paints behind each of the first six keys, over
         * whatever the base KeyboardView already drew there.
         */
        public static final int top_bg_color = 2131624185;
    }

    /**
     * Layout ids passed to the android.inputmethodservice.Keyboard constructor, so each must point
     * at keyboard XML rather than a view layout. ZMKeyboardView builds one Keyboard per id on
     * first use and caches it. onDraw expects every one of these layouts to have at least six
     * keys, with the space key fourth from the end.
     */
    public static final class LayoutIds {
        /**
         * Loaded by showMoreKeyboard, which the listener calls for key code -1002.
         */
        public static final int keyboard_more = 2131165184;
        /**
         * Loaded first, by bindActivity through showNormalKeyboard, and shown again for key code
         * -1000.
         */
        public static final int keyboard_normal = 2131165185;
        /**
         * Loaded by showNumKeyboard, which the listener calls for key code -1001.
         */
        public static final int keyboard_num = 2131165186;
    }

    /**
     * Animation resource ids for AnimationUtils.loadAnimation. Of these, only the two ime_*
     * entries are loaded in ZMKeyboardView.
     */
    public static final class AnimIds {
        public static final int abc_fade_in = 2131034112;
        public static final int abc_fade_out = 2131034113;
        public static final int abc_grow_fade_in_from_bottom = 2131034114;
        public static final int abc_popup_enter = 2131034115;
        public static final int abc_popup_exit = 2131034116;
        public static final int abc_shrink_fade_out_from_bottom = 2131034117;
        public static final int abc_slide_in_bottom = 2131034118;
        public static final int abc_slide_in_top = 2131034119;
        public static final int abc_slide_out_bottom = 2131034120;
        public static final int abc_slide_out_top = 2131034121;
        /**
         * Started by showForInput right after the view is made VISIBLE, and only when it was not
         * visible before.
         */
        public static final int ime_pull_in_bottom = 2131034130;
        /**
         * Started by hideWithAnimation. The view stays VISIBLE until this animation ends and its
         * listener sets GONE, so the animation's duration decides how long the keyboard keeps its
         * space.
         */
        public static final int ime_push_out_bottom = 2131034131;
    }
}
