/*
 * Queries MediaStore for external videos grouped by bucket, turns each group into a Folder, and
 * shows them in media_list through FolderAdapter. Tapping a folder adds a VideoFragment for that
 * bucket id into R.id.container and records the transaction on the back stack, so Back returns to
 * this list. The query runs once, synchronously, inside onViewCreated.
 */
package hd.player.ui.list

import android.arch.lifecycle.ViewModelProviders
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore.MediaColumns.DATA
import android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI
import android.provider.MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME
import android.provider.MediaStore.Video.VideoColumns.BUCKET_ID
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hd.player.R
import hd.player.adapter.FolderAdapter
import hd.player.model.Folder
import hd.player.ui.main.MainViewModel

import kotlinx.android.synthetic.main.folders_fragment.*

class FolderFragment : Fragment() {

    private var viewModel: MainViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.folders_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe call skips all setup if the view lookup yields null.
        media_list?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = FolderAdapter(getFolderList()) { bucketId ->
                activity?.supportFragmentManager?.beginTransaction()
                    ?.add(R.id.container, VideoFragment.newInstance(bucketId))
                    ?.addToBackStack(null)
                    ?.commit()
            }
        }

    }

    private fun getFolderList(): MutableList<Folder> {
        var folderList = mutableListOf<Folder>()
        // Once the GROUP BY applies, COUNT(_data) AS total is the number of videos in each bucket,
        // and DATA holds the path of one row from that group.
        val projection = arrayOf<String>(BUCKET_ID, BUCKET_DISPLAY_NAME, DATA, "COUNT(_data) AS total")
        val cursor: Cursor? =
            activity?.contentResolver?.query(
                EXTERNAL_CONTENT_URI,
                projection,
                // The selection is closed early so that a GROUP BY per bucket can be appended
                "$DATA != mime_type) GROUP BY (${BUCKET_ID}",
                null,
                "$BUCKET_ID ASC"
            )
        // A null cursor, which also results when no activity is attached, yields an empty list.
        if (cursor != null) {
            if (cursor.count > 0) {
                while (cursor.moveToNext()) {
                    folderList.add(
                        Folder(
                            cursor.getString(cursor.getColumnIndex(BUCKET_ID)),
                            cursor.getString(cursor.getColumnIndex(BUCKET_DISPLAY_NAME)) ?: "",
                            cursor.getString(cursor.getColumnIndex(DATA)),
                            cursor.getString(cursor.getColumnIndex("total")).toLong()
                        )
                    )
                }
            }
        }
        cursor?.close()
        return folderList
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)
    }

    companion object {
        /**
         * Takes no arguments because the folder list comes from the query, not from a bundle.
         */
        fun newInstance() = FolderFragment()
    }
}
