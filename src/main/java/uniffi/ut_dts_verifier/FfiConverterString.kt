package uniffi.ut_dts_verifier

import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction
import uniffi.verifier_sdk.FfiConverter

public object FfiConverterString: FfiConverter<String, RustBuffer.ByValue> {
    // Note: we don't inherit from FfiConverterRustBuffer, because we use a
    // special encoding when lowering/lifting.  We can use `RustBuffer.len` to
    // store our length and avoid writing it out to the buffer.
    override fun lift(value: RustBuffer.ByValue): String {
        try {
            val byteArr = ByteArray(value.len.toInt())
            value.asByteBuffer()!!.get(byteArr)
            return byteArr.toString(Charsets.UTF_8)
        } finally {
            // Freed even if copying or decoding throws, so lift always takes ownership of value.
            RustBuffer.free(value)
        }
    }

    override fun read(buf: ByteBuffer): String {
        // The length prefix counts UTF-8 bytes, not chars.
        val len = buf.getInt()
        val byteArr = ByteArray(len)
        buf.get(byteArr)
        return byteArr.toString(Charsets.UTF_8)
    }

    fun toUtf8(value: String): ByteBuffer {
        // Make sure we don't have invalid UTF-16, check for lone surrogates.
        return Charsets.UTF_8.newEncoder().run {
            // REPORT makes encode throw CharacterCodingException instead of writing a replacement
            // character.
            onMalformedInput(CodingErrorAction.REPORT)
            encode(CharBuffer.wrap(value))
        }
    }

    override fun lower(value: String): RustBuffer.ByValue {
        val byteBuf = toUtf8(value)
        val rbuf = RustBuffer.alloc(byteBuf.limit().toULong())
        // No length prefix is written here; the RustBuffer's own length carries it.
        rbuf.asByteBuffer()!!.put(byteBuf)
        return rbuf
    }

    // We aren't sure exactly how many bytes our string will be once it's UTF-8
    // encoded.  Allocate 3 bytes per char (the maximum for UTF-8) plus 4 bytes for the length.
    override fun allocationSize(value: String): ULong {
        // For example, "abc" reserves 4 + 9 = 13 bytes but uses 7; this is an upper bound, not the
        // exact size.
        return 4UL + value.length.toULong() * 3UL
    }

    override fun write(value: String, buf: ByteBuffer) {
        val byteBuf = toUtf8(value)
        // limit() is the encoded byte count, because encode returns a buffer ready for reading.
        buf.putInt(byteBuf.limit())
        buf.put(byteBuf)
    }
}
