/*
 * Shows a day-by-day history of recorded rounds with a calendar, a horizontal strip of rounds, a
 * speed bar chart, a radar chart of hit types and summary texts. Picking a day starts
 * chartTaskRecycler, which waits for the calendar helper's per-day list, fills the round strip and
 * then starts chartTaskRound for the selected round. Clicking a round cell starts chartTaskRound
 * directly. chartTaskRound reads the round's hits from the local database, or from request 1040
 * when the round is not stored locally and the user is logged in with a network. It sorts the hits
 * by tdIndex, builds colored speed bars, and posts counts, calories, minutes and type percentages
 * to the UI thread. created_Flag keeps every entry point idle until the views exist, and the
 * pre/next arrows page the strip five items at a time.
 */
package com.BelviDor.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BelviDor.YundongActivity;
import com.RaltaVik.R;
import com.Dorvenor.Utils.DBOperation;
import com.Dorvenor.Utils.TimeUtil;
import com.Dorvenor.Utils.httpUtils.Constant;
import com.Dorvenor.Utils.httpUtils.HttpDataUtil;
import com.Dorvenor.Utils.httpUtils.HttpReq;
import com.Dorvenor.Utils.httpUtils.NetWorkUtil;
import com.Dorvenor.view.CalendarCell;
import com.Dorvenor.view.MyCalendarCellBean;
import com.Dorvenor.view.MyCalendarHelper;
import com.Dorvenor.view.MyCalendarListener;
import com.Dorvenor.view.OnCalendarCellClickListener;
import com.Dorvenor.view.radarchart.RadarChart01View;
import com.github.mikephil.charting.charts.TennisBarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.model.httpModel.SportsDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own listener for calendar day changes, calendar cell clicks, the two arrow buttons
 * and strip scrolling, so all callbacks share the fields below.
 */
public class HistoryBadminFragment extends MyBaseFragment implements MyCalendarListener, View.OnClickListener, OnCalendarCellClickListener , RecyclerView.OnScrollListener{
    private View mainView ;
    private Context context;
    //day
    private MyCalendarHelper myCalendarHelper;
    //更新完每日数据后，开始更新每轮数据
    private String lasTaskRecyclerDate = "";
    /**
     * Day and round of the chart last shown; read in chartTaskRound.onPostExecute to decide
     * whether the bar chart's horizontal shift should go back to 0.
     */
    private String lastTaskRoundDate = "";
    private String lastTaskRound = "";
    //recyclerView 位置变量
    private LinearLayoutManager mRecyclerViewlayoutManager;
    private RecyclerView recyclerview;
    private RecyclerViewAdapter recyclerViewAdapter;
    //标记fragment是否create完整
    private boolean created_Flag = false; //初始化情况
    /**
     * Both values mark a window of five strip positions, initially 0..4. The arrow buttons move
     * this window, and onScrollStateChanged overwrites it with the positions that are completely
     * visible.
     */
    private int firstVisibleItem = 0;
    private int lastVisibleItem = 4;
    private TennisBarChart tChart ;
    private TextView tv_round_fragment_badmin;
    private TextView tv_counts_fragment_badmin;
    private TextView tv_calories_fragment_badmin;
    private TextView tv_time_fragment_badmin;
    //RecyclerViewButton
    private ImageView iv_fragment_recycle_pre;
    private ImageView iv_fragment_recycle_next;

    private RadarChart01View radarChart ;
    private TextView tvPlayType ;
    private LinearLayout ll_chart ;
    /**
     * Outer value of every radar axis; axisMax/5 (10) is the smallest value any axis is drawn
     * with.
     */
    private int axisMax = 50 ;
    // color
    private int[] typesColor ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Resolved first because initRadar and initView build views with this context.
        context = getBasedActivity();
        mainView = inflater.inflate(R.layout.fragment_history_badmin, container, false);

        // The helper gets the calendar container from the inflated layout and reports back through
        // onDaySelected.
        myCalendarHelper = new MyCalendarHelper(context, mainView.findViewById(R.id.ll_diary_ac_main));
        myCalendarHelper.setMyCalendarListener(this);

        // Both init methods look views up in mainView, so they must run after the inflate above.
        initRadar();
        initView() ;

