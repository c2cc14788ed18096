/*
 * Builds one tab with a left cut line, a bottom indicator line, an icon and a title on top of
 * ProposalTab. Both constructors settle the line colours and sizes first and then call initView,
 * which inflates proposal_tab_layout, finds the child views and runs notifyClickChange. That
 * method repaints everything from the inherited isClick and isTouch flags, so each setter here
 * calls it again after storing its value.
 */
package com.n22.android_jiadian.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.n22.android_jiadian.R;

public class ProposalTabLayout extends ProposalTab{
	
	private View   cutLine;//左分割线
	private int tabCutLineColor = R.color.proposal_tab_cut_line;//左分割线颜色
	private int cutLineWidth=1;//左分割线宽
	
	private View   tellLine;//下方指示分割线
	private int tabTellLineColorUnselected = R.color.proposal_tab_tell_line_unselected;//下方指示分割线颜色(未选中时)
	private int tabTellLineColorSelected = R.color.proposal_tab_tell_line_selected;//下方指示分割线颜色(选中时)
	private int tellLineHeight=2;//下方指示分割线高
	
	
	private ImageView    ico;//图标
	private Drawable         tabIcoSelect;//图标(选中时)
	private Drawable         tabIcoUnSelected;//图标(未选中时)
	
	private TextView tabTitle;//标题文字
	
	public ProposalTabLayout(Context context) {
		super(context);
		// The fields hold colour resource ids until here.
		tabCutLineColor = getResources().getColor(tabCutLineColor);
		tabTellLineColorUnselected = getResources().getColor(tabTellLineColorUnselected);
		tabTellLineColorSelected = getResources().getColor(tabTellLineColorSelected);
		initView();
	}
	
