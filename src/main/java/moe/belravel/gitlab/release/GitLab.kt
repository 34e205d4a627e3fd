/*
 * Holds shared settings read from environment variables at initialization, plus a JSON instance
 * and a URL-encoding helper.
 */
package moe.belravel.gitlab.release

import com.google.gson.Gson
import java.net.URLEncoder

val gson = Gson()

val token: String = System.getenv("PRIVATE_TOKEN")!!

val projectUrl: String = System.getenv("CI_PROJECT_URL")!!

val projectId: String = System.getenv("CI_PROJECT_ID")!!

var currentTag: String = System.getenv("CI_BUILD_TAG")!! // Var so it can be overridden by the --tag argument.

/**
 * Without CI_API_V4_URL, the base becomes the gitlab.com v4 API path ending in /projects/<id>.
 */
val apiPoint: String = "${System.getenv("CI_API_V4_URL") ?: "https://gitlab.com/api/v4"}/projects/$projectId"

fun String.encode(): String = URLEncoder.encode(this, "UTF-8")!!
