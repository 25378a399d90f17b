/*
 * JNA callback that native futures invoke with the caller's data and a poll result.
 */
package uniffi.ut_dts_verifier

internal interface UniffiRustFutureContinuationCallback: com.sun.jna.Callback {
    public fun callback(`data`: Long, `pollResult`: Byte): Unit
}
