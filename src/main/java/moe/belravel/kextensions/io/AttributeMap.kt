/*
 * Presents a file's attributes as a mutable map: get and put go to the path through getAttribute
 * and setAttribute, while size, keys and entries come from a copy of the map passed in, taken at
 * construction.
 */
package moe.belravel.kextensions.io

import java.io.IOException
import java.nio.file.Path

// todo: docs
class AttributeMap(private val path: Path,
    private val original: Map<String, Any>) : MutableMap<String, Any> by original.toMutableMap() {

    override fun get(key: String): Any? = getAttribute(path, key)

    override fun put(key: String, value: Any): Any? = setAttribute(path, key, value)

    override fun remove(key: String): Any? = throw NotImplementedError(
            "AttributeMap does not currently support removal operations.")

    /**
     * Writes each entry through put, one at a time, so a failing entry leaves the earlier ones
     * written.
     */
    override fun putAll(from: Map<out String, Any>) = from.forEach { (k, v) -> put(k, v) }

    override fun clear() = throw IOException("Invalid operation; Can't clear an attribute map.")

    /**
     * Checks only the map passed in, not the file.
     */
    override fun containsValue(value: Any): Boolean =
            original.isNotEmpty() && original.any { (_, v) -> v == value }

    /**
     * A key counts as present when reading it does not throw IllegalArgumentException; any other
     * exception propagates.
     */
    override fun containsKey(key: String): Boolean = try {
        getAttribute(path, key); true
    } catch (iae: IllegalArgumentException) {
        false
    }
}
