/*
 * Lets KPath be called like a constructor to build a path from strings, a URI, or a parent and
 * child name.
 */
package moe.belravel.kextensions.io

import java.net.URI
import java.nio.file.Path

object KPath {

    operator fun invoke(first: String, vararg more: String): Path = pathOf(first, *more)

    operator fun invoke(uri: URI): Path = pathOf(uri)

    operator fun invoke(parent: Path, child: String): Path = parent.resolve(child)
}
