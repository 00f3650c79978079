/*
 * Lists the videos of one MediaStore bucket, whose id arrives in the fragment arguments under the
 * BUCKET_ID key set by newInstance. onViewCreated queries external video rows matching that id,
 * sorted by display name, builds Video records and shows them with VideoAdapter; tapping a row
 * hands its file path to MKPlayerActivity.configPlayer(...).play(path) from the mkvideoplayer
 * library. Without a bucket id the list is left unconfigured.
 */
package hd.player.ui.list

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore.MediaColumns.DATA
import android.provider.MediaStore.MediaColumns.DISPLAY_NAME
import android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI
import android.provider.MediaStore.Video.VideoColumns.BUCKET_ID
import android.provider.MediaStore.Video.VideoColumns.DURATION
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.khizar1556.mkvideoplayer.MKPlayerActivity

import hd.player.R
import hd.player.adapter.VideoAdapter
import hd.player.model.Video
import hd.player.ui.main.MainViewModel

import kotlinx.android.synthetic.main.folders_fragment.*

class VideoFragment : Fragment() {

    private var viewModel: MainViewModel? = null

    // Each row's path is appended here during getVideoList in query order, and nothing here clears
    // it.
    private val urls = ArrayList<String>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Reuses the folder list layout, which supplies the same media_list RecyclerView.
        return inflater.inflate(R.layout.folders_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The key is the MediaStore column name, matching what newInstance stores.
        val bucketId = arguments?.getString(BUCKET_ID)
        bucketId?.let { bucket ->
            media_list?.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context)
                adapter = VideoAdapter(getVideoList(bucket)) { path ->
                    MKPlayerActivity.configPlayer(activity as Activity).play(path)
                }
            }
        }
    }

    private fun getVideoList(bucketId: String): MutableList<Video> {
        var videoList = mutableListOf<Video>()
        val projection = arrayOf(DATA, DISPLAY_NAME, DURATION)
        // The bucket id is passed as a bound selection argument rather than spliced into the SQL
        // text.
        val selection = "$BUCKET_ID = ?"
        val cursor: Cursor? =
            activity?.contentResolver?.query(
                EXTERNAL_CONTENT_URI,
                projection,
                selection,
                arrayOf(bucketId),
                "$DISPLAY_NAME ASC"
            )
        if (cursor != null) {
            if (cursor.count > 0) {
                while (cursor.moveToNext()) {
                    videoList.add(
                        Video(
                            cursor.getString(cursor.getColumnIndex(DATA)),
                            cursor.getString(cursor.getColumnIndex(DISPLAY_NAME)),
                            cursor.getString(cursor.getColumnIndex(DURATION))?.toLong() ?: 0
                        )
                    )
                    urls.add(cursor.getString(cursor.getColumnIndex(DATA)))
                }
            }
        }
        Log.d("COUNT", videoList.size.toString())
        cursor?.close()
        return videoList
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)
    }

    companion object {
        fun newInstance(bucketId: String): VideoFragment {
            val bundle = Bundle()
            // Keeping the id in arguments lets the framework restore it when it recreates the
            // fragment.
            bundle.putString(BUCKET_ID, bucketId)
            return VideoFragment().apply {
                arguments = bundle
            }
        }
    }
}
