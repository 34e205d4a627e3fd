/*
 * One asset link, pairing a display name with its URL.
 */
package moe.belravel.gitlab.release.models

data class PostLinkModel(
    val name: String,
    val url: String
)
