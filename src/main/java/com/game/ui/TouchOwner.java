package com.game.ui;

/**
 * 触屏事件调派者所托管的对象
 */
public interface TouchOwner {
}
