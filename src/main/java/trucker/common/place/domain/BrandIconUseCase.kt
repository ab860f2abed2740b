/*
 * Turns brand names into slugs and fetches encoded brand icons by those slugs; GetEncodedImage and
 * GetIcons both go through SlugName.
 */
package trucker.common.place.domain

import trucker.common.place.model.EncodedBrandIcon
import trucker.library.architecture.domain.UseCase

class BrandIconUseCase {

    /**
     * Lowercasing runs first so capitals survive the filter, then non-alphanumerics go and space
     * runs become hyphens: "Joe's Truck  Stop" gives "joes-truck-stop".
     */
    class SlugName : UseCase<String, String> {
        override fun invoke(param: String): String =
            param
                .lowercase()
                .replace(Regex("[^a-z0-9 ]"), "")
                .replace(Regex("\\s+"), "-")
    }

    class GetEncodedImage(
        val slugName: SlugName
    ) : UseCase<String, String> {
        /** The id a brand's icon is stored under: the slug of its name. */
        override fun invoke(param: String): String = slugName(param)
    }

    class GetIcons(
        private val repository: PoiResourcesRepository,
        private val slugName: SlugName
    ) {
        /**
         * Null or empty input skips the repository and yields an empty list.
         */
        suspend operator fun invoke(brandNames: List<String>?): List<EncodedBrandIcon> =
            if (!brandNames.isNullOrEmpty()) {
                repository.getEncodedIcons(brandNames.map(slugName::invoke))
            } else {
                emptyList()
            }
    }
}
