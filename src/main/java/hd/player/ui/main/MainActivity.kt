/*
 * Shows the folder list in the container once external storage may be read, and otherwise asks for
 * that permission and shows the list when the first result comes back granted. showFolders
 * replaces whatever the container holds.
 */
package hd.player.ui.main

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat

import hd.player.R
import hd.player.ui.list.FolderFragment

class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        // The folders are read from the media store only once READ_EXTERNAL_STORAGE is granted.
        if (ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) != PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, arrayOf(READ_EXTERNAL_STORAGE), 0)
        else if (savedInstanceState == null)
            showFolders()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result, as when the request is cancelled, gives null here and shows nothing.
        if (grantResults.firstOrNull() == PERMISSION_GRANTED) showFolders()
    }

    private fun showFolders() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, FolderFragment.newInstance())
            .commit()
    }
}
