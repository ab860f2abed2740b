// Module.indexPrimaryType, Module.mappings and BeanDefinition._secondaryTypes are Koin internals.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package trucker.common.hud.di

import com.google.android.gms.internal.location.zzcg
import kotlin.reflect.KClass
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry
import org.koin.ext.getFullName
import trucker.common.maps.data.BoundingBoxConverter
import trucker.common.maps.data.CoordinateConverter
import trucker.common.maps.data.GoogleGeocoderResource
import trucker.common.maps.data.LatLngConverter
import trucker.common.maps.data.LocationResource
import trucker.common.maps.data.MapInitRepositoryImpl
import trucker.common.maps.data.MapModeRepositoryImpl
import trucker.common.maps.data.MapOutlookRepositoryImpl
import trucker.common.maps.data.MapTypeRepositoryImpl
import trucker.common.maps.data.SearchResource
import trucker.common.maps.data.ShowRestrictionLineRepositoryImpl
import trucker.common.maps.data.SpeedLimitManager
import trucker.common.maps.data.SpeedResource
import trucker.common.maps.data.TextSizeRepositoryImpl
import trucker.common.maps.di.MapsModuleExternalSyntheticLambda1
import trucker.common.maps.di.MapsModuleFactoryOfDefault1
import trucker.common.maps.di.MapsModuleSingleOfDefault1
import trucker.common.maps.domain.MapInitRepository
import trucker.common.maps.domain.MapInitUseCase
import trucker.common.maps.domain.MapModeRepository
import trucker.common.maps.domain.MapModeUseCase
import trucker.common.maps.domain.MapOutlookRepository
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.maps.domain.MapSchemeUseCase
import trucker.common.maps.domain.MapTypeRepository
import trucker.common.maps.domain.ShowRestrictionLineRepository
import trucker.common.maps.domain.TextSizeRepository
import trucker.common.maps.presentation.CoordinateFormat
import trucker.common.maps.presentation.CoordinateStateFormat
import trucker.common.maps.presentation.HazMatFormat
import trucker.common.maps.presentation.MapOutlookFormat

