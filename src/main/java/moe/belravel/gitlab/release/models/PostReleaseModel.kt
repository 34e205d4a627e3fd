/*
 * Release body with a name, tag, description and asset links; the tag is written as tag_name.
 */
package moe.belravel.gitlab.release.models

import com.google.gson.annotations.SerializedName

data class PostReleaseModel(
    val name: String,
    @SerializedName("tag_name") val tagName: String,
    val description: String,
    val assets: PostAssetsModels
)
