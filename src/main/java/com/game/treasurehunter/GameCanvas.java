/*
 * Draws one puzzle level as a custom view and turns taps into moves. The level manager supplies
 * the points, the lines between them and the history of visited points. Each frame renders the
 * lines, the visited route, the boxes and the walking character. A tap on a point adds it to the
 * history and sets mnTargetX/mnTargetY as the target. onDraw then steps the character toward that
 * target every frame until it arrives, checks for success or failure and reports to the parent
 * activity. In instruction mode onDraw itself feeds the next point from the level's hint string.
 * setLevelManager and setParent must be called before the first size change, since onSizeChanged
 * reads the field size and mParent.mnWho and creates the character that onDraw and initLevel use.
 */
package com.game.treasurehunter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Canvas画面クラス
 *
 */
public class GameCanvas extends View implements View.OnTouchListener {
	// レベルマネージャー
	private LevelManager mManager = null;
	// 線のPaint
	private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// 選択済み線のPaint
	private Paint mSLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// フリー線点線Effect
	private PathEffect mDottedEffect = new DashPathEffect(new float[] { 15, 10 }, 5);
	// 単一方向線点線Effect
	private PathEffect mOneWayEffect = new PathDashPathEffect(makePathDash(), 12, 5,
			PathDashPathEffect.Style.ROTATE);
	// 双方向線点線Effect
	private PathEffect mTwoWayEffect = new DashPathEffect(new float[] { 10, 0 }, 5);
	// フルのBOX
	private Bitmap mFullBoxBmp = null;
	// フリーのBox
	private Bitmap mFreeBoxBmp = null;
	// 画面サイズ
	private int mnWidth = 0;
	private int mnHeight = 0;
	// 画面拡大率
	private float mfWScale = 1.0f;
	/**
	 * View pixels per field unit on each axis, derived in onSizeChanged; box rectangles are sized
	 * with these, so boxes stretch when the axes differ.
	 */
	private float mfHScale = 1.0f;
	// 自フクター拡大率
	private float mfViewScale = 1.0f;
	// バイブレータ
	private Vibrator mVibrator = null;
	// キャラ
	private Character mCh = null;
	// アニメションがあるのか【TRUE: あり】
	private boolean mbAnimationing = false;
	// キャラの移動先
	int mnTargetX ;
	/**
	 * Target of the current walk in view pixels, set by a tap or an instruction step and read
	 * every frame for heading and arrival.
	 */
	int mnTargetY ;
	// Mediaplayer
	private MediaPlayer mPlayer = null;

	// parent
	public GameActivity mParent = null;

	/**
	 * Each onDraw ends by posting a message here, and the resulting invalidate schedules the next
	 * onDraw, so the view redraws continuously and that loop drives the animation.
	 */
	@SuppressLint("HandlerLeak")
	Handler mRefreshHandler = new Handler() {
		public void handleMessage(Message msg) {
			invalidate();
		}
	};

	// 指示ONOFF
	private boolean mbInstruction = false;

	long mlLastTime = 0L;
	// 最後に触った座標
	float mfCurrX = 0.0f;
	/**
	 * Last touch position, written on every touch event that gets past the walking and instruction
	 * guard, before hit-testing.
	 */
	float mfCurrY = 0.0f;

	// 構造物
	public GameCanvas(Context context) {
		super(context);
		// BOXのBitmapを設定する
		mFullBoxBmp = BitmapFactory.decodeResource(getResources(), R.drawable.fullbox);
		mFreeBoxBmp = BitmapFactory.decodeResource(getResources(), R.drawable.freebox);
		// フリー線
		mLinePaint.setStrokeWidth(8.0f);
		mLinePaint.setStyle(Paint.Style.STROKE);
		// 選択済み線
		mSLinePaint.setStrokeWidth(8.0f);
		mSLinePaint.setColor(0xff00ff00);
		mSLinePaint.setStyle(Paint.Style.STROKE);

		// デフォルトは双方向線とする
		mLinePaint.setPathEffect(mTwoWayEffect);
		// バイブレーターを作る
		mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// onTouchリスナをセット
		setOnTouchListener(this);
		// BGMを作る
		mPlayer = MediaPlayer.create(context, R.raw.footsteps);
		// MediaPlayer.create returns null when the sound cannot be prepared, so every later use of
		// mPlayer here checks for null.
		if (mPlayer != null) {
			// ループ再生にする
			mPlayer.setLooping(true);
		}
	}