	public ProposalTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ProposalTabView);
		
		// Reading with -1 as the default marks an absent colour; the attribute is then read as a
		// resource id instead, falling back to the stock tab colour resource.
		tabTellLineColorSelected=arr.getColor(R.styleable.ProposalTabView_ptH_tellLineSelected, -1);
		
		if(tabTellLineColorSelected==-1){
			int colorId=arr.getResourceId(R.styleable.ProposalTabView_ptH_tellLineSelected, R.color.proposal_tab_tell_line_selected);
			tabTellLineColorSelected=this.getResources().getColor(colorId);
		}
		
		tabTellLineColorUnselected=arr.getColor(R.styleable.ProposalTabView_ptG_tellLineUnselected, -1);
		
		if(tabTellLineColorUnselected==-1){
			int colorId=arr.getResourceId(R.styleable.ProposalTabView_ptG_tellLineUnselected, R.color.proposal_tab_tell_line_unselected);
			tabTellLineColorUnselected=this.getResources().getColor(colorId);
		}
		tabIcoSelect = arr.getDrawable(R.styleable.ProposalTabView_ptD_icoSelected);
		tabIcoUnSelected = arr.getDrawable(R.styleable.ProposalTabView_ptC_icoUnselected);
		//左分割线颜色
		tabCutLineColor = arr.getColor(R.styleable.ProposalTabView_ptI_cutLineColor, -1);
		if(tabCutLineColor==-1){
			int colorId=arr.getResourceId(R.styleable.ProposalTabView_ptI_cutLineColor, R.color.proposal_tab_cut_line);
			tabCutLineColor=this.getResources().getColor(colorId);
		}
		//左分割线宽
		cutLineWidth = arr.getDimensionPixelSize(R.styleable.ProposalTabView_ptJ_cutLineWidth, 1);
		//下方指示线高
		tellLineHeight = arr.getDimensionPixelSize(R.styleable.ProposalTabView_ptK_tellLineHeight, 2);
		arr.recycle();
		initView();
	}

	/**
	 * Must run after the colour fields hold real colours, since notifyClickChange at its end
	 * paints with them; the setters rely on the views found here.
	 */
	public void initView(){
		touchEable=false;
		inflate(getContext(), R.layout.proposal_tab_layout, this);
		cutLine = findViewById(R.id.cut_line);
		tellLine = findViewById(R.id.tell_line);
		ico = (ImageView) findViewById(R.id.tab_ico);
		tabTitle = (TextView) findViewById(R.id.tab_title);
		
		this.notifyClickChange();
	}
	
	@Override
	public void notifyClickChange() {
		// Width and height are written into the existing layout params, which are left as they are
		// when a view has none.
		if(cutLine.getLayoutParams()!=null){
			cutLine.getLayoutParams().width=cutLineWidth;
		}
		if(tellLine.getLayoutParams()!=null){
			tellLine.getLayoutParams().height=tellLineHeight;
		}
		cutLine.setBackgroundColor(tabCutLineColor);
		// A tab counts as selected when either isClick or isTouch is set; a selected background
		// drawable wins over the plain colour, and the same rule picks the unselected one.
		if(isClick||isTouch){
			if(this.tabBackgroundSelectedDrawable==null){
				this.setBackgroundColor(tabBackgroundSelected);
			}else{
				this.setBackgroundDrawable(tabBackgroundSelectedDrawable);
			}
		}else{
			if(this.tabBackgroundUnselectedDrawable==null){
				this.setBackgroundColor(tabBackgroundUnselected);
			}else{
				this.setBackgroundDrawable(tabBackgroundUnselectedDrawable);
			}
		}
		tellLine.setBackgroundColor(isClick||isTouch?this.tabTellLineColorSelected:this.tabTellLineColorUnselected);
		tabTitle.setTextColor(isClick||isTouch?this.tabTitleColorSelected:this.tabTitleColorUnselected);
		// The title size is taken as raw pixels, not scaled units.
		tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,tabTitleTextSize);
		// A null icon for the current state leaves the previous image in place.
		if(isClick||isTouch){
			if(tabIcoSelect!=null){
				ico.setImageDrawable(tabIcoSelect);
			}
		}else{
			if(tabIcoUnSelected!=null){
				ico.setImageDrawable(tabIcoUnSelected);
			}
		}
		if(title!=null){
			tabTitle.setText(title);
		}
	}

	public int getCutLineWidth() {
		return cutLineWidth;
	}

	/**
	 * Takes pixels and applies them at once through notifyClickChange.
	 */
	public void setCutLineWidth(int cutLineWidth) {
		this.cutLineWidth = cutLineWidth;
		notifyClickChange();
	}

	public int getTellLineHeight() {
		return tellLineHeight;
	}

	public void setTellLineHeight(int tellLineHeight) {
		this.tellLineHeight = tellLineHeight;
		notifyClickChange();
	}

	public Drawable getTabIcoUnSelected() {
		return tabIcoUnSelected;
	}

	public void setTabIcoUnSelected(Drawable tabIcoUnSelected) {
		this.tabIcoUnSelected = tabIcoUnSelected;
		notifyClickChange();
	}

	public Drawable getTabIcoSelect() {
		return tabIcoSelect;
	}

	public void setTabIcoSelect(Drawable tabIcoSelect) {
		this.tabIcoSelect = tabIcoSelect;
		notifyClickChange();
	}

	public int getTabTellLineColorUnselected() {
		return tabTellLineColorUnselected;
	}

	public void setTabTellLineColorUnselected(int tabTellLineColorUnselected) {
		this.tabTellLineColorUnselected = tabTellLineColorUnselected;
		notifyClickChange();
	}

	public int getTabTellLineColorSelected() {
		return tabTellLineColorSelected;
	}

	public void setTabTellLineColorSelected(int tabTellLineColorSelected) {
		this.tabTellLineColorSelected = tabTellLineColorSelected;
		notifyClickChange();
	}

	/**
	 * 分割线显示或隐藏
	 * @param isShow
	 */
	public void cutLineHideOrShow(boolean isShow){
		if(isShow){
			this.cutLine.setVisibility(VISIBLE);
		}else{
			this.cutLine.setVisibility(GONE);
		}
	}
	
	@Override
	public void isLast(boolean isLast) {
		this.cutLineHideOrShow(!isLast);
	}
}
