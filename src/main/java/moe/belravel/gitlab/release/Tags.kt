/*
 * Looks up and deletes repository tags through relative HTTP paths, defaulting to currentTag and
 * URL-encoding the name. Both calls block the caller until the response arrives.
 */
package moe.belravel.gitlab.release

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.awaitResponseResult
import com.github.kittinunf.fuel.core.deserializers.StringDeserializer
import com.github.kittinunf.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import moe.belravel.gitlab.release.models.TagModel

object Tags {

	/**
	 * Runs the suspending request on the IO dispatcher inside runBlocking, so the calling thread
	 * waits; a 404 yields null, and any other failure throws its exception.
	 */
	fun getOrNull(tag: String = currentTag): TagModel? = runBlocking {
		val request = Fuel.get("/repository/tags/${tag.encode()}")
		when (val result = withContext(Dispatchers.IO) {
			request.awaitResponseResult(StringDeserializer(Charsets.UTF_8))
		}.third) {
			is Result.Success -> gson.fromJson(result.value, TagModel::class.java)
			is Result.Failure -> if (result.error.response.statusCode == 404) null else throw result.error.exception
		}
	}

	fun delete(tag: String = currentTag) {
		val result = Fuel.delete("/repository/tags/${tag.encode()}")
			.responseString()
			.third
		when (result) {
			is Result.Success -> println("Successfully deleted tag \"$tag\".")
			is Result.Failure -> throw result.error.exception
		}
	}
}
