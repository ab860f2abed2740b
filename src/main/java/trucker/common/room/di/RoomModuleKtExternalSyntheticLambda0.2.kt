/*
 * Builds one Function1 whose behavior is fixed by the integer given at construction, so a single
 * class can serve as many small callbacks. The module-filling branches take a Koin Module and
 * register bean definitions in it. Singletons go in through SingleInstanceFactory and per-request
 * objects through FactoryInstanceFactory; some implementations are also bound to an interface with
 * a secondary type and a second entry in module.mappings. Other branches take a SQLiteConnection,
 * prepare one statement, step it and close it in a finally block, or transform a String,
 * Poi.Detail.Simple or Throwable. Branches that only register or delete fall through to the final
 * return of Unit, and the reading and transforming branches return their own value.
 */
package trucker.common.room.di

import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection

import coil.size.Dimension

import com.facebook.ProfileCache

import kotlin.reflect.KClass

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry
import org.koin.ext.getFullName
import org.slf4j.event.`Level$EnumUnboxingLocalUtility` as RegistrationOutline
import trucker.common.maps.di.`MapsModuleKt$$ExternalSyntheticLambda1` as MapsModuleDefinitions
import trucker.common.permission.device.PermissionControllerImpl
import trucker.common.permission.device.PermissionTransformer
import trucker.common.permission.domain.PermissionController
import trucker.common.permission.domain.PermissionUseCase
import trucker.common.photo.upload.data.PhotoUploadRepositoryImpl
import trucker.common.photo.upload.domain.PhotoUploadRepository
import trucker.common.photo.upload.domain.PhotoUploadUseCase
import trucker.common.place.add.data.AddPlaceRepositoryImpl
import trucker.common.place.add.data.AddPlaceSnapshotRepositoryImpl
import trucker.common.place.add.di.`AddPlaceModuleKt$placeAddModule$lambda$0$$inlined$factoryOf$default$1` as AddPlaceModuleFactories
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
import trucker.common.place.data.db.LocalBrandDao_Impl
import trucker.common.place.data.db.LocalPoiDao
import trucker.common.place.data.db.LocalPoiFilter
import trucker.common.place.data.db.LocalPoiLastVersionDao_Impl
import trucker.common.place.data.db.LocalPoiLastVersionEntity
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
import trucker.common.place.di.`PlaceModuleKt$placeModule$lambda$0$$inlined$factoryOf$default$1` as PlaceModuleFactories
import trucker.common.place.di.`PlaceModuleKt$placeModule$lambda$0$$inlined$singleOf$default$1` as PlaceDatabaseDefinition
import trucker.common.place.di.`PlaceModuleKt$placeModule$lambda$0$$inlined$singleOf$default$2` as PlaceModuleSingles
import trucker.common.place.domain.BrandIconUseCase
import trucker.common.place.domain.GeocodeRepository
import trucker.common.place.domain.GeocodeUseCase
import trucker.common.place.domain.GoogleReverseGeocodeRepository
import trucker.common.place.domain.PoiResourcesRepository
import trucker.common.place.domain.PoiUseCase
import trucker.common.place.domain.ReverseGeocodeRepository
import trucker.common.place.domain.ReverseGeocodeUseCase
import trucker.common.place.model.LocalSearchResultConverter
import trucker.common.place.model.Poi
import trucker.common.place.presentation.ListStringFormat
import trucker.common.place.presentation.PlaceFormat
import trucker.common.place.presentation.RatingFormat
import trucker.common.place.presentation.VicinityFormat
import trucker.common.place.system.PlaceDatabase
import trucker.common.room.data.Dao
import trucker.common.room.data.DistanceRoomRepositoryImpl
import trucker.common.room.data.WaypointRoomRepositoryImpl
import trucker.common.room.data.entity.DistanceDao_Impl
import trucker.common.room.data.entity.WaypointDao_Impl
import trucker.common.room.di.`RoomModuleKt$roomModule$lambda$0$$inlined$singleOf$default$1` as RoomModuleDefinitions
import trucker.common.room.domain.DistanceRoomRepository
import trucker.common.room.domain.DistanceUseCase
import trucker.common.room.domain.WaypointRoomRepository
import trucker.common.room.domain.WaypointUseCase
import trucker.common.unit.data.TimeFormatRepositoryImpl
import trucker.common.unit.data.UnitSystemRepositoryImpl
import trucker.common.unit.di.`UnitModuleKt$unitModule$lambda$0$$inlined$factoryOf$default$1` as UnitModuleFactories
import trucker.common.unit.di.`UnitModuleKt$unitModule$lambda$0$$inlined$singleOf$default$1` as UnitModuleSingles
import trucker.common.unit.domain.MeasureController
import trucker.common.unit.domain.TimeFormatRepository
import trucker.common.unit.domain.TimeFormatUseCase
import trucker.common.unit.domain.TimeZoneUseCase
import trucker.common.unit.domain.UnitSystemRepository
import trucker.common.unit.domain.UnitSystemUseCase
import trucker.common.unit.here.MeasureControllerImpl
import trucker.common.unit.presentation.DimensionStateFormat
import trucker.common.unit.presentation.DistanceFormat
import trucker.common.unit.presentation.DurationFormat
import trucker.common.unit.presentation.EtaFormat
import trucker.common.unit.presentation.MediaSizeFormat
import trucker.common.unit.presentation.MoneyFormat
import trucker.common.unit.presentation.NumberFormat
import trucker.common.unit.presentation.SpeedFormat
import trucker.common.unit.presentation.SpeedParser
import trucker.common.unit.presentation.TtaFormat
import trucker.common.unit.presentation.WeightFormat
import trucker.common.unit.presentation.WeightStateFormat

