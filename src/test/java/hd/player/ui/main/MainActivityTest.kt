/*
 * Runs MainActivity under Robolectric against the in-memory media store, seeded before each test
 * with three videos in two buckets. Each test starts the activity, idles the main looper so
 * fragment transactions and layout finish, then reads the visible rows of whatever RecyclerView
 * sits in the container. The tests cover folder order and counts, a missing folder name or
 * duration, the permission request, going from folders to videos and back, and launching the
 * player.
 */
package hd.player.ui.main

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.content.ContentValues
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Looper
import android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView

import com.khizar1556.mkvideoplayer.MKPlayerActivity

import hd.player.R

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import stubs.MediaStoreProvider

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private lateinit var store: MediaStoreProvider

    @Before
    fun putVideos() {
        // The provider is registered under the "media" authority, which is where
        // EXTERNAL_CONTENT_URI resolves.
        store = Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        for ((path, bucket, duration) in listOf(
            Triple("/m/b.mp4", 2, 3_725_000), Triple("/c/c.mp4", 1, 5_000),
            Triple("/m/a.mp4", 2, 125_000))) {
            // Bucket 1 is Camera and bucket 2 Movies; b.mp4 goes in before a.mp4 so the video list
            // shows it sorts by name, not by insertion.
            put(path, bucket, if (bucket == 1) "Camera" else "Movies", duration)
        }
    }

    private fun put(path: String, bucket: Int, bucketName: String?, duration: Int?) {
        store.insert(EXTERNAL_CONTENT_URI, ContentValues().apply {
            put("_data", path)
            put("_display_name", path.substringAfterLast('/'))
            put("bucket_id", bucket)
            put("bucket_display_name", bucketName)
            put("duration", duration)
            put("mime_type", "video/mp4")
        })
    }

    private fun start(granted: Boolean = true): MainActivity {
        // Granting before the build makes onCreate show the folders at once instead of asking.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    // The list on top of the container, laid out.
    private fun list(activity: MainActivity): RecyclerView {
        // Fragment commits run later on the main looper, so it is idled before the container is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentById(R.id.container)!!.view as RecyclerView
    }

    /**
     * Only the laid-out children are read, which covers every row for these few videos.
     */
    private fun rows(list: RecyclerView, vararg ids: Int) = (0 until list.childCount).map { i ->
        ids.map { list.getChildAt(i).findViewById<TextView>(it)!!.text.toString() }
    }

    @Test
    fun listsTheFoldersInBucketIdOrder() {
        // Camera (bucket 1, one video) comes before Movies (bucket 2, two videos), although a
        // Movies video was inserted first.
        assertEquals(listOf(listOf("Camera", "1"), listOf("Movies", "2")),
            rows(list(start()), R.id.folder_name, R.id.total_count))
    }

    @Test
    fun aFolderWithoutANameIsListedWithAnEmptyName() {
        put("/r.mp4", 3, null, 5_000)
        // The null bucket name shows as an empty string, in a third row after buckets 1 and 2.
        assertEquals(listOf(listOf("Camera", "1"), listOf("Movies", "2"), listOf("", "1")),
            rows(list(start()), R.id.folder_name, R.id.total_count))
    }

    @Test
    fun withoutThePermissionAsksForItAndListsNothingUntilGranted() {
        val activity = start(granted = false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(READ_EXTERNAL_STORAGE),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        // No fragment is added while the permission is missing.
        assertEquals(null, activity.supportFragmentManager.findFragmentById(R.id.container))
        // Calls the callback directly, as the system would after a grant.
        activity.onRequestPermissionsResult(0, arrayOf(READ_EXTERNAL_STORAGE), intArrayOf(PERMISSION_GRANTED))
        assertEquals(2, list(activity).childCount)
    }

    @Test
    fun folderTapListsItsVideosByNameAndBackReturnsToTheFolders() {
        val activity = start()
        // Row 1 is Movies.
        list(activity).getChildAt(1).performClick()
        // a.mp4 at 125,000 ms reads 02:05 and b.mp4 at 3,725,000 ms reads 01:02:05.
        assertEquals(listOf(listOf("a.mp4", "02:05"), listOf("b.mp4", "01:02:05")),
            rows(list(activity), R.id.video_name, R.id.video_duration))
        // Back brings the container back to the folder list.
        activity.onBackPressed()
        assertEquals(listOf(listOf("Camera"), listOf("Movies")), rows(list(activity), R.id.folder_name))
    }

    @Test
    fun aVideoWithoutADurationIsListedWithAnEmptyDuration() {
        put("/c/d.mp4", 1, "Camera", null)
        val activity = start()
        // Row 0 is Camera, which now holds c.mp4 (5,000 ms, read as 00:05) and d.mp4 with no
        // duration.
        list(activity).getChildAt(0).performClick()
        assertEquals(listOf(listOf("c.mp4", "00:05"), listOf("d.mp4", "")),
            rows(list(activity), R.id.video_name, R.id.video_duration))
    }

    @Test
    fun videoTapPlaysItsPath() {
        val activity = start()
        // The first tap opens Movies; the second hits its second row, b.mp4.
        list(activity).getChildAt(1).performClick()
        list(activity).getChildAt(1).performClick()
        // Robolectric does not start the next activity itself, so the intent the app sent is used
        // to build the player.
        val player = Robolectric.buildActivity(MKPlayerActivity::class.java,
            shadowOf(activity).nextStartedActivity).setup().get()
        val video = player.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as VideoView
        // The player got the _data path stored for b.mp4.
        assertEquals("/m/b.mp4", shadowOf(video).videoPath)
        assertTrue(video.isPlaying)
    }
}
