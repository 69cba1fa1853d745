/*
 * Draws a fixed-height summary strip: a pie on the left built from fractional values, a two-column
 * legend of coloured percentage badges with label text, and a bold play-type caption under the
 * legend. init sets up the paints and measures the widest badge text once, then fills four
 * zero-valued default entries. setData swaps in new lists and requests a redraw. onMeasure sizes
 * the view from the display width. onDraw then paints pie, legend and caption in that order, and
 * all three read the width, pieRadius, padding and txtMargin values set by onMeasure and init.
 */
package com.Dorvenor.view.radarchart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.Dorvenor.view.TextSizeUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class MyPieChart extends View {

	/**
	 * Default only; init replaces this and txtMargin with 3 dp and 10 dp pixel values before any
	 * drawing.
	 */
	private int padding = 3;

	private int width; // 总的布局宽度
	private int height; // 总的布局高度

	private Paint txtPaint, txtPlayTypePaint;
	private Paint piePaint;
	private Rect rect;
	private DisplayMetrics metrics;
	private RectF rectF;
	private int percentTextSize;// 百分比文字大小
	private int percentHeight;
	private int labelTextSize;// 标签名字符号大小
	private int labelHeight;
	private int labelWidth;
	private int percentWidth;// 占多少的实际宽度
	private NumberFormat num;

	private int txtMargin = 10;// 百分百的框框的左右margain
	/**
	 * Height and width of the badge text for a full hundred percent, measured once in init; every
	 * badge box uses this width so the boxes line up whatever value they show.
	 */
	private int percentMaxHeight;
	private int percentMaxwidth = 0;

	private Context context;

	private int pieRadius;
	private List<String> labels = new ArrayList<String>(); // 标签
	private List<Double> datas = new ArrayList<Double>();// 数据
	private List<Integer> colors = new ArrayList<Integer>();// 数据对应的颜色
	/**
	 * Caption drawn by drawPlayType; setData replaces it, and a null here would fail at
	 * playType.length().
	 */
	private String playType = "进攻型";// 打法类型

	public MyPieChart(Context context) {
		super(context);
		init();
	}

	private void init() {

		context = getContext();

		// 百分比文字画笔
		txtPaint = new Paint();
		txtPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		txtPaint.setColor(Color.BLACK);
		txtPaint.setAntiAlias(true); // 消除锯齿
		txtPaint.setTextSize(TextSizeUtil.dpToPx(context, 13));

		txtPlayTypePaint = new Paint();
		txtPlayTypePaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		txtPlayTypePaint.setColor(Color.BLACK);
		txtPlayTypePaint.setAntiAlias(true); // 消除锯齿
		txtPlayTypePaint.setStrokeWidth(5.0f);
		txtPlayTypePaint.setTextSize(TextSizeUtil.dpToPx(context, 25));

		// 饼状图主画笔
		piePaint = new Paint();
		piePaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		piePaint.setColor(Color.WHITE);
		piePaint.setStyle(Paint.Style.FILL);
		piePaint.setAntiAlias(true);
		piePaint.setTextSize(TextSizeUtil.dpToPx(context, 13));

		// 一个空矩形
		rect = new Rect();
		metrics = new DisplayMetrics();

		percentTextSize = TextSizeUtil.dpToPx(context, 13);
		labelTextSize = TextSizeUtil.dpToPx(context, 15);
		padding = TextSizeUtil.dpToPx(context, 3);
		txtMargin = TextSizeUtil.dpToPx(context, 10);

		rectF = new RectF();
		num = NumberFormat.getPercentInstance();
		num.setMaximumIntegerDigits(3);
		// Values are rounded to whole percents, e.g. 0.256 formats as 26%.
		num.setMaximumFractionDigits(0);

		//默认的百分比的长度
		String txtToDraw = num.format(1);
		// The string formatted from 1 is the full hundred-percent text, taken as the widest badge
		// text the legend will show.
		txtPaint.setTextSize(percentTextSize);
		txtPaint.getTextBounds(txtToDraw, 0, txtToDraw.length(), rect);

		percentMaxwidth = rect.width();
		percentMaxHeight = rect.height();
		// Default entries must exist before the first draw, because drawLabels indexes labels and
		// colors by the data index.
		initData();

	}

	private void initData() {
		
		datas.add(0.0);
		datas.add(0.0);
		datas.add(0.0);
		datas.add(0.0);
		colors.add(Color.rgb(247, 101, 26));
		colors.add(Color.rgb(36, 73, 141));
		colors.add(Color.rgb(23, 160, 246));
		colors.add(Color.rgb(127, 197, 2));
		labels.add("发球/扣杀");
		labels.add("正手");
		labels.add("反手");
		labels.add("截击/放网");

	}
	
	public void setData(List<Double> datas, List<Integer> colors,
			List<String> labels, String playType) {
		// Keeps the caller's lists rather than copies, so later changes to them show on the next
		// draw; colors and labels need at least as many entries as datas, since drawLabels indexes
		// them directly.
		this.datas = datas;
		this.colors = colors;
		this.labels = labels;
		this.playType = playType;

		invalidate();// 重新绘制
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// 这里需要设置画布大小
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);

		// The metrics read just above need the view's context to be an Activity, or the cast
		// throws. Width comes from the whole display, not the measure specs: a 1080 px display
		// gives pieRadius 180 and height 360 plus twice the padding.
		width = metrics.widthPixels;
		pieRadius = width / 6;

		height = pieRadius * 2 + padding * 2;

		this.setMeasuredDimension(width, height);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 这里开始画图
		this.drawPie(canvas);
		this.drawLabels(canvas);
		this.drawPlayType(canvas);
	}

	private void drawPie(Canvas canvas) {

		// Values are fractions of the whole: each slice sweeps value*360 degrees, so 0.25 gives 90
		// degrees. A sum of zero or less, as with the default data, draws nothing.
		double dataSum = 0;
		for (int i = 0; i < datas.size(); i++) {
			dataSum = dataSum + datas.get(i);
		}
		if (dataSum <= 0)
			return;
		Log.e("drawPie", "drawPie");
		rectF = new RectF(padding, padding, padding + pieRadius * 2, padding
				+ pieRadius * 2);
		// Starting at -90 puts the first slice at twelve o'clock, and the full white disc painted
		// first stays visible wherever the slices do not reach.
		float startangle = -90;
		float sweepAngel = 360;
		piePaint.setColor(Color.WHITE);
		canvas.drawArc(rectF, startangle, sweepAngel, true, piePaint);

		for (int i = 0; i < datas.size(); i++) {
			sweepAngel = (float) (datas.get(i) * 360);
			// Colors wrap with the modulo here, unlike drawLabels, which needs one color per
			// value.
			piePaint.setColor(colors.get(i % colors.size()));
			Log.e("drawPieSweepAngel",i + "," + sweepAngel);
			canvas.drawArc(rectF, startangle, sweepAngel, true, piePaint);
			startangle = startangle + sweepAngel;
		}

	}

	private void drawLabels(Canvas canvas) {

		// Each pass lays out one row holding entries i and i+1; with four entries that gives rows
		// for i=0 and i=2.
		for (int i = 0; i < datas.size(); i = i + 2) {

			// 左列
			if (i >= datas.size()) {
				break;
			}

			int tempLeft = padding + pieRadius;
			// The left column starts just right of the pie's bounding box (twice padding plus
			// pieRadius) plus half a margin. Rows are spaced by the widest badge's height plus a
			// margin above and below.
			int left = tempLeft * 2 + txtMargin / 2;
			int top = padding + txtMargin + (i / 2)
					* (txtMargin + percentMaxHeight + txtMargin);

			double percent = datas.get(i);
			String txtToDraw = num.format(percent);
			
			txtPaint.setColor(Color.WHITE);
			txtPaint.setTextSize(percentTextSize);
			txtPaint.getTextBounds(txtToDraw, 0, txtToDraw.length(), rect);
			percentHeight = rect.height();
			percentWidth = rect.width();

			// The badge box is percentMaxwidth plus one margin wide and the actual text height
			// plus one margin tall.
			rectF = new RectF(left, top, txtMargin + left + percentMaxwidth, top
					+ percentHeight + txtMargin);

			piePaint.setColor(colors.get(i));
			int disant = txtMargin / 3;
			canvas.drawRoundRect(rectF, disant, disant, piePaint);

			// Spare width is split evenly to centre the text. A baseline at top plus half of
			// (margin + 2 × text height) puts the text's middle at the box's middle.
			canvas.drawText(txtToDraw, left + (txtMargin + percentMaxwidth - percentWidth) / 2, top + (txtMargin + percentHeight + percentHeight) / 2, txtPaint);

			txtPaint.setColor(Color.BLACK);
			txtPaint.setTextSize(labelTextSize);
			String txtToDraw1 = labels.get(i);
			txtPaint.getTextBounds(txtToDraw1, 0, txtToDraw1.length(), rect);
			labelHeight = rect.height();
			labelWidth = rect.width();

			// The label sits right of the badge, offset by padding, with its baseline near the
			// badge centre less two pixels.
			canvas.drawText(txtToDraw1, left + txtMargin + percentMaxwidth + padding,

			top + (txtMargin + percentHeight + labelHeight) / 2-2, txtPaint);

			// An odd count leaves the last row with only a left entry.
			if ((i + 1) >= datas.size()) {
				break;
			}

			// 右列
			left = (tempLeft * 2 + width) / 2;
			// The right column begins halfway between the pie's right edge and the view width, on
			// the same row top as the left entry.
			top = padding + txtMargin + (i / 2)
					* (txtMargin + percentMaxHeight + txtMargin);

			percent = datas.get(i + 1);
			txtToDraw1 = num.format(percent);
			txtPaint.setColor(Color.WHITE);
			txtPaint.setTextSize(percentTextSize);
			txtPaint.getTextBounds(txtToDraw1, 0, txtToDraw1.length(), rect);
			percentHeight = rect.height();
			percentWidth = rect.width();

			rectF = new RectF(left, top, txtMargin + left + percentMaxwidth, top
					+ percentHeight + txtMargin);

			piePaint.setColor(colors.get(i + 1));
			disant = txtMargin / 3;
			canvas.drawRoundRect(rectF, disant, disant, piePaint);

			canvas.drawText(txtToDraw1, left + (txtMargin + percentMaxwidth - percentWidth) / 2, top + (txtMargin + percentHeight + percentHeight) / 2, txtPaint);

			txtPaint.setColor(Color.BLACK);
			txtPaint.setTextSize(labelTextSize);
			String txtToDraw2 = labels.get(i + 1);
			txtPaint.getTextBounds(txtToDraw2, 0, txtToDraw2.length(), rect);
			labelHeight = rect.height();
			labelWidth = rect.width();

			canvas.drawText(txtToDraw2, left + txtMargin + percentMaxwidth + padding,

			top + (txtMargin + percentHeight + labelHeight) / 2-2, txtPaint);

		}

	}

	/**
	 * 画最中心的地方，玩法类型
	 * 
	 * @param canvas
	 */
	private void drawPlayType(Canvas canvas) {

		txtPlayTypePaint.getTextBounds(playType, 0, playType.length(), rect);

		// x is the right column's midpoint shifted left by two thirds of the text width. y is
		// midway between the row after the last legend row and the view bottom, plus half the text
		// height to lower the baseline.
		canvas.drawText(playType, ((pieRadius + padding) * 2 + width) / 2 - (rect.width() * 2 / 3),
				(padding + txtMargin + (datas.size() / 2)
						* (txtMargin + percentMaxHeight + txtMargin) + height) / 2
						+ rect.height() / 2, txtPlayTypePaint);

	}

}
