/*
 * Wraps an XCL-Charts RadarChart in a view: six category labels with per-label colors and one
 * filled series are prepared, the chart is configured, and drawing and tap handling go through the
 * chart object. initView must run chartLabels before chartDataSet and chartRender, since both read
 * the labels and colors it fills. reSetData swaps in new labels, values, colors and axis scale,
 * then repeats the same configuration. On finger lift, a tap looks up the hit point and shows a
 * focus ring and tooltip.
 */
package com.Dorvenor.view.radarchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.RadarChart;
import org.xclcharts.chart.RadarData;
import org.xclcharts.common.IFormatterDoubleCallBack;
import org.xclcharts.common.IFormatterTextCallBack;
import org.xclcharts.event.click.PointPosition;
import org.xclcharts.renderer.XEnum;

public class RadarChart01View  extends DemoView{
	private String TAG = "RadarChart01View";

	/**
	 * Receives the labels and chartData lists in chartRender and reSetData, and is read again by
	 * render and triggerClick.
	 */
	private RadarChart chart = new RadarChart();
	private List<String> labels = new LinkedList<String>();
	private List<RadarData> chartData = new LinkedList<RadarData>();	
	private Paint mPaintTooltips = new Paint(Paint.ANTI_ALIAS_FLAG);	
	
	/**
	 * Colors passed to the chart for the category labels, index i for label i.
	 */
	List<Integer> mlabelColors = new ArrayList<Integer>();
	
	public RadarChart01View(Context context) {
		super(context);
		initView();		
	}	
	
	public RadarChart01View(Context context, AttributeSet attrs){        
        super(context, attrs);   
        initView();
    }
	
	public RadarChart01View(Context context, AttributeSet attrs, int defStyle){        
        super(context, attrs, defStyle);   
        initView();
    }

   private void initView()
    { 		    
	    //内部数据关联处理
   		chartLabels();
		// Runs after chartLabels so mlabelColors is already filled when handed to the chart;
		// chartRender then uses both lists.
		chartDataSet();
		chartRender();
	    bindTouch(this,chart);//增加点击图所在线程监听
    }
   
