/*
 * Exposes the repository's price update as a suspending, callable use case.
 */
package trucker.common.fuel.domain

class FuelUseCase {
    class UpdatePrice(
        private val repository: FuelPricesRepository
    ) { suspend operator fun invoke() { repository.updatePrice() } }
}
