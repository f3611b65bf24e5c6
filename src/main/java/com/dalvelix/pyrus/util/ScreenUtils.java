package com.dalvelix.pyrus.util;

/**
 * The screen-size half of {@link DensityUtils}, under the name some callers use.
 */
public class ScreenUtils extends DensityUtils {
}
