/*
 * Word study states, each carrying a stable integer code from 0 to 3.
 */
package com.dalvelix.pyrus.model;

/**
 * 单词背词状态
 */

public enum StudyState {
    NEW(0), // 新词
    REVIEW(1), // 复习
    FAMILIAR(2),
    TOO_EASY(3),
    ;

    public int code;
    private StudyState(int code) {
        this.code = code;
    }
}
