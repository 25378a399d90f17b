/*
 * Encodes a map from string keys to inner maps of string lists as a 4-byte count followed by each
 * key and its nested map. FfiConverterMapStringSequenceString handles the inner maps, and the
 * three methods here only add the outer count and keys.
 */
package com.tortefen.wallet.sdk.rs

import java.nio.ByteBuffer

public object FfiConverterMapStringMapStringSequenceString: FfiConverterRustBuffer<Map<String, Map<String, List<String>>>> {
    override fun read(buf: ByteBuffer): Map<String, Map<String, List<String>>> {
        val len = buf.getInt()
        return buildMap<String, Map<String, List<String>>>(len) {
            repeat(len) {
                val k = FfiConverterString.read(buf)
                // Each inner map is read completely, lists included, before the next outer key, so
                // the byte layout must follow write's order exactly.
                val v = FfiConverterMapStringSequenceString.read(buf)
                this[k] = v
            }
        }
    }
    override fun allocationSize(value: Map<String, Map<String, List<String>>>): Int {
        val spaceForMapSize = 4
        val spaceForChildren = value.map { (k, v) ->
            FfiConverterString.allocationSize(k) +
            FfiConverterMapStringSequenceString.allocationSize(v)
        }.sum()
        return spaceForMapSize + spaceForChildren
    }
    override fun write(value: Map<String, Map<String, List<String>>>, buf: ByteBuffer) {
        // Entries follow the map's iteration order, and read rebuilds them in that same insertion
        // order.
        buf.putInt(value.size)
        // The parens on `(k, v)` here ensure we're calling the right method.
        value.forEach { (k, v) ->
            FfiConverterString.write(k, buf)
            FfiConverterMapStringSequenceString.write(v, buf)
        }
    }
}
