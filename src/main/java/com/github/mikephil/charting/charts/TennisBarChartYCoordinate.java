/*
 * Draws only a y axis, with its arrow and labels from 0 to a fixed yMax of 350, in a view twice
 * the widest y label wide and two thirds of the display width tall. onMeasure runs calculate to
 * lay out positions from text bounds; the title and x bounds come from placeholder strings and
 * serve only as heights. onDraw then reads those fields and repeats the axis drawing used by the
 * scrolling chart.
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
import android.view.View;

import com.Dorvenor.view.TextSizeUtil;

public class TennisBarChartYCoordinate extends View {
	
	private Context context;
	
	private Paint yPaint;//y轴
	
	private Paint txtPaint;//文字
	
	private Rect rect;
	
	private Path path;//路径
	
	/**
	 * y轴宽度,x轴高度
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
	 * Nothing in this class changes yMax, so the labels always run up to 350.
	 */
	private int yMax = 350,titleTextSize,yTextSize,xTextSize,width,height;//y轴最大值,屏幕宽度,屏幕高度

	
	private DisplayMetrics metrics;
	
	private String txtToDraw = "";


	public TennisBarChartYCoordinate(Context context) {
		super(context);
		this.context=context;
		init();
	}

	
	public TennisBarChartYCoordinate(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}
	
	
	//初始化数据
	private void init(){
		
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
		
		
		titleTextSize = TextSizeUtil.dpToPx(context, 20);
		yTextSize = TextSizeUtil.dpToPx(context, 15);
		xTextSize = TextSizeUtil.dpToPx(context, 13);
		
		path = new Path();
		
		rect = new Rect();
		metrics = new DisplayMetrics();
		
		
		
		
	}
	

	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		((Activity) context).getWindowManager().getDefaultDisplay()
		.getMetrics(metrics);

		width = metrics.widthPixels;
		height = width * 2 / 3;
		
		
		// calculate reads height, so it must run after height is set.
		calculate();


		// The view is twice as wide as the widest y label. With yWidth 60 it is 120 px, and the
		// axis at xZero sits at 90.
		setMeasuredDimension(yWidth*2, height);


		
	}

	
	//根据文字尺寸计算各部分位置
	private void  calculate() {
		//获取画笔信息
		//得到title高度,宽度
		txtPaint.setTextSize(titleTextSize);
		// Only the bound heights of these placeholders are used, to place the axis ends and the
		// origin.
		txtPaint.getTextBounds("sdsd", 0, "sdsd".length(), rect);
		titleHeight = rect.height();
		titleWidth = rect.width();
		
		//得到xLabel一个标签的高度,宽度
		txtPaint.setTextSize(xTextSize);
		String xlabelMax = "sdfs";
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
		// The origin leaves 1.5 x-label heights below it and 1.5 y-label heights above the top.
		yZero = (int) (height - xHeight*1.5);
		yTop =  (int) (yHeight*1.5);
		
	
		
	}


	@Override
	protected void onDraw(Canvas canvas) {
		

		//y轴线
		txtPaint.setTextSize(yTextSize);
		// Sets the y text size for the labels below. The bounds it measures are replaced before
		// they are read.
		txtPaint.getTextBounds(yMax+"", 0, (yMax+"").length(), rect);
		path.reset();
		path.moveTo(xZero, (float) (height - xHeight*0.5));
		path.lineTo(xZero, titleHeight/2);		
			
		canvas.drawPath(path, yPaint);
		
		//y轴小箭头头
		path.reset();
		// The arrow strokes are yWidth/4 long on each side of the axis top.
		path.moveTo(xZero - yWidth/4, titleHeight/2+yWidth/4);
		path.lineTo(xZero, titleHeight/2);
		path.lineTo(xZero + yWidth/4, titleHeight/2+yWidth/4);
		
		canvas.drawPath(path, yPaint);
		
		
		//y轴坐标表值,0 对应于 yZero
		//0之后七个点,直到yMax
		String txtToDraw = "0";
		txtPaint.getTextBounds(txtToDraw, 0, txtToDraw.length(), rect);
		canvas.drawText(txtToDraw, (xZero - rect.width())/2, yZero, txtPaint);
		
		for (int i = 1; i <= 7; i++) {
			// Dividing first truncates each step: 350/7 = 50 gives 50 to 350 exactly, but a yMax
			// of 100 would give 14, 28, ... 98.
			txtToDraw = yMax/7*i+"";
			txtPaint.getTextBounds(txtToDraw, 0, txtToDraw.length(), rect);
			// The step uses the height of the label just measured, not of yMax, so each label's
			// spacing can differ slightly.
			canvas.drawText(txtToDraw, (xZero - rect.width())/2, 
					yZero - (yZero - yTop - rect.height())/7*i, txtPaint);		
		}
		
		
	}
	





	
}
