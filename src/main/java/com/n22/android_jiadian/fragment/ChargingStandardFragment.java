/*
 * Shows a fee-standard screen with two tab labels above a two-page ViewPager, both pages inflated
 * from the same layout. onCreateView finds the views first, then builds the pager, then attaches
 * the click listeners, because both later steps use those views. Tapping a label moves the pager
 * to its page. Swiping calls onPageSelected, which passes the page index to setBackColor so the
 * highlighted label follows the shown page.
 */
package com.n22.android_jiadian.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.n22.android_jiadian.R;
import com.n22.android_jiadian.activity.ApplianceQDoctorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *费用标准
 */
public class ChargingStandardFragment extends BaseFragment {

    ApplianceQDoctorActivity mContext;
    TextView mTv1,mTv2;
    private ViewPager mViewPage;
    private MyViewPagerAdapter mAdapter;
    private ArrayList<View> mViews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Assumes the host is ApplianceQDoctorActivity; any other host fails here with a
        // ClassCastException.
        mContext = (ApplianceQDoctorActivity) this.getActivity();
        View layout = View.inflate(mContext, R.layout.chargingstandard_fragment, null);
        initView(layout);
        initViewpages();
        setListener();
        return layout;
    }

    private void setListener() {
        setOnTv1Listener();
        setOnTv2Listene();
    }

    private void setOnTv2Listene() {
        mTv2.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackColor(1);
                mViewPage.setCurrentItem(1);
            }
        });
    }

    private void setOnTv1Listener() {
        mTv1.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackColor(2);
                // The highlight for page 0 is applied by onPageSelected when the pager actually
                // changes page.
                mViewPage.setCurrentItem(0);
            }
        });
    }

    private void initViewpages() {
        LayoutInflater mLi = mContext.getLayoutInflater();
        LayoutInflater lf = LayoutInflater.from(mContext);
        View view1 = lf.inflate(R.layout.viewpages_q_doctor01, null);
        View view2 = lf.inflate(R.layout.viewpages_q_doctor01, null);
        mViews = new ArrayList<View>();
        mViews.add(view1);
        mViews.add(view2);

        mAdapter = new MyViewPagerAdapter(mViews);
        mViewPage.setAdapter(mAdapter);
        mViewPage.setCurrentItem(0);
        // The page-change listener is attached only on the next line, so the starting highlight
        // for page 0 is set directly here.
        setBackColor(0);
        mViewPage.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    private void initView(View layout) {
        mTv1 = (TextView) layout.findViewById(R.id.sf_tv_1);
        mTv2 = (TextView) layout.findViewById(R.id.sf_tv_2);
        mViewPage = (ViewPager) layout.findViewById(R.id.sf_vp);
    }

    /**
     * Index 0 highlights the first label and 1 the second, matching the pager positions; any other
     * value leaves both backgrounds unchanged.
     */
    public void setBackColor(int i){
        if (i==0){
            mTv1.setBackgroundResource(R.drawable.blue);
            mTv2.setBackgroundResource(R.drawable.gray);
        }else if(i==1){
            mTv1.setBackgroundResource(R.drawable.gray);
            mTv2.setBackgroundResource(R.drawable.blue);
        }
    }

    /**
     * Each page's view is itself the key object: it is added to the pager when shown and removed
     * when dropped, so the same view instances are reused and not rebuilt.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private List<View> mListViews;

        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;// 构造方法，参数是页卡
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));// 删除页卡
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
            container.addView(mListViews.get(position), 0);// 添加页卡
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();// 返回页卡的数量
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // An identity check is enough because instantiateItem returns the very view it added.
            return arg0 == arg1;
        }

    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            // Pager index 0 or 1 maps directly onto the two highlight cases of setBackColor.
            setBackColor(index);
        }

    }
}