// Shared lambda that dispatches on [type]: some indices fill a Koin module with its definitions,
// some run a Room statement, the rest delegate to functions declared elsewhere in this class.
class RoomModuleKtExternalSyntheticLambda0(val type: Int) : Function1<Any?, Any?> {
  /**
   * Each branch casts p to the type it expects, so pairing a type value with the wrong argument
   * fails with ClassCastException before any work is done. Values 11–16, 19–24 and 26–28 pass p on
   * unchanged to another invoke function and return whatever that function returns.
   */
  override fun invoke(p: Any?): Any? {
    // type is a constructor value and never changes, so a given instance takes the same branch on
    // every call. Only the argument differs between calls.
    when (type) {
      // Branch 0 registers waypoint and distance storage: three singletons created by
      // MapsModuleDefinitions(14..16), two repository singletons that can also be found through
      // their interfaces, and seven factories built from RoomModuleDefinitions(16..22).
      0 -> {
        val module = p as Module
        // Paired with SingleInstanceFactory, so each type registered with this kind is created
        // once by its creator and the same instance is then handed to every later request in the
        // container.
        val singleton = Kind.Singleton
        // Every definition in the branch starts out with no secondary types. Only the repository
        // definitions gain one later, through _secondaryTypes.
        val noSecondaryTypes = emptyList<KClass<*>>()
        // All definitions use Koin's root scope qualifier, so they resolve from the global
        // container and not from a narrower child scope.
        val rootScopeQualifier = ScopeRegistry.rootScopeQualifier
        // Indexed only under the class given here, so a caller must ask for exactly Dao. A request
        // for a supertype or an interface of it does not find this entry. The same holds for the
        // two DAO implementations below.
        module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, Dao::class, null,
          MapsModuleDefinitions(14), singleton, noSecondaryTypes)))
        module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, WaypointDao_Impl::class, null,
          MapsModuleDefinitions(15), singleton, noSecondaryTypes)))
        module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, DistanceDao_Impl::class, null,
          MapsModuleDefinitions(16), singleton, noSecondaryTypes)))
        // The implementation is also bound to its interface under the interface's index key.
        val waypointRepository = BeanDefinition(rootScopeQualifier, WaypointRoomRepositoryImpl::class, null,
          RoomModuleDefinitions(0), singleton, noSecondaryTypes)
        // The object returned by RegistrationOutline.m for this definition and module is stored
        // below as the value under the interface key. A lookup of WaypointRoomRepository therefore
        // reaches the same instance factory, and so the same singleton, as this definition.
        val waypointRepositoryFactory = RegistrationOutline.m(waypointRepository, module)
        val waypointRepositoryType = WaypointRoomRepository::class
        // Recording the interface on the definition keeps its own list of bound types in step with
        // the extra mappings entry added next. Removing one without the other would leave the
        // definition and the index disagreeing.
        waypointRepository._secondaryTypes.add(waypointRepositoryType)
        val mappings = module.mappings
        // The key is built from the interface's full name and the root scope qualifier. It
        // therefore differs from the implementation's own key and gives the interface its own slot
        // in mappings. Renaming or moving the interface changes the key automatically through
        // getFullName.
        mappings.put(RegistrationOutline.m(StringBuilder(waypointRepositoryType.getFullName()), ':', "", ':',
          rootScopeQualifier), waypointRepositoryFactory)
        // The distance repository uses the same two-key pattern with its own creator,
        // RoomModuleDefinitions(23). It reuses the mappings reference taken above instead of
        // reading module.mappings again.
        val distanceRepository = BeanDefinition(rootScopeQualifier, DistanceRoomRepositoryImpl::class, null,
          RoomModuleDefinitions(23), singleton, noSecondaryTypes)
        val distanceRepositoryFactory = RegistrationOutline.m(distanceRepository, module)
        val distanceRepositoryType = DistanceRoomRepository::class
        distanceRepository._secondaryTypes.add(distanceRepositoryType)
        mappings.put(RegistrationOutline.m(StringBuilder(distanceRepositoryType.getFullName()), ':', "", ':',
          rootScopeQualifier), distanceRepositoryFactory)
        // From here on, definitions use Kind.Factory with FactoryInstanceFactory. Every injection
        // point receives a freshly built object, while the singletons those objects depend on stay
        // shared.
        val factory = Kind.Factory
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, ProfileCache::class, null,
          RoomModuleDefinitions(16), factory, noSecondaryTypes)))
        // Each nested WaypointUseCase type is its own class with its own index entry. Callers must
        // request the exact nested type, such as WaypointUseCase.Load and not WaypointUseCase.
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, WaypointUseCase.Load::class, null,
          RoomModuleDefinitions(17), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, WaypointUseCase.Store::class, null,
          RoomModuleDefinitions(18), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier,
          WaypointUseCase.UpdateCurrentLocation::class, null, RoomModuleDefinitions(19), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, WaypointUseCase.Clear::class, null,
          RoomModuleDefinitions(20), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier,
          WaypointUseCase.CheckNotEmpty::class, null, RoomModuleDefinitions(21), factory, noSecondaryTypes)))
        // The branch's last definition goes through RegistrationOutline.`m$1` with the module
        // instead of indexPrimaryType. Every module-filling branch in this class closes with the
        // same call.
        RegistrationOutline.`m$1`(BeanDefinition(rootScopeQualifier, DistanceUseCase.Store::class, null,
          RoomModuleDefinitions(22), factory, noSecondaryTypes), module)
      }
      // Branch 1 registers permission handling: PermissionControllerImpl as a singleton reachable
      // under PermissionController, then PermissionTransformer and three PermissionUseCase types
      // as factories. All their creators come from AddPlaceModuleFactories with indices 21–25.
      1 -> {
        val module = p as Module
        val singleton = Kind.Singleton
        val noSecondaryTypes = emptyList<KClass<*>>()
        val rootScopeQualifier = ScopeRegistry.rootScopeQualifier
        val permissionController = BeanDefinition(rootScopeQualifier, PermissionControllerImpl::class, null,
          AddPlaceModuleFactories(25), singleton, noSecondaryTypes)
        // Same binding pattern as the repositories in branch 0. The controller is one shared
        // instance whether it is requested by its implementation class or by PermissionController.
        val permissionControllerFactory = RegistrationOutline.m(permissionController, module)
        val permissionControllerType = PermissionController::class
        permissionController._secondaryTypes.add(permissionControllerType)
        module.mappings.put(RegistrationOutline.m(StringBuilder(permissionControllerType.getFullName()), ':', "", ':',
          rootScopeQualifier), permissionControllerFactory)
        val factory = Kind.Factory
        // The transformer is a factory, so every object that depends on it gets its own instance.
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, PermissionTransformer::class, null,
          AddPlaceModuleFactories(21), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, PermissionUseCase.Request::class,
          null, AddPlaceModuleFactories(22), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, PermissionUseCase.Check::class,
          null, AddPlaceModuleFactories(23), factory, noSecondaryTypes)))
        RegistrationOutline.`m$1`(BeanDefinition(rootScopeQualifier, PermissionUseCase.ObserveUpdates::class, null,
          AddPlaceModuleFactories(24), factory, noSecondaryTypes), module)
      }
      // Branch 2 registers photo upload. Only the repository is a singleton bound under
      // PhotoUploadRepository; the Upload, ObserveUploading and ClearUploading use cases are
      // rebuilt on each request from AddPlaceModuleFactories(26..28).
      2 -> {
        val module = p as Module
        val singleton = Kind.Singleton
        val noSecondaryTypes = emptyList<KClass<*>>()
        val rootScopeQualifier = ScopeRegistry.rootScopeQualifier
        val photoUploadRepository = BeanDefinition(rootScopeQualifier, PhotoUploadRepositoryImpl::class, null,
          AddPlaceModuleFactories(29), singleton, noSecondaryTypes)
        // The repository's creator is AddPlaceModuleFactories(29), one index past the use cases
        // that follow.
        val photoUploadRepositoryFactory = RegistrationOutline.m(photoUploadRepository, module)
        val photoUploadRepositoryType = PhotoUploadRepository::class
        photoUploadRepository._secondaryTypes.add(photoUploadRepositoryType)
        module.mappings.put(RegistrationOutline.m(StringBuilder(photoUploadRepositoryType.getFullName()), ':', "", ':',
          rootScopeQualifier), photoUploadRepositoryFactory)
        val factory = Kind.Factory
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, PhotoUploadUseCase.Upload::class,
          null, AddPlaceModuleFactories(26), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier,
          PhotoUploadUseCase.ObserveUploading::class, null, AddPlaceModuleFactories(27), factory, noSecondaryTypes)))
        RegistrationOutline.`m$1`(BeanDefinition(rootScopeQualifier, PhotoUploadUseCase.ClearUploading::class, null,
          AddPlaceModuleFactories(28), factory, noSecondaryTypes), module)
      }
      // Branch 3 registers the add-place flow: two repository singletons bound to their
      // interfaces, then six AddPlaceUseCase types and two view models as factories.
      3 -> {
        val module = p as Module
        val singleton = Kind.Singleton
        val noSecondaryTypes = emptyList<KClass<*>>()
        val rootScopeQualifier = ScopeRegistry.rootScopeQualifier
        // An index selects a creator only together with its class. PlaceModuleFactories(6) here
        // and UnitModuleFactories(6) would be unrelated creators, just as
        // AddPlaceModuleFactories(0) below and PlaceModuleFactories(0) in branch 10 are.
        val addPlaceRepository = BeanDefinition(rootScopeQualifier, AddPlaceRepositoryImpl::class, null,
          PlaceModuleFactories(6), singleton, noSecondaryTypes)
        val addPlaceRepositoryFactory = RegistrationOutline.m(addPlaceRepository, module)
        val addPlaceRepositoryType = AddPlaceRepository::class
        addPlaceRepository._secondaryTypes.add(addPlaceRepositoryType)
        val mappings = module.mappings
        mappings.put(RegistrationOutline.m(StringBuilder(addPlaceRepositoryType.getFullName()), ':', "", ':',
          rootScopeQualifier), addPlaceRepositoryFactory)
        // The snapshot repository gets the same two-key treatment. Because it is a singleton, the
        // snapshot use cases registered below share one instance of it if their creators resolve
        // it through Koin.
        val snapshotRepository = BeanDefinition(rootScopeQualifier, AddPlaceSnapshotRepositoryImpl::class, null,
          PlaceModuleFactories(7), singleton, noSecondaryTypes)
        val snapshotRepositoryFactory = RegistrationOutline.m(snapshotRepository, module)
        val snapshotRepositoryType = AddPlaceSnapshotRepository::class
        snapshotRepository._secondaryTypes.add(snapshotRepositoryType)
        mappings.put(RegistrationOutline.m(StringBuilder(snapshotRepositoryType.getFullName()), ':', "", ':',
          rootScopeQualifier), snapshotRepositoryFactory)
        val factory = Kind.Factory
        // LoadSnapshot is the only definition in this branch whose creator comes from
        // AddPlaceModuleFactories. The other use cases and the view models use
        // PlaceModuleFactories(1..5, 8, 9).
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, AddPlaceUseCase.LoadSnapshot::class,
          null, AddPlaceModuleFactories(0), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier,
          AddPlaceUseCase.UpdateSnapshot::class, null, PlaceModuleFactories(1), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier,
          AddPlaceUseCase.GoToSavePlace::class, null, PlaceModuleFactories(2), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, AddPlaceUseCase.GoBack::class,
          null, PlaceModuleFactories(3), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, AddPlaceUseCase.GoBackTwice::class,
          null, PlaceModuleFactories(4), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, AddPlaceUseCase.SendPlace::class,
          null, PlaceModuleFactories(5), factory, noSecondaryTypes)))
        // The view models are plain factories, so each get builds a new view model. How long one
        // lives is up to whatever holds the reference, not Koin.
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, AddPlaceViewModel::class, null,
          PlaceModuleFactories(8), factory, noSecondaryTypes)))
        RegistrationOutline.`m$1`(BeanDefinition(rootScopeQualifier, SavePlaceViewModel::class, null,
          PlaceModuleFactories(9), factory, noSecondaryTypes), module)
      }
      // Branch 4 empties local_brand with an unconditional DELETE. One step runs the statement.
      // The finally block closes the prepared statement even if step throws, so no open statement
      // is left on the connection, and the branch then falls through to return Unit.
      4 -> {
        val connection = p as SQLiteConnection
        val statement = connection.prepare("DELETE FROM local_brand")
        try {
          statement.step()
        } finally {
          statement.close()
        }
      }
      5 -> {
        // The fragment matches rows whose cat text holds the category wrapped in double quotes.
        // For example, Fuel becomes local_poi.cat LIKE '%"Fuel"%'. That pattern does not match a
        // stored "FuelStation", because the closing quote must follow directly. Joe's becomes
        // local_poi.cat LIKE '%"Joe''s"%'.
        val category = p as String
        // Single quotes are doubled so the category can sit inside the SQL string literal.
        return "local_poi.cat LIKE '%\"" + category.replace("'", "''") + "\"%'"
      }
      // Branch 6 wraps the text in double quotes, for example abc becomes "abc". This is the same
      // quoted-token form that branch 5 searches for inside local_poi.cat.
      6 -> {
        val text = p as String
        return "\"" + text + "\""
      }
      // Branch 7 maps a simple POI detail to its header, so the instance can serve as a projection
      // function over lists of Poi.Detail.Simple.
      7 -> {
        val simple = p as Poi.Detail.Simple
        return simple.header
      }
      // Branch 8 reads every row of poi_last_version into LocalPoiLastVersionEntity objects and
      // returns them as an ArrayList.
      8 -> {
        val connection = p as SQLiteConnection
        val statement = connection.prepare("SELECT * FROM poi_last_version")
        try {
          // Column positions are resolved by name once, before the loop. The reads stay correct
          // even if SELECT * returns the columns in another order, and the lookup is not repeated
          // per row.
          val lastVersionIndex = Dimension.getColumnIndexOrThrow(statement, "last_version")
          val idIndex = Dimension.getColumnIndexOrThrow(statement, "id")
          val versions = ArrayList<LocalPoiLastVersionEntity>()
          // step returns true while a row is available. An empty table skips the loop and returns
          // an empty list, not null. With no ORDER BY, rows arrive in whatever order SQLite yields
          // them.
          while (statement.step()) {
            val lastVersion = statement.getText(lastVersionIndex)
            // The id is read as a Long and narrowed with toInt, which keeps only the low 32 bits.
            val id = statement.getLong(idIndex).toInt()
            versions.add(LocalPoiLastVersionEntity(lastVersion, id))
          }
          // Returning from inside try still runs the finally block, so the statement is closed
          // after the list is fully built and before the caller receives it.
          return versions
        } finally {
          statement.close()
        }
      }
      // Branch 9 registers POI details: PoiDetailRepositoryImpl as a singleton bound under
      // PoiDetailRepository, with creator PlaceModuleFactories(19), then FuelFormat and eight
      // PoiDetailUseCase types as factories using PlaceModuleFactories(10..18).
      9 -> {
        val module = p as Module
        val singleton = Kind.Singleton
        val noSecondaryTypes = emptyList<KClass<*>>()
        val rootScopeQualifier = ScopeRegistry.rootScopeQualifier
        val poiDetailRepository = BeanDefinition(rootScopeQualifier, PoiDetailRepositoryImpl::class, null,
          PlaceModuleFactories(19), singleton, noSecondaryTypes)
        // Same binding pattern as before. Every PoiDetailUseCase instance that asks for
        // PoiDetailRepository reaches the single repository registered here.
        val poiDetailRepositoryFactory = RegistrationOutline.m(poiDetailRepository, module)
        val poiDetailRepositoryType = PoiDetailRepository::class
        poiDetailRepository._secondaryTypes.add(poiDetailRepositoryType)
        module.mappings.put(RegistrationOutline.m(StringBuilder(poiDetailRepositoryType.getFullName()), ':', "", ':',
          rootScopeQualifier), poiDetailRepositoryFactory)
        val factory = Kind.Factory
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, FuelFormat::class, null,
          PlaceModuleFactories(10), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, PoiDetailUseCase.Observe::class,
          null, PlaceModuleFactories(11), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, PoiDetailUseCase.Load::class,
          null, PlaceModuleFactories(12), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, PoiDetailUseCase.Store::class,
          null, PlaceModuleFactories(13), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, PoiDetailUseCase.Request::class,
          null, PlaceModuleFactories(14), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, PoiDetailUseCase.Retry::class,
          null, PlaceModuleFactories(15), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, PoiDetailUseCase.Get::class,
          null, PlaceModuleFactories(16), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, PoiDetailUseCase.Clear::class,
          null, PlaceModuleFactories(17), factory, noSecondaryTypes)))
        RegistrationOutline.`m$1`(BeanDefinition(rootScopeQualifier, PoiDetailUseCase.CloseOverview::class, null,
          PlaceModuleFactories(18), factory, noSecondaryTypes), module)
      }
      // Branch 10 registers the place database and what is built on it: the database and DAO
      // singletons, six repositories bound to interfaces, four resource singletons, and
      // converters, formats and use cases as factories.
      10 -> {
        val module = p as Module
        // The companion object is handed to PlaceDatabaseDefinition, which becomes the creator
        // Koin calls the first time PlaceDatabase is resolved.
        val companion = PlaceDatabase.Companion
        val singleton = Kind.Singleton
        val noSecondaryTypes = emptyList<KClass<*>>()
        val rootScopeQualifier = ScopeRegistry.rootScopeQualifier
        val placeDatabase = BeanDefinition(rootScopeQualifier, PlaceDatabase::class, null,
          PlaceDatabaseDefinition(companion), singleton, noSecondaryTypes)
        val placeDatabaseFactory = RegistrationOutline.m(placeDatabase, module)
        // Spelled out in full because the simple name Dao is imported as
        // trucker.common.room.data.Dao. The PlaceDatabase singleton is also bound under this place
        // Dao type, so a request for it returns the database instance.
        val placeDaoType = trucker.common.place.data.db.Dao::class
        placeDatabase._secondaryTypes.add(placeDaoType)
        val mappings = module.mappings
        mappings.put(RegistrationOutline.m(StringBuilder(placeDaoType.getFullName()), ':', "", ':',
          rootScopeQualifier), placeDatabaseFactory)
        // RoomDatabase has its own singleton definition with creator MapsModuleDefinitions(10). It
        // is not bound to the PlaceDatabase definition, so whether both return the same object
        // depends on that creator.
        module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, RoomDatabase::class, null,
          MapsModuleDefinitions(10), singleton, noSecondaryTypes)))
        module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, LocalPoiDao::class, null,
          MapsModuleDefinitions(11), singleton, noSecondaryTypes)))
        module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, LocalPoiLastVersionDao_Impl::class,
          null, MapsModuleDefinitions(12), singleton, noSecondaryTypes)))
        module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, LocalBrandDao_Impl::class, null,
          MapsModuleDefinitions(13), singleton, noSecondaryTypes)))
        // Six repositories follow, each bound under its interface in the same way: LocalPoi,
        // FuelPrice, Geocode, ReverseGeocode, GoogleReverseGeocode and PoiResources. Their
        // creators are PlaceModuleSingles(0) and PlaceModuleSingles(22..26).
        val localPoiRepository = BeanDefinition(rootScopeQualifier, LocalPoiRepositoryImpl::class, null,
          PlaceModuleSingles(0), singleton, noSecondaryTypes)
        val localPoiRepositoryFactory = RegistrationOutline.m(localPoiRepository, module)
        val localPoiRepositoryType = LocalPoiRepository::class
        localPoiRepository._secondaryTypes.add(localPoiRepositoryType)
        mappings.put(RegistrationOutline.m(StringBuilder(localPoiRepositoryType.getFullName()), ':', "", ':',
          rootScopeQualifier), localPoiRepositoryFactory)
        val fuelPriceRepository = BeanDefinition(rootScopeQualifier, FuelPriceRepositoryImpl::class, null,
          PlaceModuleSingles(22), singleton, noSecondaryTypes)
        val fuelPriceRepositoryFactory = RegistrationOutline.m(fuelPriceRepository, module)
        val fuelPriceRepositoryType = FuelPriceRepository::class
        fuelPriceRepository._secondaryTypes.add(fuelPriceRepositoryType)
        mappings.put(RegistrationOutline.m(StringBuilder(fuelPriceRepositoryType.getFullName()), ':', "", ':',
          rootScopeQualifier), fuelPriceRepositoryFactory)
        val geocodeRepository = BeanDefinition(rootScopeQualifier, GeocodeRepositoryImpl::class, null,
          PlaceModuleSingles(23), singleton, noSecondaryTypes)
        val geocodeRepositoryFactory = RegistrationOutline.m(geocodeRepository, module)
        val geocodeRepositoryType = GeocodeRepository::class
        geocodeRepository._secondaryTypes.add(geocodeRepositoryType)
        mappings.put(RegistrationOutline.m(StringBuilder(geocodeRepositoryType.getFullName()), ':', "", ':',
          rootScopeQualifier), geocodeRepositoryFactory)
        val reverseGeocodeRepository = BeanDefinition(rootScopeQualifier, ReverseGeocodeRepositoryImpl::class, null,
          PlaceModuleSingles(24), singleton, noSecondaryTypes)
        val reverseGeocodeRepositoryFactory = RegistrationOutline.m(reverseGeocodeRepository, module)
        val reverseGeocodeRepositoryType = ReverseGeocodeRepository::class
        reverseGeocodeRepository._secondaryTypes.add(reverseGeocodeRepositoryType)
        mappings.put(RegistrationOutline.m(StringBuilder(reverseGeocodeRepositoryType.getFullName()), ':', "", ':',
          rootScopeQualifier), reverseGeocodeRepositoryFactory)
        val googleReverseGeocodeRepository = BeanDefinition(rootScopeQualifier, GoogleReverseGeocodeRepositoryImpl::class,
          null, PlaceModuleSingles(25), singleton, noSecondaryTypes)
        val googleReverseGeocodeRepositoryFactory = RegistrationOutline.m(googleReverseGeocodeRepository, module)
        val googleReverseGeocodeRepositoryType = GoogleReverseGeocodeRepository::class
        googleReverseGeocodeRepository._secondaryTypes.add(googleReverseGeocodeRepositoryType)
        mappings.put(RegistrationOutline.m(StringBuilder(googleReverseGeocodeRepositoryType.getFullName()), ':', "", ':',
          rootScopeQualifier), googleReverseGeocodeRepositoryFactory)
        val poiResourcesRepository = BeanDefinition(rootScopeQualifier, PoiResourcesRepositoryImpl::class, null,
          PlaceModuleSingles(26), singleton, noSecondaryTypes)
        val poiResourcesRepositoryFactory = RegistrationOutline.m(poiResourcesRepository, module)
        val poiResourcesRepositoryType = PoiResourcesRepository::class
        poiResourcesRepository._secondaryTypes.add(poiResourcesRepositoryType)
        mappings.put(RegistrationOutline.m(StringBuilder(poiResourcesRepositoryType.getFullName()), ':', "", ':',
          rootScopeQualifier), poiResourcesRepositoryFactory)
        // LocalPoiResource and GooglePlacesResource are singletons indexed only under their own
        // classes, with no interface binding. The converters right after are factories.
        module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, LocalPoiResource::class, null,
          PlaceModuleSingles(27), singleton, noSecondaryTypes)))
        module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, GooglePlacesResource::class, null,
          PlaceModuleSingles(28), singleton, noSecondaryTypes)))
        val factory = Kind.Factory
        // Lifetime comes from the Kind and the instance-factory type passed here, not from which
        // class supplies the creator. This factory uses PlaceModuleFactories(0), and the next two
        // factories use PlaceModuleSingles creators.
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, GooglePoiCategoryConverter::class,
          null, PlaceModuleFactories(0), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, GooglePoiDetailConverter::class,
          null, PlaceModuleSingles(11), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, GooglePoiHeaderConverter::class,
          null, PlaceModuleSingles(13), factory, noSecondaryTypes)))
        // HerePoiResource and RemotePoiUpdateResource are singletons placed among factories. The
        // kind is chosen per definition, not by position in the branch.
        module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, HerePoiResource::class, null,
          PlaceModuleSingles(20), singleton, noSecondaryTypes)))
        module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, RemotePoiUpdateResource::class,
          null, PlaceModuleSingles(21), singleton, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, GeocodeConverter::class, null,
          PlaceModuleSingles(14), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, HerePoiCategoryConverter::class,
          null, PlaceModuleSingles(15), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, HerePoiHeaderConverter::class,
          null, PlaceModuleSingles(16), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, HerePoiDetailConverter::class,
          null, PlaceModuleSingles(17), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, HereSearchResultConverter::class,
          null, PlaceModuleSingles(18), factory, noSecondaryTypes)))
        // LocalPoiFilter is a factory, so each user gets its own filter instance.
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, LocalPoiFilter::class, null,
          PlaceModuleSingles(19), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, LocalPoiCategoriesConverter::class,
          null, PlaceModuleFactories(20), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, LocalPoiHeaderConverter::class,
          null, PlaceModuleFactories(21), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, LocalPoiConverter::class, null,
          PlaceModuleFactories(22), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, LocalSimplePoiConverter::class,
          null, PlaceModuleFactories(23), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, LocalPoiAddressConverter::class,
          null, PlaceModuleFactories(24), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, LocalPoiBrandConverter::class,
          null, PlaceModuleFactories(25), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, LocalPoiCategoryConverter::class,
          null, PlaceModuleFactories(26), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, LocalSearchResultConverter::class,
          null, PlaceModuleFactories(27), factory, noSecondaryTypes)))
        // The use cases and formats from here to the end of the branch are all factories.
        // BrandIconUseCase.SlugName, the last definition, is registered through
        // RegistrationOutline.`m$1`.
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, GeocodeUseCase.Request::class,
          null, PlaceModuleFactories(28), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, PoiUseCase.UpdatePoi::class, null,
          PlaceModuleFactories(29), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier,
          ReverseGeocodeUseCase.Request::class, null, PlaceModuleSingles(1), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, AddressConverter::class, null,
          PlaceModuleSingles(2), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, GoogleAddressConverter::class,
          null, PlaceModuleSingles(3), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier,
          GoogleAddressComponentConverter::class, null, PlaceModuleSingles(4), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, ListStringFormat::class, null,
          PlaceModuleSingles(5), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, PlaceFormat::class, null,
          PlaceModuleSingles(6), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RatingFormat::class, null,
          PlaceModuleSingles(7), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, VicinityFormat::class, null,
          PlaceModuleSingles(8), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, BrandIconUseCase.GetIcons::class,
          null, PlaceModuleSingles(9), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier,
          BrandIconUseCase.GetEncodedImage::class, null, PlaceModuleSingles(10), factory, noSecondaryTypes)))
        RegistrationOutline.`m$1`(BeanDefinition(rootScopeQualifier, BrandIconUseCase.SlugName::class, null,
          PlaceModuleSingles(12), factory, noSecondaryTypes), module)
      }
      // These branches pass p through unchanged and return the delegate's result as is, so their
      // argument type and return value depend entirely on the function called.
      11 -> return `invoke$trucker$common$place$refinement$di$PlaceRefinementCommonModuleKt$$ExternalSyntheticLambda0`(p)
      12 -> return `invoke$trucker$common$poi$di$PoiCommonModuleKt$$ExternalSyntheticLambda0`(p)
      13 -> return `invoke$trucker$common$poi$update$di$PoiUpdateModuleKt$$ExternalSyntheticLambda0`(p)
      14 -> return `invoke$trucker$common$profile$di$ProfileModuleKt$$ExternalSyntheticLambda0`(p)
      15 -> return `invoke$trucker$common$report$di$ReportModuleKt$$ExternalSyntheticLambda0`(p)
      16 -> return `invoke$trucker$common$room$data$entity$WaypointDao_Impl$$ExternalSyntheticLambda0`(p)
      // Branch 17 deletes every waypoint row, since the DELETE has no WHERE clause, and closes the
      // statement in finally even if step throws.
      17 -> {
        val connection = p as SQLiteConnection
        val statement = connection.prepare("DELETE FROM waypoints")
        try {
          statement.step()
        } finally {
          statement.close()
        }
      }
      18 -> {
        val connection = p as SQLiteConnection
        val statement = connection.prepare("SELECT COUNT(*) FROM waypoints")
        try {
          // COUNT(*) without GROUP BY yields exactly one row, so the 0 fallback is used only if
          // step finds no row at all. The Long count is narrowed to Int and returned boxed as
          // Any?.
          return if (statement.step()) statement.getLong(0).toInt() else 0
        } finally {
          statement.close()
        }
      }
      19 -> return `invoke$trucker$common$room$data$entity$WaypointDao_Impl$$ExternalSyntheticLambda3`(p)
      20 -> return `invoke$trucker$common$route$definition$di$RouteDefinitionModuleKt$$ExternalSyntheticLambda0`(p)
      21 -> return `invoke$trucker$common$route$di$RouteModuleKt$$ExternalSyntheticLambda0`(p)
      22 -> return `invoke$trucker$common$route$logger$di$RouteLoggerModuleKt$$ExternalSyntheticLambda0`(p)
      23 -> return `invoke$trucker$common$route$reporting$di$RouteReportModuleKt$$ExternalSyntheticLambda0`(p)
      24 -> return `invoke$trucker$common$search$di$SearchModuleKt$$ExternalSyntheticLambda0`(p)
      // Branch 25 returns only the direct cause, one level deep and not walked to the root. It
      // returns null when no cause was set.
      25 -> {
        val error = p as Throwable
        return error.cause
      }
      26 -> return `invoke$trucker$common$security$di$SecurityModuleKt$$ExternalSyntheticLambda0`(p)
      27 -> return `invoke$trucker$common$sms$optin$di$SmsOptInModuleKt$$ExternalSyntheticLambda0`(p)
      28 -> return `invoke$trucker$common$truck$entrance$di$TruckEntranceModuleKt$$ExternalSyntheticLambda0`(p)
      else -> {
        // Any type value not listed above, including negatives and anything above 28, ends up here
        // and registers the unit and format definitions. An unexpected value raises no error and
        // quietly fills the module with these definitions.
        val module = p as Module
        val singleton = Kind.Singleton
        val noSecondaryTypes = emptyList<KClass<*>>()
        val rootScopeQualifier = ScopeRegistry.rootScopeQualifier
        // Three singletons are bound to interfaces with the two-key pattern: MeasureController,
        // UnitSystemRepository and TimeFormatRepository.
        val measureController = BeanDefinition(rootScopeQualifier, MeasureControllerImpl::class, null,
          UnitModuleSingles(0), singleton, noSecondaryTypes)
        val measureControllerFactory = RegistrationOutline.m(measureController, module)
        val measureControllerType = MeasureController::class
        measureController._secondaryTypes.add(measureControllerType)
        val mappings = module.mappings
        mappings.put(RegistrationOutline.m(StringBuilder(measureControllerType.getFullName()), ':', "", ':',
          rootScopeQualifier), measureControllerFactory)
        val unitSystemRepository = BeanDefinition(rootScopeQualifier, UnitSystemRepositoryImpl::class, null,
          UnitModuleSingles(6), singleton, noSecondaryTypes)
        val unitSystemRepositoryFactory = RegistrationOutline.m(unitSystemRepository, module)
        val unitSystemRepositoryType = UnitSystemRepository::class
        unitSystemRepository._secondaryTypes.add(unitSystemRepositoryType)
        mappings.put(RegistrationOutline.m(StringBuilder(unitSystemRepositoryType.getFullName()), ':', "", ':',
          rootScopeQualifier), unitSystemRepositoryFactory)
        val timeFormatRepository = BeanDefinition(rootScopeQualifier, TimeFormatRepositoryImpl::class, null,
          UnitModuleSingles(7), singleton, noSecondaryTypes)
        val timeFormatRepositoryFactory = RegistrationOutline.m(timeFormatRepository, module)
        val timeFormatRepositoryType = TimeFormatRepository::class
        timeFormatRepository._secondaryTypes.add(timeFormatRepositoryType)
        mappings.put(RegistrationOutline.m(StringBuilder(timeFormatRepositoryType.getFullName()), ':', "", ':',
          rootScopeQualifier), timeFormatRepositoryFactory)
        // These formatters are singletons, so every caller shares one instance of each, built by
        // UnitModuleSingles(8..13).
        module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, EtaFormat::class, null,
          UnitModuleSingles(8), singleton, noSecondaryTypes)))
        module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, DimensionStateFormat::class, null,
          UnitModuleSingles(9), singleton, noSecondaryTypes)))
        module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, DistanceFormat::class, null,
          UnitModuleSingles(10), singleton, noSecondaryTypes)))
        module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, SpeedFormat::class, null,
          UnitModuleSingles(11), singleton, noSecondaryTypes)))
        module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, SpeedParser::class, null,
          UnitModuleSingles(12), singleton, noSecondaryTypes)))
        module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, WeightFormat::class, null,
          UnitModuleSingles(13), singleton, noSecondaryTypes)))
        // The creator indices don't follow listing order: WeightStateFormat uses 4 and MoneyFormat
        // uses 5 after 8–13. An index only selects a creator within UnitModuleSingles.
        module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, WeightStateFormat::class, null,
          UnitModuleSingles(4), singleton, noSecondaryTypes)))
        module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, MoneyFormat::class, null,
          UnitModuleSingles(5), singleton, noSecondaryTypes)))
        val factory = Kind.Factory
        // The TimeFormat, UnitSystem and TimeZone use cases are factories built from
        // UnitModuleFactories 0 and 25–29, a new instance on each request.
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, TimeFormatUseCase.Store::class,
          null, UnitModuleFactories(0), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, TimeFormatUseCase.Observe::class,
          null, UnitModuleFactories(25), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, UnitSystemUseCase.Observe::class,
          null, UnitModuleFactories(26), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, UnitSystemUseCase.Load::class,
          null, UnitModuleFactories(27), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, UnitSystemUseCase.Store::class,
          null, UnitModuleFactories(28), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier,
          TimeZoneUseCase.ObserveCurrent::class, null, UnitModuleFactories(29), factory, noSecondaryTypes)))
        // MediaSizeFormat, NumberFormat and DurationFormat are factories even though their
        // creators come from UnitModuleSingles, unlike the singleton formatters above.
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, MediaSizeFormat::class, null,
          UnitModuleSingles(1), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, NumberFormat::class, null,
          UnitModuleSingles(2), factory, noSecondaryTypes)))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, DurationFormat::class, null,
          UnitModuleSingles(3), factory, noSecondaryTypes)))
        RegistrationOutline.`m$1`(BeanDefinition(rootScopeQualifier, TtaFormat::class, null,
          UnitModuleFactories(24), factory, noSecondaryTypes), module)
      }
    }
    // This is the common exit for branches without their own return. The registration and delete
    // branches yield Unit, which satisfies the Any? result of Function1.
    return Unit
  }
}
