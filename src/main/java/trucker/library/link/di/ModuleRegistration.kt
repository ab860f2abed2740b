/*
 * Registers dependency-injection definitions into Koin modules and runs a few small helpers, all
 * behind one function object whose constructor int selects the branch that invoke runs. Most
 * branches receive a Module and build BeanDefinition objects in the root scope. Each definition is
 * indexed either as a Singleton, where one instance is kept, or as a Factory, where each lookup
 * builds a new instance. An implementation is also made reachable through its interface: the
 * interface is added as a secondary type, and an extra key in module.mappings points at the same
 * factory object. Several AnalyticEventProcessor bindings carry a TypeQualifier so they can sit
 * side by side, and the remaining branches mark a definition to be created at start, configure a
 * JsonBuilder, format a byte as hex, or log a string through Timber.
 */
package trucker.library.link.di

import coil.network.EmptyNetworkObserver
import coil.util.DrawableUtils
import kotlin.reflect.KClass
import kotlinx.serialization.json.JsonBuilder
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.registry.ScopeRegistry
import org.koin.ext.getFullName
import org.slf4j.event.Level
import timber.log.Timber
import trucker.common.analytic.data.AnalyticEventProcessor
import trucker.feature.speed.di.SpeedModuleLambda1
import trucker.feature.speed.di.SpeedModuleSingleOfDefault1
import trucker.feature.truckspec.data.AvoidRoutingConverter
import trucker.feature.truckspec.data.HazMatFirebaseRepositoryImpl
import trucker.feature.truckspec.data.SelectedPresetFirebaseRepositoryImpl
import trucker.feature.truckspec.data.TruckEditPresetRepositoryImpl
import trucker.feature.truckspec.data.TruckPresetFirebaseRepositoryImpl
import trucker.feature.truckspec.data.TruckSpecRoutingConverter
import trucker.feature.truckspec.di.TruckSpecModuleSingleOfDefault1
import trucker.feature.truckspec.domain.HazMatFirebaseRepository
import trucker.feature.truckspec.domain.HazMatUseCase
import trucker.feature.truckspec.domain.SelectedPresetFirebaseRepository
import trucker.feature.truckspec.domain.SelectedPresetUseCase
import trucker.feature.truckspec.domain.TruckEditPresetRepository
import trucker.feature.truckspec.domain.TruckEditPresetUseCase
import trucker.feature.truckspec.domain.TruckPresetFirebaseRepository
import trucker.feature.truckspec.domain.TruckPresetUseCase
import trucker.feature.truckspec.domain.TruckSpecUseCase
import trucker.feature.truckspec.model.TruckPresetEvent
import trucker.feature.truckspec.presentation.HazMatViewModel
import trucker.feature.truckspec.presentation.TruckEditPresetViewModel
import trucker.feature.truckspec.presentation.TruckNumberOfTrailerViewModel
import trucker.feature.truckspec.presentation.TruckSaveChangesViewModel
import trucker.feature.truckspec.presentation.TruckSettingsViewModel
import trucker.feature.truckspec.presentation.TruckSpecIconFormat
import trucker.feature.truckspec.presentation.TruckSpecNameFormat
import trucker.feature.truckspec.presentation.TruckTypeViewModel
import trucker.feature.tutorial.data.TutorialShownRepositoryImpl
import trucker.feature.tutorial.domain.TutorialLogUseCase
import trucker.feature.tutorial.domain.TutorialShownRepository
import trucker.feature.tutorial.domain.TutorialShownUseCase
import trucker.feature.tutorial.model.TutorialStepEvent
import trucker.feature.tutorial.presentation.TutorialViewModel
import trucker.feature.use.location.data.UseLocationRepositoryImpl
import trucker.feature.use.location.domain.UseLocationRepository
import trucker.feature.use.location.domain.UseLocationUseCase
import trucker.feature.use.location.presentation.UseLocationViewModel
import trucker.feature.voice.data.AppVolumeRepositoryImpl
import trucker.feature.voice.data.NotificationRepositoryImpl
import trucker.feature.voice.data.PlaySampleWhileNavigatingRepositoryImpl
import trucker.feature.voice.data.UseSystemVolumeLevelRepositoryImpl
import trucker.feature.voice.data.VoiceDataPromptDismissRepositoryImpl
import trucker.feature.voice.data.VoiceDataPromptSessionRepositoryImpl
import trucker.feature.voice.data.VoiceGuidanceRepositoryImpl
import trucker.feature.voice.data.VoicePitchRepositoryImpl
import trucker.feature.voice.data.VoiceSpeakerRepositoryImpl
import trucker.feature.voice.data.VoiceSpeechRateRepositoryImpl
import trucker.feature.voice.device.TtsVoiceControllerImpl
import trucker.feature.voice.device.UnitSystemTransformer
import trucker.feature.voice.device.VoiceAssistantImpl
import trucker.feature.voice.device.VolumeControllerImpl
import trucker.feature.voice.di.VoiceModuleFactoryOfDefault1
import trucker.feature.voice.di.VoiceModuleFactoryOfDefault2
import trucker.feature.voice.di.VoiceModuleSingleOfDefault1
import trucker.feature.voice.domain.AppVolumeRepository
import trucker.feature.voice.domain.NotificationRepository
import trucker.feature.voice.domain.PlaySampleWhileNavigatingRepository
import trucker.feature.voice.domain.PlaySampleWhileNavigatingUseCase
import trucker.feature.voice.domain.UseSystemVolumeLevelRepository
import trucker.feature.voice.domain.UseSystemVolumeLevelUseCase
import trucker.feature.voice.domain.VoiceAssistant
import trucker.feature.voice.domain.VoiceController
import trucker.feature.voice.domain.VoiceDataPromptDismissRepository
import trucker.feature.voice.domain.VoiceDataPromptSessionRepository
import trucker.feature.voice.domain.VoiceDataPromptUseCase
import trucker.feature.voice.domain.VoiceGuidanceRepository
import trucker.feature.voice.domain.VoiceGuidanceUseCase
import trucker.feature.voice.domain.VoicePitchRepository
import trucker.feature.voice.domain.VoicePitchUseCase
import trucker.feature.voice.domain.VoiceSpeakerRepository
import trucker.feature.voice.domain.VoiceSpeakerUseCase
import trucker.feature.voice.domain.VoiceSpeechRateRepository
import trucker.feature.voice.domain.VoiceSpeechRateUseCase
import trucker.feature.voice.domain.VolumeControlUseCase
import trucker.feature.voice.domain.VolumeController
import trucker.feature.voice.domain.VolumeUseCase
import trucker.feature.voice.input.device.VoiceInputControllerImpl
import trucker.feature.voice.input.domain.VoiceInputController
import trucker.feature.voice.input.domain.VoiceInputUseCase
import trucker.feature.voice.presentation.AudioSettingsViewModel
import trucker.feature.weigh.stations.data.DialogClosedRepositoryImpl
import trucker.feature.weigh.stations.data.FirebaseWeighStationsRepositoryImpl
import trucker.feature.weigh.stations.data.PoiRepositoryImpl
import trucker.feature.weigh.stations.data.WeighStationStatusReportedRepositoryImpl
import trucker.feature.weigh.stations.data.WeighStationStatusRepositoryImpl
import trucker.feature.weigh.stations.domain.DialogClosedRepository
import trucker.feature.weigh.stations.domain.FirebaseWeighStationUseCase
import trucker.feature.weigh.stations.domain.FirebaseWeighStationsRepository
import trucker.feature.weigh.stations.domain.PoiRepository
import trucker.feature.weigh.stations.domain.WeighStationStatusReportedRepository
import trucker.feature.weigh.stations.domain.WeighStationStatusRepository
import trucker.feature.weigh.stations.domain.WeighStationUseCase
import trucker.feature.weigh.stations.presentation.WeighStationGuidanceStatusUpdateViewModel
import trucker.feature.weigh.stations.presentation.WeighStationStatusUpdateViewModel
import trucker.feature.weigh.stations.presentation.WeighStationStatusViewModel
import trucker.library.activity.device.ActivityEvents
import trucker.library.activity.device.ActivityEventsSink
import trucker.library.activity.device.ActivityEventsSource
import trucker.library.activity.device.ActivityQueue
import trucker.library.contact.device.ContactControllerImpl
import trucker.library.contact.domain.ContactController
import trucker.library.contact.domain.ContactUseCase
import trucker.library.contact.presentation.EmailFormat
import trucker.library.contact.presentation.PhoneFormat
import trucker.library.firebase.auth.data.FirebaseAuthRepositoryImpl
import trucker.library.firebase.auth.domain.FirebaseAuthRepository
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase
import trucker.library.firebase.data.Analytics
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore
import trucker.library.firebase.data.Functions
import trucker.library.firebase.data.Messaging
import trucker.library.firebase.data.RemoteConfig
import trucker.library.firebase.data.Storage
import trucker.library.firebase.push.data.FirebasePushRepositoryImpl
import trucker.library.firebase.push.domain.FirebasePushRepository
import trucker.library.firebase.push.domain.FirebasePushUseCase
import trucker.library.intent.params.data.AppStartParamsRepositoryImpl
import trucker.library.intent.params.domain.AppStartParamsRepository
import trucker.library.intent.params.domain.AppStartParamsUseCase
import trucker.library.intent.params.domain.IntentParamsUseCase
import trucker.library.intent.params.model.DeepLinkAnalyticsEvent
import trucker.library.intent.params.model.IntentAnalyticsEvent
import trucker.library.link.device.LinkControllerImpl
import trucker.library.link.domain.LinkController
import trucker.library.link.domain.LinkUseCase
import trucker.library.photo.device.PhotoSelectionControllerImpl
import trucker.library.photo.domain.PhotoSelectionController
import trucker.library.photo.domain.PhotoUseCase

// Shared function object; classId selects which module definition or helper it runs.
class ModuleRegistration(private val classId: Int) : (Any?) -> Any? {

    /**
     * Runs for classId 5. It registers VoiceInputControllerImpl as a singleton that can also be
     * looked up as VoiceInputController, then VoiceInputUseCase.Observe as a factory. The argument
     * must be a Koin Module; any other value fails the cast with ClassCastException before
     * anything is registered. The Unit result exists only to satisfy the (Any?) -> Any? signature,
     * and invoke passes it back unchanged.
     */
    private fun voiceInputModule(o: Any?): Any? {
        val module = o as Module
        // The object passed fourth to BeanDefinition is the definition that Koin invokes when an
        // instance is first needed, so nothing is built here; construction is deferred until a
        // lookup.
        val o1 = VoiceModuleSingleOfDefault1(10)
        // With Kind.Singleton, Koin builds the first requested instance and hands the same object
        // to every later lookup. The controller therefore keeps any state across all of its users.
        val kind = Kind.Singleton
        val list = emptyList<KClass<*>>()
        // Every definition below uses the root scope qualifier, so these bindings are visible from
        // the application-wide scope and are not tied to a narrower Koin scope.
        val rootScopeQualifier = ScopeRegistry.rootScopeQualifier
        val type1 = VoiceInputControllerImpl::class
        val qualifier = rootScopeQualifier
        // Argument order is scope qualifier, primary type, qualifier, definition, kind, secondary
        // types. A null third argument means the binding is unqualified, so a plain get of the
        // type finds it without a name.
        val beanDefinition = BeanDefinition(qualifier, type1, null, o1, kind, list)
        val factory1 = Level.EnumUnboxingLocalUtility.m(beanDefinition, module)
        val orCreateKotlinClass1 = VoiceInputController::class
        // Recording VoiceInputController as a secondary type lets Koin match the definition when
        // code asks for the interface rather than the implementation class. The mapping key put
        // below is what actually makes the interface lookup resolve.
        beanDefinition._secondaryTypes.add(orCreateKotlinClass1)
        val fullName = orCreateKotlinClass1.getFullName()
        // The pieces handed over are the interface's full name, a ':' separator, an empty
        // qualifier text, another ':' and the scope qualifier. These are the same parts that
        // activityModule joins by hand for its own mapping keys.
        val s = Level.EnumUnboxingLocalUtility.m(StringBuilder(fullName), ':', "", ':', qualifier)
        val map = module.mappings
        // Putting factory1 under the interface key makes the interface and the implementation lead
        // to one factory object. For a singleton, both lookups therefore reach the same kept
        // instance, not two separate ones.
        map.put(s, factory1)
        val o3 = VoiceModuleSingleOfDefault1(9)
        // Kind.Factory makes Koin call the definition anew on each lookup. Every caller that
        // injects VoiceInputUseCase.Observe receives its own fresh object, and no state is shared
        // between callers.
        val kind1 = Kind.Factory
        val list1 = emptyList<KClass<*>>()
        val type2 = VoiceInputUseCase.Observe::class
        val beanDefinition1 = BeanDefinition(qualifier, type2, null, o3, kind1, list1)
        Level.EnumUnboxingLocalUtility.m1(beanDefinition1, module)
        return Unit
    }

