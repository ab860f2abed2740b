/*
 * Declares the Koin module that wires the place feature: one encrypted Room database and its three
 * DAOs, the local, HERE and Google POI resources with their converters, geocoding repositories,
 * formatters, and the use cases and view models of the add-place and POI-detail flows. Koin builds
 * each definition only when it is first requested and fills constructor arguments by type through
 * get(). Each single definition yields one instance per container, so the database, local POI
 * repository, Google places resource, reverse-geocode request, snapshot repository and detail
 * repository are shared. Each factory definition yields a new object on every request, and JvmName
 * fixes the Java facade class name.
 */
@file:JvmName("PlaceModuleKt")

package trucker.common.place.di

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.common.place.add.data.AddPlaceRepositoryImpl
import trucker.common.place.add.data.AddPlaceSnapshotRepositoryImpl
import trucker.common.place.add.domain.AddPlaceRepository
import trucker.common.place.add.domain.AddPlaceSnapshotRepository
import trucker.common.place.add.domain.AddPlaceUseCase
import trucker.common.place.add.presentation.AddPlaceViewModel
import trucker.common.place.add.presentation.SavePlaceViewModel
import trucker.common.place.data.FuelPriceRepository
import trucker.common.place.data.FuelPriceRepositoryImpl
import trucker.common.place.data.GeocodeRepositoryImpl
import trucker.common.place.data.GoogleReverseGeocodeRepositoryImpl
import trucker.common.place.data.PoiResourcesRepositoryImpl
import trucker.common.place.data.ReverseGeocodeRepositoryImpl
import trucker.common.place.data.converter.AddressConverter
import trucker.common.place.data.converter.GeocodeConverter
import trucker.common.place.data.converter.GoogleAddressComponentConverter
import trucker.common.place.data.converter.GoogleAddressConverter
import trucker.common.place.data.converter.GooglePoiCategoryConverter
import trucker.common.place.data.converter.GooglePoiDetailConverter
import trucker.common.place.data.converter.GooglePoiHeaderConverter
import trucker.common.place.data.converter.HerePoiCategoryConverter
import trucker.common.place.data.converter.HerePoiDetailConverter
import trucker.common.place.data.converter.HerePoiHeaderConverter
import trucker.common.place.data.converter.HereSearchResultConverter
import trucker.common.place.data.converter.LocalPoiAddressConverter
import trucker.common.place.data.converter.LocalPoiBrandConverter
import trucker.common.place.data.converter.LocalPoiCategoriesConverter
import trucker.common.place.data.converter.LocalPoiCategoryConverter
import trucker.common.place.data.converter.LocalPoiConverter
import trucker.common.place.data.converter.LocalPoiHeaderConverter
import trucker.common.place.data.converter.LocalSimplePoiConverter
import trucker.common.place.data.db.LocalPoiFilter
import trucker.common.place.data.db.LocalPoiRepository
import trucker.common.place.data.db.LocalPoiRepositoryImpl
import trucker.common.place.data.db.LocalPoiResource
import trucker.common.place.data.remote.RemotePoiUpdateResource
import trucker.common.place.data.sdk.GooglePlacesResource
import trucker.common.place.data.sdk.HerePoiResource
import trucker.common.place.detail.data.PoiDetailRepositoryImpl
import trucker.common.place.detail.domain.PoiDetailRepository
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.place.detail.presentation.FuelFormat
import trucker.common.place.domain.BrandIconUseCase
import trucker.common.place.domain.GeocodeRepository
import trucker.common.place.domain.GeocodeUseCase
import trucker.common.place.domain.GoogleReverseGeocodeRepository
import trucker.common.place.domain.PoiResourcesRepository
import trucker.common.place.domain.PoiUseCase
import trucker.common.place.domain.ReverseGeocodeRepository
import trucker.common.place.domain.ReverseGeocodeUseCase
import trucker.common.place.model.LocalSearchResultConverter
import trucker.common.place.presentation.ListStringFormat
import trucker.common.place.presentation.PlaceFormat
import trucker.common.place.presentation.RatingFormat
import trucker.common.place.presentation.VicinityFormat
import trucker.common.place.refinement.domain.PlaceRefinementSourceUseCase
import trucker.common.place.system.CleanupCallback
import trucker.common.place.system.PlaceDatabase

