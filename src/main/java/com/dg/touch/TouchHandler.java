/*
 * Holds the touchable items and the index of the pressed one. itemAt does a linear hit test in
 * list order, so where rectangles overlap the earlier item wins.
 */
package com.dg.touch;

import java.util.ArrayList;

/**
 * 触屏事件处理器（调度员）
 */
public final class TouchHandler {
	// 触屏项列表
	public ArrayList items = new ArrayList();
	// 当前被选中的项，-1为无
	public int selectedIndex = -1;

	/**
	 * 取得区域包含该游戏坐标的项
	 * 
	 * @return int 项的索引，无则-1
	 */
	public final int itemAt(int x, int y) {
		for (int i = 0; i < items.size(); i++) {
			// Rect.contains includes the left and top edges but excludes the right and bottom
			// ones. With GameView's layout, (260, 200) therefore misses button 0.
			if (((TouchItem) items.get(i)).rect.contains(x, y)) {
				return i;
			}
		}
		return -1;
	}
}