    /**
     * Runs for classId 6. It registers five repository implementations as singletons, each also
     * mapped under its interface, then weigh-station use cases and view models as factories. Koin
     * resolves dependencies at lookup time, not at registration, so the order of declarations
     * inside this module does not limit which definition can depend on which.
     */
    private fun weighStationsModule(o: Any?): Any? {
        val module = o as Module
        val o1 = VoiceModuleSingleOfDefault1(21)
        val kind = Kind.Singleton
        val list = emptyList<KClass<*>>()
        val rootScopeQualifier = ScopeRegistry.rootScopeQualifier
        // WeighStationStatusReportedRepositoryImpl is the primary type here. The interface binding
        // a few lines down adds the second route to the same definition.
        val type1 = WeighStationStatusReportedRepositoryImpl::class
        val qualifier = rootScopeQualifier
        val beanDefinition = BeanDefinition(qualifier, type1, null, o1, kind, list)
        val factory1 = Level.EnumUnboxingLocalUtility.m(beanDefinition, module)
        val orCreateKotlinClass1 = WeighStationStatusReportedRepository::class
        beanDefinition._secondaryTypes.add(orCreateKotlinClass1)
        val fullName = orCreateKotlinClass1.getFullName()
        val s = Level.EnumUnboxingLocalUtility.m(StringBuilder(fullName), ':', "", ':', qualifier)
        // The mappings map is fetched once and reused for every interface key put in this method.
        // All five repositories therefore land in the same module's index.
        val map = module.mappings
        map.put(s, factory1)
        val o3 = VoiceModuleSingleOfDefault1(22)
        val kind2 = Kind.Singleton
        val list2 = emptyList<KClass<*>>()
        // Each repository block repeats the same steps: build a singleton definition, index it,
        // add the interface as a secondary type, then map the interface key to that same factory.
        // Skipping the put would leave the interface unresolvable even though the implementation
        // resolves.
        val type2 = FirebaseWeighStationsRepositoryImpl::class
        val beanDefinition1 = BeanDefinition(qualifier, type2, null, o3, kind2, list2)
        val factory2 = Level.EnumUnboxingLocalUtility.m(beanDefinition1, module)
        val orCreateKotlinClass2 = FirebaseWeighStationsRepository::class
        beanDefinition1._secondaryTypes.add(orCreateKotlinClass2)
        val fullName2 = orCreateKotlinClass2.getFullName()
        val s2 = Level.EnumUnboxingLocalUtility.m(StringBuilder(fullName2), ':', "", ':', qualifier)
        map.put(s2, factory2)
        val o5 = VoiceModuleSingleOfDefault1(23)
        val kind3 = Kind.Singleton
        val list3 = emptyList<KClass<*>>()
        val type3 = WeighStationStatusRepositoryImpl::class
        val beanDefinition2 = BeanDefinition(qualifier, type3, null, o5, kind3, list3)
        val factory3 = Level.EnumUnboxingLocalUtility.m(beanDefinition2, module)
        val orCreateKotlinClass3 = WeighStationStatusRepository::class
        beanDefinition2._secondaryTypes.add(orCreateKotlinClass3)
        val fullName3 = orCreateKotlinClass3.getFullName()
        val s3 = Level.EnumUnboxingLocalUtility.m(StringBuilder(fullName3), ':', "", ':', qualifier)
        map.put(s3, factory3)
        val o7 = VoiceModuleSingleOfDefault1(24)
        val kind4 = Kind.Singleton
        val list4 = emptyList<KClass<*>>()
        val type4 = DialogClosedRepositoryImpl::class
        val beanDefinition3 = BeanDefinition(qualifier, type4, null, o7, kind4, list4)
        val factory4 = Level.EnumUnboxingLocalUtility.m(beanDefinition3, module)
        val orCreateKotlinClass4 = DialogClosedRepository::class
        beanDefinition3._secondaryTypes.add(orCreateKotlinClass4)
        val fullName4 = orCreateKotlinClass4.getFullName()
        val s4 = Level.EnumUnboxingLocalUtility.m(StringBuilder(fullName4), ':', "", ':', qualifier)
        map.put(s4, factory4)
        val o9 = VoiceModuleSingleOfDefault1(25)
        val kind5 = Kind.Singleton
        val list5 = emptyList<KClass<*>>()
        val type5 = PoiRepositoryImpl::class
        val beanDefinition4 = BeanDefinition(qualifier, type5, null, o9, kind5, list5)
        val factory5 = Level.EnumUnboxingLocalUtility.m(beanDefinition4, module)
        val orCreateKotlinClass5 = PoiRepository::class
        beanDefinition4._secondaryTypes.add(orCreateKotlinClass5)
        val fullName5 = orCreateKotlinClass5.getFullName()
        val s5 = Level.EnumUnboxingLocalUtility.m(StringBuilder(fullName5), ':', "", ':', qualifier)
        map.put(s5, factory5)
        // kind6 is declared once and reused by every factory definition after it, down to the last
        // view model in this method.
        val kind6 = Kind.Factory
        val o11 = VoiceModuleSingleOfDefault1(12)
        val list6 = emptyList<KClass<*>>()
        val type6 = WeighStationUseCase.Close::class
        val beanDefinition5 = BeanDefinition(qualifier, type6, null, o11, kind6, list6)
        // indexPrimaryType stores the factory under the key of WeighStationUseCase.Close itself.
        // No interface key is added, so these use cases are reached only by their own nested class
        // types.
        module.indexPrimaryType(FactoryInstanceFactory(beanDefinition5, 0))
        val o12 = VoiceModuleSingleOfDefault1(13)
        val list7 = emptyList<KClass<*>>()
        val type7 = WeighStationUseCase.ObserveClosed::class
        val beanDefinition6 = BeanDefinition(qualifier, type7, null, o12, kind6, list7)
        // The use cases registered after this line follow the same factory pattern. They differ
        // only in their primary type and in the definition object that constructs them.
        module.indexPrimaryType(FactoryInstanceFactory(beanDefinition6, 0))
        val o13 = VoiceModuleSingleOfDefault1(14)
        val list8 = emptyList<KClass<*>>()
        val type8 = WeighStationUseCase.ObserveReported::class
        val beanDefinition7 = BeanDefinition(qualifier, type8, null, o13, kind6, list8)
        module.indexPrimaryType(FactoryInstanceFactory(beanDefinition7, 0))
        val o14 = VoiceModuleSingleOfDefault1(15)
        val list9 = emptyList<KClass<*>>()
        val type9 = WeighStationUseCase.Observe::class
        val beanDefinition8 = BeanDefinition(qualifier, type9, null, o14, kind6, list9)
        module.indexPrimaryType(FactoryInstanceFactory(beanDefinition8, 0))
        val o15 = VoiceModuleSingleOfDefault1(16)
        val list10 = emptyList<KClass<*>>()
        val type10 = WeighStationUseCase.Store::class
        val beanDefinition9 = BeanDefinition(qualifier, type10, null, o15, kind6, list10)
        module.indexPrimaryType(FactoryInstanceFactory(beanDefinition9, 0))
        val o16 = VoiceModuleSingleOfDefault1(17)
        val list11 = emptyList<KClass<*>>()
        val type11 = WeighStationUseCase.GoToUpdate::class
        val beanDefinition10 = BeanDefinition(qualifier, type11, null, o16, kind6, list11)
        module.indexPrimaryType(FactoryInstanceFactory(beanDefinition10, 0))
        val o17 = VoiceModuleSingleOfDefault1(18)
        val list12 = emptyList<KClass<*>>()
        val type12 = WeighStationUseCase.ObservePoiId::class
        val beanDefinition11 = BeanDefinition(qualifier, type12, null, o17, kind6, list12)
        module.indexPrimaryType(FactoryInstanceFactory(beanDefinition11, 0))
        val o18 = VoiceModuleSingleOfDefault1(19)
        val list13 = emptyList<KClass<*>>()
        val type13 = WeighStationUseCase.StorePoi::class
        val beanDefinition12 = BeanDefinition(qualifier, type13, null, o18, kind6, list13)
        module.indexPrimaryType(FactoryInstanceFactory(beanDefinition12, 0))
        val o19 = VoiceModuleSingleOfDefault1(20)
        val list14 = emptyList<KClass<*>>()
        val type14 = FirebaseWeighStationUseCase.Store::class
        val beanDefinition13 = BeanDefinition(qualifier, type14, null, o19, kind6, list14)
        module.indexPrimaryType(FactoryInstanceFactory(beanDefinition13, 0))
        val o20 = VoiceModuleSingleOfDefault1(11)
        val list15 = emptyList<KClass<*>>()
        val type15 = FirebaseWeighStationUseCase.GetById::class
        val beanDefinition14 = BeanDefinition(qualifier, type15, null, o20, kind6, list15)
        module.indexPrimaryType(FactoryInstanceFactory(beanDefinition14, 0))
        val o21 = VoiceModuleSingleOfDefault1(26)
        val list16 = emptyList<KClass<*>>()
        // View models are registered as factories too, so each screen that asks for
        // WeighStationStatusUpdateViewModel through Koin receives a fresh instance instead of a
        // shared one.
        val type16 = WeighStationStatusUpdateViewModel::class
        val beanDefinition15 = BeanDefinition(qualifier, type16, null, o21, kind6, list16)
        module.indexPrimaryType(FactoryInstanceFactory(beanDefinition15, 0))
        val o22 = VoiceModuleSingleOfDefault1(27)
        val list17 = emptyList<KClass<*>>()
        val type17 = WeighStationStatusViewModel::class
        val beanDefinition16 = BeanDefinition(qualifier, type17, null, o22, kind6, list17)
        module.indexPrimaryType(FactoryInstanceFactory(beanDefinition16, 0))
        val o23 = VoiceModuleSingleOfDefault1(28)
        val list18 = emptyList<KClass<*>>()
        val type18 = WeighStationGuidanceStatusUpdateViewModel::class
        val beanDefinition17 = BeanDefinition(qualifier, type18, null, o23, kind6, list18)
        // The last factory definition of the block is handed to Level.EnumUnboxingLocalUtility.m1
        // together with the module, unlike the earlier factories, which go straight to
        // indexPrimaryType.
        Level.EnumUnboxingLocalUtility.m1(beanDefinition17, module)
        return Unit
    }

