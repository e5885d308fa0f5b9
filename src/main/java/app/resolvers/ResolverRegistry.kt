/*
 * Stores the given resolvers and initializes the storage manager whenever a registry is
 * constructed.
 */
package app.resolvers

import storage.StorageManager
import storage.StorageManagerImpl

class ResolverRegistry(
    storageManager: StorageManager,
    samWithReceiverResolvers: Iterable<*>,
) {
    private val resolvers: Iterable<*>

    /**
     * The cast throws ClassCastException unless storageManager is a StorageManagerImpl.
     */
    init {
        resolvers = samWithReceiverResolvers

        (storageManager as StorageManagerImpl).initialize()
    }
}
