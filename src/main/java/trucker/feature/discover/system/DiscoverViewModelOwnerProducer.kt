/*
 * Returns the given fragment as the ViewModelStoreOwner, so view models are scoped to it.
 */
package trucker.feature.discover.system

import androidx.lifecycle.ViewModelStoreOwner

class DiscoverViewModelOwnerProducer(
  private val fragment: DiscoverFragment
) : () -> ViewModelStoreOwner {

  override fun invoke() = fragment
}
