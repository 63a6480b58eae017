/*
 * Turns touches on the compass view into panning, rotation by dragging along a ring, and holds on
 * two side buttons that drive the orbit calculator's sensor rate. The constructor derives the ring
 * and button geometry from the view size, attaches a GestureDetector fed by a TouchHandler (also
 * its double-tap listener) and a ScaleGestureDetector fed by a ScaleGestureListener, and registers
 * itself on the view. onTouch passes every event to both detectors before its own handling,
 * returns early while a scale gesture runs, and ignores everything until touchEnabled is set. Pan
 * offsets, scale and rotation are kept in public fields, and the accessors at the end expose the
 * state and button sizes to the handler.
 */
package app.compass;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import chartapi.CompassActions;
import compass.view.CompassRenderer2;
import compass.view.SelectionState;
import mobile.PlanetFinder.com.ModuleCompass.CompassActivity;

public final class MapTouchListener
		implements
			View.OnTouchListener
{
	/**
	 * Holds the CompassRenderer2 passed in; onTouch casts it back to reach orbitCalculator and
	 * renderingView.
	 */
	public final CompassActions	host;
	/* Last position of the tracked pointer, used to get the difference while panning */
	public float				x1;
	/* Height of a list row, set by the view for each frame of bodies */
	public float rowHeight;
	/**
	 * Last y of the tracked pointer, paired with x1.
	 */
	public float				y2;
	/* The ID of the tracked pointer, -1 when none */
	public int					activePointerId;
	/* Pan offset */
	public float				offsetX;
	public float				offsetY;
	public float				scale;
	public float				rotation;
	public boolean				leftButtonPressed;
	public boolean				rightButtonPressed;

	/* Radius of the ring that rotates the compass when dragged along */
	public final float				ringRadius;

	public final float				aspectRatio;
	public final int				buttonSize;
	public final int			padding;
	public int					viewWidth;
	public int					viewHeight;
	public final GestureDetector	gestureDetector;
	/**
	 * False until set from outside; while it is false, onTouch still consumes every event.
	 */
	public boolean							touchEnabled;

	public SelectionState filters;
	public final ScaleGestureDetector scaleGestureDetector;

	public int buttonOffset;

	public final float getOffsetX()
	{
		return this.offsetX;
	}

	public final float getOffsetY()
	{
		return this.offsetY;
	}

	public MapTouchListener(final CompassRenderer2 view, final CompassActivity activity, final CompassRenderer2 host,
			final SelectionState selectionState, final int width, final int height)
	{
		this.activePointerId = -1;
		this.scale = 1.0f;
		this.rotation = 0.0f;
		this.leftButtonPressed = false;
		this.rightButtonPressed = false;
		this.host = host;
		this.filters = selectionState;		
		this.viewWidth = width;
		this.viewHeight = height;
		// Height over width, e.g. 1920 / 1080 = 1.78, which selects the second button layout in
		// onTouch.
		this.aspectRatio = (float) height / (1.0f * width);
		// 0.35 of the width, e.g. 378 px for a 1080 px view.
		this.ringRadius = width / 2.0f * .7f;
		// Six buttons share the width less 60 px, capped at 150: 720 px gives 110, 1080 px gives
		// 170 and so 150.
		this.buttonSize = (int) Math.min((width - 60) / 6.0f, 150.0f);
		this.padding = 5;
		this.buttonOffset = 0;
		if (this.buttonSize == 150)
		{
			// Only when capped: six 150 px buttons plus 60 px take 960 px, so half the leftover
			// centres them, e.g. (1080 - 960) / 2 = 60.
			this.buttonOffset = (int) ((width - 960) / 2.0f);
		}
		final TouchHandler touchListener = new TouchHandler(this);
		this.gestureDetector = new GestureDetector(activity, touchListener);
		this.gestureDetector.setOnDoubleTapListener(touchListener);
		final ScaleGestureListener scaleListener = new ScaleGestureListener(this);
		this.scaleGestureDetector = new ScaleGestureDetector(activity, scaleListener);
		view.setOnTouchListener(this);
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent event)
	{
		if (this.touchEnabled)
		{
			this.gestureDetector.onTouchEvent(event);
			this.scaleGestureDetector.onTouchEvent(event);
			if (this.scaleGestureDetector.isInProgress())
			{
				return true;
			}
			// The mask strips the pointer index, so the secondary-pointer action arrives as
			// ACTION_POINTER_UP.
			int actionMasked = event.getAction() & MotionEvent.ACTION_MASK;
			switch (actionMasked)
			{
				case MotionEvent.ACTION_DOWN:
					this.x1 = event.getX();
					this.y2 = event.getY();

					if (this.filters.useFilter)
					{
						if (this.aspectRatio < 1.66)
						{
							// With padding 5 and size 150, this band spans y 230 to 440; the left
							// button covers x 50 to 260, and the right covers width-220 to
							// width-50.
							if (this.y2 > (this.padding * 16 + this.buttonSize) && this.y2 < (2 * this.buttonSize + this.padding * 28))
							{
								if (this.x1 > this.padding * 10 && this.x1 < this.padding * 22 + this.buttonSize)
								{
									this.leftButtonPressed = true;
									CompassRenderer2 compassHost = (CompassRenderer2) this.host;
									// A press turns the rate on with +1 (left) or -1 (right);
									// release below passes false with the same sign.
									compassHost.orbitCalculator.setSensorRate(1, true);
									compassHost.renderingView.setLeftIconPressed(true);
									compassHost.renderingView.setRightIconPressed(false);
								}
								if (this.x1 > ((this.viewWidth - (this.padding * 14 + this.buttonSize))) && this.x1 < (this.viewWidth - this.padding
										* 10))
								{
									this.rightButtonPressed = true;
									CompassRenderer2 compassHost = (CompassRenderer2) this.host;
									compassHost.orbitCalculator.setSensorRate(-1, true);
									compassHost.renderingView.setRightIconPressed(true);
									compassHost.renderingView.setLeftIconPressed(false);
								}
							}
						} else
						{
							// Wide layout with size 150: y 160 to 380, left x 10 to 220, right
							// width-220 to width-10.
							if (this.y2 > (this.padding * 2 + this.buttonSize) && this.y2 < (2 * this.buttonSize + this.padding * 16))
							{
								if (this.x1 > this.padding * 2 && this.x1 < this.padding * 14 + this.buttonSize)
								{
									this.leftButtonPressed = true;
									CompassRenderer2 compassHost = (CompassRenderer2) this.host;
									compassHost.orbitCalculator.setSensorRate(1, true);
									compassHost.renderingView.setLeftIconPressed(true);
									compassHost.renderingView.setRightIconPressed(false);
								}
								if (this.x1 > ((this.viewWidth - (this.padding * 14 + this.buttonSize))) && this.x1 < (this.viewWidth - this.padding
										* 2))
								{
									this.rightButtonPressed = true;
									CompassRenderer2 compassHost = (CompassRenderer2) this.host;
									compassHost.orbitCalculator.setSensorRate(-1, true);
									compassHost.renderingView.setRightIconPressed(true);
									compassHost.renderingView.setLeftIconPressed(false);
								}
							}
						}
					}
					// Tracks the first pointer; ACTION_MOVE follows only this id.
					this.activePointerId = event.getPointerId(0);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (this.leftButtonPressed)
					{
						this.leftButtonPressed = false;
						CompassRenderer2 compassHost = (CompassRenderer2) this.host;
						compassHost.orbitCalculator.setSensorRate(1, false);
						compassHost.renderingView.setLeftIconPressed(false);
					}
					if (this.rightButtonPressed)
					{
						this.rightButtonPressed = false;
						CompassRenderer2 compassHost = (CompassRenderer2) this.host;
						compassHost.orbitCalculator.setSensorRate(-1, false);
						compassHost.renderingView.setRightIconPressed(false);
					}
					// With -1, findPointerIndex in ACTION_MOVE returns -1, so moves are ignored
					// until the next down.
					this.activePointerId = -1;
					break;
				case MotionEvent.ACTION_POINTER_UP:
					final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
					final int pointerId = event.getPointerId(pointerIndex);
					if (pointerId == this.activePointerId)
					{
						// Hands tracking to the other of the first two pointers and resets the
						// last position, so the next move does not jump the pan.
						final int newPointerIndex = (pointerIndex == 0) ? 1 : 0;
						this.x1 = event.getX(newPointerIndex);
						this.y2 = event.getY(newPointerIndex);
						this.activePointerId = event.getPointerId(newPointerIndex);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					final int pointerIndex2 = event.findPointerIndex(this.activePointerId);
					if (pointerIndex2 != -1)
					{
						final float xi = event.getX(pointerIndex2);
						final float yi = event.getY(pointerIndex2);
						if (!this.scaleGestureDetector.isInProgress())
						{
							final float dx = xi - this.x1;
							final float dy = yi - this.y2;
							this.offsetX += dx;
							this.offsetY += dy;
							// Clamps the pan to the scaled overflow: scale 2 with width 1080 keeps
							// offsetX in -1080..0, and scale 0.5 keeps it in 0..540.
							if (this.scale >= 1.0f)
							{
								this.offsetX = Math.max((1 - this.scale) * this.viewWidth, Math.min(this.offsetX, 0.0f));
								this.offsetY = Math.max((1 - this.scale) * this.viewHeight, Math.min(this.offsetY, 0.0f));
							} else
							{
								this.offsetX = Math.min((1 - this.scale) * this.viewWidth, Math.max(this.offsetX, 0.0f));
								this.offsetY = Math.min((1 - this.scale) * this.viewHeight, Math.max(this.offsetY, 0.0f));
							}

							/* Dragging along the ring around the centre rotates the compass */
							if (this.scale == 1 && !this.filters.isCancelled)
							{
								final double distance = Math.sqrt(Math.pow(xi - this.viewWidth / 2.0f, 2.0) + Math
										.pow(yi - this.viewHeight / 2.0f, 2.0));
								// The ring band is 0.75 to 1.25 times ringRadius, e.g. 283.5 to
								// 472.5 px for width 1080.
								if (distance < this.ringRadius * 1.25 && distance > this.ringRadius * .75)
								{
									// Moving right below the centre or left above it lowers
									// rotation by 0.15 per pixel moved: dx 10, dy 0 below the
									// centre gives -1.5.
									if ((yi >= (this.viewHeight / 2.0f) && dx >= 0)
											|| (yi < (this.viewHeight / 2.0f) && dx < 0))
									{
										this.rotation = (float) (this.rotation - .15 * (Math.sqrt(Math.pow(dx, 2.0)
												+ Math.pow(dy, 2.0))));
									} else if ((yi >= (this.viewHeight / 2.0f) && dx <= 0)
											|| (yi < (this.viewHeight / 2.0f) && dx > 0))
									{
										this.rotation = (float) (this.rotation + .15 * (Math.sqrt(Math
												.pow(dx, 2.0) + Math.pow(dy, 2.0))));
									}
									final CompassRenderer2 compassHost4 = (CompassRenderer2) this.host;
									final float rotation2 = this.rotation;
									// Rotation reaches the view only through labelRotation.
									compassHost4.renderingView.labelRotation = rotation2;
								}
							}
							// The last position advances only here, so the next move's delta is
							// taken from this point.
							this.x1 = xi;
							this.y2 = yi;
						}
					}
					break;
			}
		}
		// Every event is reported as consumed, even when touch is disabled.
		return true;
	}

	// The state, view and toolbar sizes under the names that the touch handler uses.
	public final SelectionState getState()
	{
		return this.filters;
	}

	public final CompassActions getRenderer()
	{
		return this.host;
	}

	public final int getToolSize()
	{
		return this.buttonSize;
	}

	public final int getToolGap()
	{
		return this.padding;
	}

	public final int getToolOffset()
	{
		// Zero unless the button size reached the 150 px cap in the constructor.
		return this.buttonOffset;
	}
}
