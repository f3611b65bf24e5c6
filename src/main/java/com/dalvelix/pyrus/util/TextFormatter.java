package com.dalvelix.pyrus.util;

/**
 * {@link TextFormatHelper} under the name some callers use.
 */
public class TextFormatter extends TextFormatHelper {
}
