/*
 * Binds Video records to RecyclerView rows: each row asks Glide for an image from the video's file
 * path, shows the name and a duration formatted by readableDuration, and passes the path to
 * onItemClick on tap. The list is read by position at bind time and is not changed here.
 */
package hd.player.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide

import hd.player.R
import hd.player.model.Video

import kotlinx.android.synthetic.main.list_item_video.view.*

class VideoAdapter(private val videoList: List<Video>,
                   private val onItemClick: (String) -> Unit) : RecyclerView.Adapter<VideoAdapter.VideoViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        return VideoViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_video, parent, false))
    }

    override fun getItemCount(): Int {
        return videoList.size
    }

    override fun onBindViewHolder(viewHolder: VideoViewHolder, position: Int) {
        with(viewHolder.itemView) {
            // The image is requested from the video's own file path, since Video has no separate
            // image field.
            Glide.with(context)
                .load(videoList[position].path)
                .into(video_image)

            video_name.text = videoList[position].name
            // A duration of 0, which VideoFragment stores when the column is missing, leaves this
            // text empty.
            video_duration.text = readableDuration(videoList[position].duration)
            setOnClickListener {
                onItemClick(videoList[position].path)
            }
        }
    }

    // time is in milliseconds; zero or negative gives an empty string. The hour field counts all
    // hours. Example: 3_725_000 gives "01:02:05"; 125_000 gives "02:05"; 90_000_000 gives "25:00:00".
    fun readableDuration(time: Long): String {
        if (time <= 0) return ""
        val hours = time / (1000 * 60 * 60)
        val minutes = time / (1000 * 60) % 60
        val seconds = time / 1000 % 60

        // The hours field appears only once a full hour is reached: 3_599_000 gives hours 0,
        // minutes 59, seconds 59, so "59:59".
        return if (hours > 0)
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        else
            String.format("%02d:%02d", minutes, seconds)
    }

    class VideoViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