    /**
     * Runs for classId 7. It registers an EmptyNetworkObserver singleton with an options lambda,
     * an ActivityQueue singleton, and an ActivityEvents singleton. The ActivityEvents singleton is
     * exposed through two interfaces, so both views share one object.
     */
    private fun activityModule(o: Any?): Any? {
        val module = o as Module
        // lambda1 is this same class with classId 8. That branch casts its argument to
        // BeanDefinition and sets _createdAtStart to true, and it is applied to the
        // EmptyNetworkObserver definition below.
        val lambda1 = ModuleRegistration(8)
        val o1 = VoiceModuleSingleOfDefault1(29)
        val kind = Kind.Singleton
        val list = emptyList<KClass<*>>()
        val rootScopeQualifier = ScopeRegistry.rootScopeQualifier
        val type1 = EmptyNetworkObserver::class
        val qualifier = rootScopeQualifier
        val beanDefinition = BeanDefinition(qualifier, type1, null, o1, kind, list)
        val factory1 = Level.EnumUnboxingLocalUtility.m(beanDefinition, module)
        // The EmptyNetworkObserver definition is wrapped in a KoinDefinition that pairs the module
        // with factory1, and the wrapper is passed with lambda1 to DrawableUtils.onOptions.
        DrawableUtils.onOptions(KoinDefinition(module, factory1), lambda1)
        val o2 = LinkModuleSingleOfDefault1(1)
        val kind2 = Kind.Singleton
        val list2 = emptyList<KClass<*>>()
        val type2 = ActivityQueue::class
        val beanDefinition1 = BeanDefinition(qualifier, type2, null, o2, kind2, list2)
        // ActivityQueue is indexed only under its own class, through a SingleInstanceFactory built
        // directly, so one queue instance is kept once the first lookup creates it.
        module.indexPrimaryType(SingleInstanceFactory(beanDefinition1, 0))
        val o3 = LinkModuleSingleOfDefault1(2)
        val kind3 = Kind.Singleton
        val list3 = emptyList<KClass<*>>()
        val type3 = ActivityEvents::class
        val beanDefinition2 = BeanDefinition(qualifier, type3, null, o3, kind3, list3)
        val factory2 = Level.EnumUnboxingLocalUtility.m(beanDefinition2, module)
        // The array is sized 2 and both slots are filled on the next two lines. The later `!!`
        // therefore never meets a null here; if the size grew without filling the new slot, the
        // loop would throw NullPointerException.
        val array1 = arrayOfNulls<KClass<*>>(2)
        array1[0] = ActivityEventsSource::class
        array1[1] = ActivityEventsSink::class
        for (kClass in array1) {
            // addSecondaryType records each interface on the definition before its mapping key is
            // written, keeping the definition's type list and the module index in agreement.
            beanDefinition2.addSecondaryType(kClass!!)
            val fullName = kClass.getFullName()
            // The key is full class name, ':', qualifier value, ':', then the scope qualifier.
            // Here the qualifier is null, so the middle part is empty: for ActivityEventsSource
            // the key is that class's full name followed by two colons around nothing, then the
            // scope qualifier's text.
            val key = StringBuilder(fullName).append(':')
                    .append(beanDefinition2.qualifier?.value ?: "")
                    .append(':')
                    .append(beanDefinition2.scopeQualifier)
                    .toString()
            // Both the source and sink keys map to the one factory2, so with this singleton, code
            // that emits events and code that listens to them receive the very same ActivityEvents
            // object. Mapping them to separate factories would split them into two unconnected
            // instances.
            module.mappings.put(key, factory2)
        }
        return Unit
    }

    /**
     * Runs for classId 9. It registers ContactControllerImpl as a singleton also reachable as
     * ContactController, then ContactUseCase.Dial, EmailFormat and PhoneFormat as factories, so
     * each formatter lookup gets a new instance.
     */
    private fun contactModule(o: Any?): Any? {
        val module = o as Module
        val o1 = LinkModuleSingleOfDefault1(6)
        val kind = Kind.Singleton
        val list = emptyList<KClass<*>>()
        val rootScopeQualifier = ScopeRegistry.rootScopeQualifier
        val type1 = ContactControllerImpl::class
        val qualifier = rootScopeQualifier
        val beanDefinition = BeanDefinition(qualifier, type1, null, o1, kind, list)
        val factory1 = Level.EnumUnboxingLocalUtility.m(beanDefinition, module)
        val orCreateKotlinClass1 = ContactController::class
        beanDefinition._secondaryTypes.add(orCreateKotlinClass1)
        val fullName = orCreateKotlinClass1.getFullName()
        val s = Level.EnumUnboxingLocalUtility.m(StringBuilder(fullName), ':', "", ':', qualifier)
        val map = module.mappings
        // After this put, asking Koin for ContactController or for ContactControllerImpl leads to
        // the same factory1 object.
        map.put(s, factory1)
        val o3 = LinkModuleSingleOfDefault1(3)
        // kind2 is shared by the three factory definitions that follow, Dial, EmailFormat and
        // PhoneFormat.
        val kind2 = Kind.Factory
        val list2 = emptyList<KClass<*>>()
        val type2 = ContactUseCase.Dial::class
        val beanDefinition1 = BeanDefinition(qualifier, type2, null, o3, kind2, list2)
        module.indexPrimaryType(FactoryInstanceFactory(beanDefinition1, 0))
        val o4 = LinkModuleSingleOfDefault1(4)
        val list3 = emptyList<KClass<*>>()
        val type3 = EmailFormat::class
        val beanDefinition2 = BeanDefinition(qualifier, type3, null, o4, kind2, list3)
        module.indexPrimaryType(FactoryInstanceFactory(beanDefinition2, 0))
        val o5 = LinkModuleSingleOfDefault1(5)
        val list4 = emptyList<KClass<*>>()
        val type4 = PhoneFormat::class
        val beanDefinition3 = BeanDefinition(qualifier, type4, null, o5, kind2, list4)
        Level.EnumUnboxingLocalUtility.m1(beanDefinition3, module)
        return Unit
    }

    /**
     * Runs for classId 12. It registers FirebaseAuthRepositoryImpl as a singleton behind
     * FirebaseAuthRepository, then the LoadUser and AuthorizeUser use cases as factories.
     */
    private fun firebaseAuthModule(o: Any?): Any? {
        val module = o as Module
        val o1 = LinkModuleSingleOfDefault1(9)
        val kind = Kind.Singleton
        val list = emptyList<KClass<*>>()
        val rootScopeQualifier = ScopeRegistry.rootScopeQualifier
        val type1 = FirebaseAuthRepositoryImpl::class
        val qualifier = rootScopeQualifier
        val beanDefinition = BeanDefinition(qualifier, type1, null, o1, kind, list)
        val factory1 = Level.EnumUnboxingLocalUtility.m(beanDefinition, module)
        val orCreateKotlinClass1 = FirebaseAuthRepository::class
        beanDefinition._secondaryTypes.add(orCreateKotlinClass1)
        val fullName = orCreateKotlinClass1.getFullName()
        val s = Level.EnumUnboxingLocalUtility.m(StringBuilder(fullName), ':', "", ':', qualifier)
        val map = module.mappings
        // The interface key for FirebaseAuthRepository points at the same factory as the
        // implementation. Both lookups therefore share whatever authentication state the single
        // repository instance holds.
        map.put(s, factory1)
        val o3 = LinkModuleSingleOfDefault1(7)
        val kind2 = Kind.Factory
        val list2 = emptyList<KClass<*>>()
        val type2 = FirebaseAuthUseCase.LoadUser::class
        val beanDefinition1 = BeanDefinition(qualifier, type2, null, o3, kind2, list2)
        // LoadUser is indexed under its own nested class only; nothing maps it to any other type.
        module.indexPrimaryType(FactoryInstanceFactory(beanDefinition1, 0))
        val o4 = LinkModuleSingleOfDefault1(8)
        val list3 = emptyList<KClass<*>>()
        val type3 = FirebaseAuthUseCase.AuthorizeUser::class
        val beanDefinition2 = BeanDefinition(qualifier, type3, null, o4, kind2, list3)
        Level.EnumUnboxingLocalUtility.m1(beanDefinition2, module)
        return Unit
    }

    /**
     * Runs for classId 13. It registers seven singletons, Analytics, Auth, Firestore, Functions,
     * Messaging, RemoteConfig and Storage, each built by a SpeedModuleLambda1 definition selected
     * by its int. None of them gets an interface key, so each resolves only by its own class.
     */
    private fun firebaseModule(o: Any?): Any? {
        val module = o as Module
        val lambda1 = SpeedModuleLambda1(17)
        val kind = Kind.Singleton
        val list = emptyList<KClass<*>>()
        val rootScopeQualifier = ScopeRegistry.rootScopeQualifier
        val type1 = Analytics::class
        val qualifier = rootScopeQualifier
        // A SpeedModuleLambda1 object is the definition here, in the same fourth position that the
        // other methods fill with SingleOfDefault objects. Koin invokes it on first lookup of
        // Analytics.
        val beanDefinition = BeanDefinition(qualifier, type1, null, lambda1, kind, list)
        // Wrapping the definition in a SingleInstanceFactory before indexing means the first
        // Analytics lookup creates the instance and later lookups return it.
        module.indexPrimaryType(SingleInstanceFactory(beanDefinition, 0))
        val lambda2 = SpeedModuleLambda1(18)
        val kind2 = Kind.Singleton
        val list2 = emptyList<KClass<*>>()
        val type2 = Auth::class
        val beanDefinition1 = BeanDefinition(qualifier, type2, null, lambda2, kind2, list2)
        module.indexPrimaryType(SingleInstanceFactory(beanDefinition1, 0))
        val lambda3 = SpeedModuleLambda1(19)
        val kind3 = Kind.Singleton
        val list3 = emptyList<KClass<*>>()
        val type3 = Firestore::class
        val beanDefinition2 = BeanDefinition(qualifier, type3, null, lambda3, kind3, list3)
        module.indexPrimaryType(SingleInstanceFactory(beanDefinition2, 0))
        val lambda4 = SpeedModuleLambda1(20)
        val kind4 = Kind.Singleton
        val list4 = emptyList<KClass<*>>()
        val type4 = Functions::class
        val beanDefinition3 = BeanDefinition(qualifier, type4, null, lambda4, kind4, list4)
        module.indexPrimaryType(SingleInstanceFactory(beanDefinition3, 0))
        val lambda5 = SpeedModuleLambda1(21)
        val kind5 = Kind.Singleton
        val list5 = emptyList<KClass<*>>()
        val type5 = Messaging::class
        val beanDefinition4 = BeanDefinition(qualifier, type5, null, lambda5, kind5, list5)
        module.indexPrimaryType(SingleInstanceFactory(beanDefinition4, 0))
        val lambda6 = SpeedModuleLambda1(22)
        val kind6 = Kind.Singleton
        val list6 = emptyList<KClass<*>>()
        val type6 = RemoteConfig::class
        val beanDefinition5 = BeanDefinition(qualifier, type6, null, lambda6, kind6, list6)
        module.indexPrimaryType(SingleInstanceFactory(beanDefinition5, 0))
        val lambda7 = SpeedModuleLambda1(23)
        val kind7 = Kind.Singleton
        val list7 = emptyList<KClass<*>>()
        val type7 = Storage::class
        val beanDefinition6 = BeanDefinition(qualifier, type7, null, lambda7, kind7, list7)
        // Storage, the last of the seven, is handed to Level.EnumUnboxingLocalUtility.m2 with the
        // module instead of being indexed directly like the six before it.
        Level.EnumUnboxingLocalUtility.m2(beanDefinition6, module)
        return Unit
    }

    /**
     * Runs for classId 14. It registers FirebasePushRepositoryImpl as a singleton behind
     * FirebasePushRepository, then the Observe and SendToken use cases as factories, each new per
     * lookup.
     */
    private fun firebasePushModule(o: Any?): Any? {
        val module = o as Module
        val o1 = LinkModuleSingleOfDefault1(12)
        val kind = Kind.Singleton
        val list = emptyList<KClass<*>>()
        val rootScopeQualifier = ScopeRegistry.rootScopeQualifier
        val type1 = FirebasePushRepositoryImpl::class
        val qualifier = rootScopeQualifier
        val beanDefinition = BeanDefinition(qualifier, type1, null, o1, kind, list)
        val factory1 = Level.EnumUnboxingLocalUtility.m(beanDefinition, module)
        val orCreateKotlinClass1 = FirebasePushRepository::class
        beanDefinition._secondaryTypes.add(orCreateKotlinClass1)
        val fullName = orCreateKotlinClass1.getFullName()
        val s = Level.EnumUnboxingLocalUtility.m(StringBuilder(fullName), ':', "", ':', qualifier)
        val map = module.mappings
        // With this key in place, FirebasePushRepository and FirebasePushRepositoryImpl resolve to
        // one factory, so a token stored through one reference is seen through the other.
        map.put(s, factory1)
        val o3 = LinkModuleSingleOfDefault1(10)
        val kind2 = Kind.Factory
        val list2 = emptyList<KClass<*>>()
        val type2 = FirebasePushUseCase.Observe::class
        val beanDefinition1 = BeanDefinition(qualifier, type2, null, o3, kind2, list2)
        module.indexPrimaryType(FactoryInstanceFactory(beanDefinition1, 0))
        val o4 = LinkModuleSingleOfDefault1(11)
        val list3 = emptyList<KClass<*>>()
        val type3 = FirebasePushUseCase.SendToken::class
        val beanDefinition2 = BeanDefinition(qualifier, type3, null, o4, kind2, list3)
        Level.EnumUnboxingLocalUtility.m1(beanDefinition2, module)
        return Unit
    }

