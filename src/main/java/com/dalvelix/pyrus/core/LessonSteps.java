/*
 * Two fixed three-entry step sequences, held as public mutable static arrays.
 */
package com.dalvelix.pyrus.core;

public class LessonSteps {
	public static int[] stages = {
		1,
		2,
		3
	};
	public static int[] altStages = {
			1,
			1,
			4
	};
}
