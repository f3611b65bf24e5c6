/*
 * Describes one question type for a word at a given progress value, with three lookup tables that
 * map progress numbers to shared static instances: byTranslationDegree for ordinary words,
 * bySpecialTranslationDegree for special words and bySpellDegree for spelling. Each lookup first
 * tries an exact match, and otherwise rounds the value down to its tens and tries again. It
 * returns null once the value passes the table's upper limit. StudySession reads isPrimary and
 * isLast to decide whether an answer completes the word or puts it back in the queue. Every
 * StudyItem at the same progress value shares the same instance, so no per-word state belongs on
 * it.
 */
package com.dalvelix.pyrus.selection.study;

/**
 * 答题模式
 */
public class QuestionMode {
    /**
     * code, 模式标识
     * category，题型类别
     * threshold，模式阈值
     * primary，是否首要模式
     * level，等级
     * last，是否最后一个模式
     * stage，阶段
     */
    private int code, category, threshold, level, stage;
    private boolean primary, last;

    /**
     * 可选参数：special 标识与 maxCount 最大次数
     */
    private boolean special;
    private int maxCount;

    public QuestionMode(int code, int category, int threshold, boolean primary, int level, boolean last, int stage,
            boolean special, int maxCount) {
        this.code = code;
        this.category = category;
        this.threshold = threshold;
        this.primary = primary;
        this.level = level;
        this.last = last;
        this.stage = stage;
        this.special = special;
        this.maxCount = maxCount;
    }

    /**
     * Leaves special false and maxCount 0, Java's default values.
     */
    public QuestionMode(int code, int category, int threshold, boolean primary, int level, boolean last, int stage) {
        this.code = code;
        this.category = category;
        this.threshold = threshold;
        this.primary = primary;
        this.level = level;
        this.last = last;
        this.stage = stage;
    }

    /**
     * 按题型类别分组：100、101 为 3，2、4 为 1，3、5 为 2，其它为 0
     */
    public int getModeType() {
        // The starting 2 is always replaced, because every branch assigns a value. For example,
        // category 5 gives 2, category 1 gives 0 and category 100 gives 3.
        int modeType = 2;
        if (category == 100 || category == 101) {
            modeType = 3;
        } else if (category == 2 || category == 4) {
            modeType = 1;
        } else if (category == 3 || category == 5) {
            modeType = 2;
        } else {
            modeType = 0;
        }
        return modeType;
    }

    /** 根据理解程度获得相应的模式 */
    public static QuestionMode byTranslationDegree(int progress) {
        switch (progress) {
            case 0:
                return NEW_TRANSLATION_0;
            case 1:
                return TRANSLATION_LEVEL_1;
            case 2:
                return TRANSLATION_LEVEL_2;
            case 3:
                return TRANSLATION_LEVEL_3;
            case 10:
                return SPELL_LEVEL_10;
            case 11:
                return SPELL_LEVEL_11;
            case 12:
                return SPELL_LEVEL_12;
            case 13:
                return SPELL_LEVEL_13;
            case 20:
                return SPELL_LEVEL_20;
            case 21:
                return SPELL_LEVEL_21;
            case 22:
                return SPELL_LEVEL_22;
            case 23:
                return SPELL_LEVEL_23;
            case 30:
                return SPELL_LEVEL_30;
            case 31:
                return SPELL_LEVEL_31;
            case 32:
                return SPELL_LEVEL_32;
            case 33:
                return SPELL_LEVEL_33;
            case 40:
                return SPELL_LEVEL_40;
            case 41:
                return SPELL_LEVEL_41;
            case 50:
                return SPELL_LEVEL_50;
            case 51:
                return SPELL_LEVEL_51;
        }
        // A value below 60 with no exact match is rounded down to a multiple of ten. All such
        // multiples are cases above, so the retry ends after one extra call. For example, 14
        // becomes 10 (SPELL_LEVEL_10), 7 becomes 0 (NEW_TRANSLATION_0) and 57 becomes 50, while 60
        // or more gives null.
        if (progress < 60) {
            return byTranslationDegree(progress / 10 * 10);
        } else {
            return null;
        }

    }

    /** 根据特殊词的理解程度获得相应的模式 */
    public static QuestionMode bySpecialTranslationDegree(int progress) {
        switch (progress) {
            case 0:
                return SPECIAL_TRANSLATION_0;
            case 4:
                return SPECIAL_TRANSLATION_4;
            case 10:
                return SPECIAL_TRANSLATION_10;
            case 14:
                return SPECIAL_TRANSLATION_14;
        }
        // Only 0, 4, 10 and 14 match exactly, so 4 and 14 are not rounded. For example, 7 rounds
        // to 0 and 17 rounds to 10, while 20 or more gives null.
        if (progress < 20) {
            return bySpecialTranslationDegree(progress / 10 * 10);
        } else {
            return null;
        }
    }

    /** 用于根据拼写阶段，获得相应的模式 */
    public static QuestionMode bySpellDegree(int progress) {
        switch (progress) {
            case 0:
                return SPECIAL_SPELL_0;
            case 10:
                return SPECIAL_SPELL_10;
            case 11:
                return SPECIAL_SPELL_11;
            case 20:
                return SPECIAL_SPELL_20;
            case 21:
                return SPECIAL_SPELL_21;
            case 30:
                return SPECIAL_SPELL_30;
            case 31:
                return SPECIAL_SPELL_31;
        }
        // The table holds 0, 10, 11, 20, 21, 30 and 31. For example, 15 and 12 both become 10 and
        // 39 becomes 30, while 40 or more gives null.
        if (progress < 40) {
            return bySpellDegree(progress / 10 * 10);
        } else {
            return null;
        }
    }


