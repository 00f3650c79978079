/*
 * Value holder for one video folder: bucket id, name, path, count.
 */
package hd.player.model

data class Folder(
    val id: String,
    val name: String,
    val location: String,
    val count: Long
)
