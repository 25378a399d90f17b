/*
 * Moves a Boolean across the boundary as a single byte, 1 for true and 0 for false. Inside a
 * buffer, read and write use that same byte.
 */
package uniffi.ut_dts_verifier

import java.nio.ByteBuffer
import uniffi.verifier_sdk.FfiConverter

public object FfiConverterBoolean: FfiConverter<Boolean, Byte> {
    override fun lift(value: Byte): Boolean {
        // Any nonzero byte reads as true; lower only ever writes 0 or 1.
        return value.toInt() != 0
    }

    override fun read(buf: ByteBuffer): Boolean {
        return lift(buf.get())
    }

    override fun lower(value: Boolean): Byte {
        return if (value) 1.toByte() else 0.toByte()
    }

    /**
     * One byte, matching the single put that write makes.
     */
    override fun allocationSize(value: Boolean) = 1UL

    override fun write(value: Boolean, buf: ByteBuffer) {
        buf.put(lower(value))
    }
}