/**
 * Nothing here runs until the module is loaded into a started Koin container and a type is
 * resolved; a get() for a type declared in no loaded module fails at that moment, not at load
 * time.
 */
val placeModule: Module = module {

    // Encrypted database, pre-populated from the bundled asset
    single {
        // Needs a Context definition in the same container; without one, building the database
        // throws on first use.
        val context: Context = get()
        // On a version change without a migration, all tables are dropped and any rows written
        // locally are lost.
        val builder = Room.databaseBuilder(context, PlaceDatabase::class.java, "placeDatabase.db")
            .fallbackToDestructiveMigration(dropAllTables = true)
            .addCallback(CleanupCallback())
        // Chooses the database kind at run time. On a device the library loads, so the builder
        // also gets the asset copy and the SQLCipher factory. Under a JVM test loadLibrary throws,
        // and the builder keeps only the destructive fallback and the cleanup callback.
        try {
            // Only UnsatisfiedLinkError is caught, so any other failure while loading the library
            // propagates out of the definition. Because the Room builder's methods change the
            // builder they are called on, the chained results below need not be assigned.
            System.loadLibrary("sqlcipher")
            // The asset is copied only when this file does not yet exist. The copy is opened
            // through the factory below, so the asset must be readable with the same passphrase.
            builder
                .createFromAsset("database/placeDatabase.db")
                .openHelperFactory(SupportOpenHelperFactory("trucker.common.place.system.PlaceDatabase.passphrase".encodeToByteArray()))
        } catch (e: UnsatisfiedLinkError) {
            // No SQLCipher on this host (a JVM under test): a plain SQLite database with
            // Android's own open helper, empty until the POI update fills it.
        }
        // Reached on both paths. As a single definition, the database is built once and then
        // returned to every later request, both as PlaceDatabase and, through bind, as
        // RoomDatabase.
        builder.build()
    } bind RoomDatabase::class

    // Each DAO is taken from the single database once and reused. The first request for any DAO is
    // what forces the database to be built.
    single {
        get<PlaceDatabase>().localPoiDao()
    }

    single {
        get<PlaceDatabase>().localPoiLastVersionDao()
    }

    single {
        get<PlaceDatabase>().localBrandDao()
    }

    factory<FuelPriceRepository> { FuelPriceRepositoryImpl(get()) }

    // Registered only under the LocalPoiRepository interface, so a request for the implementation
    // class itself does not resolve. Because it is a single, every LocalPoiResource built below
    // shares this one repository.
    single<LocalPoiRepository> { LocalPoiRepositoryImpl(get<PlaceDatabase>(), get(), get(), get()) }

    factory<GeocodeRepository> { GeocodeRepositoryImpl(get(), get()) }

    factory<ReverseGeocodeRepository> { ReverseGeocodeRepositoryImpl(get(), get(), get()) }

    factory<GoogleReverseGeocodeRepository> { GoogleReverseGeocodeRepositoryImpl(get(), get(), get()) }

    // Registered under the implementation type and, through bind, under PoiResourcesRepository;
    // each request through either type creates a new instance.
    factory { PoiResourcesRepositoryImpl(get(), get(), get(), get()) } bind PoiResourcesRepository::class

    factory { AddressConverter() }

    factory { GoogleAddressConverter() }

    factory { GoogleAddressComponentConverter() }

    factory { ListStringFormat() }

    // No constructor call here: the factory returns the VicinityFormat object itself, so every
    // request gets the same instance despite the factory scope.
    factory { VicinityFormat }

    factory<PlaceFormat> { PlaceFormat(get()) }

    factory { RatingFormat() }

    // Because SlugName is a factory, GetIcons and GetEncodedImage each receive their own separate
    // SlugName instance.
    factory<BrandIconUseCase.GetIcons> {
        BrandIconUseCase.GetIcons(
            repository = get(),
            slugName = get()
        )
    }

    factory<BrandIconUseCase.GetEncodedImage> {
        BrandIconUseCase.GetEncodedImage(
            slugName = get()
        )
    }

    factory { BrandIconUseCase.SlugName() }

    // Created once, so its six dependencies are resolved on first use and kept for the container's
    // lifetime, even those declared as factories.
    single {
        GooglePlacesResource(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    factory {
        GooglePoiDetailConverter(get())
    }

    factory {
        GooglePoiHeaderConverter(get(), get())
    }

    factory {
        GeocodeConverter(get(), get())
    }

    factory {
        HerePoiCategoryConverter()
    }

    factory {
        HerePoiHeaderConverter(get(), get())
    }

    factory {
        HerePoiDetailConverter(get())
    }

    factory {
        HereSearchResultConverter(get(), get())
    }

    // Arguments are matched by type, not by parameter name. Several of them, such as the
    // coordinate converter, measure controller and logger, are not declared in this module, so
    // they must come from another module loaded into the same container.
    factory {
        HerePoiResource(
            headerConverter = get(),
            detailConverter = get(),
            categoryConverter = get(),
            searchResultConverter = get(),
            coordinateConverter = get(),
            boxConverter = get(),
            boundingBoxConverter = get(),
            measureController = get(),
            systemConnectionRepository = get(),
            logger = get()
        )
    }

    factory {
        LocalSimplePoiConverter(get())
    }

    factory {
        LocalPoiAddressConverter()
    }

    factory {
        LocalPoiBrandConverter()
    }

    factory {
        LocalPoiCategoryConverter()
    }

    factory {
        LocalPoiCategoriesConverter()
    }

    factory {
        LocalPoiHeaderConverter(
            brandConverter = get(),
            categoriesConverter = get()
        )
    }

    factory {
        LocalPoiConverter(
            addressConverter = get(),
            poiHeaderConverter = get()
        )
    }

    factory {
        LocalSearchResultConverter()
    }

    factory { LocalPoiFilter() }

    // A new resource is created on each request, but its local POI repository is the shared
    // single, so every resource reads and writes the same store.
    factory {
        LocalPoiResource(
            searchResultConverter = get(),
            poiConverter = get(),
            poiSimpleConverter = get(),
            poiFilter = get(),
            localPoiRepository = get(),
            fuelPriceRepository = get(),
            categoryConverter = get(),
            categoriesConverter = get(),
            brandConverter = get(),
            measureController = get()
        )
    }

    factory {
        RemotePoiUpdateResource(get())
    }

    // Unlike the other use cases here, this request object is a single, so all callers share one
    // instance and whatever state it keeps.
    single<ReverseGeocodeUseCase.Request> {
        ReverseGeocodeUseCase.Request(
            get(),
            get()
        )
    }

    factory { PlaceRefinementSourceUseCase.Observe(get()) }

    factory { GooglePoiCategoryConverter() }

    factory { AddPlaceUseCase.UpdateSnapshot(get()) }

    factory { AddPlaceUseCase.GoToSavePlace(get()) }

    factory { AddPlaceUseCase.GoBack(get(), get()) }

    factory { AddPlaceUseCase.GoBackTwice(get(), get()) }

    factory { AddPlaceUseCase.SendPlace(get(), get(), get(), get(), get()) }

    factory<AddPlaceRepository> { AddPlaceRepositoryImpl(get(), get()) }

    // Shared between the add and save screens
    single<AddPlaceSnapshotRepository> { AddPlaceSnapshotRepositoryImpl() }

    // Each request creates a new view model, while the snapshot repository declared just above is
    // a single, so state stored there outlives any one screen's view model.
    factory { AddPlaceViewModel(get(), get(), get(), get()) }

    factory { SavePlaceViewModel(get(), get(), get(), get()) }

    factory { FuelFormat(get()) }

    // As a single, every definition that resolves PoiDetailRepository receives this same instance,
    // so any PoiDetailUseCase that takes it shares what it holds.
    single<PoiDetailRepository> { PoiDetailRepositoryImpl(get(), get()) }

    factory { PoiDetailUseCase.Observe(get(), get(), get()) }

    factory { PoiDetailUseCase.Load(get()) }

    factory { PoiDetailUseCase.Store(get()) }

    factory { PoiDetailUseCase.Request(get()) }

    factory { PoiDetailUseCase.Retry(get()) }

    factory { PoiDetailUseCase.Get(get()) }

    factory { PoiDetailUseCase.Clear(get()) }

    // CloseOverview is the only PoiDetailUseCase below built with two dependencies; the others
    // take one.
    factory { PoiDetailUseCase.CloseOverview(get(), get()) }

    factory { GeocodeUseCase.Request(get()) }

    factory { PoiUseCase.UpdatePoi(get()) }
}
