/*
 * Encodes a map from string keys to inner string-to-Boolean maps as a 4-byte count followed by
 * each key and its nested map. FfiConverterMapStringBoolean handles the inner maps. Because the
 * maps nest, each inner map carries its own 4-byte count inside the outer entry.
 */
package com.tortefen.wallet.sdk.rs

import java.nio.ByteBuffer

public object FfiConverterMapStringMapStringBoolean: FfiConverterRustBuffer<Map<String, Map<String, Boolean>>> {
    override fun read(buf: ByteBuffer): Map<String, Map<String, Boolean>> {
        val len = buf.getInt()
        return buildMap<String, Map<String, Boolean>>(len) {
            repeat(len) {
                val k = FfiConverterString.read(buf)
                // The inner map, including its own count, is consumed whole before the next outer
                // key is read.
                val v = FfiConverterMapStringBoolean.read(buf)
                this[k] = v
            }
        }
    }
    override fun allocationSize(value: Map<String, Map<String, Boolean>>): Int {
        val spaceForMapSize = 4
        val spaceForChildren = value.map { (k, v) ->
            FfiConverterString.allocationSize(k) +
            FfiConverterMapStringBoolean.allocationSize(v)
        }.sum()
        // For an empty outer map this is just 4, matching the lone count that write puts.
        return spaceForMapSize + spaceForChildren
    }
    override fun write(value: Map<String, Map<String, Boolean>>, buf: ByteBuffer) {
        buf.putInt(value.size)
        // The parens on `(k, v)` here ensure we're calling the right method.
        value.forEach { (k, v) ->
            FfiConverterString.write(k, buf)
            FfiConverterMapStringBoolean.write(v, buf)
        }
    }
}
