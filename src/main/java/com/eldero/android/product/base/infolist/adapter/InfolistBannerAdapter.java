/*
 * Feeds a ViewPager banner with one image page per entry, wrapping positions around the entries so
 * the pager can keep scrolling. notifyChanged swaps the entry list and forces every page to be
 * rebuilt. instantiateItem builds each page as an ImageView, loads the entry's first image through
 * Glide unless the issetting_saveflowopen preference is on, and opens the entry on tap.
 * destroyItem removes the page again.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的循环轮播适配器
 */
public class InfolistBannerAdapter extends PagerAdapter {
	/**
	 * Replaced by reference in notifyChanged. It may be null, which getCount treats as empty, so
	 * no page is instantiated.
	 */
	private List<InfoListEntity.InfoEntity> list = new ArrayList<>();
	private Activity activity;
	private Boolean issaveflowopen;

	public InfolistBannerAdapter(Activity activity) {
		this.activity = activity;
	}

	public void notifyChanged(List<InfoListEntity.InfoEntity> changelist) {
		this.list = changelist;
		notifyDataSetChanged();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	/**
	 * 返回POSITION_NONE,使数据刷新时所有item都重新创建
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/**
	 * 这里为了造成 循环滚动的效果, 给本适配器的 Count 设置成int的最大值, 因此只要滚动就会换到数据
	 */
	@Override
	public int getCount() {
		if (null != list && list.size() > 1) {
			return Integer.MAX_VALUE;
		} else if (null != list && list.size() == 1) {
			// A single entry gives exactly one page, so the banner does not loop.
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * 关于下面position的取余问题；
	 * 因为Pager的Count设置了无限大, 所以数据会在很多数据元素中循环, 假设传入进来的list有3个元素,
	 * 那么position % list.size()的范围是0~2,对应需要的list元素的位置,这样取就OK了。
	 *
	 */
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		issaveflowopen = SPUtils.init().getBoolean("issetting_saveflowopen",false);
		InfoListEntity.InfoEntity infoEntity = list.get(position % list.size());

		ImageView view = (ImageView)LayoutInflater.from(activity).inflate(R.layout.general_imageview, container, false);
		String imageurl = infoEntity.getImageurl();
		String oneImageurl ="";
		// Takes the first of comma-separated URLs and replaces every "_middle" in it with "_big",
		// so "x_middle.jpg,y" becomes "x_big.jpg".
		if (imageurl.contains(",")) {
			String[] imageUrls = imageurl.split(",");
			oneImageurl = imageUrls[0].replaceAll("_middle","_big");
		} else {
			oneImageurl = imageurl.replaceAll("_middle","_big");
		}
		view.setBackgroundResource(R.drawable.general_default_imagebg2_1);
		// With the preference on, nothing is loaded, leaving only the placeholder background
		// visible.
		if (!issaveflowopen) {
			Glide.with(activity).load(oneImageurl).into(view);
		} else {
			view.setImageDrawable(null);
		}
		view.setOnClickListener(v -> {
			if (DoubleClickUtils.isDoubleClick()) {
				return;
			}
			ListIntentMethod.intentActivity(activity, infoEntity,"");
		});
		// The view added here is also the returned object, which isViewFromObject compares by
		// identity and destroyItem removes.
		container.addView(view);
		return view;
	}
}