        // Set before initData, because initData calls onActivityResume, which does nothing while
        // this flag is false.
        created_Flag = true;
        initData();

        return mainView;
    }



    private void initData() {
        // Index i colors tdType i+2, so types 2..7 map to slots 0..5. The radar labels in
        // updateRadar use the same order, which keeps the bar colors and the radar label colors
        // matched per type.
        typesColor = new int[6];
        typesColor[0] = Color.rgb(230, 0, 18);
        typesColor[1] = Color.rgb(246, 101, 25);
        typesColor[2] = Color.rgb(36, 74, 142);
        typesColor[3] = Color.rgb(96, 25, 134);
        typesColor[4] = Color.rgb(23, 159, 245);
        typesColor[5] = Color.rgb(127, 198, 1);
        // Reuses the resume path so the first display resets the calendar flipper the same way
        // every later resume does.
        onActivityResume();
    }



    @Override
    public void onActivityDestroy() {
    }
    /**
     * Called from the hosting activity on each resume; before onCreateView has run,
     * myCalendarHelper is still null, which is why the flag is checked.
     */
    @Override
    public void onActivityResume() {
        //活动页面每onResume一次就重置一次数据
        if(created_Flag){
            Log.i("historyBadminFragment", "resetFlipper");
            myCalendarHelper.resetFlipper();
        }
    }

    private void initView(){
        // Strip of round numbers for the chosen day, laid out horizontally between the pre and
        // next arrows.
        recyclerview = (RecyclerView) mainView.findViewById(R.id.review_history_badmin);
        ll_chart = (LinearLayout) mainView.findViewById(R.id.ll_chart) ;
        // 设置循环方向
        mRecyclerViewlayoutManager = new LinearLayoutManager(context);
        mRecyclerViewlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // 给View设置layoutManager
        recyclerview.setLayoutManager(mRecyclerViewlayoutManager);

        // 创建Adapter，并指定数据集
        String myDataset[] = new String[1];
        // The strip starts with a single item "1"; chartTaskRecycler replaces the data with the
        // chosen day's rounds.
        for (int i = 1; i <= myDataset.length; i++) {
            myDataset[i - 1] = i + "";
        }
        recyclerViewAdapter = new RecyclerViewAdapter(myDataset, this);
        // 给View设置Adapter
        recyclerview.setAdapter(recyclerViewAdapter);

        tChart = new TennisBarChart(context);
        ll_chart.addView(tChart) ;
        //设置统计textView
        tv_round_fragment_badmin = (TextView) mainView.findViewById(R.id.tv_round_fragment_badmin);
        tv_counts_fragment_badmin = (TextView) mainView.findViewById(R.id.tv_counts_fragment_badmin);
        tv_calories_fragment_badmin = (TextView) mainView.findViewById(R.id.tv_calories_fragment_badmin);
        tv_time_fragment_badmin = (TextView) mainView.findViewById(R.id.tv_time_fragment_badmin);
        //设置pre和next
        iv_fragment_recycle_pre = (ImageView) mainView.findViewById(R.id.iv_fragment_recycle_pre);
        iv_fragment_recycle_next = (ImageView) mainView.findViewById(R.id.iv_fragment_recycle_next);

        // Arrow width is one seventh of the screen width minus 3 px, and height is width*0.618.
        // For example, 1080 px gives width 151 and height 93. The strip gets width 0 with weight
        // 1, so it fills whatever the two arrows leave.
        int width = getBasedActivity().getResources().getDisplayMetrics().widthPixels/7-3;

        LinearLayout.LayoutParams prelp = new LinearLayout.LayoutParams(width,(int)(width*0.618));
        LinearLayout.LayoutParams nextlp = new LinearLayout.LayoutParams(width,(int)(width*0.618));
        LinearLayout.LayoutParams recyclerViewlp = new LinearLayout.LayoutParams(0,(int)(width*0.618),1);
        //设置高宽比例为比例：1.618
        iv_fragment_recycle_pre.setLayoutParams(prelp);
        iv_fragment_recycle_next.setLayoutParams(nextlp);
        recyclerview.setLayoutParams(recyclerViewlp);

        //为recycleView设置动作
        recyclerview.setOnScrollListener(this);

        iv_fragment_recycle_pre.setOnClickListener(this);
        iv_fragment_recycle_next.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fragment_recycle_pre:
                // Moves the five-item window back by five and clamps at 0. For example, first=3
                // gives -2, which becomes 0, and last becomes 4.
                firstVisibleItem -= 5;
                firstVisibleItem = firstVisibleItem<0?0:firstVisibleItem;
                lastVisibleItem = firstVisibleItem+4;
                recyclerview.scrollToPosition(firstVisibleItem);
                break;
            case R.id.iv_fragment_recycle_next:
                // Moves the window forward by five, clamped to the last index, and puts first four
                // positions before it. With fewer than five rounds, first goes negative; for
                // example, size 3 gives last=2 and first=-2, and the pre branch later clamps it
                // back to 0.
                lastVisibleItem += 5;
                lastVisibleItem = lastVisibleItem>recyclerViewAdapter.getDataSize()-1?
                        recyclerViewAdapter.getDataSize()-1:lastVisibleItem;
                firstVisibleItem = lastVisibleItem-4;
                recyclerview.scrollToPosition(lastVisibleItem);
                break;

            default:
                break;
        }
    }

    private void initRadar() {

        // The frame is the full screen width wide and 0.6 of the width tall. The radar sits in a
        // square of that height at the top-left, and tvPlayType is drawn over the right side of
        // the frame. For example, 1080 px gives a 1080x648 frame and a 648x648 radar.
        FrameLayout flayout = (FrameLayout) mainView.findViewById(R.id.fl_fragment_history_badmin);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dm.widthPixels, (int)(dm.widthPixels*0.6));
        flayout.setLayoutParams(lp);

        int  scrWidth = (int) (dm.widthPixels*0.6);
        int  scrHeight = (int) (dm.widthPixels*0.6);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(scrWidth, scrHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        RelativeLayout chartLayout = new RelativeLayout(context);
        radarChart = new RadarChart01View(context);

        chartLayout.addView(radarChart,layoutParams);

        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(scrWidth,scrHeight);
        lps.gravity = Gravity.LEFT|Gravity.TOP;
        flayout.addView(chartLayout, lps);

        FrameLayout.LayoutParams lptv = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lptv.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
        // 120 px right margin keeps the type label inside the area to the right of the radar
        // square.
        lptv.setMargins(0, 0, 120, 0);
        tvPlayType = new TextView(context) ;
        tvPlayType.setTextSize(20);
        tvPlayType.getPaint().setFakeBoldText(true);
        // Default label shown until updateRadar classifies a round with at least one counted hit.
        tvPlayType.setText("进攻型") ;
        flayout.addView(tvPlayType, lptv);

    }


    //点击日期
    @Override
    public void onDaySelected(MyCalendarCellBean cellBean) {
        // Loads the rounds of the newly chosen day; chartTaskRecycler then chains into
        // chartTaskRound for the selected round.
        if(created_Flag){
            //更新roundRecycleView数据
            new chartTaskRecycler().execute(myCalendarHelper.getChooseDayString());
        }
    }

    /**
     * 更新统计文字数据
     * @param round
     * @param counts
     * @param calories
     * @param min
     */
    private void updateRoundSum(final String round, final String counts,
            final String calories, final String min) {
        // Called from chartTaskRound.doInBackground, so the text updates are posted to the UI
        // thread. When the fragment has no activity, nothing is shown.
        Activity activity = getBasedActivity();
        if(activity != null){
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    tv_round_fragment_badmin.setText(getString(R.string.txt_badmin_round, round));
                    tv_counts_fragment_badmin.setText(getString(R.string.txt_history_badmin_counts, counts));
                    tv_calories_fragment_badmin.setText(getString(R.string.txt_history_badmin_calory, calories));
                    tv_time_fragment_badmin.setText(getString(R.string.txt_history_badmin_minute, min));
                }
            });
        }
    }
    /**
     * Counts arrive in radar order (kousha, pidiao, gaoyuan, tiaoqiu, xiaoqiu, pingchou), which
     * matches tdType 2..7 and the typesColor slots.
     */
    private void updateRadar(final int koushaCount, final int pidiaoCount, final int gaoyuanCount, final int tiaoqiuCount, final int xiaoqiuCount,
            final int pingchouCount) {
        // Like updateRoundSum, runs from the background task and posts to the UI thread only while
        // an activity is attached.
        Activity activity = getBasedActivity();
        if(activity != null){
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Sum of the six counted types. Hits whose tdType is outside 2..7 are not
                    // counted here, so the percentages are relative to the counted hits only.
                    int sum = gaoyuanCount+xiaoqiuCount+pidiaoCount+pingchouCount+koushaCount+tiaoqiuCount ;
                    // With no counted hits, the radar and the type label keep whatever the
                    // previous round showed.
                    if(sum == 0) {
                        return ;
                    }

                    // Integer division truncates, so the six percentages can add up to less than
                    // 100.
                    int gaoyuanPercent = gaoyuanCount*100/sum ;
                    int xiaoqiuPercent = xiaoqiuCount*100/sum ;
                    int pidiaoPercent = pidiaoCount*100/sum ;
                    int pingchouPercent = pingchouCount*100/sum ;
                    int koushaPercent = koushaCount*100/sum ;
                    int tiaoqiuPercent = tiaoqiuCount*100/sum ;
                    List<Double> datas = new ArrayList<Double>() ;
                    List<Integer> percents = new ArrayList<Integer>() ;
                    percents.add(koushaPercent) ;
                    percents.add(pidiaoPercent) ;
                    percents.add(gaoyuanPercent) ;
                    percents.add(tiaoqiuPercent) ;
                    percents.add(xiaoqiuPercent) ;
                    percents.add(pingchouPercent) ;
                    // numMax is never 0 here: the largest count is at least sum/6, so its
                    // percentage is at least 16.
                    int numMax = percents.get(0) ;

                    for(int i=0; i<percents.size(); i++){
                        if(numMax < percents.get(i)){
                            numMax = percents.get(i) ;
                        }
                    }

                    //换算所占比例
                    datas.add(axisMax/5 + koushaPercent*1.0/numMax*(axisMax-axisMax/5)) ;
                    datas.add(axisMax/5 + pidiaoPercent*1.0/numMax*(axisMax-axisMax/5)) ;
                    datas.add(axisMax/5 + gaoyuanPercent*1.0/numMax*(axisMax-axisMax/5)) ;
                    datas.add(axisMax/5 + tiaoqiuPercent*1.0/numMax*(axisMax-axisMax/5)) ;
                    datas.add(axisMax/5 + xiaoqiuPercent*1.0/numMax*(axisMax-axisMax/5)) ;
                    datas.add(axisMax/5 + pingchouPercent*1.0/numMax*(axisMax-axisMax/5)) ;

                    // Labels follow the same order as datas and labelColors; the chart pairs them
                    // by index.
                    List<String> newLabels = new ArrayList<String>() ;
                    newLabels.add("扣杀:"+koushaPercent+"%") ;
                    newLabels.add("劈吊:"+pidiaoPercent+"%") ;
                    newLabels.add("高远:"+gaoyuanPercent+"%") ;
                    newLabels.add("挑球:"+tiaoqiuPercent+"%") ;
                    newLabels.add("小球:"+xiaoqiuPercent+"%") ;
                    newLabels.add("平抽:"+pingchouPercent+"%") ;

                    List<Integer> labelColors = new ArrayList<Integer>() ;
                    for(int i=0; i<typesColor.length; i++){
                        labelColors.add( typesColor[i]) ;
                    }

                    // axisMax/5 (10) is passed along with axisMax so the radar's scale matches the
                    // floor used in datas.
                    radarChart.reSetData(newLabels, datas, axisMax, axisMax/5, labelColors);
                    radarChart.invalidate();
                    
                    //判断下属于什么打法类型
                    if(koushaPercent+pidiaoPercent > 55){
                        tvPlayType.setText("进攻型") ;
                    }else if(koushaPercent+pidiaoPercent > 45){
                        tvPlayType.setText("均衡型") ;
                    }else {
                        tvPlayType.setText("防守型") ;
                    }

                }
            });
        }
    }


    @Override
    public void onClick(CalendarCell calendarCell, String text) {
        // text is the clicked round number and becomes params[1] of chartTaskRound, together with
        // the chosen day.
        if(created_Flag){
            //更新Detail中的chart
            new chartTaskRound().execute(myCalendarHelper.getChooseDayString(), text);
        }
    }

    @Override
    public void onScrollStateChanged(int newState) {
        Log.i("onScrollStateChanged", newState+"");
        // LinearLayoutManager reports RecyclerView.NO_POSITION (-1) when no item is completely
        // visible, and that value is stored as is.
        firstVisibleItem = mRecyclerViewlayoutManager.findFirstCompletelyVisibleItemPosition();
        lastVisibleItem = mRecyclerViewlayoutManager.findLastCompletelyVisibleItemPosition();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        Log.i("onScrolled", dx+","+dy);
    }

    /**
     * Loads the round numbers of the chosen day into the strip and then starts chartTaskRound for
     * the selected one.
     */
    private class chartTaskRecycler extends AsyncTask<String, Integer, String[]>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String[] doInBackground(String... params) {
            // Day of month is 1-based, while the helper's per-day list is 0-based, hence
            // chooseIndex-1 below.
            int chooseIndex = myCalendarHelper.getChoosebean().getDateOfMonth();
            int count = 0;
            Log.e("chartTaskRecycler", myCalendarHelper.getGeneralTennisList().size()+"");
            // Polls up to 10 times, 100 ms apart (about one second), waiting for the helper's list
            // to reach the chosen day. A list still short of it gives null: the helper selects the
            // day again once the month's rounds arrive.
            while(count<10 && myCalendarHelper.getGeneralTennisList().size()<chooseIndex){
                count++ ;
                try{
                    Thread.sleep(100);
                } catch (Exception e) {
                    Log.e("chartTaskRecycler", e.getMessage());
                }
            }
            if(myCalendarHelper.getGeneralTennisList().size()<chooseIndex){
                return null;
            }
            // Each per-day entry is a map, and its first value is the list of round numbers for
            // that day.
            List<String> data = myCalendarHelper.getGeneralTennisList().get(chooseIndex-1).values().iterator().next();

            Log.e("chartTaskRecyclerData", data.size()+"");
            for(String string : data){
                Log.e("chartTaskRecyclerData", string+"");
            }

            return data.toArray(new String[data.size()]);
        }

        @Override
        protected void onPostExecute(String[] result) {
            // An empty day leaves the strip and charts as they were, and no round task is started.
            if(result==null || result.length==0){
                return ;
            }else{
                recyclerViewAdapter.setData(result);
                recyclerViewAdapter.notifyDataSetChanged();
                //初始化选中位置
                if(!lasTaskRecyclerDate.equals(myCalendarHelper.getChooseDayString())){
                    recyclerViewAdapter.setmSelectedItem(0);
                }

                lasTaskRecyclerDate = myCalendarHelper.getChooseDayString();
                // Chains into the detail task on the UI thread, using the round string at the
                // selected position.
                new chartTaskRound().execute(myCalendarHelper.getChooseDayString(),
                        recyclerViewAdapter.getDataAtPositon(recyclerViewAdapter.getmSelectedItem()));
            }
            super.onPostExecute(result);
        }
    }

    //根据具体日期和轮数获得详情数据
	/*
	 * 若本地有该轮数据（或未登录、网络不可用）则查询数据库
	 * 否则查询网络
	 */
    private class chartTaskRound extends AsyncTask<String, Integer, BarData>{

        /**
         * Fields of this task instance; each execute uses a new instance, so they start empty for
         * every load.
         */
        private String lastDate = "";
        private String lastRound = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected BarData doInBackground(String... params) {
            boolean findFlag = false;

            int chooseIndex = myCalendarHelper.getChoosebean().getDateOfMonth();
            // Rounds for the chosen day that exist locally (none while the month's local rounds are
            // still being read); the membership test below decides whether the database can serve
            // this round.
            List<String> localRounds = myCalendarHelper.getLocalTennisList().size()<chooseIndex ? new ArrayList<String>()
                    : myCalendarHelper.getLocalTennisList().get(chooseIndex-1).values().iterator().next();//某天的所有轮数集合

            List<Map<String, List<String>>> localTennisList = myCalendarHelper.getLocalTennisList();
            StringBuilder sb= new StringBuilder();
            // The two loops below only build log strings of every local and network round list.
            for(int i=0; i<localTennisList.size(); i++){
                for(String string : localTennisList.get(i).values().iterator().next() ){
                    sb.append(string).append(",");
                    sb.append(";");
                }
            }

            Log.e("chartTaskRoundlolal", sb.toString());

            List<Map<String, List<String>>> net = myCalendarHelper.getNetTennisList();
            StringBuilder sb1= new StringBuilder();
            for(int i=0; i<net.size(); i++){
                for(String string : net.get(i).values().iterator().next() ){
                    sb1.append(string).append(",");
                    sb1.append(";");
                }
            }

            Log.e("chartTaskRoundnet", sb1.toString());
            String round = params[1];
            for(int i=0; i<localRounds.size(); i++){
                if(round.equals(localRounds.get(i))){
                    findFlag = true;
                    break;
                }
            }

            Log.e("chartTaskRound", round+","+findFlag);

            //本地有数据或未登录或网络不可用时查询数据库
            if(findFlag || !Constant.isLogIn || !NetWorkUtil.isNetworkAvailable(getBasedActivity())){
                DBOperation db = new DBOperation(context) ;

                int equipType = YundongActivity.equipType;
                // params[0] is the chosen day string and params[1] the round number, as passed by
                // both callers.
                List<Map<String, Object>> data = db.queryTennisRoundDetail("tennis", equipType, params[0], params[1]);

                lastDate = params[0];
                lastRound = params[1];

                SportsDetail[] sdArray = new SportsDetail[data.size()];
                for(int i=0; i<sdArray.length;i++){
                    SportsDetail sd = new SportsDetail();
                    Map<String, Object> map = data.get(i);
                    // The casts unbox the map values, so the query must return Integer, Long and
                    // String objects under these keys. calory comes back as a String and is parsed
                    // to double.
                    sd.set_id((int)map.get("_id"));//getInt
                    sd.setEquipType((int)map.get("equipType"));//getInt
                    sd.setStartTime((long)map.get("startTime"));//getLong
                    sd.setTdCoinDirect((String)map.get("tdCoinDirect"));//getString
                    sd.setTdCoinspeed((String)map.get("tdCoinspeed"));//getString
                    sd.setTdIndex((int)map.get("tdIndex"));//getInt
                    sd.setTdRound((int)map.get("tdRound"));//getInt
                    sd.setTdSpeed((String)map.get("tdSpeed"));//getString
                    sd.setTdType((int)map.get("tdType"));//getInt
                    sd.setCalory(Double.parseDouble((String)map.get("calory")));
                    sdArray[i] = sd;
                }
                //排序
                Arrays.sort(sdArray, new Comparator<SportsDetail>() {
                    @Override
                    public int compare(SportsDetail lhs, SportsDetail rhs) {
                        return lhs.getTdIndex()-rhs.getTdIndex();
                    }
                });

                ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
                ArrayList<String> xVals = new ArrayList<String>();
                ArrayList<Integer> colors = new ArrayList<>();

                int counts = 0;
                double calories = 0;
                long minTime = 0;
                long maxTime = 0;

                // Seeding min and max from the first hit makes the time span 0 for a round with no
                // hits, and the minutes show "0".
                if(sdArray.length > 0){
                    minTime = sdArray[0].getStartTime();
                    maxTime = sdArray[0].getStartTime();
                }

                int gaoyuanCount = 0;
                int xiaoqiuCount = 0;
                int pidiaoCount = 0;
                int pingchouCount = 0;
                int koushaCount = 0;
                int tiaoqiuCount = 0;

                Log.i("historyBadminFragmentChartRoundDetail", sdArray.length+"");
                for (int i = 0; i < sdArray.length; i++) {

                    Log.i("historyBadminFragmentChartRoundDetail", i+"");
                    // The bar height is the hit's tdSpeed parsed as float, and the x index is its
                    // sorted position. The x labels count from 1.
                    yVals1.add(new BarEntry(Float.parseFloat(sdArray[i].getTdSpeed()), i));
                    xVals.add(i+1+"");
                    // Maps tdType 2..7 to color slots 0..5 and clamps anything else to the end
                    // slots. For example, tdType 1 uses slot 0 and tdType 9 uses slot 5.
                    int colorIndex = sdArray[i].getTdType()-2;
                    colorIndex = colorIndex<0?0:colorIndex;
                    colorIndex = colorIndex>=typesColor.length?typesColor.length-1:colorIndex;
                    colors.add(typesColor[colorIndex]);

                    counts ++;
                    calories += sdArray[i].getCalory();
                    Long startTime = sdArray[i].getStartTime();
                    minTime = startTime<minTime?startTime:minTime;
                    maxTime = startTime>maxTime?startTime:maxTime;

                    // Tallies each tdType for the radar; types other than 2..7 add a bar but no
                    // radar count.
                    switch(sdArray[i].getTdType()){
                        case 4:
                            gaoyuanCount ++ ;
                            break;
                        case 6:
                            xiaoqiuCount ++ ;
                            break;
                        case 3:
                            pidiaoCount ++ ;
                            break;
                        case 7:
                            pingchouCount ++ ;
                            break;
                        case 2:
                            koushaCount ++ ;
                            break;
                        case 5:
                            tiaoqiuCount ++ ;
                            break;
                        default:
                            break;
                    }
                }
                // Posts the radar update before the bar data is returned, so the radar can change
                // before the bar chart does.
                updateRadar(koushaCount, pidiaoCount,gaoyuanCount,tiaoqiuCount,xiaoqiuCount,pingchouCount);

                // Minutes between the earliest and latest hit start, truncated twice. For example,
                // 754000 ms gives 754 s and then 12 minutes.
                String timeMins = (((maxTime-minTime)/1000)/60)+"";
                // "##.##" prints up to two decimals and drops trailing zeros, so 3.14159 prints as
                // "3.14" and 12.5 prints as "12.5".
                DecimalFormat df = new DecimalFormat("##.##");
                String caloryString = df.format(calories);
                updateRoundSum(params[1], counts+"", caloryString, timeMins);
                // Needs an attached activity for the legend string.
                BarDataSet set1 = new BarDataSet(yVals1, getBasedActivity().getString(R.string.txt_badmin_play_speed));
                set1.setColors(colors);

                ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
                dataSets.add(set1);
                return new BarData(xVals, dataSets);

            }
            else{

                // Request body for one round of the chosen day and equipment type; tdRound is sent
                // as a number.
                HashMap<String, Object> map=new HashMap<String,Object>();
                map.put("usCode", Constant.usCode);
                map.put("tdEType", YundongActivity.equipType);
                map.put("tdDate", params[0]);
                map.put("tdRound", Integer.parseInt(params[1]));
                String resData = HttpDataUtil.getRequsetString(1040, map);
                // Blocking request, run directly on this background thread.
                String response = HttpReq.requestWithoutNewThread(resData, getBasedActivity());

                try{
                    JSONObject	rep	=new JSONObject(response);
                    // Anything other than "ok" in Msgcode skips the chart and falls through to
                    // return null.
                    if("ok".equals(rep.get("Msgcode"))){
                        JSONObject content = rep.getJSONObject("Content");
                        JSONArray jsonArray = content.getJSONArray("tdRoundDetail");//获得json数组

                        lastDate = params[0];
                        lastRound = params[1];

                        SportsDetail[] sdArray = new SportsDetail[jsonArray.length()];
                        for(int i=0; i<jsonArray.length();i++){
                            JSONObject jobj = jsonArray.getJSONObject(i);
                            SportsDetail sd = new SportsDetail();
                            // Server hits have no local row id, so _id is set to 0.
                            sd.set_id(0);
                            sd.setEquipType(jobj.getInt("tdEType"));//getInt
                            // Server start times come as the tdBetime string and are converted to
                            // milliseconds, so the minute span below works as it does for database
                            // rows.
                            sd.setStartTime(TimeUtil.getTimeMillis(jobj.getString("tdBetime")));

                            sd.setTdCoinDirect(jobj.getString("tdCoinDirect"));//getString
                            sd.setTdCoinspeed(jobj.getString("tdCoinspeed"));//getString
                            sd.setTdIndex(jobj.getInt("tdIndex"));//getInt
                            sd.setTdRound(jobj.getInt("tdRound"));//getInt
                            Log.e("tdSpeed", jobj.getString("tdSpeed"));
                            sd.setTdSpeed(jobj.getString("tdSpeed"));//getString
                            // tdType is read as a string and parsed, and tdEnergy gives the
                            // calories.
                            sd.setTdType(Integer.parseInt(jobj.getString("tdType")));

                            sd.setCalory(Double.parseDouble(jobj.getString("tdEnergy")));

                            sdArray[i] = sd;
                        }
                        //排序
                        Arrays.sort(sdArray, new Comparator<SportsDetail>() {
                            @Override
                            public int compare(SportsDetail lhs, SportsDetail rhs) {
                                return lhs.getTdIndex()-rhs.getTdIndex();
                            }
                        });

                        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
                        ArrayList<String> xVals = new ArrayList<String>();
                        ArrayList<Integer> colors = new ArrayList<>();

                        int counts = 0;
                        double calories = 0;
                        long minTime = 0;
                        long maxTime = 0;

                        if(sdArray.length > 0){
                            minTime = sdArray[0].getStartTime();
                            maxTime = sdArray[0].getStartTime();
                        }

                        int gaoyuanCount = 0;
                        int xiaoqiuCount = 0;
                        int pidiaoCount = 0;
                        int pingchouCount = 0;
                        int koushaCount = 0;
                        int tiaoqiuCount = 0;

                        Log.i("historyBadminFragmentChartRoundDetail", sdArray.length+"");
                        for (int i = 0; i < sdArray.length; i++) {

                            Log.i("historyBadminFragmentChartRoundDetail", i+"");
                            yVals1.add(new BarEntry(Float.parseFloat(sdArray[i].getTdSpeed()), i));
                            xVals.add(i+1+"");
                            int colorIndex = sdArray[i].getTdType()-2;
                            colorIndex = colorIndex<0?0:colorIndex;
                            colorIndex = colorIndex>=typesColor.length?typesColor.length-1:colorIndex;
                            colors.add(typesColor[colorIndex]);

                            counts ++;
                            calories += sdArray[i].getCalory();
                            Long startTime = sdArray[i].getStartTime();
                            minTime = startTime<minTime?startTime:minTime;
                            maxTime = startTime>maxTime?startTime:maxTime;

                            switch(sdArray[i].getTdType()){
                                case 4:
                                    gaoyuanCount ++ ;
                                    break;
                                case 6:
                                    xiaoqiuCount ++ ;
                                    break;
                                case 3:
                                    pidiaoCount ++ ;
                                    break;
                                case 7:
                                    pingchouCount ++ ;
                                    break;
                                case 2:
                                    koushaCount ++ ;
                                    break;
                                case 5:
                                    tiaoqiuCount ++ ;
                                    break;
                                default:
                                    break;
                            }
                        }
                        updateRadar(koushaCount, pidiaoCount,gaoyuanCount,tiaoqiuCount,xiaoqiuCount,pingchouCount);

                        String timeMins = (((maxTime-minTime)/1000)/60)+"";
                        DecimalFormat df = new DecimalFormat("##.##");
                        String caloryString = df.format(calories);
                        updateRoundSum(params[1], counts+"", caloryString, timeMins);
                        BarDataSet set1 = new BarDataSet(yVals1, getBasedActivity().getString(R.string.txt_badmin_play_speed));
                        set1.setColors(colors);

                        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
                        dataSets.add(set1);
                        return new BarData(xVals, dataSets);

                    }
                }
                catch(Exception e){System.out.println(e.getMessage());}

            }
            // A null result makes onPostExecute leave the bar chart unchanged.
            return null;
        }

        @Override
        protected void onPostExecute(BarData result) {
            // Records the day and the strip's selected round that this result is shown for.
            if(result != null){
                lastDate = myCalendarHelper.getChooseDayString();
                lastRound = recyclerViewAdapter.getDataAtPositon(recyclerViewAdapter.getmSelectedItem());
                //重置tChart的x轴偏移位置
                if(!lastDate.equals(lastTaskRoundDate)||!lastRound.equals(lastTaskRound)){
                    lastTaskRoundDate = lastDate;
                    lastTaskRound = lastRound;
                    tChart.setxShift(0);
                }

                if(result != null){
                    // Hands the bar data to the chart along with 350.
                    tChart.setData(result,350);
                }
            }

            super.onPostExecute(result);
        }
    }

}
