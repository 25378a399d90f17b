package uniffi.ut_dts_verifier

import java.nio.ByteBuffer

/**
 * Moves a Kotlin value of KotlinType across the boundary as FfiType: lift and lower for values
 * passed directly, read and write for values inside a RustBuffer.
 */
public interface FfiConverter<KotlinType, FfiType> {
    fun lift(value: FfiType): KotlinType

    fun lower(value: KotlinType): FfiType

    fun read(buf: ByteBuffer): KotlinType

    fun allocationSize(value: KotlinType): ULong

    fun write(value: KotlinType, buf: ByteBuffer)
}
