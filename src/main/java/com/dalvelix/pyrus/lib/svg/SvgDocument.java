/*
 * Holds an androidsvg picture made only through parse, which passes parse errors on; SVGImageView
 * reads the package-private field.
 */
package com.dalvelix.pyrus.lib.svg;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

/**
 * A parsed SVG picture (androidsvg underneath).
 */
public class SvgDocument {

    final SVG svg;

    private SvgDocument(SVG svg) {
        this.svg = svg;
    }

    public static SvgDocument parse(String svgText) throws SVGParseException {
        return new SvgDocument(SVG.getFromString(svgText));
    }
}
