/*
 * Encodes an optional credential record as a one-byte flag, 0 for null and 1 for present. The
 * record itself follows only when it is present, so null takes exactly one byte.
 */
package uniffi.verifier_sdk

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeCredentialInfo: FfiConverterRustBuffer<CredentialInfo?> {
    override fun read(buf: ByteBuffer): CredentialInfo? {
        // Any nonzero flag byte is treated as present.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeCredentialInfo.read(buf)
    }

    override fun allocationSize(value: CredentialInfo?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeCredentialInfo.allocationSize(value)
        }
    }

    override fun write(value: CredentialInfo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeCredentialInfo.write(value, buf)
        }
    }
}