	public void setParent(GameActivity g) {
		mParent = g;
	}

	public void setInstruction(boolean isInstruction) {
		mbInstruction = isInstruction;
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 実機の画面幅
		mnWidth = w;
		mnHeight = h;
		// スケール
		mfWScale = (float) mnWidth / mManager.getFieldWidth();
		// Field-to-view ratio per axis: a view 800 pixels wide over a field 400 units wide gives
		// mfWScale 2.0, and the manager receives both ratios to place its points.
		mfHScale = (float) mnHeight / mManager.getFieldHeight();
		// レベルマネージャーにセットする
		mManager.setScale(mfWScale, mfHScale);
		// HVGA画面を基準とする
		mfViewScale = h / 320.0f;
		// フリー線
		mDottedEffect = new DashPathEffect(new float[] { 15 * mfViewScale, 10 * mfViewScale },
				4 * mfViewScale);
		// 単一方向線
		mOneWayEffect = new PathDashPathEffect(makePathDash(), 8 * mfViewScale, 4 * mfViewScale,
				PathDashPathEffect.Style.ROTATE);
		// 双方向線
		mTwoWayEffect = new DashPathEffect(new float[] { 10 * mfViewScale, 0 * mfViewScale },
				4 * mfViewScale);
		// 選択済み線
		mSLinePaint.setStrokeWidth(8 * mfViewScale);
		// キャラを作成する
		if (mCh == null) {
			// Created only on the first size change, because it needs mfViewScale and mParent;
			// later size changes keep the existing character at its old scale. The effects and
			// stroke width above are rebuilt on every call: a 480-pixel-high view gives
			// mfViewScale 1.5, a 12-pixel selected stroke and 22.5-on/15-off dots.
			mCh = new Character(getResources(), mfViewScale, mParent.mnWho);
		}
	}

	public void setLevelManager(LevelManager mgr) {
		mManager = mgr;
	}

	// ラインを作る
	private Path makeFollowPath(float s_x, float s_y, float e_x, float e_y) {
		// A two-point path, so a path effect can be applied along a straight segment between view
		// coordinates.
		Path p = new Path();
		p.moveTo(s_x, s_y);
		p.lineTo(e_x, e_y);
		return p;
	}

	// Dashline
	private Path makePathDash() {
		// Outline of an arrowhead with a notched back and its tip at (8, 0), pointing along +x,
		// scaled by mfViewScale at the moment of the call.
		Path p = new Path();
		p.moveTo(3 * mfViewScale, 0);
		p.lineTo(0, -5 * mfViewScale);
		p.lineTo(5 * mfViewScale, -5 * mfViewScale);
		p.lineTo(8 * mfViewScale, -0 * mfViewScale);
		p.lineTo(5 * mfViewScale, 5 * mfViewScale);
		p.lineTo(0, 5 * mfViewScale);
		return p;
	}

	// Draw
	public void onDraw(Canvas canvas) {
		// 輪郭を取得する
		ArrayList<TreasurePoint> points = mManager.getPoints();
		// 線
		ArrayList<Line> lines = mManager.getLines();
		// 選択順序
		ArrayList<TreasurePoint> history = mManager.getHistory();
		// Draw order sets the layering: level lines, then the visited route, then boxes over both,
		// then the character on top.
		int i;

		// 線を描く
		for (i = 0; i < lines.size(); i++) {
			// 線
			Line line = lines.get(i);
			// 線の開始点
			TreasurePoint startP = points.get(line.getStartPoint());
			// 線の終点
			TreasurePoint endP = points.get(line.getEndPoint());

			// EFFECTをセットする
			mLinePaint.setColor(0xa0ffffff);
			// LIGHTEN keeps the lighter of the line and what is already drawn, so the translucent
			// white lines only brighten what lies under them.
			mLinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));

