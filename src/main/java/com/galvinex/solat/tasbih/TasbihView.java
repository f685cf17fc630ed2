/*
 * Draws a strand of bead bitmaps along a circular arc anchored to the view's right edge and lets
 * the user slide one bead across a gap between two groups. While no bead bitmap is set, onDraw
 * derives the layout angles and sizes from the view size; applyBitmap waits for that layout before
 * scaling the bitmap. A touch picks a direction on its first move and drags the offset angle
 * through applyOffset. On release, animate either completes the step or rolls it back, and a
 * completed step may play a tick and calls OnTasbihListener.onFinished. While running is true,
 * touches are ignored.
 */
package com.galvinex.solat.tasbih;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galvinex.solat.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.BitmapUtils;
import kotlin.collections.CollectionsKt;
import unnamed.DpUtil;
import kotlin.jvm.internal.Ref.FloatRef;
import unnamed.ImageLoader;
import kotlin.ranges.IntRange;

public final class TasbihView extends View {

	public interface OnTasbihListener {
		/**
		 * plus is true when a dirRight step completed, which moves a bead toward the top of the
		 * arc, and false for a dirLeft step.
		 */
		void onFinished(boolean plus);
	}

	private Bitmap bitmap;
	/**
	 * Angle values are in radians once computeLayout has run and replaced these constructor
	 * values.
	 */
	private float angleFull;
	private float anglePerZ;
	/**
	 * Together with empty this sets the slots: drawBeads walks slots -1 through count+empty and
	 * leaves count/2 to count/2+empty-1 blank, giving 14 beads for 12 and 5.
	 */
	private final int count;
	private final int empty;
	private float padding;
	private float radius;
	private float centerX;
	private float centerY;
	/**
	 * Half the bead size: applyBitmap passes 2*zoomRadius to BitmapUtils.scale, and
	 * computeBeadPosition subtracts it from both coordinates. It stays 0 until computeLayout runs,
	 * which holds applyBitmap back.
	 */
	private float zoomRadius;
	/**
	 * Travel of the crossing bead, empty+1 slots, from its own slot over the gap to the slot next
	 * to the other group.
	 */
	private float maxMoveAngle;
	public Paint mPaint;
	public RectF mDraggableRect;
	private final float dragAdjust;
	/**
	 * True while animate is stepping; onTouchEvent drops all input then.
	 */
	private boolean running;
	/**
	 * Holds dirDefault (0) until a drag picks dirRight (1) or dirLeft (-1); animate multiplies
	 * this sign into its step.
	 */
	private int dir;
	private int dirDefault;
	private final int dirLeft;
	private final int dirRight;
	private boolean touchDown;
	private float touchX;
	private float touchY;
	private int drawableId;
	/**
	 * Offset in radians that onDraw hands to drawBeads; negative values move beads toward the top
	 * of the arc.
	 */
	private float currentOffsetAngle;
	private OnTasbihListener listener;
	public Map<Integer, View> viewCache;
	private boolean soundOn;
	private long startTime;
	private final SoundPool soundPool;
	private int soundId;
	private boolean created;
	private float vol;

