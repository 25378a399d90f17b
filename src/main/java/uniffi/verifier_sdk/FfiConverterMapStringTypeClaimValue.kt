/*
 * Serializes a string-keyed map of claim values as a 4-byte entry count followed by each key and
 * then its value. Entries are read back in that same order. allocationSize counts the same parts
 * that write emits, so a buffer sized from it fits the written map.
 */
package uniffi.verifier_sdk

import java.nio.ByteBuffer

public object FfiConverterMapStringTypeClaimValue : FfiConverterRustBuffer<Map<String, ClaimValue>> {
    override fun read(buf: ByteBuffer): Map<String, ClaimValue> {
        val len = buf.getInt()
        return buildMap<String, ClaimValue>(len) {
            repeat(len) {
                val k = FfiConverterString.read(buf)
                val v = FfiConverterTypeClaimValue.read(buf)
                // If a key repeats, the later value replaces the earlier one.
                this[k] = v
            }
        }
    }

    override fun allocationSize(value: Map<String, ClaimValue>): ULong {
        val spaceForMapSize = 4UL
        val spaceForChildren = value.map { (k, v) ->
            FfiConverterString.allocationSize(k) +
            FfiConverterTypeClaimValue.allocationSize(v)
        }.sum()
        return spaceForMapSize + spaceForChildren
    }

    override fun write(value: Map<String, ClaimValue>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach { (k, v) ->
            FfiConverterString.write(k, buf)
            FfiConverterTypeClaimValue.write(v, buf)
        }
    }
}
