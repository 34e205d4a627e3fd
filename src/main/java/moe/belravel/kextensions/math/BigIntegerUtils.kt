/*
 * Lets BigInteger arithmetic take Byte, Short, Int or Long operands directly, widening each to
 * Long first so the BigInteger overload does the work.
 */
package moe.belravel.kextensions.math

import java.math.BigInteger

/**
 * Widening keeps the sign, so a Byte of -1 becomes BigInteger -1.
 */
fun Byte.toBigInteger() = toLong().toBigInteger()

fun Short.toBigInteger() = toLong().toBigInteger()

operator fun BigInteger.plus(other: Byte) = plus(other.toBigInteger())

operator fun BigInteger.plus(other: Short) = plus(other.toBigInteger())

operator fun BigInteger.plus(other: Int) = plus(other.toLong().toBigInteger())

operator fun BigInteger.plus(other: Long) = plus(other.toBigInteger())

operator fun BigInteger.minus(other: Byte) = subtract(other.toBigInteger())

operator fun BigInteger.minus(other: Short) = subtract(other.toBigInteger())

operator fun BigInteger.minus(other: Int) = subtract(other.toLong().toBigInteger())

operator fun BigInteger.minus(other: Long) = subtract(other.toBigInteger())

operator fun BigInteger.times(other: Byte) = times(other.toBigInteger())

operator fun BigInteger.times(other: Short) = times(other.toBigInteger())

operator fun BigInteger.times(other: Int) = times(other.toLong().toBigInteger())

operator fun BigInteger.times(other: Long) = times(other.toBigInteger())

/**
 * Division truncates toward zero: -7 divided by 2 gives -3, and a zero divisor throws
 * ArithmeticException.
 */
operator fun BigInteger.div(other: Byte) = divide(other.toBigInteger())

operator fun BigInteger.div(other: Short) = divide(other.toBigInteger())

operator fun BigInteger.div(other: Int) = divide(other.toLong().toBigInteger())

operator fun BigInteger.div(other: Long) = divide(other.toBigInteger())

/**
 * The remainder takes the dividend's sign: -7 rem 3 gives -1, not 2.
 */
operator fun BigInteger.rem(other: Byte) = rem(other.toBigInteger())

operator fun BigInteger.rem(other: Short) = rem(other.toBigInteger())

operator fun BigInteger.rem(other: Int) = rem(other.toLong().toBigInteger())

operator fun BigInteger.rem(other: Long) = rem(other.toBigInteger())
