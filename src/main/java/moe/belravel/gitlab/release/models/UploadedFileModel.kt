/*
 * Pairs an uploaded file's URL with its name; equality compares both fields.
 */
package moe.belravel.gitlab.release.models

data class UploadedFileModel(val url: String, val name: String)