    /**
     * Runs for classId 15. It registers AppStartParamsRepositoryImpl as a singleton behind its
     * interface, nine app-start and intent use cases as factories, and two AnalyticEventProcessor
     * singletons that differ only by type qualifier.
     */
    private fun intentParamsModule(o: Any?): Any? {
        val module = o as Module
        val o1 = LinkModuleSingleOfDefault1(23)
        val kind = Kind.Singleton
        val list = emptyList<KClass<*>>()
        val rootScopeQualifier = ScopeRegistry.rootScopeQualifier
        val type1 = AppStartParamsRepositoryImpl::class
        val qualifier = rootScopeQualifier
        val beanDefinition = BeanDefinition(qualifier, type1, null, o1, kind, list)
        val factory1 = Level.EnumUnboxingLocalUtility.m(beanDefinition, module)
        val orCreateKotlinClass1 = AppStartParamsRepository::class
        beanDefinition._secondaryTypes.add(orCreateKotlinClass1)
        val fullName = orCreateKotlinClass1.getFullName()
        val s = Level.EnumUnboxingLocalUtility.m(StringBuilder(fullName), ':', "", ':', qualifier)
        val map = module.mappings
        // The repository is bound to AppStartParamsRepository through the same factory object, so
        // every use case below that asks for the interface shares the single stored set of start
        // parameters.
        map.put(s, factory1)
        // kind2 is reused by all nine use-case factories that follow, from
        // AppStartParamsUseCase.Observe through IntentParamsUseCase.NavigateGlobalCheckEula.
        val kind2 = Kind.Factory
        val o3 = LinkModuleSingleOfDefault1(14)
        val list2 = emptyList<KClass<*>>()
        val type2 = AppStartParamsUseCase.Observe::class
        val beanDefinition1 = BeanDefinition(qualifier, type2, null, o3, kind2, list2)
        module.indexPrimaryType(FactoryInstanceFactory(beanDefinition1, 0))
        val o4 = LinkModuleSingleOfDefault1(15)
        val list3 = emptyList<KClass<*>>()
        val type3 = AppStartParamsUseCase.Store::class
        val beanDefinition2 = BeanDefinition(qualifier, type3, null, o4, kind2, list3)
        module.indexPrimaryType(FactoryInstanceFactory(beanDefinition2, 0))
        val o5 = LinkModuleSingleOfDefault1(16)
        val list4 = emptyList<KClass<*>>()
        val type4 = AppStartParamsUseCase.Load::class
        val beanDefinition3 = BeanDefinition(qualifier, type4, null, o5, kind2, list4)
        module.indexPrimaryType(FactoryInstanceFactory(beanDefinition3, 0))
        val o6 = LinkModuleSingleOfDefault1(17)
        val list5 = emptyList<KClass<*>>()
        val type5 = AppStartParamsUseCase.Clear::class
        val beanDefinition4 = BeanDefinition(qualifier, type5, null, o6, kind2, list5)
        module.indexPrimaryType(FactoryInstanceFactory(beanDefinition4, 0))
        val o7 = LinkModuleSingleOfDefault1(18)
        val list6 = emptyList<KClass<*>>()
        val type6 = IntentParamsUseCase.Navigate::class
        val beanDefinition5 = BeanDefinition(qualifier, type6, null, o7, kind2, list6)
        module.indexPrimaryType(FactoryInstanceFactory(beanDefinition5, 0))
        val o8 = LinkModuleSingleOfDefault1(19)
        val list7 = emptyList<KClass<*>>()
        val type7 = IntentParamsUseCase.ClearParams::class
        val beanDefinition6 = BeanDefinition(qualifier, type7, null, o8, kind2, list7)
        module.indexPrimaryType(FactoryInstanceFactory(beanDefinition6, 0))
        val o9 = LinkModuleSingleOfDefault1(20)
        val list8 = emptyList<KClass<*>>()
        val type8 = IntentParamsUseCase.ObserveSharedText::class
        val beanDefinition7 = BeanDefinition(qualifier, type8, null, o9, kind2, list8)
        module.indexPrimaryType(FactoryInstanceFactory(beanDefinition7, 0))
        val o10 = LinkModuleSingleOfDefault1(21)
        val list9 = emptyList<KClass<*>>()
        val type9 = IntentParamsUseCase.SaveParams::class
        val beanDefinition8 = BeanDefinition(qualifier, type9, null, o10, kind2, list9)
        module.indexPrimaryType(FactoryInstanceFactory(beanDefinition8, 0))
        val o11 = LinkModuleSingleOfDefault1(22)
        val list10 = emptyList<KClass<*>>()
        val type10 = IntentParamsUseCase.NavigateCheckEula::class
        val beanDefinition9 = BeanDefinition(qualifier, type10, null, o11, kind2, list10)
        module.indexPrimaryType(FactoryInstanceFactory(beanDefinition9, 0))
        val o12 = LinkModuleSingleOfDefault1(13)
        val list11 = emptyList<KClass<*>>()
        val type11 = IntentParamsUseCase.NavigateGlobalCheckEula::class
        val beanDefinition10 = BeanDefinition(qualifier, type11, null, o12, kind2, list11)
        module.indexPrimaryType(FactoryInstanceFactory(beanDefinition10, 0))
        val kind3 = Kind.Singleton
        val lambda1 = SpeedModuleLambda1(24)
        val list12 = emptyList<KClass<*>>()
        // TypeQualifier(IntentAnalyticsEvent::class) names this binding. Callers must ask for
        // AnalyticEventProcessor with this same qualifier to receive the intent-event processor,
        // not a plain unqualified get.
        val qualifier2 = TypeQualifier(IntentAnalyticsEvent::class)
        val type12 = AnalyticEventProcessor::class
        // The qualifier goes in the third argument, which is null for every unqualified
        // definition. Because the index key carries the qualifier value, this processor gets a key
        // of its own.
        val beanDefinition11 = BeanDefinition(qualifier, type12, qualifier2, lambda1, kind3, list12)
        module.indexPrimaryType(SingleInstanceFactory(beanDefinition11, 0))
        val lambda2 = SpeedModuleLambda1(25)
        val list13 = emptyList<KClass<*>>()
        val qualifier3 = TypeQualifier(DeepLinkAnalyticsEvent::class)
        // The same primary type, AnalyticEventProcessor, is registered again with the
        // DeepLinkAnalyticsEvent qualifier. The two keys differ only in their middle part, so both
        // bindings coexist; with equal qualifiers they would collide on one key.
        val beanDefinition12 = BeanDefinition(qualifier, type12, qualifier3, lambda2, kind3, list13)
        Level.EnumUnboxingLocalUtility.m2(beanDefinition12, module)
        return Unit
    }

    /**
     * Runs for classId 16. It casts the argument to String and writes it at debug level through
     * Timber, returning Unit. A non-String argument throws ClassCastException, and Timber only
     * prints when a tree has been planted.
     */
    private fun loggerLog(o: Any?): Any? {
        val s = o as String
        Timber.d(s)
        return Unit
    }