			mLinePaint.setStrokeWidth(8.0f * mfViewScale);
			// Types: 1 is one-way, 2 is two-way, 3 is free (dotted), 4 is multi, drawn like
			// two-way. Any other type is not drawn.
			switch (line.getType()) {
			case Line.LINE_ONEWAYCONNECTION:// 一方向線
				mLinePaint.setPathEffect(mOneWayEffect);
				Path p = makeFollowPath(startP.getViewXPos(), startP.getViewYPos(),
						endP.getViewXPos(), endP.getViewYPos());
				canvas.drawPath(p, mLinePaint);
				break;
			case Line.LINE_TWOWAYCONNECTION:// 双方向線
				mLinePaint.setPathEffect(mTwoWayEffect);
				Path p2 = makeFollowPath(startP.getViewXPos(), startP.getViewYPos(),
						endP.getViewXPos(), endP.getViewYPos());
				canvas.drawPath(p2, mLinePaint);
				break;
			case Line.LINE_DOTTEDCONNECTION:// フリー線
				mLinePaint.setPathEffect(mDottedEffect);
				Path p3 = makeFollowPath(startP.getViewXPos(), startP.getViewYPos(),
						endP.getViewXPos(), endP.getViewYPos());
				canvas.drawPath(p3, mLinePaint);
				break;
			case Line.LINE_MULTICONNECTION:// 壁線(双方向線にする)
				mLinePaint.setPathEffect(mTwoWayEffect);
				Path p4 = makeFollowPath(startP.getViewXPos(), startP.getViewYPos(),
						endP.getViewXPos(), endP.getViewYPos());
				canvas.drawPath(p4, mLinePaint);
			}
		}
		// 塗りつぶす
		if (history.size() > 2) {
			// Draws every route segment except the last: with four visited points it draws 0→1 and
			// 1→2, and the branch below draws 2→3.
			for (i = 0; i < history.size() - 2; i++) {
				TreasurePoint startP = history.get(i);
				TreasurePoint endP = history.get(i + 1);
				Path p = makeFollowPath(startP.getViewXPos(), startP.getViewYPos(),
						endP.getViewXPos(), endP.getViewYPos());
				canvas.drawPath(p, mSLinePaint);
			}
		}
		// 移動ラインを描く
		if (mbAnimationing) {// アニメションがある場合、ラインを伸ばす
			// A walk only starts once history holds at least two points, so size() - 2 is valid
			// here; the last segment grows from the previous point to the character's current
			// position, not to the target.
			TreasurePoint startP = history.get(history.size() - 2);
			PointF endP = mCh.getPos();
			Path p = makeFollowPath(startP.getViewXPos(), startP.getViewYPos(), endP.x, endP.y);
			canvas.drawPath(p, mSLinePaint);
		} else {// Animationがない場合
			if (history.size() > 1) {
				TreasurePoint startP = history.get(history.size() - 2);
				TreasurePoint endP = history.get(history.size() - 1);
				Path p = makeFollowPath(startP.getViewXPos(), startP.getViewYPos(),
						endP.getViewXPos(), endP.getViewYPos());
				canvas.drawPath(p, mSLinePaint);
			}
		}

		// 輪郭を描く
		for (i = 0; i < points.size(); i++) {
			// 座標
			TreasurePoint point = points.get(i);
			// boxのrect
			int width = (int) (40.0f * mfWScale);
			// Boxes are 40 by 36 field units, scaled per axis and centred on the point: at a scale
			// of 1.5 that is 60 by 54 pixels.
			int height = (int) (36.0f * mfHScale);
			Rect rect = new Rect(point.getViewXPos() - width / 2,
					point.getViewYPos() - height / 2, point.getViewXPos() + width / 2,
					point.getViewYPos() + height / 2);
			// Every point gets the full box first; visited points are then overdrawn with the free
			// box below.
			canvas.drawBitmap(mFullBoxBmp, null, rect, null);
		}

		// While walking, the last history entry is the target not yet reached, so it keeps its
		// full box until arrival.
		if (mbAnimationing) {// アニメションがある場合
			// BOXを作る
			for (i = 0; i < mManager.getHistory().size() - 1; i++) {
				// 座標を取得する
				TreasurePoint point = mManager.getHistory().get(i);
				// フリーBOXのrect
				int width = (int) (40.0f * mfWScale);
				int height = (int) (36.0f * mfHScale);
				Rect rect = new Rect(point.getViewXPos() - width / 2,
						point.getViewYPos() - height / 2, point.getViewXPos() + width / 2,
						point.getViewYPos() + height / 2);
				canvas.drawBitmap(mFreeBoxBmp, null, rect, null);
			}
		} else {// アニメションがない場合
			// BOXを作る
			for (i = 0; i < mManager.getHistory().size(); i++) {
				// 座標を取得する
				TreasurePoint point = mManager.getHistory().get(i);
				// boxのrect
				int width = (int) (40.0f * mfWScale);
				int height = (int) (36.0f * mfHScale);
				Rect rect = new Rect(point.getViewXPos() - width / 2,
						point.getViewYPos() - height / 2, point.getViewXPos() + width / 2,
						point.getViewYPos() + height / 2);
				canvas.drawBitmap(mFreeBoxBmp, null, rect, null);
			}
		}
		// キャラを表示する
		if (mbAnimationing) {
			// 移動パラメータの作成
			double alpha = Math.atan2((mnTargetY - mCh.getPos().y), (mnTargetX - mCh.getPos().x));
			// atan2 gives the heading toward the target in -180..180 degrees; adding 180 turns it
			// to the opposite heading in 0..360. A target straight to the right gives 0 + 180 =
			// 180, which is direction 4. A target straight below (screen y grows downward) gives
			// 90 + 180 = 270, which is direction 6, the same index the idle pose uses.
			int degree = (int) Math.toDegrees(alpha) + 180;
			mCh.draw(canvas, getDirectionByDegree(degree));
			// キャラを移動する
			float xstep = (float) (-40 * Math.cos(Math.atan2((mCh.getPos().y - mnTargetY),
					(mCh.getPos().x - mnTargetX))) * mfViewScale);
			// The character walks 40 × mfViewScale pixels a second straight toward the target.
			// Character.update moves it for the time since the last frame, under 200 ms, so one frame
			// moves it less than 8 × mfViewScale and cannot jump over the arrival distance below.
			float ystep = (float) (-40 * Math.sin(Math.atan2((mCh.getPos().y - mnTargetY),
					(mCh.getPos().x - mnTargetX))) * mfViewScale);
			mCh.update(xstep, ystep);
		} else {
			// 静止画面
			mCh.draw(canvas, 6);
		}

		// 到着しているかどうか
		if (mbAnimationing) {// アニメションがある時
			PointF pos = mCh.getPos();
			double dis = Math.sqrt((mnTargetX - pos.x) * (mnTargetX - pos.x)
					+ (mnTargetY - pos.y) * (mnTargetY - pos.y));
			// Arrival means being within 10 × mfViewScale pixels, after which the position is
			// snapped exactly to the target. Success is checked before failure, so a move that
			// completes the level is never reported as failed.
			if (dis < 10 * mfViewScale) {
				// 移動終了とする
				mbAnimationing = false;
				// 座標を修正する
				mCh.setPos(mnTargetX, mnTargetY);
				// 失敗成功判定
				if (levelCompleted()) {// 達成
					// 指示を外す
					mbInstruction = false;
					// コールバックを呼ぶ
					mParent.sendLevelUp();
				} else if (mManager.failed(mnTargetX, mnTargetY)) {// 失敗
					// 指示を外す
					mbInstruction = false;
					// コールバックを呼ぶ
					mParent.sendLevelFailed();
				}
			}
			// BGMを再生する
			if (mPlayer != null && !mPlayer.isPlaying()) {
				// The footsteps loop plays only while walking and is paused, not stopped, when
				// idle, so it resumes on the next walk.
				mPlayer.start();
			}
		} else {
			// 指示があるか
			if (mbInstruction) {
				// ヒントを取得する
				String hint = mManager.getHint();
				// 文字を取得する
				String strPos = "" + hint.charAt(history.size());
				// 数字に変換する
				int pos = Integer.parseInt(strPos);
				// ポイントを取得する
				TreasurePoint point = points.get(pos);
				// The hint holds one digit per step, indexed by how many points are already
				// visited, so each idle frame in instruction mode adds the next point. Reading a
				// single character limits hint steps to point indexes 0 to 9.
				mManager.addHistory(point);
				// The first hint point only places the character; later ones start a walk, and no
				// further hint point is taken until that walk arrives.
				if (mManager.getHistory().size() == 1) {// 初期化
					// 位置のセット
					mCh.setPos(point.mnViewXPos, point.mnViewYPos);
				} else {
					mnTargetX = point.mnViewXPos;
					mnTargetY = point.mnViewYPos;
					// アニメフラグをON
					mbAnimationing = true;
				}
			}
			// BGMを止める
			if (mPlayer != null && mPlayer.isPlaying()) {
				mPlayer.pause();
			}
		}
		// 次の描画命令を出す
		mRefreshHandler.sendEmptyMessage(0);
	}

	// 方向ないを決める
	private int getDirectionByDegree(int alpha) {
		// Maps 0..360 degrees to eight direction indexes: 0 within 15 degrees of 0 or 360, then 1
		// to 7 going around the circle. Indexes 2, 4 and 6 get 30-degree sectors and 1, 3, 5 and 7
		// get 60-degree sectors, so 90 gives 2 and 300 gives 7. Values outside 0..360 fall through
		// to 0.
		int i = 0;
		if ((alpha >= 0 && alpha <= 15) || (alpha >= 345 && alpha <= 360)) {
			i = 0;
		} else if (alpha > 15 && alpha <= 75) {
			i = 1;
		} else if (alpha > 75 && alpha <= 105) {
			i = 2;
		} else if (alpha > 105 && alpha < 165) {
			i = 3;
		} else if (alpha >= 165 && alpha < 195) {
			i = 4;
		} else if (alpha >= 195 && alpha < 255) {
			i = 5;
		} else if (alpha >= 255 && alpha < 285) {
			i = 6;
		} else if (alpha >= 285 && alpha < 345) {
			i = 7;
		}
		return i;
	}

	// 完成した時
	public boolean levelCompleted() {
		// 輪郭を取得する
		ArrayList<TreasurePoint> points = mManager.getPoints();
		// 線
		ArrayList<Line> lines = mManager.getLines();
		// 選択順序
		ArrayList<TreasurePoint> history = mManager.getHistory();

		// 輪郭をチェックする
		for (int i = 0; i < points.size(); i++) {
			// 選択済みの輪郭があるか
			boolean contains = false;
			// 点
			TreasurePoint p = points.get(i);
			// 選ばれた順序をチェックする
			for (int j = 0; j < history.size(); j++) {
				// 歴史
				TreasurePoint h = history.get(j);
				// Every point must appear somewhere in the history, matched with isEquals; the
				// first point not found ends the check with false.
				if (h.isEquals(p)) {
					contains = true;
				}
			}
			if (!contains) {// 足りない時、未完成とする
				return false;
			}
		}
		// 線をチェックする
		for (int i = 0; i < lines.size(); i++) {
			// 線
			Line line = lines.get(i);
			// 線のタイプ
			switch (line.getType()) {
			// A one-way line counts only if the history walked it from its start point to its end
			// point.
			case Line.LINE_ONEWAYCONNECTION:// 一方向線
			{
				// 線の始点
				TreasurePoint s = points.get(line.getStartPoint());
				// 線の終点
				TreasurePoint e = points.get(line.getEndPoint());
				// 線のチェック(s->e)
				if (!mManager.hasHistory(s, e)) {
					return false;
				}
			}
				break;
			case Line.LINE_TWOWAYCONNECTION:// 双方向線
			// Two-way and multi lines count when walked in either direction. Free lines (type 3)
			// are never required.
			case Line.LINE_MULTICONNECTION:// 壁線
			{
				// 線の始点
				TreasurePoint s = points.get(line.getStartPoint());
				// 線の終点
				TreasurePoint e = points.get(line.getEndPoint());
				// 線のチェック(s->e)or(e->s)
				if (!(mManager.hasHistory(s, e) || (mManager.hasHistory(e, s)))) {
					return false;
				}
			}
			default :
				break;
			}
		}
		// Reached only when all points are visited and every one-way, two-way and multi line has
		// been walked.
		return true;
	}

	// 触った時に呼ばれる
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Instructionの時、アニメションがある動けない
		if (mbInstruction || mbAnimationing) {
			// Returning true consumes the event, so taps made during a walk or an instruction
			// replay are dropped, not queued.
			return true;
		}

		// 座標を取得する
		mfCurrX = event.getX();
		mfCurrY = event.getY();
		switch (event.getAction()) {
		// Only the press is handled; move and release events are consumed with no effect.
		case MotionEvent.ACTION_DOWN:
			// 輪郭を取得する
			ArrayList<TreasurePoint> points = mManager.getPoints();
			// 選択した輪郭を見つける
			for (int i = 0; i < points.size(); i++) {
				TreasurePoint point = points.get(i);
				// Points are hit-tested in index order and the loop stops at the first hit, so
				// where boxes overlap the lower index wins.
				if (point.isInRect(mfCurrX, mfCurrY)) {
					// 履歴に書き込む
					if (mManager.addHistory(point)) {
						// When addHistory rejects the point the device vibrates for 100 ms. An
						// accepted first point just places the character, and any later accepted
						// point starts a walk.
						if (mManager.getHistory().size() == 1) {// 初期化
							// 位置のセット
							mCh.setPos(point.mnViewXPos, point.mnViewYPos);
						} else {
							// アニメションがある
							mbAnimationing = true;
						}
						// 移動先になる
						mnTargetX = point.mnViewXPos;
						// The target is set even for the first point, where it equals the
						// character's position and no walk starts.
						mnTargetY = point.mnViewYPos;
					} else {
						// バイブレート
						mVibrator.vibrate(100);
					}
					break;
				}
			}
			break;
		}
		return true;
	}

	// レベル遊戯を初期化する
	public void initLevel() {
		// 指示を外す
		mbInstruction = false;
		// キャラの初期化
		mCh.initPos();
		// Stopping the walk also makes the next frame pause the footsteps loop; mCh exists only
		// after the first onSizeChanged.
		mbAnimationing = false;
	}

	// 解放する
	public void release() {
		// Frees the character, sound and bitmaps and nulls the fields so a second call skips them;
		// call it only once the view will no longer draw, since onDraw draws both box bitmaps.
		if (mCh != null) {
			mCh.release();
		}
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
		if (mFullBoxBmp != null) {
			mFullBoxBmp.recycle();
			mFullBoxBmp = null;
		}
		if (mFreeBoxBmp != null) {
			mFreeBoxBmp.recycle();
			mFreeBoxBmp = null;
		}
	}
}
