/*
 * Sets up the shared HTTP client and parses the arguments into the shared tag. It then uploads
 * each directory entry and creates one release link per upload, pausing a second after every
 * request.
 */
package moe.belravel.gitlab.release

import com.github.kittinunf.fuel.core.FuelManager
import com.xenomachina.argparser.ArgParser
import com.xenomachina.argparser.mainBody
import kotlin.streams.asSequence
import kotlin.system.exitProcess
import moe.belravel.gitlab.release.models.UploadedFileModel
import moe.belravel.kextensions.io.KPath
import moe.belravel.kextensions.io.entries
import moe.belravel.kextensions.io.isDirectory

object Entry {
    @JvmStatic
    fun main(args: Array<String>) {
        // Reading apiPoint and token initializes all of GitLab.kt's top-level values, so every
        // environment variable they require must be set.
        FuelManager.instance.apply {
            basePath = apiPoint
            baseHeaders = mapOf("PRIVATE-TOKEN" to token)
        }
        val arguments = mainBody { ArgParser(args).parseInto(::Arguments) }
        currentTag = arguments.tag
        println()
        println("Current tag is set to \"$currentTag\".")
        println()
        val dir = KPath(arguments.directory)
        if (!dir.isDirectory) {
            println("-d/--directory needs to be a directory!")
            exitProcess(1)
        }
        // Upload files
        val uploadedFiles = mutableListOf<UploadedFileModel>()
        dir.entries.asSequence().forEach {
            // A null upload result throws here and stops the run before any link is made.
            uploadedFiles.add(Uploads.upload(it)!!)
            // Pause between requests.
            Thread.sleep(1000L)
        }
        // Links start only after all uploads finish.
        uploadedFiles.forEach {
            Releases.Links.create(name = it.name, url = it.url)
            // Pause between requests.
            Thread.sleep(1000L)
        }
    }
}
