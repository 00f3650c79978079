// Stand-in for the MKVideoPlayer library, which no reachable registry serves: configPlayer(activity)
// .play(path) starts this activity, which plays that path in the platform's VideoView.
package com.khizar1556.mkvideoplayer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.VideoView

class MKPlayerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val videoView = VideoView(this)
        setContentView(videoView)
        videoView.setVideoPath(intent.getStringExtra(PATH))
        videoView.start()
    }

    class Player(private val activity: Activity) {
        fun play(path: String) {
            activity.startActivity(Intent(activity, MKPlayerActivity::class.java).putExtra(PATH, path))
        }
    }

    companion object {
        private const val PATH = "path"

        fun configPlayer(activity: Activity) = Player(activity)
    }
}
