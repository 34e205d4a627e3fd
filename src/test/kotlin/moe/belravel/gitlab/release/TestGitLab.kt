/*
 * On first use of the object, makes a temporary repository with one empty commit, has GitLabStub
 * serve it on the port from the stub.port property and points Fuel at it. git runs commands in
 * that repository, and tag adds annotated tags to it.
 */
package moe.belravel.gitlab.release

import com.github.kittinunf.fuel.core.FuelManager
import java.io.File
import java.nio.file.Files
import stubs.GitLabStub

/**
 * The GitLab stand-in from stubs/, started once for all tests on a temporary git repository, with
 * Fuel set up as Entry sets it up.
 */
object TestGitLab {
    val repository: File = Files.createTempDirectory("repository").toFile()

    init {
        git("init", "-q")
        git("commit", "-q", "--allow-empty", "-m", "Initial commit")
        GitLabStub(repository, token).start(System.getProperty("stub.port").toInt())
        FuelManager.instance.apply {
            basePath = apiPoint
            baseHeaders = mapOf("PRIVATE-TOKEN" to token)
        }
    }

    fun git(vararg args: String): String {
        val process = ProcessBuilder("git", "-c", "user.name=Test", "-c", "user.email=test@example.com", *args)
            .directory(repository).start()
        // The output is read to the end before the exit code is checked, and a non-zero code fails
        // the caller.
        return process.inputStream.bufferedReader().readText().also { check(process.waitFor() == 0) }
    }

    /** Makes an annotated tag with the message "Tag [name]". */
    fun tag(name: String): String = name.also { git("tag", "-a", it, "-m", "Tag $it") }
}
