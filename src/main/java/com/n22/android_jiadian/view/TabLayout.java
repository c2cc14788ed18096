package com.n22.android_jiadian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.n22.android_jiadian.R;

/**
 * Arrows around an inner LinearLayout. Every child of that inner layout is cast to
 * TabJiadianLayout.
 */
public class TabLayout extends LinearLayout{

	private static final int COUNT = 4;
	
	private ImageView leftArrow;
	
	private ImageView rightArrow;
	
	private LinearLayout layout;
	
	public TabLayout(Context context) {
		super(context);
		initView();
	}
	
	public TabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public void initView() {
		inflate(getContext(),R.layout.tab_layout, this);
		this.setOrientation(HORIZONTAL);
		leftArrow = (ImageView)findViewById(R.id.left_arrow);
		rightArrow = (ImageView)findViewById(R.id.right_arrow);
		layout = (LinearLayout)findViewById(R.id.layout);
	}

	//事件监听
	private OnTabClickChangeListener onTabClickChangeListener;
	
	public OnTabClickChangeListener getOnTabClickChangeListener() {
		return onTabClickChangeListener;
	}

	public void setOnTabClickChangeListener(
			OnTabClickChangeListener onTabClickChangeListener) {
		this.onTabClickChangeListener = onTabClickChangeListener;
	}
	
	/**
	 * Marks the tab at index as clicked (its arrow shows) and clears all others. The listener gets
	 * the tab and its index only when that tab was not clicked already.
	 */
	public void setClicked(int index){
		int count = layout.getChildCount();
		if(index<0||index>=count){
			return;
		}
		for(int i=0;i<count;i++){
			TabJiadianLayout tab = (TabJiadianLayout)this.layout.getChildAt(i);
			if(i==index){
				if(!tab.isClicked()){
					tab.setClicked(true);
					//调用事件监听
					if(onTabClickChangeListener!=null){
						onTabClickChangeListener.onTabClickChange(tab,i);
					}
				}
			}else{
				tab.setClicked(false);
			}
		}
	}
	
	/**
	 * Returns the index of the first clicked tab, or -1 when there is none or the layout is
	 * empty.
	 */
	public int getClicked(){
		int index = -1;
		int count = layout.getChildCount();
		for(int i=0;i<count;i++){
			TabJiadianLayout tab = (TabJiadianLayout)this.layout.getChildAt(i);
			if(tab.isClicked()){
				index = i;
				break;
			}
		}
		return index;
	}
	
	public void addTab(TabJiadianLayout tab){
		// Each tab gets a quarter of the inner layout's measured width; at 720 px, each tab is
		// 180 px. Before the first measure pass that width is 0, so a quarter goes by weight.
		int itemWidth = layout.getMeasuredWidth()/COUNT;
		if(itemWidth==0){
			layout.setWeightSum(COUNT);
			layout.addView(tab, new LayoutParams(0,LayoutParams.FILL_PARENT,1));
		}else{
			addTab(tab, itemWidth);
		}
	}
	
	public void addTab(){
		
	}
	
	public void addTab(TabJiadianLayout tab,int itemWidth){
		// Tabs fill the inner layout's height.
		LayoutParams lp = new LayoutParams(itemWidth,LayoutParams.FILL_PARENT);
		layout.addView(tab, lp);
	}
	
	public void clear(){
		layout.removeAllViews();
	}
	
	//事件监听
	public interface OnTabClickChangeListener{
		void onTabClickChange(TabJiadianLayout tab, int index);
	}
}
