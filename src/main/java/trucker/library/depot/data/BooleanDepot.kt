/*
 * A boolean store backed by StorageDepot, using the fixed IntMarshaller helpers. (R8 had merged
 * this class with library roles that nothing in the app constructs: a Glide content-URI loader
 * factory, a RecyclerView child remover and a navigation lambda.)
 */
package trucker.library.depot.data

import trucker.library.architecture.data.Converter

@Suppress("UNCHECKED_CAST")
class BooleanDepot(storage: Storage, key: Key) : StorageDepot<Boolean>(
    storage, key, IntMarshaller(11) as Converter<Boolean, *>, IntMarshaller.`INSTANCE$1`, IntMarshaller.`INSTANCE$2`,
)
