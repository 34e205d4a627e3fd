/*
 * Checks kextensions extensions: BigInteger operators with Kotlin numbers, AttributeMap over a
 * real temporary file, and vararg removeAll and addAll on mutable collections.
 */
package moe.belravel.kextensions

import java.math.BigInteger
import java.nio.file.Files
import java.nio.file.attribute.FileTime
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import moe.belravel.kextensions.collections.addAll
import moe.belravel.kextensions.collections.removeAll
import moe.belravel.kextensions.io.AttributeMap
import moe.belravel.kextensions.math.div
import moe.belravel.kextensions.math.plus
import moe.belravel.kextensions.math.rem
import moe.belravel.kextensions.math.toBigInteger

class KExtensionsTest {
    @Test
    fun `BigInteger operators widen, truncate and keep signs`() {
        assertEquals(BigInteger.valueOf(15), BigInteger.TEN + 5)
        // Division truncates toward zero and the remainder keeps the dividend's sign: -7 / 2 is -3
        // and -7 % 2 is -1, as in BigInteger.divide and rem.
        assertEquals(BigInteger.valueOf(-3), BigInteger.valueOf(-7) / 2)
        assertEquals(BigInteger.valueOf(-1), BigInteger.valueOf(-7) % 2)
        assertEquals(BigInteger.valueOf(-1), (-1).toByte().toBigInteger())
        assertFailsWith<ArithmeticException> { BigInteger.ONE / 0L }
    }

    @Test
    fun `AttributeMap reads and writes the file's attributes`() {
        val file = Files.write(Files.createTempFile("attributes", ".txt"), "12345".toByteArray())
        val attributes = AttributeMap(file, Files.readAttributes(file, "*"))
        val time = FileTime.fromMillis(1_000_000_000_000)

        assertEquals(5L, attributes["size"])
        // Writing through the map must reach the file itself, which is checked by reading the time
        // back with Files.
        attributes["lastModifiedTime"] = time
        assertEquals(time, Files.getLastModifiedTime(file))
        assertFalse(attributes.containsKey("unknown"))
        assertFailsWith<NotImplementedError> { attributes.remove("size") }
    }

    @Test
    fun `removeAll takes one occurrence per argument and addAll skips what a set holds`() {
        // From [1, 1, 2, 3], removing 1 and 3 drops only one 1, giving [1, 2]; adding 1 and 2 to
        // {1} gives {1, 2}.
        assertEquals(listOf(1, 2), mutableListOf(1, 1, 2, 3).removeAll(1, 3))
        assertEquals(setOf(1, 2), mutableSetOf(1).addAll(1, 2))
    }
}
