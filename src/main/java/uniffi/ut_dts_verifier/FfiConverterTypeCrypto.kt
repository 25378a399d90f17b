package uniffi.ut_dts_verifier

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * A Crypto crosses the boundary as a handle into this map. Rust calls back with the handle, and
 * frees it through the vtable's uniffiFree when it drops the object.
 */
public object FfiConverterTypeCrypto {
    internal val handleMap = ConcurrentHashMap<Long, Crypto>()
    private val counter = AtomicLong(0)

    fun lower(value: Crypto): Long {
        val handle = counter.getAndAdd(1)
        handleMap.put(handle, value)
        return handle
    }
}
