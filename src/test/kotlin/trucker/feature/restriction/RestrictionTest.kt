/*
 * Tests RestrictionRepositoryImpl with only the modules the restriction feature needs, plus a
 * ResourceStringFormat built from the app's resources. Each test starts Koin through start, sets
 * the global icon provider, and stores picked HERE results. It then reads them back, either from
 * repository.values or through the Observe use case, which both reflect the same repository. The
 * tests check four things: only the first entry of each restriction type is kept, inputs with no
 * restriction are dropped, Clear empties the list, and nothing at all is kept while no icon
 * provider is set.
 */
package trucker.feature.restriction

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.here.sdk.core.IntegerRange
import com.here.sdk.mapview.IconProvider
import com.here.sdk.mapview.PickMapContentResult.VehicleRestrictionResult
import com.here.sdk.transport.RestrictionType
import com.here.sdk.transport.SpecificRestriction
import com.here.sdk.transport.VehicleRestriction
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Restriction
import trucker.common.permission.di.permissionModule
import trucker.common.storage.di.storageModule
import trucker.common.unit.di.unitModule
import trucker.feature.restriction.data.RestrictionRepositoryImpl
import trucker.feature.restriction.di.RestrictionModuleKt
import trucker.feature.restriction.domain.RestrictionUseCase
import trucker.library.activity.di.activityModule
import trucker.library.sp.di.spModule
import trucker.library.text.system.ResourceStringFormat

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RestrictionTest {
    /**
     * Clears the static icon provider so that withoutAnIconProviderNothingIsKept sees none,
     * whatever test ran before it.
     */
    @After fun tearDown() { stopKoin(); HereSDKManager.iconProvider = null }

    /**
     * Wraps a default VehicleRestriction, changed by block, in a pick result. An empty block sets
     * no field, and the first test expects that to become Restriction.General.
     */
    private fun picked(block: VehicleRestriction.() -> Unit) = VehicleRestrictionResult(VehicleRestriction().apply(block))

    /**
     * Must run before any get call, since it starts the Koin context those calls resolve against.
     * It returns the singleton repository that the use cases share.
     */
    private fun start(): RestrictionRepositoryImpl {
        val app = ApplicationProvider.getApplicationContext<Application>()
        startKoin {
            androidContext(app)
            modules(spModule, storageModule, unitModule, activityModule, permissionModule, RestrictionModuleKt.restrictionModule, module { single { ResourceStringFormat(app.resources) } })
        }
        return get(RestrictionRepositoryImpl::class.java)
    }

    @Test
    fun pickedRestrictionsKeepTheFirstOfEachTypeWithIconsAndClearEmptiesThem() = runBlocking {
        val repository = start()
        // Set after start but before store. The last test shows that storing with no provider
        // keeps nothing.
        HereSDKManager.iconProvider = IconProvider(null)
        // weather alone converts to no restriction and is dropped; the second trailer count is a duplicate type
        repository.store(listOf(picked {}, picked { trailerCount = IntegerRange(2, null) }, picked { trailerCount = IntegerRange(3, 4) },
            picked { weather = "snow" }, null))
        // The holder returned here is read again after Clear, so its value has to follow later
        // changes to the repository.
        val restrictions = get<RestrictionUseCase.Observe>(RestrictionUseCase.Observe::class.java).invoke(Unit)
        assertEquals(2, restrictions.value.size)
        assertEquals(Restriction.General.INSTANCE, restrictions.value[0].restriction)
        assertEquals(2, (restrictions.value[1].restriction as Restriction.TrailerCount).minValue)
        // Each kept entry must carry an icon with a loaded image, not just a non-null icon.
        assertTrue(restrictions.value.all { it.icon?.image != null })

        // Clear acts on the same repository, so the value observed above becomes empty without
        // being fetched again.
        get<RestrictionUseCase.Clear>(RestrictionUseCase.Clear::class.java).invoke(Unit)
        assertTrue(restrictions.value.isEmpty())
    }

    @Test
    fun aHeightAndAWeightLimitPickedAtOneSpotAreBothKept() = runBlocking {
        val repository = start()
        HereSDKManager.iconProvider = IconProvider(null)
        // Builds a specific restriction with a minimum only. The upper bound of its range is null.
        fun specific(kind: RestrictionType, min: Int) = picked { restriction = SpecificRestriction().apply { type = kind; value = IntegerRange(min, null) } }
        // Deduplication goes by restriction type, not by class. Height 410 is kept and weight
        // 20000 is kept because its type differs, but height 450 is dropped as a second height.
        repository.store(listOf(specific(RestrictionType.HEIGHT, 410), specific(RestrictionType.WEIGHT, 20_000), specific(RestrictionType.HEIGHT, 450)))
        // The HERE RestrictionType is imported, so the app's own enum is written out with its full
        // name to compare the converted types.
        assertEquals(listOf(trucker.common.maps.model.RestrictionType.HEIGHT to 410, trucker.common.maps.model.RestrictionType.WEIGHT to 20_000),
            repository.values.value.map { (it.restriction as Restriction.Specific).let { r -> r.type to r.minValue } })
    }

    @Test
    fun withoutAnIconProviderNothingIsKept() = runBlocking {
        val repository = start()
        // No icon provider was set in this test and tearDown cleared any earlier one. A five-axle
        // pick is therefore expected to be dropped.
        repository.store(listOf(picked { axleCount = IntegerRange(5, null) }))
        assertTrue(repository.values.value.isEmpty())
    }
}
