package moe.belravel.gitlab.release.models

/** Representation of the information that will be sent when updating/editing a Gitlab release. */
data class UpdateReleaseModel(
    /** The new name of the release. */
    val name: String?,
    /** The new description of the release. */
    val description: String?
)
