package com.game.state;

/**
 * 游戏标志
 */
public final class GameFlags {
	// 是否正在购买
	public static boolean purchasing = false;
}
