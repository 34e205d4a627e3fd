/*
 * Directory-stream filter that accepts every entry, shared through one internal instance since the
 * constructor is private.
 */
package moe.belravel.kextensions.io

import java.nio.file.DirectoryStream
import java.nio.file.Path

internal class AcceptAllFilter private constructor() : DirectoryStream.Filter<Path> {

    override fun accept(entry: Path) = true

    companion object {
        internal val FILTER = AcceptAllFilter()
    }
}
