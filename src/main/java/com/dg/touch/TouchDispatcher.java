/*
 * Routes each touch to the first TouchHandler in handlers only; later handlers added through
 * addHandler are never consulted. Screen coordinates are scaled to a fixed 800x480 space, and an
 * item's listener fires when ACTION_DOWN and ACTION_UP land on the same item, while a move off it
 * cancels the selection. Returns true, and sets consumed, only when a listener ran.
 */
package com.dg.touch;

import a.gd.fkdpz.mmsms.GameView;

import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.ArrayList;

import com.game.ui.TouchOwner;

/**
 * 触屏事件调派者（调度者）
 */
public final class TouchDispatcher {
	//当前画面触屏事件处理器（调度员）列表
	public ArrayList handlers = null;
	// 当前被选中的触屏事件处理器
	private TouchHandler activeHandler = null;
	// 是否被按下
	private boolean pressed = false;
	// 是否直接处理该触屏事件
	private boolean consumed = false;
	// 触屏事件调派者所托管的对象
	private TouchOwner host = null;

	/**
	 * 构造方法
	 * 
	 * @param host
	 *            TouchOwner 托管对象
	 */
	public TouchDispatcher(TouchOwner host) {
		// 调度员列表
		handlers = new ArrayList();
		// 是否被按下
		pressed = false;
		// 是否被触屏事件处理器处理该事件
		consumed = false;
		// 托管对象
		this.host = host;
	}

	/**
	 * 添加调度员
	 * 
	 * @param handler
	 *            TouchHandler
	 */
	public final void addHandler(TouchHandler handler) {
		handlers.add(handler);
	}

	/**
	 * 触屏事件调度
	 * 
	 * @param event
	 *            MotionEvent
	 * @return boolean
	 */
	public final boolean dispatchTouch(MotionEvent event) {
		// 如果有处理器
		if (handlers.size() > 0) {
			// 调度员
			TouchHandler handler = activeHandler = (TouchHandler) handlers
					.get(0);

			final Rect rect = GameView.getViewRect();
			final int GAME_VIEW_W = rect.right - rect.left;
			final int GAME_VIEW_H = rect.bottom - rect.top;

			// 将触点坐标换算为800x480的游戏坐标
			int touchX = (int) (event.getX() * 800.0F) / GAME_VIEW_W;
			// The product is cast to int before the integer division, so with a view 1600 wide a
			// touch at x 400 becomes 400*800/1600 = 200.
			int touchY = (int) (event.getY() * 480.0F) / GAME_VIEW_H;

			boolean result;
			if (event.getAction() == MotionEvent.ACTION_UP
					&& handler.selectedIndex != -1
					&& handler.selectedIndex == handler.itemAt(touchX, touchY)
					&& ((TouchItem) handler.items.get(handler.selectedIndex)).listener != null) {
				((TouchItem) handler.items.get(handler.selectedIndex)).listener.run();
				// Clearing the selection after firing stops a later ACTION_UP without a fresh
				// ACTION_DOWN from running the listener again.
				handler.selectedIndex = -1;
				result = true;
			} else {
				// 移出选中项时取消选中
				if (event.getAction() == MotionEvent.ACTION_MOVE
						&& handler.selectedIndex != -1
						&& handler.selectedIndex != handler.itemAt(touchX, touchY)) {
					handler.selectedIndex = -1;
				}
				// 按下时记录选中项
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Whatever itemAt returns is stored, and -1 marks that no item is selected.
					handler.selectedIndex = handler.itemAt(touchX, touchY);
				}
				// DOWN and MOVE events return false and leave consumed unchanged, so only a
				// completed tap counts as handled.
				result = false;
			}

			// 如果是处理触屏事件
			if (result) {
				// 调派者状态为已处理
				consumed = true;

				// 有触屏事件发生
				return true;
			}
		}

		// 未处理该触屏事件
		return false;
	}
}
