/*
 * Binds info entries to list rows: title and time always, the first image for non-video entries
 * when flow saving is off, an inline video player for type "6" entries, and an audio button for
 * entries that have an audio URL. notifyRefresh replaces the list and notifyMore appends to it,
 * and getList returns that same list object so callers can page from its last row. A single
 * MediaPlayer and playingUrl are shared by every row. playAudio and stopAudio both call
 * notifyDataSetChanged, so each visible button re-reads playingUrl and shows play or stop.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * 资讯列表：标题、时间和第一张图（省流量模式不显示图）；视频资讯在条目内播放，音频资讯由同一个MediaPlayer播放
 */
public class InfoListAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 before data arrives. After notifyRefresh it is the caller's
     * list object itself, so a later notifyMore appends into that same list.
     */
    private List<InfoListEntity.InfoEntity> internetlist = new ArrayList<>();
    private Context context;
    /**
     * Set by playAudio, then released and set back to null by stopAudio.
     */
    private MediaPlayer mediaPlayer;
    /**
     * URL of the audio being played, or null. getView compares each row's audio URL with it to
     * choose the play or stop label.
     */
    private String playingUrl;

    public InfoListAdapter(Context context) {
        this.context = context;
    }

    public void notifyRefresh(List<InfoListEntity.InfoEntity> changelist) {
        internetlist = changelist;
        notifyDataSetChanged();
    }

    public void notifyMore(List<InfoListEntity.InfoEntity> changelist) {
        internetlist.addAll(changelist);
        notifyDataSetChanged();
    }

    public List<InfoListEntity.InfoEntity> getList() {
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
        // Read on every bind, so a change to the flow-saving setting shows on the next redraw
        // without rebuilding the adapter.
        boolean issaveflowopen = SPUtils.init().getBoolean("issetting_saveflowopen", false);
        InfoListEntity.InfoEntity information = internetlist.get(position);
        // Rows are recycled, so each branch below sets visibility both ways. Otherwise a reused
        // row that once held a video or an image would keep showing it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.infolist_item, parent, false);
        }
        TextView titleTv = ViewHolder.get(convertView, R.id.info_title);
        TextView timeTv = ViewHolder.get(convertView, R.id.info_time);
        ImageView picIv = ViewHolder.get(convertView, R.id.info_pic);
        JCVideoPlayerStandard videoView = ViewHolder.get(convertView, R.id.info_video);
        Button audioBtn = ViewHolder.get(convertView, R.id.info_audio);
        titleTv.setText(information.getInfotitle());
        timeTv.setText(information.getTime());

        String imageUrls = information.getImageurl();
        boolean isVideo = "6".equals(information.getInfotype());
        // imageurl can hold several comma-separated URLs and only the first is loaded; for
        // "a.jpg,b.jpg" that is a.jpg. Video rows hide the picture because the player shows its
        // own thumbnail.
        if (!issaveflowopen && !isVideo && imageUrls != null && !"".equals(imageUrls)) {
            picIv.setVisibility(View.VISIBLE);
            XImageUtils.loadNetImage(imageUrls.split(",")[0], picIv);
        } else {
            picIv.setVisibility(View.GONE);
        }

        //视频在条目内播放
        if (isVideo) {
            videoView.setVisibility(View.VISIBLE);
            // List layout mode with an empty title; the URL is set again on every bind because the
            // row may be recycled.
            videoView.setUp(information.getVideourl(), JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
            // The thumbnail is loaded only when flow saving is off.
            if (!issaveflowopen) {
                XImageUtils.loadNetImage(information.getVideoimg(), videoView.thumbImageView);
            }
        } else {
            videoView.setVisibility(View.GONE);
        }

        //音频：点击播放，正在播放的再点击则停止
        final String audioUrl = information.getAudiourl();
        if (audioUrl != null && !"".equals(audioUrl)) {
            audioBtn.setVisibility(View.VISIBLE);
            audioBtn.setText(audioUrl.equals(playingUrl) ? R.string.infolist_audio_stop : R.string.infolist_audio_play);
            // getView sets a new listener on each bind, so it always holds this row's URL. Whether
            // this row was playing is read before stopAudio clears playingUrl. A tap on the
            // playing row only stops it; a tap on any other row stops the old audio and starts
            // this one.
            audioBtn.setOnClickListener(v -> {
                boolean playing = audioUrl.equals(playingUrl);
                stopAudio();
                if (!playing) {
                    playAudio(audioUrl);
                }
            });
        } else {
            audioBtn.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Replaces mediaPlayer with a new instance; the click handler stops the previous one first.
     * prepareAsync returns before the data is ready, so playback starts in the prepared callback.
     * On completion stopAudio runs and the button turns back to play. playingUrl is set only when
     * setDataSource did not throw.
     */
    private void playAudio(String audioUrl) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.setOnCompletionListener(mp -> stopAudio());
            mediaPlayer.prepareAsync();
            playingUrl = audioUrl;
        } catch (IOException e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /** 停止正在播放的音频 */
    public void stopAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playingUrl = null;
        notifyDataSetChanged();
    }
}
