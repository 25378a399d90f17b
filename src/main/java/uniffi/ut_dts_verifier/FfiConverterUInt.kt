/*
 * Passes a UInt as a JVM Int with the same 32 bits, so values above Int.MAX_VALUE cross as
 * negatives and come back unchanged.
 */
package uniffi.ut_dts_verifier

import java.nio.ByteBuffer
import uniffi.verifier_sdk.FfiConverter

public object FfiConverterUInt: FfiConverter<UInt, Int> {
    override fun read(buf: ByteBuffer): UInt {
        return lift(buf.getInt())
    }

    /**
     * For example, Int -1 lifts to 4294967295.
     */
    override fun lift(value: Int): UInt {
        return value.toUInt()
    }

    override fun lower(value: UInt): Int {
        return value.toInt()
    }

    override fun allocationSize(value: UInt) = 4UL

    override fun write(value: UInt, buf: ByteBuffer) {
        buf.putInt(value.toInt())
    }
}
