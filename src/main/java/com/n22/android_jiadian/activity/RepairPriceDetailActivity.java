/*
 * Shows a read-only repair price table for one of three appliance kinds, chosen by the integer
 * "activity" intent extra. onCreate reads that extra, then initView finds and shows only the
 * matching ListView, initData sets the title and fills the matching list of String arrays, and
 * setListAdapter attaches the matching adapter. All three switches use the same mapping: 0, 1 and
 * 2 pick a kind, and any other value is treated as 0. A view field, a data list and an adapter
 * therefore line up only while these switches agree. Each adapter binds fixed array positions to
 * row TextViews and hides some empty slots.
 */
package com.n22.android_jiadian.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.n22.android_jiadian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Overrides initView from BaseActivity; the other setup steps are private helpers called from
 * onCreate.
 */
public class RepairPriceDetailActivity extends BaseActivity {
	/**
	 * Only the ListView matching the chosen kind is looked up in initView; the other two fields
	 * stay null for the life of the screen.
	 */
	private ListView mAirConditionListView;
	private ListView mTVListView;
	private ListView mIceBoxListView;
	/**
	 * Each array is one list row; the position of a string inside the array decides which TextView
	 * shows it, and that mapping differs per list, as each adapter's getView shows.
	 */
	private List<String[]> mAirConditionList = new ArrayList<String[]>();
	private List<String[]> mTVList = new ArrayList<String[]>();
	private List<String[]> mIceBoxList = new ArrayList<String[]>();
	/**
	 * Kind selector from the intent, 0 when the extra is absent; 1 picks the TV table, 2 the ice
	 * box table, and any other value the air conditioner table.
	 */
	private int activity;
	private TextView mTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initView, since findViewById searches this content view.
		setContentView(R.layout.activity_repair_price_detail);
		// Read before initView, because initView uses it to decide which ListView to find.
		activity = getIntent().getIntExtra("activity",0);
		// initView runs first since initData writes to mTitle and setListAdapter uses the chosen
		// ListView field, both null until initView assigns them.
		initView();
		// Filling the list before the adapter is attached means the first layout pass already sees
		// the full row count.
		initData();
		setListAdapter();
	}
	private void setListAdapter(){
		// Cases must match initView: setting an adapter for a kind whose ListView was not looked
		// up would call a method on a null field.
		switch (activity) {
		case 0:
			mAirConditionListView.setAdapter(new AirConditionAdapter());
			break;
		case 1:
			mTVListView.setAdapter(new TVAdapter());
			break;
		case 2:
			mIceBoxListView.setAdapter(new IceBoxListAdapter());
			break;

		// Mirrors initView's default, which assigned mAirConditionListView, so an unexpected value
		// such as 5 still shows the air conditioner table.
		default:
			mAirConditionListView.setAdapter(new AirConditionAdapter());
			break;
		}
	}
	
	/**
	 * Called after initView so mTitle is set; the title text and the loader are chosen by the same
	 * selector value.
	 */
	private void initData() {
		switch (activity) {
		case 0:
			mTitle.setText("空调维修报价");
			initAirConditionData();
			break;
		case 1:
			mTitle.setText("电视机维修报价");
			initTVData();
			break;
		case 2:
			mTitle.setText("冰箱维修报价");
			initIceBoxData();
			break;
		default:
			mTitle.setText("空调维修报价");
			initAirConditionData();
			break;
		}
	}
	/**
	 * 
	* @Title: initAirConditionData 
	* @Description: 空调维修信息数据
	 */
	private void initAirConditionData() {
		// Rows appear in the order they are added, not in the order of their variable numbers.
		// Each array holds four price tiers at indices 0 to 3, the item name at 4 and a
		// description at 5; an empty string at 5 hides the description area of that row.
		String[] tmp7 = { "<1.5匹检修费：180元", "1.5匹-2匹检修费:180元", "2匹-3匹检修费：200", "3匹-5匹检修费：280元",
				"空调拆装机:单拆整机", "" };
		mAirConditionList.add(tmp7);
		String[] tmp6 = { "<1.5匹检修费：240元", "1.5匹-2匹检修费:300元", "2匹-3匹检修费：400", "3匹-5匹检修费：550元",
				"空调拆装机:拆装整机（不含运输费）", "" };
		mAirConditionList.add(tmp6);
		String[] tmp5 = { "<1.5匹检修费：70元", "1.5匹-2匹检修费:70元", "2匹-3匹检修费：100", "3匹-5匹检修费：100元",
				"空调拆装机:单拆室内机1", "" };
		mAirConditionList.add(tmp5);
		String[] tmp4 = { "<1.5匹检修费：100元", "1.5匹-2匹检修费:100元", "2匹-3匹检修费：120", "3匹-5匹检修费：150元",
				"空调拆装机:单装室内机2", "" };
		mAirConditionList.add(tmp4);
		String[] tmp3 = { "<1.5匹检修费：120元", "1.5匹-2匹检修费:120元", "2匹-3匹检修费：150", "3匹-5匹检修费：200元",
				"空调拆装机:单拆室外机1", "" };
		mAirConditionList.add(tmp3);
		String[] tmp2 = { "<1.5匹检修费：150元", "1.5匹-2匹检修费:150元", "2匹-3匹检修费：220", "3匹-5匹检修费：250元",
				"空调拆装机:单拆室外机1", "" };
		mAirConditionList.add(tmp2);
		String[] tmp1 = { "<1.5匹检修费：200元", "1.5匹-2匹检修费:200元", "2匹-3匹检修费：280", "3匹-5匹检修费：320元",
				"空调拆装机:单拆整机2", "" };
		mAirConditionList.add(tmp1);
		String[] tmp11 = { "<1.5匹检修费：140元", "1.5匹-2匹检修费:180元", "2匹-3匹检修费：220", "3匹-5匹检修费：260元",
				"空调室内机:大修", "更换蒸发器、电器膨胀阀、内机管路、连接管补焊等" };
		mAirConditionList.add(tmp11);
		String[] tmp10 = { "<1.5匹检修费：120元", "1.5匹-2匹检修费:150元", "2匹-3匹检修费：180", "3匹-5匹检修费：220元",
				"空调室内机:中修", "更换电控板、更换贯流电机、贯流（离心）风叶、温度传感器、接收器、步进电器、内机接水盘、挂机底盘、辅助电加热管、PTC加热器、风机电容、变压器、显示板等" };
		mAirConditionList.add(tmp10);
		String[] tmp9 = { "<1.5匹检修费：80元", "1.5匹-2匹检修费:100元", "2匹-3匹检修费：120", "3匹-5匹检修费：150元",
				"空调室内机:小修",
				"更换保险丝、导风板、面板、中框组建、开关、装饰条、装饰板、顶盖板、柜机左侧板、右侧板、柜机背板、柜机风道泡沫、室内机调整等",
				"<1.5匹检修费：80元", "1.5匹-2匹检修费:100元", "2匹-3匹检修费：120", "3匹-5匹检修费：150元" };
		mAirConditionList.add(tmp9);
		String[] tmp8 = { "<1.5匹检修费：50元", "1.5匹-2匹检修费:50元", "2匹-3匹检修费：50", "3匹-5匹检修费：50元",
				"空调室内机:简修", "不需要更换零部件上门检查调整" };
		mAirConditionList.add(tmp8);
		String[] tmp15 = { "<1.5匹检修费：350元", "1.5匹-2匹检修费:350元", "2匹-3匹检修费：450", "3匹-5匹检修费：550元",
				"空调室内机:大修1", "更换高/低压阀、单向阀、压力开关、毛细管、膨胀阀、电磁阀、卸荷阀、系统过滤器、系统排脏堵冰堵、更换外机管路、补漏焊接加氟（说明漏点处)" };
		mAirConditionList.add(tmp15);
		String[] tmp14 = { "<1.5匹检修费：200元", "1.5匹-2匹检修费:200元", "2匹-3匹检修费：250", "3匹-5匹检修费：300元",
				"空调室内机:中修2", "无漏电加氟、高/低压阀调整、连接端口慢漏、更换连接管铜帽等" };
		mAirConditionList.add(tmp14);
		String[] tmp13 = { "<1.5匹检修费：350元", "1.5匹-2匹检修费:350元", "2匹-3匹检修费：450", "3匹-5匹检修费：550元",
				"空调室内机:大修1", "更换高/低压阀、单向阀、压力开关、毛细管、膨胀阀、电磁阀、卸荷阀、系统过滤器、系统排脏堵冰堵、更换外机管路、补漏焊接加氟（说明漏点处)" };
		mAirConditionList.add(tmp13);
		String[] tmp12 = { "<1.5匹检修费：200元", "1.5匹-2匹检修费:200元", "2匹-3匹检修费：250", "3匹-5匹检修费：300元",
				"空调室内机:中修2", "无漏电加氟、高/低压阀调整、连接端口慢漏、更换连接管铜帽等" };
		mAirConditionList.add(tmp12);
		String[] tmp20 = { "<1.5匹检修费：160元", "1.5匹-2匹检修费:180元", "2匹-3匹检修费：200", "3匹-5匹检修费：220元",
				"空调室内机:中修1", "更换电脑板、模块版、电抗器、轴流电机、更换室内/外机连线、换电机支架" };
		mAirConditionList.add(tmp20);
		String[] tmp19 = { "<1.5匹检修费：120元", "1.5匹-2匹检修费:150元", "2匹-3匹检修费：180", "3匹-5匹检修费：200元",
				"空调室内机:小修",
				"更换外机变压器、外风机/压缩机电容、室外温度传感器、四通阀线圈、电磁阀线圈、交流接触器、过载保护器、接线端子、整机外壳、中隔板、轴流风叶等" };
		mAirConditionList.add(tmp19);
		String[] tmp18 = { "<1.5匹检修费：60元", "1.5匹-2匹检修费:60元", "2匹-3匹检修费：60", "3匹-5匹检修费：60元",
				"空调室内机:简修", "不需要更换零部件上门检查调整" };
		mAirConditionList.add(tmp18);
		String[] tmp17 = { "<1.5匹检修费：380元", "1.5匹-2匹检修费:380元", "2匹-3匹检修费：480", "3匹-5匹检修费：580元",
				"空调室外机:大修", "更换压缩机、四通阀、冷凝器" };
		mAirConditionList.add(tmp17);
		String[] tmp16 = { "<1.5匹检修费：350元", "1.5匹-2匹检修费:350元", "2匹-3匹检修费：450", "3匹-5匹检修费：550元",
				"空调室外机:大修1", "更换高/低压阀、单向阀、压力开关、毛细管、膨胀阀、电磁阀、卸荷阀、系统过滤器、系统排脏堵冰堵、更换外机管路、补漏焊接加氟（说明漏点处)" };
		mAirConditionList.add(tmp16);
		String[] tmp24 = { "<1.5匹检修费：200元", "1.5匹-2匹检修费:200元", "2匹-3匹检修费：250", "3匹-5匹检修费：300元",
				"空调室外机:中修2", "无漏电加氟、高/低压阀调整、连接端口慢漏、更换连接管铜帽等" };
		mAirConditionList.add(tmp24);
		String[] tmp23 = { "<1.5匹检修费：160元", "1.5匹-2匹检修费:180元", "2匹-3匹检修费：200", "3匹-5匹检修费：220元",
				"空调室外机:中修1", "更换电脑板、模块版、电抗器、轴流电机、更换室内/外机连线、换电机支架" };
		mAirConditionList.add(tmp23);
		String[] tmp22 = { "<1.5匹检修费：120元", "1.5匹-2匹检修费:150元", "2匹-3匹检修费：180", "3匹-5匹检修费：200元",
				"空调室外机:小修",
				"更换外机变压器、外风机/压缩机电容、室外温度传感器、四通阀线圈、电磁阀线圈、交流接触器、过载保护器、接线端子、整机外壳、中隔板、轴流风叶等" };
		mAirConditionList.add(tmp22);
		String[] tmp21 = { "<1.5匹检修费：60元", "1.5匹-2匹检修费:60元", "2匹-3匹检修费：60", "3匹-5匹检修费：60元",
				"空调室外机:简修", "不需要更换零部件上门检查调整" };
		mAirConditionList.add(tmp21);
	}
	/**
	 * 
	* @Title: initTVData 
	* @Description: 电视机维修信息数据
	 */
	private void initTVData() {
		// TV arrays put the item name at index 0 and six size-tier prices at 1 to 6; each array
		// keeps seven slots because TVAdapter reads up to index 6 without a length check.
		String[] tmp31 = { "液晶:检修", "51-60吋检修费:600元", "45-50吋检修费:400元", "20吋以下检修费：100元",
				"21-29吋检修费：150元", "30-39吋检修费:250元", "40-44吋检修费：300元" };
		String[] tmp30 = { "液晶:简修A", "51-60吋检修费:40元", "45-50吋检修费:40元", "20吋以下检修费：40元",
				"21-29吋检修费：40元", "30-39吋检修费:40元", "40-44吋检修费：40元" };
		String[] tmp29 = { "液晶:简修B", "51-60吋检修费:150元", "45-50吋检修费:150元", "20吋以下检修费：60元",
				"21-29吋检修费：60元", "30-39吋检修费:120元", "40-44吋检修费：150元" };
		String[] tmp28 = { "液晶:调试费", "51-60吋检修费:50元", "45-50吋检修费:50元", "20吋以下检修费：50元",
				"21-29吋检修费：50元", "30-39吋检修费:50元", "40-44吋检修费：50元" };
		String[] tmp27 = { "液晶:调试-座式", "51-60吋检修费:100元", "45-50吋检修费:100元", "20吋以下检修费：80元",
				"21-29吋检修费：80元", "30-39吋检修费:100元", "40-44吋检修费：100元" };
		String[] tmp26 = { "液晶:调试-挂壁", "51-60吋检修费:150元", "45-50吋检修费:150元", "20吋以下检修费：100元",
				"21-29吋检修费：100元", "30-39吋检修费:150元", "40-44吋检修费：150元" };
		String[] tmp25 = { "液晶:移机-挂壁", "51-60吋检修费:200元", "45-50吋检修费:200元", "20吋以下检修费：160元",
				"21-29吋检修费：160元", "30-39吋检修费:200元", "40-44吋检修费：200元" };
		String[] tmp35 = { "等离子:检修", "40吋以下检修费:250元", "41-45吋检修费:300元", "46-50吋检修费:400元",
				"51-60吋检修费:600元", "", "" };
		String[] tmp34 = { "等离子:简修A", "40吋以下检修费:40元", "41-45吋检修费:40元", "46-50吋检修费:40元",
				"51-60吋检修费:40元", "", "" };
		String[] tmp33 = { "等离子:简修B", "40吋以下检修费:120元", "41-45吋检修费:150元", "46-50吋检修费:150元",
				"51-60吋检修费:150元", "", "" };
		String[] tmp32 = { "等离子:调试费", "40吋以下检修费:50元", "41-45吋检修费:50元", "46-50吋检修费:50元",
				"51-60吋检修费:50元", "", "" };
		String[] tmp39 = { "等离子:调试-座式", "40吋以下检修费:100元", "41-45吋检修费:100元", "46-50吋检修费:100元",
				"51-60吋检修费:100元", "", "" };
		String[] tmp38 = { "等离子:调试-挂壁", "40吋以下检修费:150元", "41-45吋检修费:150元", "46-50吋检修费:150元",
				"51-60吋检修费:150元", "", "" };
		String[] tmp37 = { "等离子:移机-挂壁", "40吋以下检修费:200元", "41-45吋检修费:200元", "46-50吋检修费:200元",
				"51-60吋检修费:200元", "", "" };
		// Only index 1 holds a price here, so TVAdapter shows one price line and hides tv2 to tv6
		// for this row.
		String[] tmp36 = { "背投电视:小修", "所有尺寸检修费：200", "", "", "", "", "" };
		String[] tmp43 = { "CRT电视机:大修", "14-21吋检修费:100元", "25-28吋检修费:120元", "29-33吋检修费:150元",
				"34吋及以上检修费:170元", "", "" };
		String[] tmp42 = { "CRT电视机:小修", "14-21吋检修费:50元", "25-28吋检修费:70元", "29-33吋检修费:100元",
				"34吋及以上检修费:120元", "", "" };
		// Adding order sets the display order: tmp31 becomes the first row and tmp42 the last.
		mTVList.add(tmp31);
		mTVList.add(tmp30);
		mTVList.add(tmp29);
		mTVList.add(tmp28);
		mTVList.add(tmp27);
		mTVList.add(tmp26);
		mTVList.add(tmp25);
		mTVList.add(tmp35);
		mTVList.add(tmp34);
		mTVList.add(tmp33);
		mTVList.add(tmp32);
		mTVList.add(tmp39);
		mTVList.add(tmp38);
		mTVList.add(tmp37);
		mTVList.add(tmp36);
		mTVList.add(tmp43);
		mTVList.add(tmp42);
	}
	
	/**
	 * 
	* @Title: initIceBoxData 
	* @Description: 冰箱维修信息数据
	 */
	private void initIceBoxData() {
		// Ice box arrays use another order: two size-tier prices at 0 and 1, the description at 2
		// and the name at 3, matching what IceBoxListAdapter reads.
		String[] tmp40 = { "≤320L检修费：50元", "＞320L检修费：80元", "灯座、灯泡、噪音解释、门灯开关、电源线、溢水处理、铰链、门体、接水盘、门封、顶盖、旋钮、装饰条、把手、脚轮等。",
				"家用电冰箱:小修" };
		String[] tmp41 = { "≤320L检修费：120元", "＞320L检修费：180元", "液晶显示屏、温控器、温度传感器、热保护器、启动器、化霜定时器、风扇电机、电容、温度熔断器。",
				"家用电冰箱:中修1" };
		String[] tmp47 = { "≤320L检修费：180元", "＞320L检修费：240元", "电脑板、风道堵/漏、除霜加热管。",
				"家用电冰箱:中修2" };
		String[] tmp46 = { "≤320L检修费：300元", "＞320L检修费：550元", "更换压缩机、排堵加液、系统补焊、蒸发器、毛细管、过滤器。",
				"家用电冰箱:大修1" };
		String[] tmp45 = { "≤320L检修费：400元", "＞320L检修费：650元",
				"剖体修理（含修、换蒸发器、冷凝器的制冷液及辅助材料）（发泡剂可按用量按实际算）", "家用电冰箱:大修2" };
		// Five rows, shown in this order.
		mIceBoxList.add(tmp40);
		mIceBoxList.add(tmp41);
		mIceBoxList.add(tmp47);
		mIceBoxList.add(tmp46);
		mIceBoxList.add(tmp45);
	}
	
	/**
	 * 
	* @Title: initView 
	* @Description: view初始化
	 */
	@Override
	public void initView() {
		// Found for every kind; initData sets its text afterward.
		mTitle = (TextView) findViewById(R.id.tv_title);
		// The back control simply finishes this activity.
		findViewById(R.id.sm_iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RepairPriceDetailActivity.this.finish();
				
			}
		});
		// Only the chosen list is made VISIBLE here; the other two keep whatever visibility the
		// layout gives them.
		switch (activity) {
		case 0:
			mAirConditionListView = (ListView) findViewById(R.id.list0);
			mAirConditionListView.setVisibility(View.VISIBLE);
			break;
		case 1:
			mTVListView = (ListView) findViewById(R.id.list1);
			mTVListView.setVisibility(View.VISIBLE);
			break;
		case 2:
			mIceBoxListView = (ListView) findViewById(R.id.list2);
			mIceBoxListView.setVisibility(View.VISIBLE);
			break;
		default:
			mAirConditionListView = (ListView) findViewById(R.id.list0);
			mAirConditionListView.setVisibility(View.VISIBLE);
			break;
		}
		
	}
	
	/**
	 * 
	* 空调维修信息
	 */
	private class AirConditionAdapter extends BaseAdapter {
		/**
		 * getCount reads the list size on every call, so rows added after the adapter is attached
		 * would only show once the adapter is notified of the change.
		 */
		@Override
		public int getCount() {
			return mAirConditionList.size();
		}

		@Override
		public Object getItem(int position) {
			// getView reads rows straight from mAirConditionList by position, not through this
			// method.
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so they carry no meaning across data changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AirConditionViewHolder holder;
			// A new row is inflated only when no recycled view is offered; its child views are
			// kept in a holder stored as the view's tag, so reuse skips findViewById.
			if (convertView == null) {
				holder = new AirConditionViewHolder();
				// Inflating with a null root does not attach the row and drops the root element's
				// layout parameters; the ListView supplies its own.
				convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.listview_repair_aircondition, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.name);
				holder.tv_describe = (TextView) convertView
						.findViewById(R.id.describe);
				// Kept as a plain View with no cast, since it is only shown or hidden.
				holder.tv_below_desc = convertView
						.findViewById(R.id.below_desc);
				holder.tv_type1 = (TextView) convertView.findViewById(R.id.type1);
				holder.tv_type2 = (TextView) convertView.findViewById(R.id.type2);
				holder.tv_type3 = (TextView) convertView.findViewById(R.id.type3);
				holder.tv_type4 = (TextView) convertView.findViewById(R.id.type4);
				convertView.setTag(holder);
			} else {
				// A recycled row reuses the holder from its tag; this adapter has one view type,
				// so every view it gets back was inflated here.
				holder = (AirConditionViewHolder) convertView.getTag();
			}
			// Indices 0 to 3 fill the four tier views and index 4 the name; an array shorter than
			// six entries would throw ArrayIndexOutOfBoundsException at index 5 below.
			holder.tv_type1.setText(mAirConditionList.get(position)[0]);
			holder.tv_type2.setText(mAirConditionList.get(position)[1]);
			holder.tv_type3.setText(mAirConditionList.get(position)[2]);
			holder.tv_type4.setText(mAirConditionList.get(position)[3]);
			holder.tv_name.setText(mAirConditionList.get(position)[4]);
			// Both branches set visibility because a recycled row may have been hidden by an
			// earlier row; a view reused from a row with an empty description must be made visible
			// again for a row with text.
			if("".equals(mAirConditionList.get(position)[5])){
				holder.tv_describe.setVisibility(View.GONE);
				holder.tv_below_desc.setVisibility(View.GONE);
			}else{
				holder.tv_describe.setText(mAirConditionList.get(position)[5]);
				holder.tv_describe.setVisibility(View.VISIBLE);
				holder.tv_below_desc.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

	/**
	 * Caches one air conditioner row's child views; tv_below_desc is hidden and shown together
	 * with tv_describe.
	 */
	private class AirConditionViewHolder {
		private TextView tv_name;
		private TextView tv_describe;
		private TextView tv_type1;
		private TextView tv_type2;
		private TextView tv_type3;
		private TextView tv_type4;
		private View tv_below_desc;
	}
	
	/**
	 * 
	* 电视机维修信息
	 */
	private class TVAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mTVList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TVViewHolder holder;
			if (convertView == null) {
				holder = new TVViewHolder();
				// TV rows use their own layout, with slots type1 to type6 for the six size tiers.
				convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.listview_repair_tv, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.tv1 = (TextView) convertView.findViewById(R.id.type1);
				holder.tv2 = (TextView) convertView.findViewById(R.id.type2);
				holder.tv3 = (TextView) convertView.findViewById(R.id.type3);
				holder.tv4 = (TextView) convertView.findViewById(R.id.type4);
				holder.tv5 = (TextView) convertView.findViewById(R.id.type5);
				holder.tv6 = (TextView) convertView.findViewById(R.id.type6);
				convertView.setTag(holder);
			} else {
				holder = (TVViewHolder) convertView.getTag();
			}
			// tv1 is never hidden, so index 1 should hold text; slots 2 to 6 are hidden when
			// empty. For example, the CRT rows fill 1 to 4, so tv5 and tv6 are hidden.
			holder.name.setText(mTVList.get(position)[0]);
			holder.tv1.setText(mTVList.get(position)[1]);
			// Setting VISIBLE in the else branch undoes a GONE left by a recycled row with fewer
			// tiers.
			if("".equals(mTVList.get(position)[2])){
				holder.tv2.setVisibility(View.GONE);
			}else{
				holder.tv2.setVisibility(View.VISIBLE);
				holder.tv2.setText(mTVList.get(position)[2]);			
			}
			if("".equals(mTVList.get(position)[3])){
				holder.tv3.setVisibility(View.GONE);
			}else{
				holder.tv3.setVisibility(View.VISIBLE);
				holder.tv3.setText(mTVList.get(position)[3]);			
			}
			if("".equals(mTVList.get(position)[4])){
				holder.tv4.setVisibility(View.GONE);
			}else{
				holder.tv4.setVisibility(View.VISIBLE);
				holder.tv4.setText(mTVList.get(position)[4]);			
			}
			if("".equals(mTVList.get(position)[5])){
				holder.tv5.setVisibility(View.GONE);
			}else{
				holder.tv5.setVisibility(View.VISIBLE);
				holder.tv5.setText(mTVList.get(position)[5]);			
			}
			if("".equals(mTVList.get(position)[6])){
				holder.tv6.setVisibility(View.GONE);
			}else{
				holder.tv6.setVisibility(View.VISIBLE);
				holder.tv6.setText(mTVList.get(position)[6]);			
			}
			return convertView;
		}
	}

	/**
	 * Holds the name view and six price views of one TV row, matching array indices 0 to 6.
	 */
	private class TVViewHolder {
		TextView name;
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		TextView tv5;
		TextView tv6;
	}
	
	/**
	 * 
	* 冰箱维修信息
	 */
	private class IceBoxListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Five rows once initIceBoxData has run; zero if another kind was selected, though
			// this adapter is then never attached.
			return mIceBoxList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			IceBoxViewHolder holder;
			if (convertView == null) {
				holder = new IceBoxViewHolder();
				// Ice box rows use their own layout with a name, a description and two price
				// slots.
				convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.listview_repair_icebox, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.desc = (TextView) convertView.findViewById(R.id.describe);
				holder.tv1 = (TextView) convertView.findViewById(R.id.type1);
				holder.tv2 = (TextView) convertView.findViewById(R.id.type2);
				convertView.setTag(holder);
			} else {
				holder = (IceBoxViewHolder) convertView.getTag();
			}
			// The name comes from index 3 and the description from index 2, following the ice box
			// array layout; nothing is hidden here, so an empty string would show as blank text
			// instead of collapsing.
			holder.name.setText(mIceBoxList.get(position)[3]);
			holder.desc.setText(mIceBoxList.get(position)[2]);
			holder.tv1.setText(mIceBoxList.get(position)[0]);
			holder.tv2.setText(mIceBoxList.get(position)[1]);
			return convertView;
		}
	}

	/**
	 * One ice box row's views: name, description and two price tiers, bound from indices 3, 2, 0
	 * and 1.
	 */
	private class IceBoxViewHolder {
		TextView name;
		TextView desc;
		TextView tv1;
		TextView tv2;
	}
}
