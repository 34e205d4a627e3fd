/*
 * Uploads a local file as a multipart part named "file" to the relative /uploads path, blocking
 * until done, then makes the returned url absolute by prefixing projectUrl.
 */
package moe.belravel.gitlab.release

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FileDataPart
import com.github.kittinunf.result.Result
import java.nio.file.Path
import moe.belravel.gitlab.release.models.FileModel
import moe.belravel.gitlab.release.models.UploadedFileModel
import moe.belravel.kextensions.io.getName
import moe.belravel.kextensions.io.not

object Uploads {

	fun upload(file: Path): UploadedFileModel? {
		println("Attempting to upload \"${file.getName()}\" to ${projectUrl}...")
		val result = Fuel.upload("/uploads")
			.add { FileDataPart(file.not(), "file") }
			.responseString()
			.third
		
		// Success pairs the absolute url with the file's name and logs it; any failure rethrows
		// the underlying exception.
		return when (result) {
			is Result.Success -> {
				val model = gson.fromJson(result.value, FileModel::class.java)
				UploadedFileModel(
					"$projectUrl${model.url}",
					file.getName()
				).also { println("Upload of \"${file.getName()}\" was successful. (${it.url})") }
			}
			is Result.Failure -> throw result.error.exception
		}
	}
}
