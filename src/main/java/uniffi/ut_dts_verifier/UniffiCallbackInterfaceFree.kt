/*
 * Callback that releases a foreign object by its handle; the Crypto vtable uses it.
 */
package uniffi.ut_dts_verifier

internal interface UniffiCallbackInterfaceFree : com.sun.jna.Callback {
    fun callback(`handle`: Long,)
}
