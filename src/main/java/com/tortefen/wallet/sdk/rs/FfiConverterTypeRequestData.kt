/*
 * Encodes a RequestData as its session handle followed by its list of item requests, with no tag
 * or length of its own. read, allocationSize and write must take the two fields in the same order,
 * or the bytes land in the wrong field.
 */
package com.tortefen.wallet.sdk.rs

import java.nio.ByteBuffer

public object FfiConverterTypeRequestData: FfiConverterRustBuffer<RequestData> {
    override fun read(buf: ByteBuffer): RequestData {
        return RequestData(
            FfiConverterTypeSessionManager.read(buf),
            FfiConverterSequenceTypeItemsRequest.read(buf),
        )
    }

    /**
     * The size is just the sum of the two fields' sizes, because nothing else is written.
     */
    override fun allocationSize(value: RequestData) = (
            FfiConverterTypeSessionManager.allocationSize(value.sessionManager) +
            FfiConverterSequenceTypeItemsRequest.allocationSize(value.itemsRequests)
    )

    override fun write(value: RequestData, buf: ByteBuffer) {
            FfiConverterTypeSessionManager.write(value.sessionManager, buf)
            FfiConverterSequenceTypeItemsRequest.write(value.itemsRequests, buf)
    }
}