   @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)  
    {
        //目的是：当控件主动设置大小后，比如在xml布局中写一个100dp，布局发生改变后的处理  
        super.onSizeChanged(w, h, oldw, oldh);
        // The chart's drawing range follows the view's actual size, so sizes set from layout take
        // effect.
        chart.setChartRange(w,h);
    }
   
   //画所有内容
   private void chartRender()
   {
   	// Any exception during setup is only logged, leaving the chart partly configured instead of
   	// failing the constructor.
   	try { 		
   				
				getPieDefaultSpadding ();
				
				//设置绘图区默认缩进px值,留置空间显示Axis,Axistitle....
				chart.setPadding(100,100, 100, 100);
								
				//数据源
				chart.setCategories(labels);
				chart.setDataSource(chartData);
				
				chart.ActiveListenItemClick();//激活点击监听
				//为了让触发更灵敏，扩大点击监听范围
				chart.extPointClickRange(50);
				chart.showClikedFocus();

				//数轴	
				chart.getDataAxis().setAxisMax(50);//设置此值轴最大的刻度值				
				chart.getDataAxis().setAxisSteps(10);//设置Y轴每格刻度显示的值

				//数轴标签偏移量
				chart.getDataAxis().setTickLabelMargin(50);
				chart.getDataAxis().hide();
				
				//隐藏图例
				chart.getPlotLegend().hide();
				
				//指标的字体及颜色
				chart.getLabelPaint().setTextSize(30);
				chart.getLinePaint().setColor(Color.BLACK);
				
				chart.getDataAxis().setLabelFormatter(new IFormatterTextCallBack(){
					@Override
					public String textFormatter(String value) {
						// A value that is not a number throws here; the pattern "#0" rounds to a
						// whole number, e.g. "12.6" becomes 13.
						Double tmp = Double.parseDouble(value);
						DecimalFormat df = new DecimalFormat("#0");     					
						String label = df.format(tmp);						
						return label;
					}    
	        	});  
				
				
				 chart.setDotLabelFormatter(new IFormatterDoubleCallBack(){
					 	@Override
					 	public String doubleFormatter(Double value) {						
							DecimalFormat df = new DecimalFormat("#0");     					
							// Dot labels show the rounded value in brackets, e.g. 12.6 as [13].
							String label = "["+df.format(value) + "]";
							return label;
						} 
	        	 });
				
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
   }
   
   //构造线图的数据源
   private void chartDataSet()
   {
	   	// Six zeros, one per category added in chartLabels, form the starting series until
	   	// reSetData supplies real values.
	   	LinkedList<Double> dataSeriesA = new LinkedList<Double>();
	   	//暂时全部没有
		dataSeriesA.add(0.0d);
		dataSeriesA.add(0.0d);
		dataSeriesA.add(0.0d);
		dataSeriesA.add(0.0d);
		dataSeriesA.add(0.0d);
		dataSeriesA.add(0.0d);
		
		RadarData lineData1 = new RadarData("现状",dataSeriesA,Color.rgb(80, 109, 165),XEnum.DataAreaStyle.FILL);
		lineData1.setLabelVisible(false);
		lineData1.getPlotLine().getDotLabelPaint().setTextAlign(Paint.Align.LEFT);
		chart.setmLabelColors(mlabelColors);
	
		chartData.add(lineData1);
   }
   
   //重新设置数据
   public void reSetData(List<String> newLabels ,List<Double> datas, int axisMax, int axisStep,List<Integer> labeColors){
	   
	   		// datas should hold one value per entry of newLabels, and labeColors one color per
	   		// label, as in the defaults.
	   		labels = newLabels;
	   
	   		RadarData lineData1 = new RadarData("网球蜘蛛网",datas,Color.rgb(80, 109, 165),XEnum.DataAreaStyle.FILL);
			lineData1.setLabelVisible(false);
			lineData1.getPlotLine().getDotLabelPaint().setTextAlign(Paint.Align.LEFT);
			chart.setmLabelColors(labeColors);
			
			// Clearing before adding keeps exactly one series on every call.
			chartData.clear();
			chartData.add(lineData1);
	   
	   
	   	try { 		
	   				
					getPieDefaultSpadding ();
					
					//设置绘图区默认缩进px值,留置空间显示Axis,Axistitle....
					chart.setPadding(100,100, 100, 100);
									
					//数据源
					chart.setCategories(labels);
					chart.setDataSource(chartData);
					
					chart.ActiveListenItemClick();//激活点击监听
					//为了让触发更灵敏，扩大点击监听范围
					chart.extPointClickRange(50);
					chart.showClikedFocus();

					//数轴	
					chart.getDataAxis().setAxisMax(axisMax);//设置此值轴最大的刻度值				
					chart.getDataAxis().setAxisSteps(axisStep);//设置Y轴每格刻度显示的值

					//数轴标签偏移量
					chart.getDataAxis().setTickLabelMargin(50);
					chart.getDataAxis().hide();
					
					//隐藏图例
					chart.getPlotLegend().hide();
					
					//指标的字体及颜色
					chart.getLabelPaint().setTextSize(30);
					chart.getLinePaint().setColor(Color.BLACK);
					
					chart.getDataAxis().setLabelFormatter(new IFormatterTextCallBack(){
						@Override
						public String textFormatter(String value) {
							Double tmp = Double.parseDouble(value);
							DecimalFormat df = new DecimalFormat("#0");     					
							String label = df.format(tmp);						
							return label;
						}    
		        	});  
					
					
					 chart.setDotLabelFormatter(new IFormatterDoubleCallBack(){
						 	@Override
						 	public String doubleFormatter(Double value) {						
								DecimalFormat df = new DecimalFormat("#0");     					
								String label = "["+df.format(value) + "]";
								return label;
							} 
		        	 });
					
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
	   
   }
   
//数据参数
   private void chartLabels()
   {
		labels.add("扣杀:0%");
		labels.add("劈吊:0%"); 
		labels.add("高远:wadx0%"); 
		labels.add("挑球:0%"); 
		labels.add("小球:0%");
		labels.add("平抽:wadx0%"); 
		
		
		mlabelColors.clear();
		mlabelColors.add(Color.rgb(230, 0, 18));//红标签
		mlabelColors.add(Color.rgb(246, 101, 25));//橙标签
		mlabelColors.add(Color.rgb(36, 74, 142));//深蓝标签
		mlabelColors.add(Color.rgb(96, 25, 134));//紫标签
		mlabelColors.add(Color.rgb(23, 159, 245));//天蓝标签
		mlabelColors.add(Color.rgb(127, 198, 1));//深绿标签
   }
   
   @Override
	public void render(Canvas canvas) {
		try {
			// Drawing errors are logged and swallowed rather than thrown.
			chart.render(canvas);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
   
   @Override
	public boolean onTouchEvent(MotionEvent event) {
	   // Only finger lift triggers a hit test; returning true for every action keeps the gesture's
	   // later events coming to this view.
	   if (event.getAction() == MotionEvent.ACTION_UP) {
			triggerClick(event.getX(),event.getY());
		}		
		return true;
	}
   
   //触发监听
   private void triggerClick(float x,float y)
   {
	   	// A null record means no data point is near the tap; the index check skips records that
	   	// point past the current series list.
	   	PointPosition record = chart.getPositionRecord(x,y);
	 	if(null ==  record) return;
	 	if(record.getDataID() >= chartData.size()) return;

		RadarData lData = chartData.get(record.getDataID());		
		Double lValue = lData.getLinePoint().get(record.getDataChildID());
		
		float r = record.getRadius();
		//画笔粗细 
		chart.showFocusPointF(record.getPosition(),0.5f*r+r);
		chart.getFocusPaint().setStyle(Paint.Style.STROKE);
		chart.getFocusPaint().setStrokeWidth(3);
		chart.getFocusPaint().setColor(Color.YELLOW);
		
		mPaintTooltips.setColor(Color.RED);
		//x,y 点击的位置
		chart.getToolTip().setCurrentXY(x,y);
		// Two red tooltip lines are placed at the tap position: a caption and the raw value of the
		// hit point.
		chart.getToolTip().addToolTip(" 点击", mPaintTooltips);
		chart.getToolTip().addToolTip(" Current Value:" + Double.toString(lValue),mPaintTooltips);
		
		// Redraws so the focus ring and tooltip set above appear.
		invalidate();
   }
   
}
