/*
 * Picks random indexes skewed toward zero, and unboxes Integers.
 */
package com.dalvelix.pyrus.util;

public class RandomUtil {

	/**
	 * 给容量为n的数组，返回一个随机index, 存在偏好, 偏向index小的一方，index小的更容易被取到 Math.pow(x,
	 * 1.618)是一个会跳跃式递增的过程，前期上升缓慢，后期上升激烈
	 */
	public static int nextSkewedIndex(int n) {
		// For n=10 and a random value of 0.5, 0.5^1.618≈0.326, times 10 gives index 3; n=0 throws
		// ArithmeticException.
		int index = (int) (Math.pow(Math.random(), 1.618) * n) % n;
		return index;
	}

	public static int unboxOrZero(Integer value) {
		return value == null ? 0 : value;
	}

}
