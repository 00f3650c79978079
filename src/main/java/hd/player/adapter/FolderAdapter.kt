/*
 * Binds a list of Folder records to RecyclerView rows, showing each folder's name and video count,
 * and reports the tapped row's id through the onItemClick callback supplied by the caller.
 */
package hd.player.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hd.player.R
import hd.player.model.Folder

import kotlinx.android.synthetic.main.list_item_folder.view.*

class FolderAdapter(private val folderList: List<Folder>,
                    private val onItemClick: (String) -> Unit) :
    RecyclerView.Adapter<FolderAdapter.FolderViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        return FolderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_folder, parent, false))
    }

    override fun getItemCount(): Int {
        return folderList.size
    }

    // The listener keeps the position given at bind time and hands that row's bucket id to
    // onItemClick.
    override fun onBindViewHolder(viewHolder: FolderViewHolder, position: Int) {
        with(viewHolder.itemView) {
            folder_name.text = folderList[position].name
            total_count.text = folderList[position].count.toString()
            setOnClickListener {
                onItemClick(folderList[position].id)
            }
        }
    }

    // Holds no extra state; binding reaches the row's child views through itemView's synthetic
    // accessors.
    class FolderViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
