/*
 * A horizontally scrollable bar chart view. setData takes the first data set of a BarData, its x
 * labels, its colors and the y maximum, then starts a grow-in animation that only moves percent.
 * Each onDraw reruns calculate to lay out positions from text bounds, then draws the title, the y
 * axis, every fifth x label and the bars, all shifted left by xShift. Touches go to a
 * GestureDetector: drags call doScroll directly, while fast horizontal flings start a Scroller
 * whose progress computeScroll feeds into doScroll frame by frame.
 */
package com.github.mikephil.charting.charts;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.Scroller;

import com.Dorvenor.view.TextSizeUtil;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;

public class TennisBarChart extends View {
	
	private Context context;
	
	/**
	 * Fraction from 0 to 1 that scales every bar height. It starts at 1, so bars are full height
	 * until an animation runs.
	 */
	private float percent = 1;//动画比例
	
	private BarAnimation animation;//动画
	
	private ArrayList<String> xLabels = new ArrayList<String>();//x轴标签
	
	private BarDataSet barDataSet = new BarDataSet(new ArrayList<BarEntry>(), "aa");//数据
	
	private ArrayList<Integer> barColors = new ArrayList<Integer>();//bar颜色
	
	/**
	 * Subtracted from every bar and label x position. doScroll keeps it within 0 to
	 * maxRight-minLeft.
	 */
	private float xShift = 0;//x轴右移距离,基准是x轴0点所在位置
	
	private String label = "haha";//标题
	
	private Paint yPaint;//y轴
	
	private Paint txtPaint;//文字
	
	private Rect rect;
	
	private Path path;//路径
	
	/**
	 * y轴宽度,x轴高度,坐标原点位置
	 */
	private int yWidth,yHeight,titleHeight,xHeight,xZero, yZero;
	/**
	 * 标题宽度
	 */
	private int titleWidth;
	
	/**
	 * x轴标签宽度
	 */
	private int xWidth;
	
	
	private int yTop;//y轴顶部位置

	/**
	 * yMax stays 350 until setData replaces it. width and height come from onMeasure.
	 */
	private int yMax = 350,titleTextSize,yTextSize,xTextSize,width,height;//y轴最大值,屏幕宽度,屏幕高度

	
	private GestureDetector gesture;//手势监听
	
	private DisplayMetrics metrics;
	
	private Paint barPaint;//bar画笔
	
	private int barWidth;//bar宽度
	
	private int barSpace;//bar间距
	
	/**
	 * Left edge of the first bar at zero shift. It is also the clip line: bars and labels left of
	 * it are cut or skipped.
	 */
	private int minLeft;//bar最小左侧位置
	
	/**
	 * Equals xZero plus (count-1) bar steps, which is one barSpace short of the last bar's left
	 * edge. maxRight-minLeft is the largest allowed xShift; with barSpace 4, barWidth 28 and 10
	 * bars that is 32*9-4 = 284.
	 */
	private int maxRight;//bar最大右侧位置
	
	//滑动事件所需参数
	private int lastScrollX;	
	/**
	 * Drives fling motion. lastScrollX holds its last x, so computeScroll can pass only the change
	 * since the previous frame.
	 */
	private Scroller mScroller;

	public float getxShift() {
		return xShift;
	}

	public void setxShift(float xShift) {
		this.xShift = xShift;
	}

