/*
 * Draws the six product buttons and the current key and pill counts in a fixed 800x480 game space,
 * scaled to the view's real size. The constructor builds one TouchItem per product id in a
 * two-row, three-column grid and registers them with a TouchDispatcher. Every touch event goes to
 * that dispatcher, and a button's listener marks a purchase as running and starts that product's
 * purchase. onDraw schedules its own next redraw, so counts changed by purchase callbacks appear
 * without any touch.
 */
package a.gd.fkdpz.mmsms;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import app.purchase.SmsPurchaseHandler;

import com.dg.touch.TouchDispatcher;
import com.dg.touch.TouchHandler;
import com.dg.touch.TouchItem;
import com.game.state.GameFlags;
import com.game.ui.TouchOwner;

/**
 * 游戏画面（800x480游戏坐标）
 */
public final class GameView extends View implements TouchOwner {
	// 画面在屏幕上的区域
	private static final Rect viewRect = new Rect();
	// 各商品按钮上的文字
	private static final String[] buttonWords = { "20元礼包", "6元礼包",
			"后悔丸x10", "钥匙x3", "钥匙x5", "小礼包" };

	private TouchDispatcher dispatcher;
	// 商品按钮
	private TouchHandler buttons = new TouchHandler();
	private Paint paint = new Paint();

	public GameView(Context context) {
		super(context);
		// 每个商品一个按钮，两行三列
		for (int i = 0; i < SmsPurchaseHandler.productIds.length; i++) {
			// The anonymous Runnable can only capture a final local, so each button keeps its own
			// copy of the index.
			final byte productIndex = (byte) i;
			// Column is i % 3 and row is i / 3, and each button is 220x120. For i = 4 that is
			// column 1, row 1, giving Rect(290, 310, 510, 430). buttonWords must have at least as
			// many entries as productIds, because onDraw labels button i with buttonWords[i].
			buttons.items.add(new TouchItem(new Rect(40 + i % 3 * 250,
					160 + i / 3 * 150, 260 + i % 3 * 250, 280 + i / 3 * 150),
					new Runnable() {
						public void run() {
							GameFlags.purchasing = true;
							GameActivity.purchaseHandler.startPurchase(productIndex);
						}
					}));
		}
		dispatcher = new TouchDispatcher(this);
		dispatcher.addHandler(buttons);
		paint.setTextSize(32);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Bounds from the latest layout in parent coordinates; all zero until the first layout.
	 */
	public static Rect getViewRect() {
		return viewRect;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		viewRect.set(left, top, right, bottom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dispatcher.dispatchTouch(event);
		// Redraws so the pressed-button highlight follows the finger.
		invalidate();
		// Consuming ACTION_DOWN is what makes Android deliver the gesture's later MOVE and UP
		// events to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		canvas.save();
		// Float division keeps fractional scales. On a 1600x960 view both factors are 2, so a
		// button edge at x = 40 is drawn at x = 80.
		canvas.scale(getWidth() / 800.0F, getHeight() / 480.0F);
		for (int i = 0; i < buttons.items.size(); i++) {
			Rect rect = ((TouchItem) buttons.items.get(i)).rect;
			// 按下的按钮为黄底黑字，其余为蓝底白字
			boolean pressed = i == buttons.selectedIndex;
			paint.setColor(pressed ? Color.YELLOW : Color.BLUE);
			canvas.drawRect(rect, paint);
			paint.setColor(pressed ? Color.BLACK : Color.WHITE);
			// drawText takes the text baseline as y, so adding 12 moves 32-pixel text down to sit
			// near the vertical centre. Paint.Align.CENTER already centres it horizontally.
			canvas.drawText(buttonWords[i], rect.centerX(), rect.centerY() + 12, paint);
		}
		paint.setColor(Color.WHITE);
		canvas.drawText("神秘钥匙：" + GameActivity.keyCount + "    后悔丸："
				+ GameActivity.pillCount, 400, 80, paint);
		canvas.restore();
		// 定时重绘，购买结果改变的数量随之显示
		postInvalidateDelayed(100);
	}
}
