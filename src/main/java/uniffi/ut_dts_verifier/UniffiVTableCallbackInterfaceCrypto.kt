/*
 * JNA struct of two function pointers, p256Verify then uniffiFree, laid out in FieldOrder sequence
 * for the native side. UniffiByValue passes the struct by value, and uniffiSetValue copies both
 * fields from another instance.
 */
package uniffi.ut_dts_verifier

import com.sun.jna.Structure

@Structure.FieldOrder("p256Verify", "uniffiFree")
internal open class UniffiVTableCallbackInterfaceCrypto(
    @JvmField internal var `p256Verify`: UniffiCallbackInterfaceCryptoMethod0? = null,
    @JvmField internal var `uniffiFree`: UniffiCallbackInterfaceFree? = null,
) : Structure() {
    internal class UniffiByValue(
        `p256Verify`: UniffiCallbackInterfaceCryptoMethod0? = null,
        `uniffiFree`: UniffiCallbackInterfaceFree? = null,
    ): UniffiVTableCallbackInterfaceCrypto(`p256Verify`,`uniffiFree`,), Structure.ByValue

   internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceCrypto) {
        `p256Verify` = other.`p256Verify`
        `uniffiFree` = other.`uniffiFree`
    }

}
