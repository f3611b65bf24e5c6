/*
 * Sorts a word's pair of familiarity scores, one for translation and one for spelling, into
 * learning stages. Most checks compare the pair against fixed private Degree instances through eq,
 * which needs both values to match exactly. isNewWord and isUnlearnWord test ranges or zeros
 * directly. The static instances are declared after the methods, but they are set up when the
 * class loads, before any static method can run.
 */
package com.dalvelix.pyrus.bean;

public class Degree {
    /**
     * Public score values. 1000, 60 and 40 also appear in the fixed reference pairs below.
     */
    public static final int DEGREE_TOO_EASY = 1000;
    public static final int DEGREE_TRANSLATION_FAMILIAR = 60;
    public static final int DEGREE_SEPLL_FAMILIAR = 40;
    private int transDegree, spellDegree;

    private Degree(int translationDegree, int spellDegree) {
        transDegree = translationDegree;
        this.spellDegree = spellDegree;
    }

    public static boolean isNewWord(int translationDegree, int spellDegree) {
        // True only for a translation score of 1 to 9 with a spell score below 10. For example,
        // (4, 0) is new, while (0, 0) and (10, 0) are not.
        return translationDegree > 0 && translationDegree < 10 && spellDegree < 10;
    }

    public static boolean isUnlearnWord(int translationDegree, int spellDegree) {
        return translationDegree == 0 && spellDegree == 0;
    }

    public static boolean isFamiliarWord(int translationDegree,
                                         int spellDegree) {
        // Matches exactly (60, 1000), (1000, 40) or (60, 40). Nearby values such as (61, 40) do
        // not count as familiar.
        return settingDegree_translationFamiliar.eq(translationDegree,
                spellDegree)
                || settingDegree_spellTooEasy.eq(translationDegree,
                spellDegree)
                || settingDegree_spellFamiliar.eq(translationDegree,
                spellDegree);
    }

    /**
     * 判断完全掌握
     */

    public static boolean isTooEasyWord(int translationDegree, int spellDegree) {
        return settingDegree_translationComplete.eq(translationDegree, spellDegree);
    }

    public static boolean isCompleteNewWordStudy(int translationDegree,
                                                 int spellDegree) {
        // Accepts only (10, 10) or (1000, 10).
        return settingDegree_translationCompletelyFamiliar.eq(translationDegree,
                spellDegree)
                || settingDegree_translationComplete_spellMax.eq(
                translationDegree, spellDegree);
    }

    public static boolean isSpecialWordDegree(int translationDegree,
                                              int spellDegree) {
        // True for any of six fixed pairs: (0, 0), (4, 0), (10, 1000), (1000, 1000), (14, 1000)
        // and (60, 1000).
        return settingDegree_translateHalf.eq(translationDegree, spellDegree)
                || settingDegree_spellHalf.eq(translationDegree, spellDegree)
                || settingDegree_spellCompletelyFamiliar.eq(
                translationDegree, spellDegree)
                || settingDegree_translationComplete.eq(translationDegree,
                spellDegree)
                || settingDegree_allComplitelyFamillar
                .eq(translationDegree, spellDegree)
                || settingDegree_translationFamiliar.eq(translationDegree, spellDegree);
    }

    /**
     * Exact equality on both scores, with no tolerance or ordering, so each reference pair matches
     * a single point.
     */
    public boolean eq(int translationDegree, int spellDegree) {
        return transDegree == translationDegree && this.spellDegree == spellDegree;
    }

    /**
     * Reference pairs written as (translation, spell). They are private, so only this class's
     * checks use them.
     */
    private static Degree settingDegree_translateHalf = new Degree(0, 0);
    private static Degree settingDegree_spellHalf = new Degree(4, 0);
    private static Degree settingDegree_translationCompletelyFamiliar = new Degree(
            10, 10);
    private static Degree settingDegree_spellCompletelyFamiliar = new Degree(10,
            1000);
    private static Degree settingDegree_allComplitelyFamillar = new Degree(14, 1000);
    private static Degree settingDegree_translationFamiliar = new Degree(60, 1000);
    private static Degree settingDegree_spellFamiliar = new Degree(60, 40);
    private static Degree settingDegree_spellTooEasy = new Degree(1000, 40);
    private static Degree settingDegree_translationComplete = new Degree(1000,
            1000);
    private static Degree settingDegree_translationComplete_spellMax = new Degree(
            1000, 10);

}
