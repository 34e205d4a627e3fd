/*
 * Thin Kotlin wrappers over java.nio.file for building paths, testing for directories, streaming a
 * directory's entries and reading or writing a file attribute by name. They keep no state, and
 * each call goes straight to Paths, Files or Path.
 */
package moe.belravel.kextensions.io

import java.io.File
import java.net.URI
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.util.stream.Stream
import java.util.stream.StreamSupport

/**
 * The parts are joined with the file system's separator, so pathOf("a", "b") is a/b on Unix.
 */
fun pathOf(first: String, vararg more: String): Path = Paths.get(first, *more)

fun pathOf(uri: URI): Path = Paths.get(uri)

val Path.isDirectory: Boolean
    get() = Files.isDirectory(this)

/**
 * Every entry of this directory, through [AcceptAllFilter]. Closing the stream closes the directory.
 */
val Path.entries: Stream<Path>
    get() = Files.newDirectoryStream(this, AcceptAllFilter.FILTER).let { directory ->
        StreamSupport.stream(directory.spliterator(), false).onClose(directory::close)
    }

fun Path.getName(): String = fileName.toString()

/**
 * Lets !path stand for path.toFile().
 */
operator fun Path.not(): File = toFile()

/**
 * An unknown attribute name throws IllegalArgumentException.
 */
fun getAttribute(path: Path, key: String): Any? = Files.getAttribute(path, key)

/**
 * Returns the value the attribute held before.
 */
fun setAttribute(path: Path, key: String, value: Any): Any? =
        getAttribute(path, key).also { Files.setAttribute(path, key, value) }
