/*
 * Lays out news entries two per row. notifyRefresh or notifyMore updates a flat list, getNewList
 * rebuilds it into rows of one or two entries, and getView binds each row's left and right halves
 * with a title, the first image URL and a tap that opens the article. getList returns the flat
 * list, not the rows. getView re-reads the issetting_saveflowopen preference into a field before
 * binding, and loadImage depends on that field, so loadImage is only called from getView.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.R;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class InfoListTwoAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Holds rows of at most two entries built from refreshList. getCount and getItem index this
	 * list, so each adapter position is a row, not an entry.
	 */
	private List<ArrayList<InfoListEntity.InfoEntity>> newlist = new ArrayList<>();
	/**
	 * notifyRefresh stores the caller's list itself, so a later notifyMore appends into that same
	 * caller-owned list object.
	 */
	private List<InfoListEntity.InfoEntity> refreshList = new ArrayList<>();
	/**
	 * Stays null until the first getView sets it from the preference, so loadImage must not run
	 * before a bind.
	 */
	private Boolean issaveflowopen;

	public InfoListTwoAdapter(Activity activity) {
		this.activity = activity;
	}

	//把一维list集合转换成二维集合
	private void getNewList(List<InfoListEntity.InfoEntity> internetlist){
		ArrayList<ArrayList<InfoListEntity.InfoEntity>> listall = new ArrayList<>();
		if(internetlist.size()%2==0){//偶数
			int columnNum = internetlist.size()/2;
			for (int i = 0; i < columnNum; i++) {
				ArrayList<InfoListEntity.InfoEntity> list = new ArrayList<>();
				list.add(internetlist.get(0+(i*2)));
				list.add(internetlist.get(1+(i*2)));
				listall.add(list);
			}
		} else {//奇数
			int columnNum = internetlist.size()/2+1;
			for (int i = 0; i < columnNum; i++) {
				ArrayList<InfoListEntity.InfoEntity> list = new ArrayList<>();
				// With an odd count, only the last row holds a single entry, the final one.
				if(i==columnNum-1){
					list.add(internetlist.get(0+(i*2)));
				}else{
					list.add(internetlist.get(0+(i*2)));
					list.add(internetlist.get(1+(i*2)));
				}
				listall.add(list);
			}

		}
		newlist = listall;
	}

	public void notifyRefresh(List<InfoListEntity.InfoEntity> refreshList){
		this.refreshList = refreshList;
		getNewList(this.refreshList);
		notifyDataSetChanged();
	}

	public void notifyMore(List<InfoListEntity.InfoEntity> moreList){
		refreshList.addAll(moreList);
		getNewList(refreshList);
		notifyDataSetChanged();
	}

	public List<InfoListEntity.InfoEntity> getList(){
		return refreshList;
	}

	@Override
	public int getCount() {
		return newlist.size();
	}

	@Override
	public Object getItem(int position) {
		return newlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read on every bind, so a change to the setting applies to rows as they are redrawn.
		issaveflowopen = SPUtils.init().getBoolean("issetting_saveflowopen",false);
		final ArrayList<InfoListEntity.InfoEntity> list = newlist.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_twopic, parent, false);
		}
		LinearLayout leftLinear = ViewHolder.get(convertView, R.id.left_linear);
		LinearLayout rightLinear = ViewHolder.get(convertView, R.id.right_linear);
		ImageView leftImg = ViewHolder.get(convertView, R.id.left_imageView);
		ImageView rightImg = ViewHolder.get(convertView, R.id.right_imageView);
		TextView leftTv = ViewHolder.get(convertView, R.id.left_tv);
		TextView rightTv = ViewHolder.get(convertView, R.id.right_tv);

		// Each image takes half the screen width after 40dp of margins, at a 3:2 ratio. On a
		// 1080px screen where 40dp is 120px, the width is (1080-120)/2 = 480 and the height is
		// 320.
		int itemWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(40)) / 2;
		int itemHeight = itemWidth * 2/3;
		LinearLayout.LayoutParams imageLP = new LinearLayout.LayoutParams(itemWidth, itemHeight);
		leftImg.setLayoutParams(imageLP);
		rightImg.setLayoutParams(imageLP);

		//根据每行集合长度来获取左边信息结构体
		final InfoListEntity.InfoEntity leftEntity = list.get(0);
		String leftTitle = leftEntity.getInfotitle();
		String leftImgurl = splitImgUrl(leftEntity.getImageurl());
		leftTv.setText(leftTitle);
		loadImage(leftImg, leftImgurl);
		// INVISIBLE keeps the right half's space, so a one-entry last row keeps its left item at
		// the same width as full rows.
		if (list.size() == 1) {
			rightLinear.setVisibility(View.INVISIBLE);
	    } else if (list.size() == 2) {
			final InfoListEntity.InfoEntity rightEntity = list.get(1);
			String rightTitle = rightEntity.getInfotitle();
			String rightImgurl = splitImgUrl(rightEntity.getImageurl());
			rightLinear.setVisibility(View.VISIBLE);
			rightTv.setText(rightTitle);
			loadImage(rightImg, rightImgurl);
			// Listeners are reassigned on each bind because a recycled row view would otherwise
			// open the entity it showed before.
			rightLinear.setOnClickListener(v -> {
				if (DoubleClickUtils.isDoubleClick()) {
					return;
				}
				ArticleActivity.intentArticle(activity, rightEntity, "");
			});
		}

		leftLinear.setOnClickListener(v -> {
			// A tap that DoubleClickUtils reports as a double click is ignored, so it does not
			// open the article again.
			if (DoubleClickUtils.isDoubleClick()) {
				return;
			}
			ArticleActivity.intentArticle(activity, leftEntity, "");
		});
		return convertView;
	}

	//拿取集合图片url
	private String splitImgUrl(String imageUrls) {
		// Returns only the first of comma-separated URLs, so "a,b" gives "a". Null or empty input
		// gives an empty string.
		String imageUrl = "";
		if (imageUrls != null && !"".equals(imageUrls)) {
			if (imageUrls.contains(",")) {
		    	imageUrl = imageUrls.split(",")[0];
		    } else {
			    imageUrl = imageUrls;
		    }
		}
		return imageUrl;
	}


	//加载图片
	private void loadImage(final ImageView imageView, String imageUrl) {
		// The placeholder background shows while loading. onFinished clears it after the load
		// succeeds or fails. A failed load shows the same drawable as its failure image.
		imageView.setBackgroundResource(R.drawable.general_default_imagebg3_2);

		if (!issaveflowopen) {
			ImageOptions imageOptions = new ImageOptions.Builder()
					.setFailureDrawableId(R.drawable.general_default_imagebg3_2)
					.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
					.build();
			x.image().bind(imageView, imageUrl, imageOptions, new Callback.CommonCallback<Drawable>() {
				@Override
				public void onSuccess(Drawable result) {
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
				}
				@Override
				public void onCancelled(CancelledException cex) {
				}
				@Override
				public void onFinished() {
					imageView.setBackgroundDrawable(null);
				}
			});
		} else {
			// With the preference on, there is no network load, and the placeholder is shown as
			// the image instead of as the background.
			imageView.setBackgroundDrawable(null);
			imageView.setImageResource(R.drawable.general_default_imagebg3_2);
		}
	}
}
