/*
 * Two parallel quote arrays of twenty entries each, matched by index. It also turns a word count
 * or a study amount into a rounded Chinese label of units or lessons, using the constants
 * wordsPerUnit and timePerLesson.
 */
package com.dalvelix.pyrus.util;

/**
 * Motivational quotes in English with their Chinese translations, and labels
 * describing an amount of study.
 */
public class Motto {
    public static final String[] englishQuotes = {
            "Fair and softly go far in a day.",
            "A bird is known by its note, and a man by his talk.",
            "Stay hungry, stay foolish.",
            "The harder you fall, the higher you bounce.",
            "The man who attracts luck carries with him the magnet of preparation.",
            "When you hoist the sails to cross the sea, you'll ride the wind and cleave the waves.",
            "It matters not what you are thought to be, but what you are.",
            "You never saw a very busy person who was unhappy.",
            "Whenever you see darkness, there is extraordinary opportunity for the light to burn brighter.",
            "It is impossible to win the great prizes in life without running risks.",
            "Do one thing at a time, and do well.",
            "Whatever is worth doing is worth doing well.",
            "I can because I believe I can.",
            "Action speak louder than words.",
            "Never put off what you can do today until tomorrow.",
            "Never say die.",
            "Jack of all trades and master of none.",
            "Learn and live.",
            "It does not matter how slowly you go as long as you do not stop.",
            "Rejoice in hope, be patient in tribulation."};
    /**
     * Must keep the same length and order as englishQuotes, since entry i here translates entry i
     * there.
     */
    public static final String[] chineseQuotes = {
            "谦和稳重，前程远大。",
            "闻其歌知其鸟，听其言知其人。",
            "求知若饥，虚心若愚。",
            "跌得越重，反弹得就越高。",
            "吸引好运的人，总是在时刻准备着。",
            "长风破浪会有时，直挂云帆济沧海。",
            "重要的不是别人怎么看你，而是你是怎样的人。",
            "你从没见过一个忙碌的人不快乐。",
            "每当你看到黑暗，烛光就有绝佳机会燃烧得更明亮。",
            "不冒险，怎么能赢得人生中的种种精彩？",
            "一次只做一件事，做到最好。",
            "任何值得做的事就值得把它做好。",
            "我行，因为我相信我行。",
            "行动胜于言语。",
            "今日事今日毕。",
            "永不气馁。",
            "门门精通，样样稀松。",
            "活着，为了学习。",
            "前进缓慢没关系，只要你别停下脚步。",
            "从希望中得到欢乐，在苦难中保持坚韧。"};

    public static String unitLabel(int wordCount) {
        // With wordsPerUnit at 70, under 10 words gives 0.1 unit, under 35 gives half a unit and
        // under 70 gives one unit. Larger counts use the rounded ratio, so 105 words is 1.5 and
        // rounds to 2.
        if (wordCount<10)
            return "0.1单元";
        else if (wordCount<wordsPerUnit/2)
            return "半个单元";
        else if (wordCount<wordsPerUnit*1)
            return "1个单元";
        else
            return Math.round(wordCount*1f/wordsPerUnit)+"个单元";
    }
    /**
     * Every threshold in unitLabel is derived from this value, so changing it rescales all of
     * them.
     */
    private static final int wordsPerUnit=70;

    public static String lessonLabel(long studyTime) {
        // With timePerLesson at 40, the thresholds are 10 (the integer 40/4), 20 and 40. Above
        // that the ratio is rounded, so 100 gives 2.5 and rounds to 3. studyTime must be in the
        // same unit as timePerLesson.
        if (studyTime<timePerLesson/4)
            return "0.1节课";
        else if (studyTime<timePerLesson/2)
            return "半节课";
        else if (studyTime<timePerLesson*1)
            return "1节课";
        else
            return Math.round(studyTime*1f/timePerLesson)+"节课";
    }
    private static final int timePerLesson=40;
}
