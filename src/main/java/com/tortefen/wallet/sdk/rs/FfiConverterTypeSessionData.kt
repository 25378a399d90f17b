/*
 * Encodes a SessionData as three fields in a fixed order: the engaged session handle, then
 * qrCodeUri, then bleIdent. Both strings share one format and nothing marks which is which, so
 * read must take them in the same order that write puts them.
 */
package com.tortefen.wallet.sdk.rs

import java.nio.ByteBuffer

public object FfiConverterTypeSessionData: FfiConverterRustBuffer<SessionData> {
    override fun read(buf: ByteBuffer): SessionData {
        return SessionData(
            FfiConverterTypeSessionManagerEngaged.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The size is the handle's fixed size plus the two strings' reserved sizes.
     */
    override fun allocationSize(value: SessionData) = (
            FfiConverterTypeSessionManagerEngaged.allocationSize(value.state) +
            FfiConverterString.allocationSize(value.qrCodeUri) +
            FfiConverterString.allocationSize(value.bleIdent)
    )

    override fun write(value: SessionData, buf: ByteBuffer) {
            FfiConverterTypeSessionManagerEngaged.write(value.state, buf)
            FfiConverterString.write(value.qrCodeUri, buf)
            FfiConverterString.write(value.bleIdent, buf)
    }
}
