/*
 * Wraps the list of links that a release sends as its assets object.
 */
package moe.belravel.gitlab.release.models

data class PostAssetsModels(
    val links: List<PostLinkModel>
)
