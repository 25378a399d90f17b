/*
 * Encodes a map from string keys to string lists as a 4-byte count followed by each key and its
 * list. FfiConverterString handles the keys and FfiConverterSequenceString handles the lists.
 * allocationSize must add up exactly what write emits so the buffer is sized correctly.
 */
package com.tortefen.wallet.sdk.rs

import java.nio.ByteBuffer

public object FfiConverterMapStringSequenceString: FfiConverterRustBuffer<Map<String, List<String>>> {
    override fun read(buf: ByteBuffer): Map<String, List<String>> {
        val len = buf.getInt()
        return buildMap<String, List<String>>(len) {
            repeat(len) {
                val k = FfiConverterString.read(buf)
                val v = FfiConverterSequenceString.read(buf)
                // A duplicate key read later replaces the earlier list.
                this[k] = v
            }
        }
    }
    override fun allocationSize(value: Map<String, List<String>>): Int {
        val spaceForMapSize = 4
        // An empty map gives 0 here, so the total is 4 bytes, just the count.
        val spaceForChildren = value.map { (k, v) ->
            FfiConverterString.allocationSize(k) +
            FfiConverterSequenceString.allocationSize(v)
        }.sum()
        return spaceForMapSize + spaceForChildren
    }
    override fun write(value: Map<String, List<String>>, buf: ByteBuffer) {
        buf.putInt(value.size)
        // The parens on `(k, v)` here ensure we're calling the right method.
        value.forEach { (k, v) ->
            FfiConverterString.write(k, buf)
            FfiConverterSequenceString.write(v, buf)
        }
    }
}
