package uniffi.verifier_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeClaimValue : FfiConverterRustBuffer<ClaimValue>{
    override fun read(buf: ByteBuffer): ClaimValue {
        // Variant tags are Ints starting at 1: 1 Text, 2 Date, 3 MapClaim. Any other tag throws.
        return when(buf.getInt()) {
            1 -> ClaimValue.Text(
                FfiConverterString.read(buf),
                )
            2 -> ClaimValue.Date(
                FfiConverterString.read(buf),
                )
            3 -> ClaimValue.MapClaim(
                FfiConverterMapStringString.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * For example, Text("ab") reserves 4 + 4 + 6 = 14 bytes. Text and Date cost the same, since
     * only the tag differs.
     */
    override fun allocationSize(value: ClaimValue): ULong {
        return when(value) {
             is ClaimValue.Text -> {
                 // Add the size for the Int that specifies the variant plus the size needed for all fields
                 (
                     4UL
                     + FfiConverterString.allocationSize(value.value)
                 )
             }
             is ClaimValue.Date -> {
                 // Add the size for the Int that specifies the variant plus the size needed for all fields
                 (
                     4UL
                     + FfiConverterString.allocationSize(value.value)
                 )
             }
             is ClaimValue.MapClaim -> {
                 // Add the size for the Int that specifies the variant plus the size needed for all fields
                 (
                     4UL
                     + FfiConverterMapStringString.allocationSize(value.value)
                 )
             }
        }
    }

    override fun write(value: ClaimValue, buf: ByteBuffer) {
        when(value) {
            is ClaimValue.Text -> {
                // These tags must stay in step with read, or values come back as the wrong
                // variant.
                buf.putInt(1)
                FfiConverterString.write(value.value, buf)
                Unit
            }
            is ClaimValue.Date -> {
                buf.putInt(2)
                FfiConverterString.write(value.value, buf)
                Unit
            }
            is ClaimValue.MapClaim -> {
                buf.putInt(3)
                FfiConverterMapStringString.write(value.value, buf)
                Unit
            }
        }
    }
}
