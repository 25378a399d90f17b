/*
 * Serializes a failure record as its numeric code, then its reason and details strings, with no
 * header. Its size is the sum of those three parts.
 */
package uniffi.verifier_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeFailure: FfiConverterRustBuffer<Failure> {
    override fun read(buf: ByteBuffer): Failure {
        return Failure(
            FfiConverterULong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            )
    }

    override fun allocationSize(value: Failure): ULong {
        return (
            FfiConverterULong.allocationSize(value.code)
            + FfiConverterString.allocationSize(value.reason)
            + FfiConverterString.allocationSize(value.details)
        )
    }

    /**
     * The order must match read: code, reason, details.
     */
    override fun write(value: Failure, buf: ByteBuffer) {
        FfiConverterULong.write(value.code, buf)
        FfiConverterString.write(value.reason, buf)
        FfiConverterString.write(value.details, buf)
    }
}