// Registers the Koin definitions for map repositories, converters, formatters and use cases.
internal class HudModuleMapsRegistrar : (Module) -> Unit {
    /**
     * Builds every map-related definition by hand and stores it in module.mappings: a
     * BeanDefinition is created for the root scope, wrapped in a SingleInstanceFactory or
     * FactoryInstanceFactory, then indexed under its primary type. Six repositories are indexed a
     * second time under their interface. No object is created here; creators run only when the
     * loaded module is asked for a type. Registration order matters only for duplicate keys,
     * because a later put under the same key replaces the earlier factory in this module's map.
     */
    override operator fun invoke(module: Module) {
        // Kind.Singleton is stored on the twelve definitions before the converters block; each of
        // those is paired with a SingleInstanceFactory below, so the kind and the wrapper agree.
        val singleton = Kind.Singleton
        // Passed as the starting secondary types of every definition, so each one is at first
        // reachable only through its own primary class; the repositories extend their own list
        // further down.
        val list = emptyList<KClass<*>>()
        // All thirty-nine definitions use this qualifier, so they live in the root scope and
        // resolve without opening a scope; its string form is also the last segment of every
        // mapping key built here.
        val rootScopeQualifier = ScopeRegistry.Companion.rootScopeQualifier

        // Creator for the zzcg instance; Koin calls it with the resolving scope and parameters
        // only when the instance is first needed, not during this registration.
        val locationClientCreate = MapsModuleExternalSyntheticLambda1(0)
        // Argument order is scope qualifier, primary type, named qualifier (null, so unnamed),
        // creator, kind, initial secondary types; callers resolve this entry by asking for zzcg.
        val locationClientDefinition = BeanDefinition(
            rootScopeQualifier,
            zzcg::class,
            null,
            locationClientCreate,
            singleton,
            list,
        )
        // indexPrimaryType derives the key from primary type, qualifier and scope qualifier and
        // stores the factory under it; the SingleInstanceFactory keeps the first created object,
        // so every later lookup of zzcg returns that same instance.
        module.indexPrimaryType(SingleInstanceFactory(locationClientDefinition))
        // SpeedLimitManager and the four resources after it follow the same single pattern: one
        // shared instance per loaded Koin container, reachable only by its concrete class.
        val speedLimitManagerCreate = MapsModuleSingleOfDefault1(0)
        val speedLimitManagerDefinition = BeanDefinition(
            rootScopeQualifier,
            SpeedLimitManager::class,
            null,
            speedLimitManagerCreate,
            singleton,
            list,
        )
        // Without this index call the definition would exist but no key would point to it, so
        // resolving SpeedLimitManager would fail.
        module.indexPrimaryType(SingleInstanceFactory(speedLimitManagerDefinition))
        val locationResourceCreate = MapsModuleSingleOfDefault1(13)
        val locationResourceDefinition = BeanDefinition(
            rootScopeQualifier,
            LocationResource::class,
            null,
            locationResourceCreate,
            singleton,
            list,
        )
        // LocationResource is cached by its own SingleInstanceFactory, separate from every other
        // entry here.
        module.indexPrimaryType(SingleInstanceFactory(locationResourceDefinition))
        val speedResourceCreate = MapsModuleSingleOfDefault1(14)
        val speedResourceDefinition = BeanDefinition(
            rootScopeQualifier,
            SpeedResource::class,
            null,
            speedResourceCreate,
            singleton,
            list,
        )
        module.indexPrimaryType(SingleInstanceFactory(speedResourceDefinition))
        val searchResourceCreate = MapsModuleSingleOfDefault1(15)
        val searchResourceDefinition = BeanDefinition(
            rootScopeQualifier,
            SearchResource::class,
            null,
            searchResourceCreate,
            singleton,
            list,
        )
        // SearchResource is registered under its concrete class only; code that asks for a
        // supertype of it will not find this entry.
        module.indexPrimaryType(SingleInstanceFactory(searchResourceDefinition))
        val geocoderResourceCreate = MapsModuleSingleOfDefault1(16)
        val geocoderResourceDefinition = BeanDefinition(
            rootScopeQualifier,
            GoogleGeocoderResource::class,
            null,
            geocoderResourceCreate,
            singleton,
            list,
        )
        // GoogleGeocoderResource closes the plain singletons; from here on, singletons also get an
        // interface key.
        module.indexPrimaryType(SingleInstanceFactory(geocoderResourceDefinition))

        // Singletons that are also bound to their repository interface.
        // Mapping key: "<type name>:<qualifier, empty here>:<scope qualifier>".
        val mapInitRepositoryCreate = MapsModuleSingleOfDefault1(17)
        // The primary type is the implementation class, so indexPrimaryType below makes
        // MapInitRepositoryImpl resolvable; resolving MapInitRepository needs the second key put
        // further down.
        val mapInitRepositoryDefinition = BeanDefinition(
            rootScopeQualifier,
            MapInitRepositoryImpl::class,
            null,
            mapInitRepositoryCreate,
            singleton,
            list,
        )
        // Held in a variable because this one factory object must be stored under both keys; each
        // SingleInstanceFactory caches its own instance, so two separate factories would let the
        // implementation and interface lookups return different objects.
        val mapInitRepositoryFactory = SingleInstanceFactory(mapInitRepositoryDefinition)
        module.indexPrimaryType(mapInitRepositoryFactory)
        val mapInitRepositoryType = MapInitRepository::class
        // Records the interface on the definition itself, so the definition carries the binding as
        // well as the mapping key below; both steps together give the effect of binding the
        // interface.
        mapInitRepositoryDefinition._secondaryTypes.add(mapInitRepositoryType)
        // For example the key becomes the full name of MapInitRepository, then "::" because the
        // named qualifier is empty, then the root scope qualifier. The empty segment must stay in
        // step with the null qualifier passed to the definition, or an interface lookup would
        // compute a different key and miss this entry.
        val mapInitRepositoryKey = StringBuilder(mapInitRepositoryType.getFullName())
            .append(':')
            .append("")
            .append(':')
            .append(rootScopeQualifier)
            .toString()
        // Stores the same factory under the interface key, so get of MapInitRepository and of
        // MapInitRepositoryImpl share one cached instance.
        module.mappings.put(mapInitRepositoryKey, mapInitRepositoryFactory)
        val mapModeRepositoryCreate = MapsModuleSingleOfDefault1(18)
        val mapModeRepositoryDefinition = BeanDefinition(
            rootScopeQualifier,
            MapModeRepositoryImpl::class,
            null,
            mapModeRepositoryCreate,
            singleton,
            list,
        )
        // Same single-factory-under-two-keys arrangement as the init repository, here for
        // MapModeRepositoryImpl.
        val mapModeRepositoryFactory = SingleInstanceFactory(mapModeRepositoryDefinition)
        module.indexPrimaryType(mapModeRepositoryFactory)
        val mapModeRepositoryType = MapModeRepository::class
        mapModeRepositoryDefinition._secondaryTypes.add(mapModeRepositoryType)
        val mapModeRepositoryKey = StringBuilder(mapModeRepositoryType.getFullName())
            .append(':')
            .append("")
            .append(':')
            .append(rootScopeQualifier)
            .toString()
        // Once this put runs, requests for MapModeRepository reach the same cached
        // MapModeRepositoryImpl.
        module.mappings.put(mapModeRepositoryKey, mapModeRepositoryFactory)
        val mapOutlookRepositoryCreate = MapsModuleSingleOfDefault1(19)
        val mapOutlookRepositoryDefinition = BeanDefinition(
            rootScopeQualifier,
            MapOutlookRepositoryImpl::class,
            null,
            mapOutlookRepositoryCreate,
            singleton,
            list,
        )
        // The one factory instance is reused for the interface key put below, keeping the outlook
        // repository a single object.
        val mapOutlookRepositoryFactory = SingleInstanceFactory(mapOutlookRepositoryDefinition)
        module.indexPrimaryType(mapOutlookRepositoryFactory)
        val mapOutlookRepositoryType = MapOutlookRepository::class
        mapOutlookRepositoryDefinition._secondaryTypes.add(mapOutlookRepositoryType)
        val mapOutlookRepositoryKey = StringBuilder(mapOutlookRepositoryType.getFullName())
            .append(':')
            .append("")
            .append(':')
            .append(rootScopeQualifier)
            .toString()
        // Binds MapOutlookRepository to the cached MapOutlookRepositoryImpl.
        module.mappings.put(mapOutlookRepositoryKey, mapOutlookRepositoryFactory)
        val textSizeRepositoryCreate = MapsModuleSingleOfDefault1(20)
        val textSizeRepositoryDefinition = BeanDefinition(
            rootScopeQualifier,
            TextSizeRepositoryImpl::class,
            null,
            textSizeRepositoryCreate,
            singleton,
            list,
        )
        // TextSizeRepositoryImpl gets the same paired registration; changing only one of its two
        // keys would split or break its lookups.
        val textSizeRepositoryFactory = SingleInstanceFactory(textSizeRepositoryDefinition)
        module.indexPrimaryType(textSizeRepositoryFactory)
        val textSizeRepositoryType = TextSizeRepository::class
        textSizeRepositoryDefinition._secondaryTypes.add(textSizeRepositoryType)
        val textSizeRepositoryKey = StringBuilder(textSizeRepositoryType.getFullName())
            .append(':')
            .append("")
            .append(':')
            .append(rootScopeQualifier)
            .toString()
        // Binds TextSizeRepository to the cached TextSizeRepositoryImpl.
        module.mappings.put(textSizeRepositoryKey, textSizeRepositoryFactory)
        val mapTypeRepositoryCreate = MapsModuleSingleOfDefault1(11)
        val mapTypeRepositoryDefinition = BeanDefinition(
            rootScopeQualifier,
            MapTypeRepositoryImpl::class,
            null,
            mapTypeRepositoryCreate,
            singleton,
            list,
        )
        // MapTypeRepositoryImpl is cached once and, below, exposed as MapTypeRepository.
        val mapTypeRepositoryFactory = SingleInstanceFactory(mapTypeRepositoryDefinition)
        module.indexPrimaryType(mapTypeRepositoryFactory)
        val mapTypeRepositoryType = MapTypeRepository::class
        mapTypeRepositoryDefinition._secondaryTypes.add(mapTypeRepositoryType)
        val mapTypeRepositoryKey = StringBuilder(mapTypeRepositoryType.getFullName())
            .append(':')
            .append("")
            .append(':')
            .append(rootScopeQualifier)
            .toString()
        // Binds MapTypeRepository to the cached MapTypeRepositoryImpl.
        module.mappings.put(mapTypeRepositoryKey, mapTypeRepositoryFactory)
        val restrictionLineRepositoryCreate = MapsModuleSingleOfDefault1(12)
        val restrictionLineRepositoryDefinition = BeanDefinition(
            rootScopeQualifier,
            ShowRestrictionLineRepositoryImpl::class,
            null,
            restrictionLineRepositoryCreate,
            singleton,
            list,
        )
        // ShowRestrictionLineRepositoryImpl is the last dual-keyed singleton; the variable names
        // shorten it, but the registered types are the full class names.
        val restrictionLineRepositoryFactory = SingleInstanceFactory(restrictionLineRepositoryDefinition)
        module.indexPrimaryType(restrictionLineRepositoryFactory)
        val restrictionLineRepositoryType = ShowRestrictionLineRepository::class
        restrictionLineRepositoryDefinition._secondaryTypes.add(restrictionLineRepositoryType)
        val restrictionLineRepositoryKey = StringBuilder(restrictionLineRepositoryType.getFullName())
            .append(':')
            .append("")
            .append(':')
            .append(rootScopeQualifier)
            .toString()
        // After this put, all six repository interfaces resolve to their singleton
        // implementations.
        module.mappings.put(restrictionLineRepositoryKey, restrictionLineRepositoryFactory)

        // Kind.Factory marks the remaining twenty-seven definitions; each is wrapped in a
        // FactoryInstanceFactory, which runs the creator again on every lookup instead of caching.
        val factory = Kind.Factory
        val coordinateConverterCreate = MapsModuleFactoryOfDefault1(0)
        val coordinateConverterDefinition = BeanDefinition(
            rootScopeQualifier,
            CoordinateConverter::class,
            null,
            coordinateConverterCreate,
            factory,
            list,
        )
        // Every resolution of CoordinateConverter yields a fresh object, so two callers never
        // share one converter instance.
        module.indexPrimaryType(FactoryInstanceFactory(coordinateConverterDefinition))
        // The creator comes from the same class as the singleton creators, yet this entry is not
        // cached: caching is decided by the FactoryInstanceFactory wrapper below, not by the
        // creator's class.
        val boundingBoxConverterCreate = MapsModuleSingleOfDefault1(3)
        val boundingBoxConverterDefinition = BeanDefinition(
            rootScopeQualifier,
            BoundingBoxConverter::class,
            null,
            boundingBoxConverterCreate,
            factory,
            list,
        )
        module.indexPrimaryType(FactoryInstanceFactory(boundingBoxConverterDefinition))
        val latLngConverterCreate = MapsModuleSingleOfDefault1(4)
        val latLngConverterDefinition = BeanDefinition(
            rootScopeQualifier,
            LatLngConverter::class,
            null,
            latLngConverterCreate,
            factory,
            list,
        )
        // LatLngConverter, like the other converters, is reachable only by its concrete class
        // because nothing is added to its secondary types.
        module.indexPrimaryType(FactoryInstanceFactory(latLngConverterDefinition))
        val coordinateFormatCreate = MapsModuleSingleOfDefault1(5)
        val coordinateFormatDefinition = BeanDefinition(
            rootScopeQualifier,
            CoordinateFormat::class,
            null,
            coordinateFormatCreate,
            factory,
            list,
        )
        // CoordinateFormat is created anew on each lookup.
        module.indexPrimaryType(FactoryInstanceFactory(coordinateFormatDefinition))
        val coordinateStateFormatCreate = MapsModuleSingleOfDefault1(6)
        val coordinateStateFormatDefinition = BeanDefinition(
            rootScopeQualifier,
            CoordinateStateFormat::class,
            null,
            coordinateStateFormatCreate,
            factory,
            list,
        )
        module.indexPrimaryType(FactoryInstanceFactory(coordinateStateFormatDefinition))
        val hazMatFormatCreate = MapsModuleSingleOfDefault1(7)
        val hazMatFormatDefinition = BeanDefinition(
            rootScopeQualifier,
            HazMatFormat::class,
            null,
            hazMatFormatCreate,
            factory,
            list,
        )
        // HazMatFormat ends the presentation formatters; the use cases follow.
        module.indexPrimaryType(FactoryInstanceFactory(hazMatFormatDefinition))
        // Use cases are registered under their nested classes, such as MapInitUseCase.Observe, and
        // must be requested by that exact type, because no outer or interface key is added for
        // them.
        val mapInitObserveCreate = MapsModuleSingleOfDefault1(8)
        val mapInitObserveDefinition = BeanDefinition(
            rootScopeQualifier,
            MapInitUseCase.Observe::class,
            null,
            mapInitObserveCreate,
            factory,
            list,
        )
        module.indexPrimaryType(FactoryInstanceFactory(mapInitObserveDefinition))
        val mapInitStoreCreate = MapsModuleSingleOfDefault1(9)
        val mapInitStoreDefinition = BeanDefinition(
            rootScopeQualifier,
            MapInitUseCase.Store::class,
            null,
            mapInitStoreCreate,
            factory,
            list,
        )
        // MapInitUseCase.Store is built fresh per lookup; whatever it depends on is resolved by
        // its creator at that time.
        module.indexPrimaryType(FactoryInstanceFactory(mapInitStoreDefinition))
        val mapModeObserveCreate = MapsModuleSingleOfDefault1(10)
        val mapModeObserveDefinition = BeanDefinition(
            rootScopeQualifier,
            MapModeUseCase.Observe::class,
            null,
            mapModeObserveCreate,
            factory,
            list,
        )
        module.indexPrimaryType(FactoryInstanceFactory(mapModeObserveDefinition))
        // MapModeUseCase contributes four entries, Observe through Load, each created on every
        // lookup.
        val mapModeStoreCreate = MapsModuleFactoryOfDefault1(14)
        val mapModeStoreDefinition = BeanDefinition(
            rootScopeQualifier,
            MapModeUseCase.Store::class,
            null,
            mapModeStoreCreate,
            factory,
            list,
        )
        module.indexPrimaryType(FactoryInstanceFactory(mapModeStoreDefinition))
        val mapModeResetCreate = MapsModuleFactoryOfDefault1(15)
        val mapModeResetDefinition = BeanDefinition(
            rootScopeQualifier,
            MapModeUseCase.Reset::class,
            null,
            mapModeResetCreate,
            factory,
            list,
        )
        // Reset gets its own key, separate from Store and Load, so each nested class resolves only
        // to its own definition.
        module.indexPrimaryType(FactoryInstanceFactory(mapModeResetDefinition))
        val mapModeLoadCreate = MapsModuleFactoryOfDefault1(16)
        val mapModeLoadDefinition = BeanDefinition(
            rootScopeQualifier,
            MapModeUseCase.Load::class,
            null,
            mapModeLoadCreate,
            factory,
            list,
        )
        module.indexPrimaryType(FactoryInstanceFactory(mapModeLoadDefinition))
        // MapSchemeUseCase is the largest group, with eight nested classes covering the scheme,
        // text size, map type and restriction line.
        val mapSchemeObserveCreate = MapsModuleFactoryOfDefault1(17)
        val mapSchemeObserveDefinition = BeanDefinition(
            rootScopeQualifier,
            MapSchemeUseCase.Observe::class,
            null,
            mapSchemeObserveCreate,
            factory,
            list,
        )
        module.indexPrimaryType(FactoryInstanceFactory(mapSchemeObserveDefinition))
        val observeTextSizeCreate = MapsModuleFactoryOfDefault1(18)
        val observeTextSizeDefinition = BeanDefinition(
            rootScopeQualifier,
            MapSchemeUseCase.ObserveTextSize::class,
            null,
            observeTextSizeCreate,
            factory,
            list,
        )
        module.indexPrimaryType(FactoryInstanceFactory(observeTextSizeDefinition))
        val storeTextSizeCreate = MapsModuleFactoryOfDefault1(19)
        val storeTextSizeDefinition = BeanDefinition(
            rootScopeQualifier,
            MapSchemeUseCase.StoreTextSize::class,
            null,
            storeTextSizeCreate,
            factory,
            list,
        )
        // The text size observe and store use cases are separate entries with separate keys;
        // neither shares an instance with the other.
        module.indexPrimaryType(FactoryInstanceFactory(storeTextSizeDefinition))
        val observeMapTypeCreate = MapsModuleFactoryOfDefault1(20)
        val observeMapTypeDefinition = BeanDefinition(
            rootScopeQualifier,
            MapSchemeUseCase.ObserveMapType::class,
            null,
            observeMapTypeCreate,
            factory,
            list,
        )
        module.indexPrimaryType(FactoryInstanceFactory(observeMapTypeDefinition))
        val switchMapTypeCreate = MapsModuleFactoryOfDefault1(21)
        val switchMapTypeDefinition = BeanDefinition(
            rootScopeQualifier,
            MapSchemeUseCase.SwitchMapType::class,
            null,
            switchMapTypeCreate,
            factory,
            list,
        )
        // SwitchMapType and StoreMapType are distinct classes and therefore distinct keys, though
        // both concern the map type.
        module.indexPrimaryType(FactoryInstanceFactory(switchMapTypeDefinition))
        val storeMapTypeCreate = MapsModuleFactoryOfDefault1(22)
        val storeMapTypeDefinition = BeanDefinition(
            rootScopeQualifier,
            MapSchemeUseCase.StoreMapType::class,
            null,
            storeMapTypeCreate,
            factory,
            list,
        )
        module.indexPrimaryType(FactoryInstanceFactory(storeMapTypeDefinition))
        val observeRestrictionLineCreate = MapsModuleFactoryOfDefault1(23)
        val observeRestrictionLineDefinition = BeanDefinition(
            rootScopeQualifier,
            MapSchemeUseCase.ObserveShowRestrictionLine::class,
            null,
            observeRestrictionLineCreate,
            factory,
            list,
        )
        module.indexPrimaryType(FactoryInstanceFactory(observeRestrictionLineDefinition))
        val storeRestrictionLineCreate = MapsModuleFactoryOfDefault1(24)
        val storeRestrictionLineDefinition = BeanDefinition(
            rootScopeQualifier,
            MapSchemeUseCase.StoreShowRestrictionLine::class,
            null,
            storeRestrictionLineCreate,
            factory,
            list,
        )
        // StoreShowRestrictionLine closes the MapSchemeUseCase group.
        module.indexPrimaryType(FactoryInstanceFactory(storeRestrictionLineDefinition))
        // MapOutlookUseCase contributes six entries, Observe through LoadZoom.
        val mapOutlookObserveCreate = MapsModuleFactoryOfDefault1(25)
        val mapOutlookObserveDefinition = BeanDefinition(
            rootScopeQualifier,
            MapOutlookUseCase.Observe::class,
            null,
            mapOutlookObserveCreate,
            factory,
            list,
        )
        module.indexPrimaryType(FactoryInstanceFactory(mapOutlookObserveDefinition))
        val mapOutlookStoreCreate = MapsModuleFactoryOfDefault1(26)
        val mapOutlookStoreDefinition = BeanDefinition(
            rootScopeQualifier,
            MapOutlookUseCase.Store::class,
            null,
            mapOutlookStoreCreate,
            factory,
            list,
        )
        module.indexPrimaryType(FactoryInstanceFactory(mapOutlookStoreDefinition))
        val mapOutlookUpdateCreate = MapsModuleFactoryOfDefault1(27)
        val mapOutlookUpdateDefinition = BeanDefinition(
            rootScopeQualifier,
            MapOutlookUseCase.Update::class,
            null,
            mapOutlookUpdateCreate,
            factory,
            list,
        )
        module.indexPrimaryType(FactoryInstanceFactory(mapOutlookUpdateDefinition))
        val mapOutlookUpdateBatchCreate = MapsModuleFactoryOfDefault1(28)
        val mapOutlookUpdateBatchDefinition = BeanDefinition(
            rootScopeQualifier,
            MapOutlookUseCase.UpdateBatch::class,
            null,
            mapOutlookUpdateBatchCreate,
            factory,
            list,
        )
        // UpdateBatch has its own key, apart from Update, so asking for one never yields the
        // other.
        module.indexPrimaryType(FactoryInstanceFactory(mapOutlookUpdateBatchDefinition))
        val loadCenterCreate = MapsModuleFactoryOfDefault1(29)
        val loadCenterDefinition = BeanDefinition(
            rootScopeQualifier,
            MapOutlookUseCase.LoadCenter::class,
            null,
            loadCenterCreate,
            factory,
            list,
        )
        module.indexPrimaryType(FactoryInstanceFactory(loadCenterDefinition))
        // As with the converters, this creator's class does not make LoadZoom a singleton; the
        // FactoryInstanceFactory below creates a new instance on each lookup.
        val loadZoomCreate = MapsModuleSingleOfDefault1(1)
        val loadZoomDefinition = BeanDefinition(
            rootScopeQualifier,
            MapOutlookUseCase.LoadZoom::class,
            null,
            loadZoomCreate,
            factory,
            list,
        )
        module.indexPrimaryType(FactoryInstanceFactory(loadZoomDefinition))
        // MapOutlookFormat is the final definition; after it, invoke returns with every key in
        // place and still no instance created.
        val mapOutlookFormatCreate = MapsModuleSingleOfDefault1(2)
        val mapOutlookFormatDefinition = BeanDefinition(
            rootScopeQualifier,
            MapOutlookFormat::class,
            null,
            mapOutlookFormatCreate,
            factory,
            list,
        )
        // Last index call; if it is removed, MapOutlookFormat has a definition but no key, and
        // resolving it fails.
        module.indexPrimaryType(FactoryInstanceFactory(mapOutlookFormatDefinition))
    }
}
