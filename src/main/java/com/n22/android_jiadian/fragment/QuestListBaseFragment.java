/*
 * Abstract base for question-list pages: it holds a public refresh callback for subclasses to
 * invoke and makes them implement a search by a filter string.
 */
package com.n22.android_jiadian.fragment;

import android.support.v4.app.Fragment;

public abstract class  QuestListBaseFragment extends Fragment {
		public OnRefreshListener onRefreshListener ;
		public interface OnRefreshListener{
			public void  onRefresh();
		}

		public  OnRefreshListener getOnRefreshListener() {
			return onRefreshListener;
		}

		public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
			this.onRefreshListener = onRefreshListener;
		}
	    public abstract void sreachQuestList(String filtString);

}
