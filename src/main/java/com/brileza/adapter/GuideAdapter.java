/*
 * Supplies a fixed list of ready-made views as ViewPager pages. instantiateItem adds the view at
 * the requested index to the container and returns that same view as the page key, which
 * isViewFromObject matches by identity. The page at index 2 gets a click listener on its
 * guide_btn. The listener calls MyApplication.preferences.setIsFirst(), starts
 * MainFragmentActivity and finishes the host activity.
 */
package com.brileza.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brileza.MyApplication;
import com.brileza.R;
import com.brileza.activity.MainFragmentActivity;

import java.util.List;

public class GuideAdapter extends PagerAdapter
{
	private List<View> mListviews;
	private Context context;

	public GuideAdapter(Context context, List<View> mListviews)
	{
		this.context = context;
		this.mListviews = mListviews;
	}

	@Override
	public int getCount()
	{
		// A null list yields 0, so the pager shows no pages instead of failing.
		if (mListviews != null)
		{
			return mListviews.size();
		}
		return 0;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView(mListviews.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View view = mListviews.get(position);
		// onClick casts context to Activity in order to finish it, so the adapter must be built
		// with an Activity context.
		if (position == 2)
		{
			RelativeLayout guide_btn = (RelativeLayout) view
					.findViewById(R.id.guide_btn);
			guide_btn.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					MyApplication.preferences.setIsFirst();
					Intent intent = new Intent(context,
							MainFragmentActivity.class);
					context.startActivity(intent);
					((Activity) context).finish();
				}
			});
		}
		// Index 0 inserts the page as the container's first child.
		container.addView(mListviews.get(position), 0);
		return mListviews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
}
