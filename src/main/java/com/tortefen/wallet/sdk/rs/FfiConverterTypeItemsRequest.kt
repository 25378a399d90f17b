/*
 * Serializes an ItemsRequest as its docType string followed by its namespaces map, in that fixed
 * order; read takes the fields in the same order write produces them.
 */
package com.tortefen.wallet.sdk.rs

import java.nio.ByteBuffer

public object FfiConverterTypeItemsRequest: FfiConverterRustBuffer<ItemsRequest> {
    override fun read(buf: ByteBuffer): ItemsRequest {
        return ItemsRequest(
            FfiConverterString.read(buf),
            FfiConverterMapStringMapStringBoolean.read(buf),
        )
    }

    /**
     * The size is the sum of both fields' upper bounds, with no header of its own.
     */
    override fun allocationSize(value: ItemsRequest) = (
            FfiConverterString.allocationSize(value.docType) +
            FfiConverterMapStringMapStringBoolean.allocationSize(value.namespaces)
    )

    override fun write(value: ItemsRequest, buf: ByteBuffer) {
            FfiConverterString.write(value.docType, buf)
            FfiConverterMapStringMapStringBoolean.write(value.namespaces, buf)
    }
}