	public TasbihView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.viewCache = new LinkedHashMap<>();
		this.count = 12;
		this.empty = 5;
		this.angleFull = 100.0F;
		this.anglePerZ = 4.0F;
		this.maxMoveAngle = 40.0F;
		this.padding = 0.24F;
		this.radius = 500.0F;
		this.dragAdjust = 8.0F;
		this.soundOn = true;
		// At most one stream, on the music stream, so only one tick plays at a time.
		this.soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		this.vol = 0.5F;
		// SoundPool.load decodes in the background, so a play issued before loading ends can be
		// silent.
		this.soundId = this.soundPool.load(context, R.raw.tick2, 1);
		this.created = true;
		this.setMPaint(new Paint());
		this.getMPaint().setColor(Color.BLACK);
		this.getMPaint().setAntiAlias(true);
		this.getMPaint().setStrokeWidth(DpUtil.dpToPx(context, 2.0F));
		this.getMPaint().setStyle(Paint.Style.STROKE);
		this.dirRight = 1;
		// dirDefault is never assigned, so it keeps 0 and dir starts in the default state.
		this.dirLeft = -1;
	}

	// Steps the offset every 10 ms until the bead has moved over or returned.
	private final void animate(final float offset, final int sign) {
		// FloatRef gives the anonymous Runnable a mutable offset that survives between posts.
		final FloatRef ref = new FloatRef();
		ref.element = offset;
		final Handler handler = new Handler();
		// With sign -1 the offset runs on to the end of travel, with sign +1 it rolls back toward
		// 0; each tick moves a tenth of maxMoveAngle, so a full run from 0 takes about ten 10 ms
		// ticks.
		handler.postDelayed(new Runnable() {
			@Override
			public final void run() {
				TasbihView.this.applyOffset(ref.element);
				if (sign < 0) {
					// Multiplying by dir folds both directions into one test: for dirRight ref
					// falls toward -max, for dirLeft it rises toward +max.
					if (TasbihView.this.getDir() * ref.element > -TasbihView.this.getMAX_MOVE_ANGLE()) {
						handler.postDelayed(this, 10L);
					} else {
						// Sound, final offset and listener all read dir, so resetState has to come
						// after them.
						if (TasbihView.this.getDir() == TasbihView.this.getDIR_RIGHT() && TasbihView.this.getSoundOn()) {
							TasbihView.this.getSoundPool().play(TasbihView.this.getSoundId(), TasbihView.this.getVol(), TasbihView.this.getVol(), 0, 0, 1.0F);
						}

						// dirRight ends at -maxMoveAngle and dirLeft at 0.
						TasbihView.this.applyOffset(TasbihView.this.getDir() == TasbihView.this.getDIR_RIGHT() ? -TasbihView.this.getMAX_MOVE_ANGLE() : 0.0F);
						TasbihView.OnTasbihListener tasbihListener = TasbihView.this.getListener();
						if (tasbihListener != null) {
							tasbihListener.onFinished(TasbihView.this.getDir() == TasbihView.this.getDIR_RIGHT());
						}

						TasbihView.this.resetState();
					}
				} else if (ref.element < -1.0E-5F) {
					handler.postDelayed(this, 10L);
				} else {
					TasbihView.this.applyOffset(0.0F);
					TasbihView.this.resetState();
				}

				// Runs after every tick, the last one included; once resetState has set dir to 0
				// the step is 0 and nothing is reposted.
				ref.element += (float)(TasbihView.this.getDir() * sign) * (TasbihView.this.getMAX_MOVE_ANGLE() / (float)10);
			}
		}, 10L);
	}

	// Angle between the touch-down point and the current point, seen from the circle centre.
	private final float dragAngle(float x0, float y0, float x, float y) {
		// A point at angle a on the circle lies r*sin(a) left of and r*cos(a) above the centre.
		double startAngle = Math.atan2((double)((float)this.getWidth() - x0), (double)(this.centerY - y0));
		double currentAngle = Math.atan2((double)((float)this.getWidth() - x), (double)(this.centerY - y));
		// The result is negative when the finger moves toward the top of the arc, which
		// onTouchEvent reads as dirRight.
		return (float)(currentAngle - startAngle);
	}

	/**
	 * Returns the top-left corner for the bitmap of a slot. The crossing bead, slot count/2+empty
	 * for dirRight and count/2-1 otherwise, moves by the whole clamped offset while the rest move
	 * by offset*anglePerZ/maxMoveAngle, so at full travel it sits beside the other group and every
	 * other bead has moved one slot.
	 */
	private final PointF computeBeadPosition(int index, float offset) {
		float offsetClamped = offset > 0.0F ? Math.min(this.maxMoveAngle, offset) : Math.max(-this.maxMoveAngle, offset);
		double bAngle;
		// Example with anglePerZ 0.0828 and maxMoveAngle 0.4969: for dirRight an offset of -0.25
		// puts slot 11 at 0.911-0.25 = 0.661 rad and moves every other slot by -0.0417, half a
		// slot. The default direction takes the else branch.
		if (this.dir == this.dirRight) {
			if (index != this.count / 2 + this.empty) {
				float base = (float)index * this.anglePerZ;
				float shift = offsetClamped * this.anglePerZ;
				float maxAngle = this.maxMoveAngle;
				bAngle = (double)(base + shift / maxAngle);
			} else {
				bAngle = (double)((float)index * this.anglePerZ + offsetClamped);
			}
		} else if (index != this.count / 2 - 1) {
			float base = (float)index * this.anglePerZ;
			float shift = offsetClamped * this.anglePerZ;
			float maxAngle = this.maxMoveAngle;
			bAngle = (double)(base + shift / maxAngle);
		} else {
			bAngle = (double)((float)index * this.anglePerZ + offsetClamped);
		}

		// Same arc that dragAngle inverts: sin gives the distance left of the right edge, and
		// 1-cos gives the drop below the top point at height*padding; subtracting zoomRadius
		// centres the bitmap on the arc point.
		double bX = (double)this.getWidth() - (double)this.radius * Math.sin(bAngle) - (double)this.zoomRadius;
		double bY = (double)(this.getHeight() * this.padding) + ((double)this.radius - (double)this.radius * Math.cos(bAngle)) - (double)this.zoomRadius;
		return new PointF((float)bX, (float)bY);
	}

	/**
	 * Static target for the retry Runnable in applyBitmap.
	 */
	private static final void applyBitmapDelayed(TasbihView view, Bitmap bitmap) {
		view.applyBitmap(bitmap);
	}

	/**
	 * Called on ACTION_UP after a drag. An offset against the chosen direction, or no direction at
	 * all, only resets the state; otherwise the offset is animated from where the finger left it.
	 */
	private final void release(float offset) {
		boolean skip;
		check: {
			if (!(offset == Float.NaN)) {
				int current = this.dir;
				if (!(current == this.dirRight && offset > 0.0F || current == this.dirLeft && offset < 0.0F
					|| current == this.dirDefault)) {
					skip = false;
					break check;
				}
			}

			skip = true;
		}

		if (skip) {
			this.resetState();
		} else {
			this.running = true;
			// The step completes (sign -1) once the drag passed half of maxMoveAngle: with 0.4969,
			// a dirRight release at -0.3 is beyond -0.248 and completes, while -0.2 rolls back.
			int sign = this.dir == this.dirRight ? (offset < -this.maxMoveAngle / 2.0F ? -1 : 1) : (offset > this.maxMoveAngle / 2.0F ? -1 : 1);
			this.animate(offset, sign);
		}

	}

	/**
	 * currentOffsetAngle is left as it is; only the flags and the direction are cleared.
	 */
	private final void resetState() {
		this.running = false;
		this.touchDown = false;
		this.dir = this.dirDefault;
	}

	/**
	 * Runs a full dirRight step from 0, so a tap without movement moves one bead, with the tick if
	 * soundOn and onFinished(true).
	 */
	private final void snapBack() {
		this.dir = this.dirRight;
		this.running = true;
		this.animate(0.0F, -1);
	}

	/**
	 * NaN turns into 0, then an angle against the current direction is clamped to 0, so the beads
	 * cannot be pulled backwards once a direction is set; the default direction lets either sign
	 * through.
	 */
	public final void applyOffset(float angle) {
		if (Float.valueOf(angle).equals(Float.NaN)) {
			angle = 0.0F;
		}

		int current = this.dir;
		if (current == this.dirRight && angle > 0.0F) {
			angle = 0.0F;
		}

		if (current == this.dirLeft && angle < 0.0F) {
			angle = 0.0F;
		}

		this.currentOffsetAngle = angle;
		this.invalidate();
	}

	public final void drawBeads(Canvas canvas, float offset) {
		if (this.bitmap != null) {
			// IntRange is inclusive, so -1 to count+empty gives 19 slots. Slot -1 lies past the
			// top end of the arc, so a bead can slide into view when the upper group moves down.
			Iterable<Integer> range = new IntRange(-1, this.count + this.empty);
			ArrayList<Integer> indices = new ArrayList<>();

			// Positions in the gap between the two bead groups stay empty.
			for (Integer index : range) {
				int value = index;
				// For count 12 and empty 5 the gap covers slots 6 through 10.
				boolean inGap = value > this.count / 2 - 1 && value <= this.count / 2 + this.empty - 1;
				if (!inGap) {
					indices.add(index);
				}
			}

			ArrayList<PointF> points = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indices, 10));
			for (Integer index : indices) {
				PointF point = this.computeBeadPosition(index, offset);
				points.add(point);
			}

			for (PointF b : points) {
				Bitmap bead = this.bitmap;
				canvas.drawBitmap(bead, b.x, b.y, this.getMPaint());
			}

		}
	}

	public final void drawOutline(Canvas canvas) {
		// Full circle around the right-edge centre; only the part inside the view is visible.
		canvas.drawArc(new RectF(this.centerX - this.radius, this.centerY - this.radius, this.centerX + this.radius, this.centerY + this.radius), 0.0F, 360.0F, false, this.getMPaint());
	}

	public final float getANGLE_FULL() {
		return this.angleFull;
	}

	public final float getANGLE_PER_Z() {
		return this.anglePerZ;
	}

	public final Bitmap getBitmap() {
		return this.bitmap;
	}

	public final int getCOUNT() {
		return this.count;
	}

	public final boolean getCreated() {
		return this.created;
	}

	public final float getCurrentOffsetAngle() {
		return this.currentOffsetAngle;
	}

	public final int getDIR_DEFAULT() {
		return this.dirDefault;
	}

	public final int getDIR_LEFT() {
		return this.dirLeft;
	}

	public final int getDIR_RIGHT() {
		return this.dirRight;
	}

	public final float getDRAG_ADJUST() {
		return this.dragAdjust;
	}

	public final int getDir() {
		return this.dir;
	}

	// Touch area around the first bead that can be dragged.
	public final RectF getDraggableRect() {
		// The box has side zoomRadius and is centred on the arc point of slot count/2+empty, then
		// grown on every side by dragAdjust converted with DpUtil.dpToPx.
		float adjust = DpUtil.dpToPx(this.getContext(), this.dragAdjust);
		int z = this.count / 2 + this.empty;
		double draggableAngle = (double)((float)z * this.anglePerZ);
		double beadX = (double)this.getWidth() - (double)this.radius * Math.sin(draggableAngle);
		double beadY = (double)(this.getHeight() * this.padding) + ((double)this.radius - (double)this.radius * Math.cos(draggableAngle));
		double half = (double)(this.zoomRadius / (float)2);
		return new RectF((float)(beadX - half) - adjust, (float)(beadY - half) - adjust, (float)(beadX + half) + adjust, (float)(beadY + half) + adjust);
	}

	public final int getDrawableId() {
		return this.drawableId;
	}

	public final int getEMPTY() {
		return this.empty;
	}

	public final OnTasbihListener getListener() {
		return this.listener;
	}

	public final float getMAX_MOVE_ANGLE() {
		return this.maxMoveAngle;
	}

	public final RectF getMDraggableRect() {
		return this.mDraggableRect;
	}

	public final Paint getMPaint() {
		return this.mPaint;
	}

	public final float getPADDING() {
		return this.padding;
	}

	public final float getRadius() {
		return this.radius;
	}

	public final float getCenterX() {
		return this.centerX;
	}

	public final float getCenterY() {
		return this.centerY;
	}

	public final int getSoundId() {
		return this.soundId;
	}

	public final boolean getSoundOn() {
		return this.soundOn;
	}

	public final SoundPool getSoundPool() {
		return this.soundPool;
	}

	public final long getStartTime() {
		return this.startTime;
	}

	public final float getTouchX() {
		return this.touchX;
	}

	public final float getTouchY() {
		return this.touchY;
	}

	public final boolean getTouchDown() {
		return this.touchDown;
	}

	public final float getVol() {
		return this.vol;
	}

	public final float getZoomRadius() {
		return this.zoomRadius;
	}

	public final void loadBitmapFromResource(int resId) {
		// Before computeLayout has set zoomRadius, applyBitmap retries until the layout exists.
		Bitmap b = BitmapFactory.decodeResource(this.getResources(), resId);
		this.applyBitmap(b);
	}

	// Retries later while the view has no layout yet.
	public final void applyBitmap(final Bitmap bitmap) {
		// zoomRadius becomes positive only through computeLayout, which onDraw runs while no
		// bitmap is set, or through setZoomRadius.
		if (this.created && this.zoomRadius > 0.0F) {
			// A null bitmap keeps the previous one, but the offset is still reset to 0.
			if (bitmap != null && this.zoomRadius > 0.0F) {
				Bitmap croppedAndScaledBitmap = BitmapUtils.scale(bitmap, (int)(this.zoomRadius * (float)2), true);
				this.bitmap = croppedAndScaledBitmap;
			}

			this.applyOffset(0.0F);
		} else {
			// Handler() posts to the calling thread's looper; the retry repeats every 200 ms, with
			// no limit, until the layout exists.
			Handler handler = new Handler();
			final TasbihView target = this;
			Runnable retry = (new Runnable() {
				public void run() {
					TasbihView.applyBitmapDelayed(target, bitmap);
				}
			});
			handler.postDelayed(retry, 200L);
		}

	}

	// Radius of the circle through the top right, bottom right and left edge points.
	public final float computeRadius() {
		int width = this.getWidth();
		float topY = this.getHeight() * this.padding;
		float bottomY = (float)this.getHeight() * ((float)1 - this.padding);
		double aRad = Math.atan((double)(this.getWidth() / (this.getHeight() * ((float)1 - (float)2 * this.padding))));
		double outer = Math.sqrt(Math.pow((double)(width + 0), 2.0) + Math.pow((double)(topY - bottomY), 2.0));
		// cos(aRad) equals chord/outer, so the value is outer²/(2*chord) = (w²+c²)/(2c): the
		// radius of the circle centred on the right edge through (w, topY) and (0, bottomY). For a
		// 1000 x 1500 view with padding 0.24, c = 780 and the radius is 1031.
		double dia = outer / (double)2.0F / Math.cos(aRad);
		return (float)dia;
	}

	/**
	 * angleFull is the arc angle where the circle meets x = 0; asin never sees more than 1 because
	 * (w²+c²)/(2c) >= w. Splitting it into count+empty-1 steps puts slot 16 on the left edge. For
	 * the 1000 x 1500 view: angleFull 1.325, anglePerZ 0.0828, maxMoveAngle 0.497 and zoomRadius
	 * 42.6 px.
	 */
	public final void computeLayout() {
		this.radius = this.computeRadius();
		this.centerX = (float)this.getWidth();
		this.centerY = this.radius + this.getHeight() * this.padding;
		this.angleFull = (float)Math.asin((double)((float)this.getWidth() / this.radius));
		this.anglePerZ = this.angleFull / (float)(this.count + this.empty - 1);
		this.maxMoveAngle = (float)(this.empty + 1) * this.anglePerZ;
		this.zoomRadius = (float)((double)this.radius * Math.sin((double)this.anglePerZ) / (double)2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Layout is recomputed only while no bitmap is set, so once applyBitmap succeeds a later
		// size change no longer moves the arc.
		if (this.bitmap == null) {
			this.computeLayout();
			this.setMDraggableRect(this.getDraggableRect());
		}

		if (canvas != null) {
			this.drawOutline(canvas);
			this.drawBeads(canvas, this.currentOffsetAngle);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// During an animation every event is consumed and ignored.
		if (this.running) {
			return true;
		} else {
			float angle;

			// Down, up and move are handled. Other actions are consumed without effect.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					this.touchX = event.getX();
					this.touchY = event.getY();
					this.touchDown = true;
					this.startTime = System.currentTimeMillis();
					break;
				case MotionEvent.ACTION_UP:
					if (!this.touchDown) {
						return true;
					}

					// No move got past the direction threshold, so the release counts as a tap.
					if (this.dir == this.dirDefault) {
						this.snapBack();
					} else {
						angle = this.dragAngle(this.touchX, this.touchY, event.getX(), event.getY());
						this.release(angle);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (!this.touchDown) {
						return true;
					}

					angle = this.dragAngle(this.touchX, this.touchY, event.getX(), event.getY());
					// The direction is fixed by the first move past 1e-5 rad: toward the top
					// (negative) is dirRight, toward the bottom dirLeft.
					if (this.dir == this.dirDefault && Math.abs(angle) > 1.0E-5F) {
						this.dir = angle < 0.0F ? this.dirRight : this.dirLeft;
					}
					this.applyOffset(angle);
			}

			return true;
		}
	}

	/**
	 * While no bitmap is set, computeLayout overwrites the values of this and the other layout
	 * setters on every draw.
	 */
	public final void setANGLE_FULL(float angleFull) {
		this.angleFull = angleFull;
	}

	public final void setANGLE_PER_Z(float anglePerZ) {
		this.anglePerZ = anglePerZ;
	}

	/**
	 * Skips the scaling in applyBitmap, so the bitmap is drawn at its own size; once it is set,
	 * onDraw stops recomputing layout.
	 */
	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public final void setBitmap(int drawableId) {
		this.drawableId = drawableId;
		// The bitmap appears only once applyBitmap finds a layout.
		this.loadBitmapFromResource(drawableId);
	}

	public final void setCreated(boolean created) {
		this.created = created;
	}

	public final void setCurrentOffsetAngle(float currentOffsetAngle) {
		this.currentOffsetAngle = currentOffsetAngle;
	}

	public final void setDir(int dir) {
		this.dir = dir;
	}

	public final void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
	}

	public final void setImageUrl(String url) {
        ImageLoader loader = ImageLoader.getInstance();
        loader.load(url, new ImageLoader.Callback() {
			@Override
			public void onLoaded(String url, Bitmap bmp) {
				// The loaded bitmap goes through the same wait for layout as a resource; on
				// failure nothing changes.
				applyBitmap(bmp);
			}

			@Override
			public void onFailed(String url) {
			}
		});
    }

	public final void setListener(OnTasbihListener listener) {
		this.listener = listener;
	}

	public final void setMAX_MOVE_ANGLE(float maxMoveAngle) {
		this.maxMoveAngle = maxMoveAngle;
	}

	public final void setMDraggableRect(RectF mDraggableRect) {
		this.mDraggableRect = mDraggableRect;
	}

	public final void setMPaint(Paint mPaint) {
		this.mPaint = mPaint;
	}

	public final void setPADDING(float padding) {
		this.padding = padding;
	}

	public final void setRadius(float radius) {
		this.radius = radius;
	}

	public final void setCenterX(float centerX) {
		this.centerX = centerX;
	}

	public final void setCenterY(float centerY) {
		this.centerY = centerY;
	}

	public final void setRunning(boolean running) {
		this.running = running;
	}

	public final void setSoundId(int soundId) {
		this.soundId = soundId;
	}

	public final void setSoundOn(boolean soundOn) {
		this.soundOn = soundOn;
	}

	public final void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public final void setTouchX(float touchX) {
		this.touchX = touchX;
	}

	public final void setTouchY(float touchY) {
		this.touchY = touchY;
	}

	public final void setTouchDown(boolean touchDown) {
		this.touchDown = touchDown;
	}

	public final void setVol(float vol) {
		this.vol = vol;
	}

	public final void setZoomRadius(float zoomRadius) {
		// A positive value lets applyBitmap proceed even before computeLayout has run.
		this.zoomRadius = zoomRadius;
	}
}
