/*
 * Thrown, for example, when allocating or freeing a RustBuffer reports a failed status.
 */
package uniffi.ut_dts_verifier

class InternalException(message: String) : kotlin.Exception(message)