	public TennisBarChart(Context context) {
		super(context);
		this.context=context;
		init();
	}

	
	public TennisBarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}
	
	
	//初始化数据
	private void init(){
		animation = new BarAnimation();
		animation.setDuration(1500);
		
		barWidth = TextSizeUtil.dpToPx(context, 14);
		barSpace = TextSizeUtil.dpToPx(context, 2);
		
		yPaint = new Paint();
		yPaint.setColor(Color.BLACK);
		yPaint.setAntiAlias(true);
		yPaint.setStrokeWidth(5);
		yPaint.setStyle(Paint.Style.STROKE);
		
		txtPaint = new Paint();
		txtPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		txtPaint.setColor(Color.BLACK);
		txtPaint.setAntiAlias(true);		
		txtPaint.setTextSize(TextSizeUtil.dpToPx(context, 13));
		
		barPaint = new Paint();
		barPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		barPaint.setStyle(Paint.Style.FILL);
		barPaint.setAntiAlias(true);
		barPaint.setTextSize(TextSizeUtil.dpToPx(context, 13));
		
		
		rect = new Rect();
		metrics = new DisplayMetrics();
		
		titleTextSize = TextSizeUtil.dpToPx(context, 20);
		yTextSize = TextSizeUtil.dpToPx(context, 15);
		xTextSize = TextSizeUtil.dpToPx(context, 10);
		
		path = new Path();
		
		gesture = new GestureDetector(context, new TennisBarGestureListener());
		
		mScroller = new Scroller(context, new LinearInterpolator());
		Log.i("sdfskdsds", "gesture");
		
	}
	
    @Override
    public void computeScroll() {  
        // lastScrollX - currX is the opposite of the scroller's motion. A rightward fling gives a
        // growing currX and a negative delta, which lowers xShift and moves the bars right with
        // the finger.
        if (mScroller.computeScrollOffset()) {//计算偏移量,如果返回true意味着scroller没有运行结束
        	doScroll(lastScrollX - mScroller.getCurrX());		
        	lastScrollX = mScroller.getCurrX();
            // Invalidating again makes computeScroll run on the next frame until the scroller
            // finishes.
            postInvalidate();  
        }  
        super.computeScroll();  
    }  
	
	/**
	 *设置数据 
	 */
	public void setData(BarData d,int yMax) {
			// The data must hold at least one data set, since only get(0) is read, and a non-empty
			// color list, because getColor takes the index modulo its size.
			data = d;	
			xLabels = data.getXVals();	
			barDataSet =  data.getDataSets().get(0);
			label = barDataSet.getLabel();			
			barColors = barDataSet.getColors();					
			
			Log.i("tagggTennisBarChart", barDataSet.getEntryCount()+"");
			// Used as the divisor for bar heights and y labels, so it should be positive.
			this.yMax = yMax;
			
			//开始动画
			startAnimation(animation);
			
			
		
	}
	
	private BarData data;
	
	


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		((Activity) context).getWindowManager().getDefaultDisplay()
		.getMetrics(metrics);

		width = metrics.widthPixels;
		// Size follows the display, not the measure specs. A 1080 px wide display gives a 1080 x
		// 720 view. The cast above requires the context to be an Activity.
		height = width * 2 / 3;
		
		setMeasuredDimension(width, height);
		
	}





	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Labels start as an empty list, so nothing is drawn before setData. calculate must run
		// first because every draw method reads its fields.
		if (xLabels.size()>0) {		
			
			calculate();
			
			drawTitle(canvas);
			
			drawY(canvas);
			
			drawX(canvas);
			
			drawBars(canvas);
		}
		
		
	}
	
	//根据文字尺寸计算各部分位置
	private void  calculate() {
		//获取画笔信息
		//得到title高度,宽度
		txtPaint.setTextSize(titleTextSize);
		txtPaint.getTextBounds(label, 0, label.length(), rect);
		titleHeight = rect.height();
		titleWidth = rect.width();
		
		//得到xLabel一个标签的高度,宽度
		txtPaint.setTextSize(xTextSize);
		// The last label's bounds stand in for every x label's size.
		String xlabelMax = xLabels.get(xLabels.size()-1);
		txtPaint.getTextBounds(xlabelMax, 0, xlabelMax.length(), rect);
		xHeight = rect.height();
		xWidth= rect.width();
		
		//得到yLabel最大表值的高度,宽度,用于确定最大表值大小
		txtPaint.setTextSize(yTextSize);
		txtPaint.getTextBounds(yMax+"", 0, (yMax+"").length(), rect);
		yHeight = rect.height();
		yWidth  = rect.width();
		
		//坐标原点位置
		xZero = (int) (yWidth*1.5);
		yZero = (int) (height - xHeight*1.5);
		yTop =  (int) (yHeight*1.5);
		
		
		//bar最小左侧位置
		minLeft = xZero+(barSpace+barWidth)*0+barSpace;
		
		//bar最大右侧位置
		maxRight = xZero+(barSpace+barWidth)*(barDataSet.getEntryCount()-1);
		
	}
	
	
	//绘制y轴
	private void drawY(Canvas canvas){
		
		//y轴线
		txtPaint.setTextSize(yTextSize);
		txtPaint.getTextBounds(yMax+"", 0, (yMax+"").length(), rect);
		path.reset();
		// The axis runs from half an x-label height above the bottom up to half the title height.
		path.moveTo(xZero, (float) (height - xHeight*0.5));
		path.lineTo(xZero, titleHeight/2);		
			
		canvas.drawPath(path, yPaint);
		
		//y轴小箭头头
		path.reset();
		// Two strokes, each yWidth/4 wide and tall, form the arrow head at the axis top.
		path.moveTo(xZero - yWidth/4, titleHeight/2+yWidth/4);
		path.lineTo(xZero, titleHeight/2);
		path.lineTo(xZero + yWidth/4, titleHeight/2+yWidth/4);
		
		canvas.drawPath(path, yPaint);
		
		
		//y轴坐标表值,0 对应于 yZero
		//0之后七个点,直到yMax
		String txtToDraw = "0";
		txtPaint.getTextBounds(txtToDraw, 0, txtToDraw.length(), rect);
		// The label is centred horizontally in the strip left of xZero.
		canvas.drawText(txtToDraw, (xZero - rect.width())/2, yZero, txtPaint);
		
		for (int i = 1; i <= 7; i++) {
			// Multiplying before dividing keeps precision: yMax 350 gives 50, 100, ... 350. Each
			// step is (yZero-yTop-yHeight)/7, so the label for yMax sits yHeight below yTop.
			txtToDraw = yMax*i/7+"";
			txtPaint.getTextBounds(txtToDraw, 0, txtToDraw.length(), rect);
			canvas.drawText(txtToDraw, (xZero - rect.width())/2, 
					yZero - (yZero - yTop - yHeight)*i/7, txtPaint);		
		}
		
	}
	
	//绘制x轴
	private void drawX(Canvas canvas){
		
		txtPaint.setTextSize(xTextSize);
		
		
		
		for (int i = 0; i < xLabels.size(); i++) {
			// Draws labels at indexes 0, 4, 9, 14 and so on: the first label and every fifth one.
			if (i==0 || (i+1) % 5==0) {
				String txtToDraw = xLabels.get(i);
				txtPaint.getTextBounds(txtToDraw, 0, txtToDraw.length(), rect);

				// Centres the label under its bar, then applies the scroll shift.
				int startX = xZero+(barSpace+barWidth)*i+barSpace+(barWidth-rect.width())/2-(int)xShift;
				int startY = height - (xHeight - rect.height())/2;
				
				
				// Labels scrolled left of the first bar slot or past the right edge are skipped.
				if (startX>=minLeft && startX<width) {
					canvas.drawText(txtToDraw,startX,startY, txtPaint);	
				}
				
			}
			
				
		}
		
		
	}
	
	//绘制bar
	private void drawBars(Canvas canvas){
		for (int i = 0; i < barDataSet.getEntryCount(); i++) {
			
			barPaint.setColor(getColor(i));
			int left = xZero+(barSpace+barWidth)*i+barSpace-(int)xShift;
			int right = xZero+(barSpace+barWidth)*i+barSpace+barWidth-(int)xShift;
			// getVal()/yMax scales the plot height, the same span used for the top y label. For
			// example, value 175 with yMax 350, a 600 px span and percent 1 puts top 300 px above
			// yZero.
			int top = (int) (yZero -barDataSet.getEntryForXIndex(i).getVal()/yMax*(yZero-yTop-yHeight)*percent);
			int bottom = yZero;
			
			//处理分不同情况绘制
			if (left>=minLeft && right<=width) {//中间
				canvas.drawRect(left, top, right, bottom, barPaint);
			}else if(left<minLeft && right>minLeft){//最左
				canvas.drawRect(minLeft, top, right, bottom, barPaint);
			}else if(left<width && right>width){//最右
				right = width;
				canvas.drawRect(left, top, right, bottom, barPaint);
			}
			
		}
	}
	
	/**
	 * Colors repeat in order: with 3 colors, bar 4 uses color 1.
	 */
	private int getColor(int position){
		//循环使用颜色
		return barColors.get(position%barColors.size());
	}
	
	//绘制标题
	private void drawTitle(Canvas canvas){
		
		
		//title
		txtPaint.setTextSize(titleTextSize);
		// Centred horizontally, with the baseline halfway between 0 and yTop plus the title
		// height.
		canvas.drawText(label, (width-titleWidth)/2, (yTop+titleHeight)/2, txtPaint);
		
	}
	
	//设置动画时间
	public void setAnimationTime(int time){
		// Only takes effect at the next setData, which is where the animation starts.
		animation.setDuration(time);
	}
	


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i("sdfskdsds", "gesture0000000000000000000000000000000");
		gesture.onTouchEvent(event);	
		
	    // Returning true keeps move and up events coming to the gesture detector.
	    return true;
	}


	/**
	 * 滑动,直接滑动
	 * @param distanceX
	 */
	private void doScroll(float distanceX){
		
		// This guard skips the update only while xShift is negative or larger than
		// maxRight-minLeft. Otherwise the shift is applied and clamped to that range.
		if (minLeft-xShift>minLeft || (maxRight-xShift)<minLeft) {
			
		}else {
			// A positive distance moves the bars left.
			xShift += distanceX;
			if(xShift<0){
				xShift = 0;
			}
			
			if (xShift>(maxRight-minLeft)) {
				xShift = maxRight-minLeft;
			}
			
			postInvalidate();
		}
		
	
		
		
	}
	/**
	 * 滑动,惯性滑动
	 * @param distanceX
	 */
	private void smoothScroll(float distanceX){
		// startScroll begins at x 0, so the first delta in computeScroll must be measured from 0.
		lastScrollX = 0;//需要置零
		mScroller.startScroll(0, 0, (int)distanceX, 0, 250);		
		invalidate();	
	}
	
	
	class TennisBarGestureListener extends SimpleOnGestureListener{

		@Override
		public boolean onDown(MotionEvent e) {
			Log.i("sdfskdsds", "gesture0000000000000000000000000000001");
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {		
			Log.i("onScroll", distanceX+"");
			// Drag distance is doubled, so the bars move twice as far as the finger.
			doScroll(distanceX*2);		
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {		
			Log.i("onfling", velocityX+"");
			// Only flings faster than 1000 px/s that are mostly horizontal scroll. The distance is
			// half the velocity: -3000 px/s gives -1500 px over 250 ms, which raises xShift and
			// moves the bars left.
			if (Math.abs(velocityX)>1000 && Math.abs(velocityX)>Math.abs(velocityY)) {
				smoothScroll(velocityX/2);	
			}

			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Log.i("sdfskdsds", "gesture0000000000000000000000000000004");
			return true;
		}
		
		
		
	}
	


    
	
	/**
	 * 动画
	 *
	 */
	private class BarAnimation extends Animation{

		public BarAnimation() {
			super();
		}


        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t)
        {
            super.applyTransformation(interpolatedTime, t);
            // Pins percent to exactly 1 on the last frame so bars end at full height.
            if (interpolatedTime < 1.0f)
            {
                percent = interpolatedTime;
            }
            else
            {
            	percent = 1;
            }
            postInvalidate();
        }
		
	}




	
}
