/*
 * Draws a horizontal pill-shaped progress bar with centered white text on top. The bar is built in
 * an offscreen layer. First a rounded background in the ranking color is drawn. Then a fill in
 * prograssColor is composited with SRC_IN, so it only lands where the background already has
 * pixels. onSizeChanged must run before onDraw, because it creates Rbounds and sets the corner
 * radius. rightRightAngle squares the right-hand corners and grows the fill leftward from the
 * right edge; otherwise the left corners are squared and the fill grows from the left.
 */
package com.valtario.product.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valtario.product.R;

public class MyRectProgress extends View {

	/**
	 * prograss is in the same units as maxPrograss: with max 100, prograss 25 and a 400px width,
	 * the fill is 100px wide.
	 */
	private int maxPrograss = 100;
	private int prograss = 0;
	private int prograssColor = Color.RED;
	private Paint mPaint;
	private Paint mPrograssPaint;
	private Paint mTextPaint;
	private String text;
	/**
	 * Corner radius, replaced on every size change by half the height so the rounded ends become
	 * semicircles.
	 */
	private int roundRect = 30;
	private int measureHeight;
	private int measureWidth;
	/**
	 * Bounds of both the layer and the background, covering the whole view; stays null until the
	 * first onSizeChanged.
	 */
	private RectF Rbounds;
	private boolean rightRightAngle;
	int id;
	public MyRectProgress(Context context) {
		super(context);
		init();
	}

	public MyRectProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyRectProgress);
		// Attribute index 0 of the MyRectProgress styleable picks the right-anchored mode. Both
		// constructors call init() to create the paints.
		rightRightAngle = a.getBoolean(0, false);
		a.recycle();
		init();
	}

	private void init() {
		mPrograssPaint = new Paint();
		mPrograssPaint.setAntiAlias(true);
		mPrograssPaint.setColor(getResources().getColor(R.color.color3_unclick));
		mPrograssPaint.setStyle(Paint.Style.FILL);
		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextSize(28f);
		mTextPaint.setColor(Color.WHITE);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		 
	    Rbounds = new RectF(0, 0, w, h);
		measureHeight = getMeasuredHeight();
		// Integer division: a 61px-high view gets a 30px radius.
		roundRect = measureHeight/2;
		measureWidth = getMeasuredWidth();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The separate layer makes SRC_IN compare the fill against this bar's own pixels only, not
		// whatever the window already holds behind the view.
		id = canvas.saveLayer(Rbounds, null, Canvas.MATRIX_SAVE_FLAG |    
		Canvas.CLIP_SAVE_FLAG |Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |Canvas.FULL_COLOR_LAYER_SAVE_FLAG |    
		Canvas.CLIP_TO_LAYER_SAVE_FLAG );
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getResources().getColor(R.color.ranking));
		canvas.drawRoundRect(Rbounds, roundRect, roundRect, paint);
		RectF rectF = new RectF(Rbounds.left+1, Rbounds.top+1, Rbounds.right-1, Rbounds.bottom-1);
		canvas.drawRoundRect(rectF, roundRect, roundRect, paint);
		if(rightRightAngle){
			paint.setColor(getResources().getColor(R.color.ranking));
			// Covers the top-right and bottom-right arcs with radius-sized squares, leaving square
			// corners on that side.
			canvas.drawRect(Rbounds.right-roundRect, 0, Rbounds.right,roundRect, paint);
			canvas.drawRect(Rbounds.right-roundRect, measureHeight-roundRect, Rbounds.right, measureHeight, paint);
			paint.setColor(prograssColor);
			// SRC_IN keeps fill pixels only where the destination is opaque, so the fill takes the
			// rounded shape of the remaining end.
			PorterDuffXfermode pox=new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);    
			paint.setXfermode(pox);  
			// This local shadows the radius field and holds the fill width: width 300, max 100,
			// prograss 40 gives 120, so the fill spans from right-120 to right.
			int roundRect = (int) (((1.0f*measureWidth)/maxPrograss)*prograss);
			canvas.drawRect(new RectF(Rbounds.right-roundRect, 0, Rbounds.right, measureHeight),
					paint);
			
			// Restoring composites the layer onto the canvas; the text is drawn afterwards so
			// SRC_IN never touches it and it sits above the fill.
			canvas.restoreToCount(id);
			drawText(canvas);
		}else{
			paint.setColor(getResources().getColor(R.color.ranking));
			// Mirror of the right-angle case: squares the two left corners instead.
			canvas.drawRect(0, 0, roundRect,roundRect, paint);
			canvas.drawRect(0, measureHeight-roundRect, roundRect, measureHeight, paint);
			paint.setColor(prograssColor);
			PorterDuffXfermode pox=new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);    
			paint.setXfermode(pox);  
			int roundRect = (int) (((1.0f*measureWidth)/maxPrograss)*prograss);
			canvas.drawRect(new RectF(0, 0, roundRect, measureHeight),
					paint);
			
			canvas.restoreToCount(id);
			drawText(canvas);
		}
	}

	private void drawPrograss(Canvas canvas) {
		int width = measureWidth/100*prograss;
		canvas.drawRect(new Rect(0, 0, width, measureHeight), mPaint);
	}

	public int getPrograssColor() {
		return prograssColor;
	}

	public void setPrograssColor(int prograssColor) {
		this.prograssColor = prograssColor;
	}

	public int getMaxPrograss() {
		return maxPrograss;
	}

	public void setMaxPrograss(int maxPrograss) {
		this.maxPrograss = maxPrograss;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
	private void drawText(Canvas canvas) {
		Rect rect = new Rect();
		mTextPaint.getTextBounds(text, 0, text.length(), rect);
		Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
		// 基线到字体上边框的距离+基线到字体下边框的距离 / 2 - 基线到字体下边框的距离
		int baseline = (int) (measureHeight / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
		// 这里让文字显示到中央
		canvas.drawText(text, (measureWidth - rect.width()) / 2, baseline, mTextPaint);
	}

	/**
	 * The only setter that calls invalidate; color, max and text changes show on the next redraw.
	 */
	public void setPrograss(int prograss) {
		this.prograss = prograss;
		invalidate();
	}
}
