/*
 * Vararg add and remove extensions that change the receiver collection in place and return it for
 * chaining.
 */
package moe.belravel.kextensions.collections

/**
 * Each element removes at most one matching instance, and absent elements are skipped.
 */
inline fun <reified V, reified C : MutableCollection<V>> C.removeAll(vararg elements: V): C =
        apply { elements.forEach { remove(it) } }

inline fun <reified V, reified C : MutableCollection<V>> C.addAll(vararg elements: V): C =
        apply { elements.forEach { add(it) } }
