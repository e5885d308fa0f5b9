/*
 * Holds lists of events keyed by AccessTokenAppIdPair and makes them Java-serializable through a
 * proxy. During serialization, writeReplace substitutes a SerializationProxy that wraps the map.
 * On reading, the proxy's readResolve rebuilds a store. Each method returns early when
 * CrashShieldHandler.shouldSkip is true and passes caught throwables to handleThrowable.
 */
package app.events

import crashshield.CrashShieldHandler
import java.io.ObjectStreamException
import java.io.Serializable
import java.util.HashMap

class AppEventStore() : Serializable
{
    private val events: HashMap<AccessTokenAppIdPair,MutableList<Any>> = HashMap()

    // putAll copies only the map entries; the event lists themselves are shared with the caller's
    // map.
    constructor(appEventMap:HashMap<AccessTokenAppIdPair,MutableList<Any>>) : this()
    {
        events.putAll(appEventMap)
    }

    @Throws(ObjectStreamException::class)
    private fun writeReplace(): Object?
    {
        if (CrashShieldHandler.shouldSkip(this)) {return null}
        try {
            return SerializationProxy(events) as Object
        } catch (t:Throwable) {
            CrashShieldHandler.handleThrowable(this, t)
        }
        return null
    }

    fun addEvents(accessTokenAppIdPair: AccessTokenAppIdPair, appEvents:List<Any>)
    {
        if (CrashShieldHandler.shouldSkip(this)) return
        try {
            // The first add for a key stores a mutable copy of the list, and later adds append to
            // that stored list.
            if (!events.containsKey(accessTokenAppIdPair))
            {
                events[accessTokenAppIdPair] = appEvents.toMutableList()
            }
            else
            {
                events[accessTokenAppIdPair]?.addAll(appEvents)
            }
        } catch (t:Throwable) {
            CrashShieldHandler.handleThrowable(this, t)
        }
    }

    fun getEntries() : MutableSet<MutableMap.MutableEntry<AccessTokenAppIdPair, MutableList<Any>>>?
    {
        if (CrashShieldHandler.shouldSkip(this))
            return null
        try {
            // This is the map's live entry view, so changes made through it affect the store.
            return events.entries
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(this, t)
        }
        return null
    }

    companion object{private const val serialVersionUID = 20160629001L}
}
