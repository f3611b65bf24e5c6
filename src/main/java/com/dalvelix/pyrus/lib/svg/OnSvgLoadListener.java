package com.dalvelix.pyrus.lib.svg;

/**
 * {@link SvgCallback} under the name some callers use.
 */
public interface OnSvgLoadListener extends SvgCallback {
}
