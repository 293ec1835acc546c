/*
 * Binds news entries to cells two across, each image's height following its own picture's
 * proportions. notifyRefresh replaces the entry list and notifyMore appends to it. getView shows
 * the title, wires a tap to ListIntentMethod, and loads the first image URL unless the
 * issetting_saveflowopen preference is on. Once an image arrives, its cell is resized to half the
 * screen width minus margins, with the height scaled from the picture's intrinsic size.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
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
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class InfolistStaggeredAdapter extends BaseAdapter{
   /**
    * notifyRefresh stores the caller's list itself, so a later notifyMore appends into that
    * caller-owned list, and getList returns it as is.
    */
   private List<InfoListEntity.InfoEntity> internetlist = new ArrayList<>();
   private Activity activity;

   private SharedPreferences sharedPreferences;
   private Boolean issaveflowopen;


   public InfolistStaggeredAdapter(Activity activity) {
      this.activity = activity;
   }

   public void notifyRefresh(List<InfoListEntity.InfoEntity> changelist){
      internetlist = changelist;
      notifyDataSetChanged();
   }

   public void notifyMore(List<InfoListEntity.InfoEntity> changelist){
      internetlist.addAll(changelist);
      notifyDataSetChanged();
   }

   public List<InfoListEntity.InfoEntity> getList(){
      return internetlist;
   }

   @Override
   public int getCount() {
      return internetlist.size();
   }

   @Override
   public Object getItem(int position) {
      return internetlist.get(position);
   }

   @Override
   public long getItemId(int position) {
      return position;
   }


   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      // Re-read on every bind. When the preference is on, imageUrl stays empty and the picture is
      // hidden instead of loaded.
      issaveflowopen = SPUtils.init().getBoolean("issetting_saveflowopen",false);
      final InfoListEntity.InfoEntity information = internetlist.get(position);
      String title = information.getInfotitle();
      String imageUrl = "";

      String imageUrls = information.getImageurl();
      if (!issaveflowopen) {
         // Only the first of comma-separated URLs is used, and null or empty input leaves imageUrl
         // empty.
         if (imageUrls != null && !"".equals(imageUrls)) {
            if (imageUrls.contains(",")) {
               imageUrl = imageUrls.split(",")[0];
            } else {
               imageUrl = imageUrls;
            }
         }
      }

      if(convertView == null){
         convertView  = LayoutInflater.from(parent.getContext()).inflate(R.layout.infolist_staggered_item, null);
      }

     final ImageView imageView = ViewHolder.get(convertView, R.id.news_pic);
      TextView titleTv = ViewHolder.get(convertView, R.id.news_title);
      titleTv.setText(title);

      // Reassigned on each bind, so a recycled cell opens its current entry, not the one it showed
      // before.
      convertView.setOnClickListener(view -> {
         if (DoubleClickUtils.isDoubleClick()) {
            return;
         }
         ListIntentMethod.intentActivity(parent.getContext(), information, "");
      });

      // An empty URL, whether from missing data or from the preference, hides the picture with
      // GONE, so the cell shrinks to its title.
      if(!("").equals(imageUrl)) {
         imageView.setVisibility(View.VISIBLE);
         XImageUtils.loadNetImage(imageUrl, imageView, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable drawable) {
               // The width is half the screen after 30dp of margins, and the height keeps the
               // picture's aspect ratio. A 600x400 image in a 480px cell gets height 400*480/600 =
               // 320. Multiplying before dividing keeps integer precision.
               int itemWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30)) / 2;
               int itemHeight = drawable.getIntrinsicHeight() * itemWidth / drawable.getIntrinsicWidth();
               LinearLayout.LayoutParams imageLP = new LinearLayout.LayoutParams(itemWidth, itemHeight);
               imageView.setLayoutParams(imageLP);
            }
            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
            }
            @Override
            public void onCancelled(Callback.CancelledException e) {
            }
            @Override
            public void onFinished() {
            }
         });
      } else {
         imageView.setVisibility(View.GONE);
      }

      return convertView;
   }
}
