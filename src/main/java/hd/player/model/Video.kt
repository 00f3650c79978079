/*
 * Value holder for one video: file path, display name, duration in milliseconds.
 */
package hd.player.model

data class Video(
    val path: String,
    val name: String,
    val duration: Long
)
