/*
 * Stands in for an AppEventStore in the serialized stream, carrying only the event map.
 * readResolve turns it back into a store on deserialization, and it uses the same serialVersionUID
 * as the store.
 */
package app.events

import java.io.ObjectStreamException
import java.io.Serializable
import java.util.HashMap

class SerializationProxy
 (private val events: HashMap<AccessTokenAppIdPair,MutableList<Any>>) : Serializable
{
    @Throws(ObjectStreamException::class)
    private fun readResolve(): java.lang.Object {
        return AppEventStore(events) as Object
    }
    companion object {
        private const val serialVersionUID = 20160629001L
    }
}