    public boolean isPrimary() {
        return primary;
    }

    public boolean isLast() {
        return last;
    }

    public boolean isSpecial() {
        return special;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getThreshold() {
        return threshold;
    }

    public int getLevel() {
        return level;
    }

    public int getStage() {
        return stage;
    }

    public int getCategory() {
        return category;
    }

    // 常规词，按理解程度取用
    public static QuestionMode NEW_TRANSLATION_0 = new QuestionMode(0, 1, 1000, true,
            1, false, 1, true, 10);
    /**
     * Arguments follow the constructor order: code, category, threshold, primary, level, last,
     * stage, and optionally special and maxCount. In every instance the code equals the progress
     * key that its lookup method returns it for.
     */
    public static QuestionMode TRANSLATION_LEVEL_1 = new QuestionMode(1, 2, 2, false,
            1, false, 1);
    public static QuestionMode TRANSLATION_LEVEL_2 = new QuestionMode(2, 5, 3, false,
            2, false, 1);
    public static QuestionMode TRANSLATION_LEVEL_3 = new QuestionMode(3, 4, 10, true,
            2, false, 1, true, 10);

    public static QuestionMode SPELL_LEVEL_10 = new QuestionMode(10, 4, 11, false, 12,
            false, 2);
    public static QuestionMode SPELL_LEVEL_11 = new QuestionMode(11, 3, 20, true,
            11, false, 2);
    public static QuestionMode SPELL_LEVEL_12 = new QuestionMode(12, 3, 13, false,
            12, false, 2);
    public static QuestionMode SPELL_LEVEL_13 = new QuestionMode(13, 4, 10, true, 12,
            false, 2);

    public static QuestionMode SPELL_LEVEL_20 = new QuestionMode(20, 4, 21, false, 22,
            false, 3);
    public static QuestionMode SPELL_LEVEL_21 = new QuestionMode(21, 5, 40, true,
            21, false, 3);
    public static QuestionMode SPELL_LEVEL_22 = new QuestionMode(22, 5, 23, false,
            22, false, 3);
    public static QuestionMode SPELL_LEVEL_23 = new QuestionMode(23, 4, 10, true, 22,
            false, 3);

    public static QuestionMode SPELL_LEVEL_30 = new QuestionMode(30, 4, 31, false, 32,
            false, 3);
    public static QuestionMode SPELL_LEVEL_31 = new QuestionMode(31, 5, 40, true,
            31, false, 3);
    public static QuestionMode SPELL_LEVEL_32 = new QuestionMode(32, 5, 33, false, 32,
            false, 3);
    public static QuestionMode SPELL_LEVEL_33 = new QuestionMode(33, 4, 10, true, 32,
            false, 3);

    public static QuestionMode SPELL_LEVEL_40 = new QuestionMode(40, 4, 60, true, 41,
            false, 4);
    public static QuestionMode SPELL_LEVEL_41 = new QuestionMode(41, 4, 20, true, 41,
            false, 4);

    public static QuestionMode SPELL_LEVEL_50 = new QuestionMode(50, 4, 60, true, 51,
            false, 4);
    public static QuestionMode SPELL_LEVEL_51 = new QuestionMode(51, 4, 20, true, 51,
            false, 4);

    // 特殊词，按理解程度取用
    public static QuestionMode SPECIAL_TRANSLATION_0 = new QuestionMode(0, 1, 1000, true,
            4, false, 1, true, 1000);
    /**
     * Besides NEW_TRANSLATION_0 and TRANSLATION_LEVEL_3, these two are the only instances built
     * with special set to true. Their maxCount is 1000 rather than 10.
     */
    public static QuestionMode SPECIAL_TRANSLATION_4 = new QuestionMode(4, 4, 10, true,
            4, false, 1, true, 1000);
    public static QuestionMode SPECIAL_TRANSLATION_10 = new QuestionMode(10, 4, 60, true,
            14, false, 2);
    public static QuestionMode SPECIAL_TRANSLATION_14 = new QuestionMode(14, 4, 10, true,
            14, false, 2);

    // 按拼写程度取用
    public static QuestionMode SPECIAL_SPELL_0 = new QuestionMode(0, 100, 20, true,
            11, false, 1);

    /**
     * Every spell mode is primary. Those for progress 0 to 11 use category 100 and those for 20 to
     * 31 use category 101; getModeType puts both categories in group 3.
     */
    public static QuestionMode SPECIAL_SPELL_10 = new QuestionMode(10, 100, 20, true,
            11, false, 1);

    public static QuestionMode SPECIAL_SPELL_11 = new QuestionMode(11, 100, 20, true,
            11, false, 1);

    public static QuestionMode SPECIAL_SPELL_20 = new QuestionMode(20, 101, 30, true,
            21, false, 2);

    public static QuestionMode SPECIAL_SPELL_21 = new QuestionMode(21, 101, 20, true,
            21, false, 2);

    public static QuestionMode SPECIAL_SPELL_30 = new QuestionMode(30, 101, 40, true,
            31, false, 3);

    public static QuestionMode SPECIAL_SPELL_31 = new QuestionMode(31, 101, 20, true,
            31, false, 3);
}
