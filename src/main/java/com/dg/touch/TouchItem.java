/*
 * Pairs a hit rectangle with a listener. The constructor keeps the caller's Rect object itself, so
 * later changes to that Rect move the item.
 */
package com.dg.touch;

import android.graphics.Rect;

/**
 * 触屏项
 */
public final class TouchItem {
	// 游戏坐标中的区域
	public Rect rect;
	// 点击时执行
	public Runnable listener;

	public TouchItem(Rect rect, Runnable listener) {
		this.rect = rect;
		this.listener = listener;
	}
}
