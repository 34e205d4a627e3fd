/*
 * Runs Entry against GitLabStub through TestGitLab in three cases: a directory uploaded and
 * linked, a -d that is a plain file, and an upload with a wrong token. The tests share the server
 * and Fuel's headers, so each test makes its own tag and files.
 */
package moe.belravel.gitlab.release

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelManager
import java.nio.file.Files
import java.nio.file.Paths
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFails

class EntryTest {
    @Test
    fun `uploads every file of the directory and links each to the release`() {
        val tag = TestGitLab.tag("entry")
        Releases.create(tag = tag, name = "Entry", description = "", links = emptyList())
        val directory = Files.createTempDirectory("files")
        // b.bin holds bytes that are no valid UTF-8, plus CR and LF, so the comparison catches any
        // decoding or line ending change.
        val files = mapOf("a.txt" to "first".toByteArray(), "b.bin" to byteArrayOf(0, -1, 10, 13))
        files.forEach { (name, bytes) -> Files.write(directory.resolve(name), bytes) }

        Entry.main(arrayOf("-t", tag, "-d", directory.toString()))

        val links = Releases.getOrNull(tag)!!.assets.links
        assertEquals(files.keys, links.map { it.name }.toSet())
        links.forEach { assertContentEquals(files[it.name], Fuel.get(it.url).response().third.get()) }
    }

    @Test
    fun `a directory argument that is no directory fails the run`() {
        val file = Files.createTempFile("plain", ".txt").toString()
        // A child JVM on this class path runs Entry, so its output and exit code can be checked.
        val java = Paths.get(System.getProperty("java.home"), "bin", "java").toString()
        val process = ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), Entry::class.java.name, "-d", file)
            .redirectErrorStream(true).start()
        assertContains(process.inputStream.bufferedReader().readText(), "-d/--directory needs to be a directory!")
        assertEquals(1, process.waitFor())
    }

    @Test
    fun `an upload with a wrong token throws`() {
        val file = Files.write(Files.createTempFile("upload", ".txt"), "text".toByteArray())
        // Naming the object runs its init, so the server and Fuel are set before the token is
        // swapped.
        TestGitLab
        FuelManager.instance.baseHeaders = mapOf("PRIVATE-TOKEN" to "wrong")
        try {
            assertFails { Uploads.upload(file) }
        } finally {
            FuelManager.instance.baseHeaders = mapOf("PRIVATE-TOKEN" to token)
        }
    }
}