    /**
     * Dispatches on classId, fixed at construction. Ids 0 to 4 and the else branch build modules
     * inline, while 5, 6, 7, 9, 12, 13, 14, 15 and 16 call the private methods above. Id 8 edits a
     * BeanDefinition, 10 configures Json, and 11 formats a byte. Every branch returns Unit except
     * 11, which returns a String.
     */
    override fun invoke(p1: Any?): Any? = when (classId) {
        // classId 0 registers LinkControllerImpl as a singleton behind LinkController and
        // LinkUseCase.Open as a factory. p1 must be a Module, or the cast throws before any
        // binding is made.
        0 -> {
            val module = p1 as Module
            val o1 = LinkModuleSingleOfDefault1(0)
            val kind = Kind.Singleton
            val list = emptyList<KClass<*>>()
            val rootScopeQualifier = ScopeRegistry.rootScopeQualifier
            val type1 = LinkControllerImpl::class
            val qualifier = rootScopeQualifier
            val beanDefinition = BeanDefinition(qualifier, type1, null, o1, kind, list)
            val factory1 = Level.EnumUnboxingLocalUtility.m(beanDefinition, module)
            val orCreateKotlinClass1 = LinkController::class
            beanDefinition._secondaryTypes.add(orCreateKotlinClass1)
            val fullName = orCreateKotlinClass1.getFullName()
            val s = Level.EnumUnboxingLocalUtility.m(StringBuilder(fullName), ':', "", ':', qualifier)
            val map = module.mappings
            // The LinkController key points at factory1, so the controller is one shared instance
            // whether injected by interface or by implementation class.
            map.put(s, factory1)
            val o3 = LinkModuleSingleOfDefault1(24)
            val kind2 = Kind.Factory
            val list2 = emptyList<KClass<*>>()
            val type2 = LinkUseCase.Open::class
            val beanDefinition1 = BeanDefinition(qualifier, type2, null, o3, kind2, list2)
            // LinkUseCase.Open, the only factory in this branch, is passed to
            // Level.EnumUnboxingLocalUtility.m1 with the module, as the final factory is in
            // several other branches.
            Level.EnumUnboxingLocalUtility.m1(beanDefinition1, module)
            Unit
        }
        // classId 1 builds the truck-spec module. It holds four Firebase-backed or edit-preset
        // repositories as singletons with interface keys, then converters, use cases, formats and
        // view models as factories. The branch ends with an AnalyticEventProcessor singleton
        // qualified by TruckPresetEvent.
        1 -> {
            val module = p1 as Module
            val o1 = TruckSpecModuleSingleOfDefault1(0)
            val kind = Kind.Singleton
            val list = emptyList<KClass<*>>()
            val rootScopeQualifier = ScopeRegistry.rootScopeQualifier
            val type1 = TruckPresetFirebaseRepositoryImpl::class
            val qualifier = rootScopeQualifier
            val beanDefinition = BeanDefinition(qualifier, type1, null, o1, kind, list)
            val factory1 = Level.EnumUnboxingLocalUtility.m(beanDefinition, module)
            val orCreateKotlinClass1 = TruckPresetFirebaseRepository::class
            beanDefinition._secondaryTypes.add(orCreateKotlinClass1)
            val fullName = orCreateKotlinClass1.getFullName()
            val s = Level.EnumUnboxingLocalUtility.m(StringBuilder(fullName), ':', "", ':', qualifier)
            val map = module.mappings
            // Each of the four repositories in this branch gets its interface key in
            // module.mappings right after its own definition. TruckPresetFirebaseRepository and
            // its Impl therefore resolve to the same singleton.
            map.put(s, factory1)
            val o3 = TruckSpecModuleSingleOfDefault1(23)
            val kind2 = Kind.Singleton
            val list2 = emptyList<KClass<*>>()
            val type2 = TruckEditPresetRepositoryImpl::class
            val beanDefinition1 = BeanDefinition(qualifier, type2, null, o3, kind2, list2)
            val factory2 = Level.EnumUnboxingLocalUtility.m(beanDefinition1, module)
            val orCreateKotlinClass2 = TruckEditPresetRepository::class
            beanDefinition1._secondaryTypes.add(orCreateKotlinClass2)
            val fullName2 = orCreateKotlinClass2.getFullName()
            val s2 = Level.EnumUnboxingLocalUtility.m(StringBuilder(fullName2), ':', "", ':', qualifier)
            map.put(s2, factory2)
            val o5 = TruckSpecModuleSingleOfDefault1(24)
            val kind3 = Kind.Singleton
            val list3 = emptyList<KClass<*>>()
            val type3 = HazMatFirebaseRepositoryImpl::class
            val beanDefinition2 = BeanDefinition(qualifier, type3, null, o5, kind3, list3)
            val factory3 = Level.EnumUnboxingLocalUtility.m(beanDefinition2, module)
            val orCreateKotlinClass3 = HazMatFirebaseRepository::class
            beanDefinition2._secondaryTypes.add(orCreateKotlinClass3)
            val fullName3 = orCreateKotlinClass3.getFullName()
            val s3 = Level.EnumUnboxingLocalUtility.m(StringBuilder(fullName3), ':', "", ':', qualifier)
            map.put(s3, factory3)
            val o7 = TruckSpecModuleSingleOfDefault1(25)
            val kind4 = Kind.Singleton
            val list4 = emptyList<KClass<*>>()
            val type4 = SelectedPresetFirebaseRepositoryImpl::class
            val beanDefinition3 = BeanDefinition(qualifier, type4, null, o7, kind4, list4)
            val factory4 = Level.EnumUnboxingLocalUtility.m(beanDefinition3, module)
            val orCreateKotlinClass4 = SelectedPresetFirebaseRepository::class
            beanDefinition3._secondaryTypes.add(orCreateKotlinClass4)
            val fullName4 = orCreateKotlinClass4.getFullName()
            val s4 = Level.EnumUnboxingLocalUtility.m(StringBuilder(fullName4), ':', "", ':', qualifier)
            map.put(s4, factory4)
            val o9 = TruckSpecModuleSingleOfDefault1(7)
            // kind5 is the shared Factory kind for every definition from AvoidRoutingConverter
            // down to HazMatViewModel, about thirty registrations in this branch.
            val kind5 = Kind.Factory
            val list5 = emptyList<KClass<*>>()
            val type5 = AvoidRoutingConverter::class
            val beanDefinition4 = BeanDefinition(qualifier, type5, null, o9, kind5, list5)
            // The routing converters are factories, so each consumer gets a fresh converter. They
            // are indexed only under their own class names.
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition4, 0))
            val o10 = TruckSpecModuleSingleOfDefault1(15)
            val list6 = emptyList<KClass<*>>()
            val type6 = TruckSpecRoutingConverter::class
            val beanDefinition5 = BeanDefinition(qualifier, type6, null, o10, kind5, list6)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition5, 0))
            val o11 = TruckSpecModuleSingleOfDefault1(16)
            val list7 = emptyList<KClass<*>>()
            val type7 = TruckSpecUseCase.Discard::class
            val beanDefinition6 = BeanDefinition(qualifier, type7, null, o11, kind5, list7)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition6, 0))
            val o12 = TruckSpecModuleSingleOfDefault1(17)
            val list8 = emptyList<KClass<*>>()
            val type8 = TruckPresetUseCase.Observe::class
            val beanDefinition7 = BeanDefinition(qualifier, type8, null, o12, kind5, list8)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition7, 0))
            val o13 = TruckSpecModuleSingleOfDefault1(18)
            val list9 = emptyList<KClass<*>>()
            val type9 = TruckPresetUseCase.LoadAll::class
            val beanDefinition8 = BeanDefinition(qualifier, type9, null, o13, kind5, list9)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition8, 0))
            val o14 = TruckSpecModuleSingleOfDefault1(19)
            val list10 = emptyList<KClass<*>>()
            val type10 = TruckPresetUseCase.Load::class
            val beanDefinition9 = BeanDefinition(qualifier, type10, null, o14, kind5, list10)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition9, 0))
            val o15 = TruckSpecModuleSingleOfDefault1(20)
            val list11 = emptyList<KClass<*>>()
            val type11 = SelectedPresetUseCase.SelectPreset::class
            val beanDefinition10 = BeanDefinition(qualifier, type11, null, o15, kind5, list11)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition10, 0))
            val o16 = TruckSpecModuleSingleOfDefault1(21)
            val list12 = emptyList<KClass<*>>()
            val type12 = SelectedPresetUseCase.ObserveSelected::class
            val beanDefinition11 = BeanDefinition(qualifier, type12, null, o16, kind5, list12)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition11, 0))
            val o17 = TruckSpecModuleSingleOfDefault1(22)
            val list13 = emptyList<KClass<*>>()
            val type13 = SelectedPresetUseCase.LoadSelectedSpec::class
            val beanDefinition12 = BeanDefinition(qualifier, type13, null, o17, kind5, list13)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition12, 0))
            // From here, several definitions come from SpeedModuleSingleOfDefault1 objects and,
            // later, from VoiceModuleFactoryOfDefault1 objects. The registration steps are the
            // same as for the TruckSpecModuleSingleOfDefault1 definitions around them; only the
            // definition object differs.
            val o18 = SpeedModuleSingleOfDefault1(26)
            val list14 = emptyList<KClass<*>>()
            val type14 = SelectedPresetUseCase.ObserveSelectedSpec::class
            val beanDefinition13 = BeanDefinition(qualifier, type14, null, o18, kind5, list14)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition13, 0))
            val o19 = SpeedModuleSingleOfDefault1(27)
            val list15 = emptyList<KClass<*>>()
            val type15 = TruckPresetUseCase.UpdatePreset::class
            val beanDefinition14 = BeanDefinition(qualifier, type15, null, o19, kind5, list15)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition14, 0))
            val o20 = SpeedModuleSingleOfDefault1(28)
            val list16 = emptyList<KClass<*>>()
            val type16 = TruckSpecUseCase.GoBack::class
            val beanDefinition15 = BeanDefinition(qualifier, type16, null, o20, kind5, list16)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition15, 0))
            val o21 = SpeedModuleSingleOfDefault1(29)
            val list17 = emptyList<KClass<*>>()
            val type17 = TruckSpecUseCase.EditTruckType::class
            val beanDefinition16 = BeanDefinition(qualifier, type17, null, o21, kind5, list17)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition16, 0))
            val o22 = TruckSpecModuleSingleOfDefault1(1)
            val list18 = emptyList<KClass<*>>()
            val type18 = TruckSpecUseCase.GoToTruckTypes::class
            val beanDefinition17 = BeanDefinition(qualifier, type18, null, o22, kind5, list18)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition17, 0))
            val o23 = TruckSpecModuleSingleOfDefault1(2)
            val list19 = emptyList<KClass<*>>()
            val type19 = TruckSpecUseCase.GoToGovernedSpeed::class
            val beanDefinition18 = BeanDefinition(qualifier, type19, null, o23, kind5, list19)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition18, 0))
            val o24 = TruckSpecModuleSingleOfDefault1(3)
            val list20 = emptyList<KClass<*>>()
            val type20 = TruckSpecUseCase.OpenSaveChangesDialog::class
            val beanDefinition19 = BeanDefinition(qualifier, type20, null, o24, kind5, list20)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition19, 0))
            val o25 = TruckSpecModuleSingleOfDefault1(4)
            val list21 = emptyList<KClass<*>>()
            val type21 = TruckEditPresetUseCase.Observe::class
            val beanDefinition20 = BeanDefinition(qualifier, type21, null, o25, kind5, list21)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition20, 0))
            val o26 = TruckSpecModuleSingleOfDefault1(5)
            val list22 = emptyList<KClass<*>>()
            val type22 = TruckEditPresetUseCase.Load::class
            val beanDefinition21 = BeanDefinition(qualifier, type22, null, o26, kind5, list22)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition21, 0))
            val o27 = TruckSpecModuleSingleOfDefault1(6)
            val list23 = emptyList<KClass<*>>()
            val type23 = TruckEditPresetUseCase.Store::class
            val beanDefinition22 = BeanDefinition(qualifier, type23, null, o27, kind5, list23)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition22, 0))
            val o28 = TruckSpecModuleSingleOfDefault1(8)
            val list24 = emptyList<KClass<*>>()
            val type24 = TruckEditPresetUseCase.StoreGoToNumber::class
            val beanDefinition23 = BeanDefinition(qualifier, type24, null, o28, kind5, list24)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition23, 0))
            val o29 = TruckSpecModuleSingleOfDefault1(9)
            val list25 = emptyList<KClass<*>>()
            val type25 = HazMatUseCase.Store::class
            val beanDefinition24 = BeanDefinition(qualifier, type25, null, o29, kind5, list25)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition24, 0))
            val o30 = TruckSpecModuleSingleOfDefault1(10)
            val list26 = emptyList<KClass<*>>()
            val type26 = HazMatUseCase.Observe::class
            val beanDefinition25 = BeanDefinition(qualifier, type26, null, o30, kind5, list26)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition25, 0))
            val o31 = TruckSpecModuleSingleOfDefault1(11)
            val list27 = emptyList<KClass<*>>()
            val type27 = HazMatUseCase.Load::class
            val beanDefinition26 = BeanDefinition(qualifier, type27, null, o31, kind5, list27)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition26, 0))
            val o32 = TruckSpecModuleSingleOfDefault1(12)
            val list28 = emptyList<KClass<*>>()
            val type28 = HazMatUseCase.Open::class
            val beanDefinition27 = BeanDefinition(qualifier, type28, null, o32, kind5, list28)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition27, 0))
            val o33 = TruckSpecModuleSingleOfDefault1(13)
            val list29 = emptyList<KClass<*>>()
            val type29 = TruckSpecIconFormat::class
            val beanDefinition28 = BeanDefinition(qualifier, type29, null, o33, kind5, list29)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition28, 0))
            val o34 = TruckSpecModuleSingleOfDefault1(14)
            val list30 = emptyList<KClass<*>>()
            val type30 = TruckSpecNameFormat::class
            val beanDefinition29 = BeanDefinition(qualifier, type30, null, o34, kind5, list30)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition29, 0))
            val o35 = TruckSpecModuleSingleOfDefault1(26)
            val list31 = emptyList<KClass<*>>()
            // TruckSettingsViewModel and the view models after it are factories, so each lookup
            // yields a new view model rather than one shared across screens.
            val type31 = TruckSettingsViewModel::class
            val beanDefinition30 = BeanDefinition(qualifier, type31, null, o35, kind5, list31)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition30, 0))
            val o36 = TruckSpecModuleSingleOfDefault1(27)
            val list32 = emptyList<KClass<*>>()
            val type32 = TruckEditPresetViewModel::class
            val beanDefinition31 = BeanDefinition(qualifier, type32, null, o36, kind5, list32)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition31, 0))
            val o37 = TruckSpecModuleSingleOfDefault1(28)
            val list33 = emptyList<KClass<*>>()
            val type33 = TruckSaveChangesViewModel::class
            val beanDefinition32 = BeanDefinition(qualifier, type33, null, o37, kind5, list33)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition32, 0))
            val o38 = TruckSpecModuleSingleOfDefault1(29)
            val list34 = emptyList<KClass<*>>()
            val type34 = TruckTypeViewModel::class
            val beanDefinition33 = BeanDefinition(qualifier, type34, null, o38, kind5, list34)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition33, 0))
            val o39 = VoiceModuleFactoryOfDefault1(1)
            val list35 = emptyList<KClass<*>>()
            val type35 = TruckNumberOfTrailerViewModel::class
            val beanDefinition34 = BeanDefinition(qualifier, type35, null, o39, kind5, list35)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition34, 0))
            val o40 = VoiceModuleFactoryOfDefault1(2)
            val list36 = emptyList<KClass<*>>()
            val type36 = HazMatViewModel::class
            val beanDefinition35 = BeanDefinition(qualifier, type36, null, o40, kind5, list36)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition35, 0))
            val kind6 = Kind.Singleton
            val lambda1 = SpeedModuleLambda1(14)
            val list37 = emptyList<KClass<*>>()
            // TruckPresetEvent is the qualifier that distinguishes this AnalyticEventProcessor
            // from the intent, deep-link and tutorial processors registered under the same primary
            // type.
            val qualifier2 = TypeQualifier(TruckPresetEvent::class)
            val type37 = AnalyticEventProcessor::class
            val beanDefinition36 = BeanDefinition(qualifier, type37, qualifier2, lambda1, kind6, list37)
            Level.EnumUnboxingLocalUtility.m2(beanDefinition36, module)
            Unit
        }
        // classId 2 builds the tutorial module. TutorialShownRepositoryImpl is a singleton behind
        // its interface; the shown and log use cases and TutorialViewModel are factories; and an
        // AnalyticEventProcessor singleton is qualified by TutorialStepEvent.
        2 -> {
            val module = p1 as Module
            val o1 = VoiceModuleFactoryOfDefault1(7)
            val kind = Kind.Singleton
            val list = emptyList<KClass<*>>()
            val rootScopeQualifier = ScopeRegistry.rootScopeQualifier
            val type1 = TutorialShownRepositoryImpl::class
            val qualifier = rootScopeQualifier
            val beanDefinition = BeanDefinition(qualifier, type1, null, o1, kind, list)
            val factory1 = Level.EnumUnboxingLocalUtility.m(beanDefinition, module)
            val orCreateKotlinClass1 = TutorialShownRepository::class
            beanDefinition._secondaryTypes.add(orCreateKotlinClass1)
            val fullName = orCreateKotlinClass1.getFullName()
            val s = Level.EnumUnboxingLocalUtility.m(StringBuilder(fullName), ':', "", ':', qualifier)
            val map = module.mappings
            // Mapping TutorialShownRepository to factory1 means the Observe, Store and Load use
            // cases that ask for the interface all share one repository instance.
            map.put(s, factory1)
            val o3 = VoiceModuleFactoryOfDefault1(3)
            val kind2 = Kind.Factory
            val list2 = emptyList<KClass<*>>()
            val type2 = TutorialShownUseCase.Observe::class
            val beanDefinition1 = BeanDefinition(qualifier, type2, null, o3, kind2, list2)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition1, 0))
            val o4 = VoiceModuleFactoryOfDefault1(4)
            val list3 = emptyList<KClass<*>>()
            val type3 = TutorialShownUseCase.Store::class
            val beanDefinition2 = BeanDefinition(qualifier, type3, null, o4, kind2, list3)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition2, 0))
            val o5 = VoiceModuleFactoryOfDefault1(5)
            val list4 = emptyList<KClass<*>>()
            val type4 = TutorialShownUseCase.Load::class
            val beanDefinition3 = BeanDefinition(qualifier, type4, null, o5, kind2, list4)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition3, 0))
            val o6 = VoiceModuleFactoryOfDefault1(6)
            val list5 = emptyList<KClass<*>>()
            val type5 = TutorialLogUseCase.LogStep::class
            val beanDefinition4 = BeanDefinition(qualifier, type5, null, o6, kind2, list5)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition4, 0))
            val o7 = VoiceModuleFactoryOfDefault1(8)
            val list6 = emptyList<KClass<*>>()
            val type6 = TutorialViewModel::class
            val beanDefinition5 = BeanDefinition(qualifier, type6, null, o7, kind2, list6)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition5, 0))
            val kind3 = Kind.Singleton
            val lambda1 = SpeedModuleLambda1(15)
            val list7 = emptyList<KClass<*>>()
            // This qualifier keeps the tutorial-step processor apart from the other
            // AnalyticEventProcessor bindings. A lookup must pass
            // TypeQualifier(TutorialStepEvent::class) to get it.
            val qualifier2 = TypeQualifier(TutorialStepEvent::class)
            val type7 = AnalyticEventProcessor::class
            val beanDefinition6 = BeanDefinition(qualifier, type7, qualifier2, lambda1, kind3, list7)
            Level.EnumUnboxingLocalUtility.m2(beanDefinition6, module)
            Unit
        }
        // classId 3 builds the location-permission module. UseLocationRepositoryImpl is a
        // singleton behind UseLocationRepository, and the Open, ObservePermissionNotGranted, Allow
        // and Deny use cases and UseLocationViewModel are factories.
        3 -> {
            val module = p1 as Module
            val o1 = VoiceModuleFactoryOfDefault1(13)
            val kind = Kind.Singleton
            val list = emptyList<KClass<*>>()
            val rootScopeQualifier = ScopeRegistry.rootScopeQualifier
            val type1 = UseLocationRepositoryImpl::class
            val qualifier = rootScopeQualifier
            val beanDefinition = BeanDefinition(qualifier, type1, null, o1, kind, list)
            val factory1 = Level.EnumUnboxingLocalUtility.m(beanDefinition, module)
            val orCreateKotlinClass1 = UseLocationRepository::class
            beanDefinition._secondaryTypes.add(orCreateKotlinClass1)
            val fullName = orCreateKotlinClass1.getFullName()
            val s = Level.EnumUnboxingLocalUtility.m(StringBuilder(fullName), ':', "", ':', qualifier)
            val map = module.mappings
            // Allow and Deny reach the repository through this interface key, so a choice stored
            // by one use case is visible to ObservePermissionNotGranted through the same instance.
            map.put(s, factory1)
            val o3 = VoiceModuleFactoryOfDefault1(9)
            val kind2 = Kind.Factory
            val list2 = emptyList<KClass<*>>()
            val type2 = UseLocationUseCase.Open::class
            val beanDefinition1 = BeanDefinition(qualifier, type2, null, o3, kind2, list2)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition1, 0))
            val o4 = VoiceModuleFactoryOfDefault1(10)
            val list3 = emptyList<KClass<*>>()
            val type3 = UseLocationUseCase.ObservePermissionNotGranted::class
            val beanDefinition2 = BeanDefinition(qualifier, type3, null, o4, kind2, list3)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition2, 0))
            val o5 = VoiceModuleFactoryOfDefault1(11)
            val list4 = emptyList<KClass<*>>()
            val type4 = UseLocationUseCase.Allow::class
            val beanDefinition3 = BeanDefinition(qualifier, type4, null, o5, kind2, list4)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition3, 0))
            val o6 = VoiceModuleFactoryOfDefault1(12)
            val list5 = emptyList<KClass<*>>()
            val type5 = UseLocationUseCase.Deny::class
            val beanDefinition4 = BeanDefinition(qualifier, type5, null, o6, kind2, list5)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition4, 0))
            val o7 = VoiceModuleFactoryOfDefault1(14)
            val list6 = emptyList<KClass<*>>()
            val type6 = UseLocationViewModel::class
            val beanDefinition5 = BeanDefinition(qualifier, type6, null, o7, kind2, list6)
            Level.EnumUnboxingLocalUtility.m1(beanDefinition5, module)
            Unit
        }
        // classId 4 builds the voice module. Thirteen singletons are registered, each followed by
        // an interface key: repositories, VoiceAssistantImpl, TtsVoiceControllerImpl and
        // VolumeControllerImpl. These are followed by UnitSystemTransformer, the voice, speaker,
        // prompt, rate, pitch and volume use cases, and AudioSettingsViewModel, all as factories.
        4 -> {
            val module = p1 as Module
            val o1 = VoiceModuleSingleOfDefault1(0)
            val kind = Kind.Singleton
            val list = emptyList<KClass<*>>()
            val rootScopeQualifier = ScopeRegistry.rootScopeQualifier
            val type1 = VoiceGuidanceRepositoryImpl::class
            val qualifier = rootScopeQualifier
            val beanDefinition = BeanDefinition(qualifier, type1, null, o1, kind, list)
            val factory1 = Level.EnumUnboxingLocalUtility.m(beanDefinition, module)
            val orCreateKotlinClass1 = VoiceGuidanceRepository::class
            beanDefinition._secondaryTypes.add(orCreateKotlinClass1)
            val fullName = orCreateKotlinClass1.getFullName()
            val s = Level.EnumUnboxingLocalUtility.m(StringBuilder(fullName), ':', "", ':', qualifier)
            val map = module.mappings
            // The map fetched here serves all thirteen interface puts in this branch. Every key
            // therefore goes into the same module passed as p1.
            map.put(s, factory1)
            val o3 = VoiceModuleSingleOfDefault1(1)
            val kind2 = Kind.Singleton
            val list2 = emptyList<KClass<*>>()
            val type2 = VoiceSpeakerRepositoryImpl::class
            val beanDefinition1 = BeanDefinition(qualifier, type2, null, o3, kind2, list2)
            val factory2 = Level.EnumUnboxingLocalUtility.m(beanDefinition1, module)
            val orCreateKotlinClass2 = VoiceSpeakerRepository::class
            beanDefinition1._secondaryTypes.add(orCreateKotlinClass2)
            val fullName2 = orCreateKotlinClass2.getFullName()
            val s2 = Level.EnumUnboxingLocalUtility.m(StringBuilder(fullName2), ':', "", ':', qualifier)
            map.put(s2, factory2)
            val o5 = VoiceModuleSingleOfDefault1(2)
            val kind3 = Kind.Singleton
            val list3 = emptyList<KClass<*>>()
            val type3 = VoiceDataPromptDismissRepositoryImpl::class
            val beanDefinition2 = BeanDefinition(qualifier, type3, null, o5, kind3, list3)
            val factory3 = Level.EnumUnboxingLocalUtility.m(beanDefinition2, module)
            val orCreateKotlinClass3 = VoiceDataPromptDismissRepository::class
            beanDefinition2._secondaryTypes.add(orCreateKotlinClass3)
            val fullName3 = orCreateKotlinClass3.getFullName()
            val s3 = Level.EnumUnboxingLocalUtility.m(StringBuilder(fullName3), ':', "", ':', qualifier)
            map.put(s3, factory3)
            val o7 = VoiceModuleSingleOfDefault1(3)
            val kind4 = Kind.Singleton
            val list4 = emptyList<KClass<*>>()
            val type4 = VoiceDataPromptSessionRepositoryImpl::class
            val beanDefinition3 = BeanDefinition(qualifier, type4, null, o7, kind4, list4)
            val factory4 = Level.EnumUnboxingLocalUtility.m(beanDefinition3, module)
            val orCreateKotlinClass4 = VoiceDataPromptSessionRepository::class
            beanDefinition3._secondaryTypes.add(orCreateKotlinClass4)
            val fullName4 = orCreateKotlinClass4.getFullName()
            val s4 = Level.EnumUnboxingLocalUtility.m(StringBuilder(fullName4), ':', "", ':', qualifier)
            map.put(s4, factory4)
            val o9 = VoiceModuleSingleOfDefault1(4)
            val kind5 = Kind.Singleton
            val list5 = emptyList<KClass<*>>()
            val type5 = VoiceAssistantImpl::class
            val beanDefinition4 = BeanDefinition(qualifier, type5, null, o9, kind5, list5)
            val factory5 = Level.EnumUnboxingLocalUtility.m(beanDefinition4, module)
            val orCreateKotlinClass5 = VoiceAssistant::class
            beanDefinition4._secondaryTypes.add(orCreateKotlinClass5)
            val fullName5 = orCreateKotlinClass5.getFullName()
            val s5 = Level.EnumUnboxingLocalUtility.m(StringBuilder(fullName5), ':', "", ':', qualifier)
            map.put(s5, factory5)
            val o11 = VoiceModuleSingleOfDefault1(5)
            val kind6 = Kind.Singleton
            val list6 = emptyList<KClass<*>>()
            val type6 = NotificationRepositoryImpl::class
            val beanDefinition5 = BeanDefinition(qualifier, type6, null, o11, kind6, list6)
            val factory6 = Level.EnumUnboxingLocalUtility.m(beanDefinition5, module)
            val orCreateKotlinClass6 = NotificationRepository::class
            beanDefinition5._secondaryTypes.add(orCreateKotlinClass6)
            val fullName6 = orCreateKotlinClass6.getFullName()
            val s6 = Level.EnumUnboxingLocalUtility.m(StringBuilder(fullName6), ':', "", ':', qualifier)
            map.put(s6, factory6)
            val o13 = VoiceModuleSingleOfDefault1(6)
            val kind7 = Kind.Singleton
            val list7 = emptyList<KClass<*>>()
            val type7 = VoiceSpeechRateRepositoryImpl::class
            val beanDefinition6 = BeanDefinition(qualifier, type7, null, o13, kind7, list7)
            val factory7 = Level.EnumUnboxingLocalUtility.m(beanDefinition6, module)
            val orCreateKotlinClass7 = VoiceSpeechRateRepository::class
            beanDefinition6._secondaryTypes.add(orCreateKotlinClass7)
            val fullName7 = orCreateKotlinClass7.getFullName()
            val s7 = Level.EnumUnboxingLocalUtility.m(StringBuilder(fullName7), ':', "", ':', qualifier)
            map.put(s7, factory7)
            val o15 = VoiceModuleSingleOfDefault1(7)
            val kind8 = Kind.Singleton
            val list8 = emptyList<KClass<*>>()
            val type8 = VoicePitchRepositoryImpl::class
            val beanDefinition7 = BeanDefinition(qualifier, type8, null, o15, kind8, list8)
            val factory8 = Level.EnumUnboxingLocalUtility.m(beanDefinition7, module)
            val orCreateKotlinClass8 = VoicePitchRepository::class
            beanDefinition7._secondaryTypes.add(orCreateKotlinClass8)
            val fullName8 = orCreateKotlinClass8.getFullName()
            val s8 = Level.EnumUnboxingLocalUtility.m(StringBuilder(fullName8), ':', "", ':', qualifier)
            map.put(s8, factory8)
            val o17 = VoiceModuleSingleOfDefault1(8)
            val kind9 = Kind.Singleton
            val list9 = emptyList<KClass<*>>()
            // TtsVoiceControllerImpl is exposed as VoiceController. Code asking for
            // VoiceController receives this single text-to-speech controller, because its key is
            // mapped to factory9 below.
            val type9 = TtsVoiceControllerImpl::class
            val beanDefinition8 = BeanDefinition(qualifier, type9, null, o17, kind9, list9)
            val factory9 = Level.EnumUnboxingLocalUtility.m(beanDefinition8, module)
            val orCreateKotlinClass9 = VoiceController::class
            beanDefinition8._secondaryTypes.add(orCreateKotlinClass9)
            val fullName9 = orCreateKotlinClass9.getFullName()
            val s9 = Level.EnumUnboxingLocalUtility.m(StringBuilder(fullName9), ':', "", ':', qualifier)
            map.put(s9, factory9)
            // The last four singletons get their definitions from VoiceModuleFactoryOfDefault2
            // objects, but they still use Kind.Singleton and receive interface keys exactly like
            // the nine before them.
            val o19 = VoiceModuleFactoryOfDefault2(26)
            val kind10 = Kind.Singleton
            val list10 = emptyList<KClass<*>>()
            val type10 = AppVolumeRepositoryImpl::class
            val beanDefinition9 = BeanDefinition(qualifier, type10, null, o19, kind10, list10)
            val factory10 = Level.EnumUnboxingLocalUtility.m(beanDefinition9, module)
            val orCreateKotlinClass10 = AppVolumeRepository::class
            beanDefinition9._secondaryTypes.add(orCreateKotlinClass10)
            val fullName10 = orCreateKotlinClass10.getFullName()
            val s10 = Level.EnumUnboxingLocalUtility.m(StringBuilder(fullName10), ':', "", ':', qualifier)
            map.put(s10, factory10)
            val o21 = VoiceModuleFactoryOfDefault2(27)
            val kind11 = Kind.Singleton
            val list11 = emptyList<KClass<*>>()
            val type11 = UseSystemVolumeLevelRepositoryImpl::class
            val beanDefinition10 = BeanDefinition(qualifier, type11, null, o21, kind11, list11)
            val factory11 = Level.EnumUnboxingLocalUtility.m(beanDefinition10, module)
            val orCreateKotlinClass11 = UseSystemVolumeLevelRepository::class
            beanDefinition10._secondaryTypes.add(orCreateKotlinClass11)
            val fullName11 = orCreateKotlinClass11.getFullName()
            val s11 = Level.EnumUnboxingLocalUtility.m(StringBuilder(fullName11), ':', "", ':', qualifier)
            map.put(s11, factory11)
            val o23 = VoiceModuleFactoryOfDefault2(28)
            val kind12 = Kind.Singleton
            val list12 = emptyList<KClass<*>>()
            val type12 = PlaySampleWhileNavigatingRepositoryImpl::class
            val beanDefinition11 = BeanDefinition(qualifier, type12, null, o23, kind12, list12)
            val factory12 = Level.EnumUnboxingLocalUtility.m(beanDefinition11, module)
            val orCreateKotlinClass12 = PlaySampleWhileNavigatingRepository::class
            beanDefinition11._secondaryTypes.add(orCreateKotlinClass12)
            val fullName12 = orCreateKotlinClass12.getFullName()
            val s12 = Level.EnumUnboxingLocalUtility.m(StringBuilder(fullName12), ':', "", ':', qualifier)
            map.put(s12, factory12)
            val o25 = VoiceModuleFactoryOfDefault2(29)
            val kind13 = Kind.Singleton
            val list13 = emptyList<KClass<*>>()
            val type13 = VolumeControllerImpl::class
            val beanDefinition12 = BeanDefinition(qualifier, type13, null, o25, kind13, list13)
            val factory13 = Level.EnumUnboxingLocalUtility.m(beanDefinition12, module)
            val orCreateKotlinClass13 = VolumeController::class
            beanDefinition12._secondaryTypes.add(orCreateKotlinClass13)
            val fullName13 = orCreateKotlinClass13.getFullName()
            val s13 = Level.EnumUnboxingLocalUtility.m(StringBuilder(fullName13), ':', "", ':', qualifier)
            // After this put, VolumeController and VolumeControllerImpl share one instance, which
            // is the last singleton of the branch; everything registered after this point is a
            // factory.
            map.put(s13, factory13)
            val o27 = VoiceModuleFactoryOfDefault1(0)
            // kind14 is the Factory kind reused by every remaining definition in this branch, from
            // UnitSystemTransformer through AudioSettingsViewModel.
            val kind14 = Kind.Factory
            val list14 = emptyList<KClass<*>>()
            val type14 = UnitSystemTransformer::class
            val beanDefinition13 = BeanDefinition(qualifier, type14, null, o27, kind14, list14)
            // UnitSystemTransformer is a factory, so each use case that needs it gets its own
            // transformer instead of sharing one.
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition13, 0))
            val o28 = VoiceModuleFactoryOfDefault2(0)
            val list15 = emptyList<KClass<*>>()
            val type15 = VoiceGuidanceUseCase.ActivateVoice::class
            val beanDefinition14 = BeanDefinition(qualifier, type15, null, o28, kind14, list15)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition14, 0))
            val o29 = VoiceModuleFactoryOfDefault2(16)
            val list16 = emptyList<KClass<*>>()
            val type16 = VoiceGuidanceUseCase.EnableNotification::class
            val beanDefinition15 = BeanDefinition(qualifier, type16, null, o29, kind14, list16)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition15, 0))
            val o30 = VoiceModuleFactoryOfDefault2(20)
            val list17 = emptyList<KClass<*>>()
            val type17 = VoiceGuidanceUseCase.DisableNotification::class
            val beanDefinition16 = BeanDefinition(qualifier, type17, null, o30, kind14, list17)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition16, 0))
            val o31 = VoiceModuleFactoryOfDefault2(21)
            val list18 = emptyList<KClass<*>>()
            val type18 = VoiceGuidanceUseCase.Initialize::class
            val beanDefinition17 = BeanDefinition(qualifier, type18, null, o31, kind14, list18)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition17, 0))
            val o32 = VoiceModuleFactoryOfDefault2(22)
            val list19 = emptyList<KClass<*>>()
            val type19 = VoiceGuidanceUseCase.ApplySettings::class
            val beanDefinition18 = BeanDefinition(qualifier, type19, null, o32, kind14, list19)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition18, 0))
            val o33 = VoiceModuleFactoryOfDefault2(23)
            val list20 = emptyList<KClass<*>>()
            val type20 = VoiceGuidanceUseCase.Toggle::class
            val beanDefinition19 = BeanDefinition(qualifier, type20, null, o33, kind14, list20)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition19, 0))
            val o34 = VoiceModuleFactoryOfDefault2(24)
            val list21 = emptyList<KClass<*>>()
            val type21 = VoiceGuidanceUseCase.Disable::class
            val beanDefinition20 = BeanDefinition(qualifier, type21, null, o34, kind14, list21)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition20, 0))
            val o35 = VoiceModuleFactoryOfDefault2(25)
            val list22 = emptyList<KClass<*>>()
            val type22 = VoiceGuidanceUseCase.Enable::class
            val beanDefinition21 = BeanDefinition(qualifier, type22, null, o35, kind14, list22)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition21, 0))
            val o36 = VoiceModuleFactoryOfDefault1(15)
            val list23 = emptyList<KClass<*>>()
            val type23 = VoiceGuidanceUseCase.Load::class
            val beanDefinition22 = BeanDefinition(qualifier, type23, null, o36, kind14, list23)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition22, 0))
            val o37 = VoiceModuleFactoryOfDefault1(16)
            val list24 = emptyList<KClass<*>>()
            val type24 = VoiceGuidanceUseCase.Observe::class
            val beanDefinition23 = BeanDefinition(qualifier, type24, null, o37, kind14, list24)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition23, 0))
            val o38 = VoiceModuleFactoryOfDefault1(17)
            val list25 = emptyList<KClass<*>>()
            val type25 = VoiceGuidanceUseCase.UpdateUnitSystem::class
            val beanDefinition24 = BeanDefinition(qualifier, type25, null, o38, kind14, list25)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition24, 0))
            val o39 = VoiceModuleFactoryOfDefault1(18)
            val list26 = emptyList<KClass<*>>()
            val type26 = VoiceGuidanceUseCase.UpdateVoice::class
            val beanDefinition25 = BeanDefinition(qualifier, type26, null, o39, kind14, list26)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition25, 0))
            val o40 = VoiceModuleFactoryOfDefault1(19)
            val list27 = emptyList<KClass<*>>()
            val type27 = VoiceGuidanceUseCase.UpdateAudioSettings::class
            val beanDefinition26 = BeanDefinition(qualifier, type27, null, o40, kind14, list27)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition26, 0))
            val o41 = VoiceModuleFactoryOfDefault1(20)
            val list28 = emptyList<KClass<*>>()
            val type28 = VoiceSpeakerUseCase.Observe::class
            val beanDefinition27 = BeanDefinition(qualifier, type28, null, o41, kind14, list28)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition27, 0))
            val o42 = VoiceModuleFactoryOfDefault1(21)
            val list29 = emptyList<KClass<*>>()
            val type29 = VoiceSpeakerUseCase.Load::class
            val beanDefinition28 = BeanDefinition(qualifier, type29, null, o42, kind14, list29)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition28, 0))
            val o43 = VoiceModuleFactoryOfDefault1(22)
            val list30 = emptyList<KClass<*>>()
            val type30 = VoiceSpeakerUseCase.AvailableVoices::class
            val beanDefinition29 = BeanDefinition(qualifier, type30, null, o43, kind14, list30)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition29, 0))
            val o44 = VoiceModuleFactoryOfDefault1(23)
            val list31 = emptyList<KClass<*>>()
            val type31 = VoiceSpeakerUseCase.Enable::class
            val beanDefinition30 = BeanDefinition(qualifier, type31, null, o44, kind14, list31)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition30, 0))
            val o45 = VoiceModuleFactoryOfDefault1(24)
            val list32 = emptyList<KClass<*>>()
            val type32 = VoiceSpeakerUseCase.ApplySettings::class
            val beanDefinition31 = BeanDefinition(qualifier, type32, null, o45, kind14, list32)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition31, 0))
            val o46 = VoiceModuleFactoryOfDefault1(25)
            val list33 = emptyList<KClass<*>>()
            val type33 = VoiceSpeakerUseCase.Stop::class
            val beanDefinition32 = BeanDefinition(qualifier, type33, null, o46, kind14, list33)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition32, 0))
            val o47 = VoiceModuleFactoryOfDefault1(26)
            val list34 = emptyList<KClass<*>>()
            val type34 = VoiceSpeakerUseCase.PlaySample::class
            val beanDefinition33 = BeanDefinition(qualifier, type34, null, o47, kind14, list34)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition33, 0))
            val o48 = VoiceModuleFactoryOfDefault1(27)
            val list35 = emptyList<KClass<*>>()
            val type35 = VoiceSpeakerUseCase.CheckInstallAvailable::class
            val beanDefinition34 = BeanDefinition(qualifier, type35, null, o48, kind14, list35)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition34, 0))
            val o49 = VoiceModuleFactoryOfDefault1(28)
            val list36 = emptyList<KClass<*>>()
            val type36 = VoiceSpeakerUseCase.InstallVoices::class
            val beanDefinition35 = BeanDefinition(qualifier, type36, null, o49, kind14, list36)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition35, 0))
            val o50 = VoiceModuleFactoryOfDefault1(29)
            val list37 = emptyList<KClass<*>>()
            val type37 = VoiceDataPromptUseCase.Observe::class
            val beanDefinition36 = BeanDefinition(qualifier, type37, null, o50, kind14, list37)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition36, 0))
            val o51 = VoiceModuleFactoryOfDefault2(1)
            val list38 = emptyList<KClass<*>>()
            val type38 = VoiceDataPromptUseCase.MarkPrompted::class
            val beanDefinition37 = BeanDefinition(qualifier, type38, null, o51, kind14, list38)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition37, 0))
            val o52 = VoiceModuleFactoryOfDefault2(2)
            val list39 = emptyList<KClass<*>>()
            val type39 = VoiceDataPromptUseCase.Dismiss::class
            val beanDefinition38 = BeanDefinition(qualifier, type39, null, o52, kind14, list39)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition38, 0))
            val o53 = VoiceModuleFactoryOfDefault2(3)
            val list40 = emptyList<KClass<*>>()
            val type40 = VoiceDataPromptUseCase.Install::class
            val beanDefinition39 = BeanDefinition(qualifier, type40, null, o53, kind14, list40)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition39, 0))
            val o54 = VoiceModuleFactoryOfDefault2(4)
            val list41 = emptyList<KClass<*>>()
            val type41 = VoiceDataPromptUseCase.CheckVoiceDataMissing::class
            val beanDefinition40 = BeanDefinition(qualifier, type41, null, o54, kind14, list41)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition40, 0))
            val o55 = VoiceModuleFactoryOfDefault2(5)
            val list42 = emptyList<KClass<*>>()
            val type42 = VoiceSpeechRateUseCase.Observe::class
            val beanDefinition41 = BeanDefinition(qualifier, type42, null, o55, kind14, list42)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition41, 0))
            val o56 = VoiceModuleFactoryOfDefault2(6)
            val list43 = emptyList<KClass<*>>()
            val type43 = VoiceSpeechRateUseCase.Store::class
            val beanDefinition42 = BeanDefinition(qualifier, type43, null, o56, kind14, list43)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition42, 0))
            val o57 = VoiceModuleFactoryOfDefault2(7)
            val list44 = emptyList<KClass<*>>()
            val type44 = VoicePitchUseCase.Observe::class
            val beanDefinition43 = BeanDefinition(qualifier, type44, null, o57, kind14, list44)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition43, 0))
            val o58 = VoiceModuleFactoryOfDefault2(8)
            val list45 = emptyList<KClass<*>>()
            val type45 = VoicePitchUseCase.Store::class
            val beanDefinition44 = BeanDefinition(qualifier, type45, null, o58, kind14, list45)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition44, 0))
            val o59 = VoiceModuleFactoryOfDefault2(9)
            val list46 = emptyList<KClass<*>>()
            val type46 = VolumeUseCase.Store::class
            val beanDefinition45 = BeanDefinition(qualifier, type46, null, o59, kind14, list46)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition45, 0))
            val o60 = VoiceModuleFactoryOfDefault2(10)
            val list47 = emptyList<KClass<*>>()
            val type47 = VolumeUseCase.Observe::class
            val beanDefinition46 = BeanDefinition(qualifier, type47, null, o60, kind14, list47)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition46, 0))
            val o61 = VoiceModuleFactoryOfDefault2(11)
            val list48 = emptyList<KClass<*>>()
            val type48 = UseSystemVolumeLevelUseCase.Observe::class
            val beanDefinition47 = BeanDefinition(qualifier, type48, null, o61, kind14, list48)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition47, 0))
            val o62 = VoiceModuleFactoryOfDefault2(12)
            val list49 = emptyList<KClass<*>>()
            val type49 = UseSystemVolumeLevelUseCase.Store::class
            val beanDefinition48 = BeanDefinition(qualifier, type49, null, o62, kind14, list49)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition48, 0))
            val o63 = VoiceModuleFactoryOfDefault2(13)
            val list50 = emptyList<KClass<*>>()
            val type50 = PlaySampleWhileNavigatingUseCase.Observe::class
            val beanDefinition49 = BeanDefinition(qualifier, type50, null, o63, kind14, list50)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition49, 0))
            val o64 = VoiceModuleFactoryOfDefault2(14)
            val list51 = emptyList<KClass<*>>()
            val type51 = PlaySampleWhileNavigatingUseCase.Store::class
            val beanDefinition50 = BeanDefinition(qualifier, type51, null, o64, kind14, list51)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition50, 0))
            val o65 = VoiceModuleFactoryOfDefault2(15)
            val list52 = emptyList<KClass<*>>()
            val type52 = PlaySampleWhileNavigatingUseCase.CheckAvailable::class
            val beanDefinition51 = BeanDefinition(qualifier, type52, null, o65, kind14, list52)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition51, 0))
            val o66 = VoiceModuleFactoryOfDefault2(17)
            val list53 = emptyList<KClass<*>>()
            val type53 = PlaySampleWhileNavigatingUseCase.LoadDefault::class
            val beanDefinition52 = BeanDefinition(qualifier, type53, null, o66, kind14, list53)
            // The last few factories, LoadDefault, the two VolumeControlUseCase types and
            // AudioSettingsViewModel, are built with FactoryInstanceFactory taking only the
            // definition, then indexed under their primary type like the rest.
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition52))
            val o67 = VoiceModuleFactoryOfDefault2(18)
            val list54 = emptyList<KClass<*>>()
            val type54 = VolumeControlUseCase.Enable::class
            val beanDefinition53 = BeanDefinition(qualifier, type54, null, o67, kind14, list54)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition53))
            val o68 = VoiceModuleFactoryOfDefault2(19)
            val list55 = emptyList<KClass<*>>()
            val type55 = VolumeControlUseCase.Disable::class
            val beanDefinition54 = BeanDefinition(qualifier, type55, null, o68, kind14, list55)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition54))
            val lambda1 = SpeedModuleLambda1(16)
            val list56 = emptyList<KClass<*>>()
            val type56 = AudioSettingsViewModel::class
            // AudioSettingsViewModel uses a SpeedModuleLambda1 definition with kind14, so each
            // screen that requests it builds a fresh view model.
            val beanDefinition55 = BeanDefinition(qualifier, type56, null, lambda1, kind14, list56)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition55))
            Unit
        }
        // classIds 5, 6 and 7 delegate to the private module builders, which cast p1 to Module
        // themselves and return Unit.
        5 -> voiceInputModule(p1)
        6 -> weighStationsModule(p1)
        7 -> activityModule(p1)
        8 -> {
            // Marks the definition to be created when Koin starts.
            val definition = p1 as BeanDefinition<*>
            // Setting _createdAtStart asks Koin to build this singleton eagerly when the
            // application starts, instead of on first lookup. activityModule applies this branch
            // to the EmptyNetworkObserver definition through ModuleRegistration(8).
            definition._createdAtStart = true
            Unit
        }
        9 -> contactModule(p1)
        10 -> {
            // Json configuration: lenient parsing, unknown keys ignored, defaults encoded.
            val builder = p1 as JsonBuilder
            // isLenient lets the Json parser accept relaxed input such as unquoted strings and
            // keys. ignoreUnknownKeys skips properties that no field matches instead of throwing,
            // and encodeDefaults writes properties even when they hold their default values. p1
            // must be a JsonBuilder, or the cast fails.
            builder.isLenient = true
            builder.ignoreUnknownKeys = true
            builder.encodeDefaults = true
            Unit
        }
        11 -> {
            // One byte as a two-digit hex string.
            val s = (p1 as Byte).toInt() and 0xff
            // toString(16) gives lowercase digits without padding, and padStart(2, '0') widens
            // single digits. So 10 gives "a" and then "0a", 255 stays "ff", and 0 becomes "00".
            // The result is always two characters, and this branch returns that String instead of
            // Unit.
            s.toString(16).padStart(2, '0')
        }
        12 -> firebaseAuthModule(p1)
        13 -> firebaseModule(p1)
        14 -> firebasePushModule(p1)
        15 -> intentParamsModule(p1)
        // classId 16 hands p1 to loggerLog, which needs a String and sends it to Timber at debug
        // level.
        16 -> loggerLog(p1)
        else -> {
            // Any classId not matched above, such as 17 or a negative value, lands here and builds
            // the photo module. PhotoSelectionControllerImpl is a singleton behind
            // PhotoSelectionController, and the CheckHasCamera, Camera, Gallery and
            // ObserveSelection use cases are factories.
            val module = p1 as Module
            val o1 = LinkModuleSingleOfDefault1(29)
            val kind = Kind.Singleton
            val list = emptyList<KClass<*>>()
            val rootScopeQualifier = ScopeRegistry.rootScopeQualifier
            val type1 = PhotoSelectionControllerImpl::class
            val qualifier = rootScopeQualifier
            val beanDefinition = BeanDefinition(qualifier, type1, null, o1, kind, list)
            val factory1 = Level.EnumUnboxingLocalUtility.m(beanDefinition, module)
            val orCreateKotlinClass1 = PhotoSelectionController::class
            beanDefinition._secondaryTypes.add(orCreateKotlinClass1)
            val fullName = orCreateKotlinClass1.getFullName()
            val s = Level.EnumUnboxingLocalUtility.m(StringBuilder(fullName), ':', "", ':', qualifier)
            val map = module.mappings
            // The PhotoSelectionController key shares factory1 with the implementation. The Camera
            // and Gallery use cases, resolving the interface, therefore talk to one controller
            // whose selection ObserveSelection can follow.
            map.put(s, factory1)
            val o3 = LinkModuleSingleOfDefault1(25)
            // kind2 is the Factory kind shared by the four photo use cases, so each lookup of one
            // of them builds a new use-case object.
            val kind2 = Kind.Factory
            val list2 = emptyList<KClass<*>>()
            val type2 = PhotoUseCase.CheckHasCamera::class
            val beanDefinition1 = BeanDefinition(qualifier, type2, null, o3, kind2, list2)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition1, 0))
            val o4 = LinkModuleSingleOfDefault1(26)
            val list3 = emptyList<KClass<*>>()
            val type3 = PhotoUseCase.Camera::class
            val beanDefinition2 = BeanDefinition(qualifier, type3, null, o4, kind2, list3)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition2, 0))
            val o5 = LinkModuleSingleOfDefault1(27)
            val list4 = emptyList<KClass<*>>()
            val type4 = PhotoUseCase.Gallery::class
            val beanDefinition3 = BeanDefinition(qualifier, type4, null, o5, kind2, list4)
            module.indexPrimaryType(FactoryInstanceFactory(beanDefinition3, 0))
            val o6 = LinkModuleSingleOfDefault1(28)
            val list5 = emptyList<KClass<*>>()
            val type5 = PhotoUseCase.ObserveSelection::class
            val beanDefinition4 = BeanDefinition(qualifier, type5, null, o6, kind2, list5)
            Level.EnumUnboxingLocalUtility.m1(beanDefinition4, module)
            Unit
        }
    }
}
