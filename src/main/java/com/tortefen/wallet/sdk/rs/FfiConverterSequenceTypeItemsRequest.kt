/*
 * Serializes a list of ItemsRequest as a 4-byte count followed by each item as
 * FfiConverterTypeItemsRequest writes it; read consumes the same layout.
 */
package com.tortefen.wallet.sdk.rs

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeItemsRequest: FfiConverterRustBuffer<List<ItemsRequest>> {
    override fun read(buf: ByteBuffer): List<ItemsRequest> {
        val len = buf.getInt()
        // Items are read back in written order, each taking exactly its own bytes, so the position
        // ends after the last item.
        return List<ItemsRequest>(len) {
            FfiConverterTypeItemsRequest.read(buf)
        }
    }

    override fun allocationSize(value: List<ItemsRequest>): Int {
        val sizeForLength = 4
        // Sums each item's upper bound; write may use fewer bytes, and only the written length is
        // passed on.
        val sizeForItems = value.map { FfiConverterTypeItemsRequest.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ItemsRequest>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeItemsRequest.write(it, buf)
        }
    }
}
