/*
 * Encodes a Map<String, Boolean> as a 4-byte entry count followed by each key and then its value.
 * Keys go through FfiConverterString and values through FfiConverterBoolean. read, write and
 * allocationSize must walk entries in the same way so the computed size matches the bytes written.
 */
package com.tortefen.wallet.sdk.rs

import java.nio.ByteBuffer

public object FfiConverterMapStringBoolean: FfiConverterRustBuffer<Map<String, Boolean>> {
    override fun read(buf: ByteBuffer): Map<String, Boolean> {
        val len = buf.getInt()
        // len only sizes the map up front. Each read advances buf, so keys and values must be read
        // in the order write emits them.
        return buildMap<String, Boolean>(len) {
            repeat(len) {
                val k = FfiConverterString.read(buf)
                val v = FfiConverterBoolean.read(buf)
                // A repeated key in the buffer overwrites the earlier entry, so the result can
                // hold fewer than len entries.
                this[k] = v
            }
        }
    }
    override fun allocationSize(value: Map<String, Boolean>): Int {
        val spaceForMapSize = 4
        val spaceForChildren = value.map { (k, v) ->
            FfiConverterString.allocationSize(k) +
            FfiConverterBoolean.allocationSize(v)
        }.sum()
        return spaceForMapSize + spaceForChildren
    }
    override fun write(value: Map<String, Boolean>, buf: ByteBuffer) {
        buf.putInt(value.size)
        // The parens on `(k, v)` here ensure we're calling the right method.
        value.forEach { (k, v) ->
            FfiConverterString.write(k, buf)
            FfiConverterBoolean.write(v, buf)
        }
    }
}
