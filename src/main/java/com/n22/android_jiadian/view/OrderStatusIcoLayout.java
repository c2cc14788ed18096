/*
 * Fills a row of order-status markers from an order. The first four children get a shortened order
 * time and the accept, service and done times, and every child up to the order's status index is
 * selected. Both setStatus overloads run the same steps, and each child must be an OrderStautsIco,
 * with at least four.
 */
package com.n22.android_jiadian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.n22.android_jiadian.entity.HomeOrderDetail;
import com.n22.android_jiadian.entity.OrderDetail;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderStatusIcoLayout extends LinearLayout {

	public OrderStatusIcoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStatus(OrderDetail detail) {
		OrderStautsIco ico1 = (OrderStautsIco) this.getChildAt(0);
		OrderStautsIco ico2 = (OrderStautsIco) this.getChildAt(1);
		OrderStautsIco ico3 = (OrderStautsIco) this.getChildAt(2);
		OrderStautsIco ico4 = (OrderStautsIco) this.getChildAt(3);
		
		// Only an order time longer than 12 characters is shown, cut to its first 11; a shorter or
		// null value leaves the first marker's text as it was.
		if(detail.getOrderwhen()!=null&& detail.getOrderwhen().length()>12){
			ico1.setText2(detail.getOrderwhen().substring(0, 11));
		}
		
		ico2.setText2(detail.getAccepttime());
		ico3.setText2(detail.getServicetime());
		ico4.setText2(detail.getDonetime());
		
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			OrderStautsIco view = (OrderStautsIco) this.getChildAt(i);
			if (i <= detail.orderstatus) {
				view.setSelected(true);
			} else if (i > detail.orderstatus) {
				view.setSelected(false);
			}
			// Runs after setSelected because setSelected repaints the right line in the selected
			// colour. With orderstatus 1, children 0 and 1 are selected, 2 and 3 are not, and
			// child 1's right line shows the unselected colour.
			if(i==detail.orderstatus){
				view.setRightLoadHide();
			}
		}
		
	}
	
	public void setStatus(HomeOrderDetail detail) {
		OrderStautsIco ico1 = (OrderStautsIco) this.getChildAt(0);
		OrderStautsIco ico2 = (OrderStautsIco) this.getChildAt(1);
		OrderStautsIco ico3 = (OrderStautsIco) this.getChildAt(2);
		OrderStautsIco ico4 = (OrderStautsIco) this.getChildAt(3);
		
		if(detail.getOrderwhen()!=null&& detail.getOrderwhen().length()>12){
			ico1.setText2(detail.getOrderwhen().substring(0, 11));
		}
		
		ico2.setText2(detail.getAccepttime());
		ico3.setText2(detail.getServicetime());
		ico4.setText2(detail.getDonetime());
		
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			OrderStautsIco view = (OrderStautsIco) this.getChildAt(i);
			if (i <= detail.orderstatus) {
				view.setSelected(true);
			} else if (i > detail.orderstatus) {
				view.setSelected(false);
			}
			if(i==detail.orderstatus){
				view.setRightLoadHide();
			}
		}
		
	}

	/**
	 * Formats as yyyy-MM-dd; a null date gives an empty string.
	 */
	public String formatTime(Date date){
		String str = "";
		if(date!=null){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			 str = sdf.format(date);
		}
		return str;
	}
	
}
