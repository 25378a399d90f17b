/*
 * Carries a ByteArray inside a RustBuffer as an Int length followed by the raw bytes, big-endian
 * like every buffer here.
 */
package uniffi.verifier_sdk

import java.nio.ByteBuffer

public object FfiConverterByteArray: FfiConverterRustBuffer<ByteArray> {
    override fun read(buf: ByteBuffer): ByteArray {
        val len = buf.getInt()
        val byteArr = ByteArray(len)
        buf.get(byteArr)
        return byteArr
    }
    /**
     * Exact rather than a bound: 4 bytes for the length plus one per byte, so a 3-byte array needs
     * 7.
     */
    override fun allocationSize(value: ByteArray): ULong {
        return 4UL + value.size.toULong()
    }
    override fun write(value: ByteArray, buf: ByteBuffer) {
        buf.putInt(value.size)
        buf.put(value)
    }
}
