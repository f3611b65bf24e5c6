package com.dalvelix.pyrus.model;

/**
 * What phase the lesson is in
 */

public enum LessonPhase {
    /**
     * Codes are set explicitly, so reordering the constants keeps them unchanged.
     */
    BEFORE_CLASS(0),
    IN_CLASS(1),
    AFTER_CLASS(2)
    ;

    public int code;
    private LessonPhase(int code) {
        this.code = code;
    }
}
