package trucker.common.room.di

import com.facebook.ProfileCache
import org.koin.dsl.module
import trucker.common.profile.data.PendingVerificationRepositoryImpl
import trucker.common.profile.data.ProfileRepositoryImpl
import trucker.common.profile.domain.PendingVerificationUseCase
import trucker.common.profile.domain.ProfileUseCase
import trucker.common.report.data.RouteReportRepositoryImpl
import trucker.common.report.data.RoutingQualityIssueRepositoryImpl
import trucker.common.room.data.DistanceRoomRepositoryImpl
import trucker.common.room.data.WaypointRoomRepositoryImpl
import trucker.common.room.domain.DistanceUseCase
import trucker.common.room.domain.WaypointUseCase
import trucker.common.route.definition.domain.RouteDefinitionUseCase

/**
 * Each single is created lazily on first lookup and then shared by everyone who resolves its type.
 * Declaration order here does not matter, but a type that nothing declares fails only when first
 * resolved.
 */
val roomModule = module {
    // Koin binds only the concrete type written here, so a constructor asking for an interface
    // will not find this instance unless it is bound.
    single { WaypointRoomRepositoryImpl(get()) }
    single { DistanceRoomRepositoryImpl(get()) }

    single { DistanceUseCase.Store(get()) }
    single { WaypointUseCase.Load(get()) }
    single { WaypointUseCase.Store(get()) }
    single { WaypointUseCase.UpdateCurrentLocation(get()) }
    single { WaypointUseCase.Clear(get()) }
    single { WaypointUseCase.CheckNotEmpty(get()) }

    // Profiles
    single { ProfileRepositoryImpl(get(), get()) }
    single { PendingVerificationRepositoryImpl(get()) }
    single { RouteReportRepositoryImpl(get(), get(), get()) }
    single { RoutingQualityIssueRepositoryImpl() }

    single { ProfileCache(get()) }
    single { ProfileUseCase.ProfileFromNotification(get()) }
    single { ProfileUseCase.SetProfileFromNotification(get()) }
    single { ProfileUseCase.CheckUserUid(get()) }
    single { ProfileUseCase.Get(get()) }
    single { ProfileUseCase.CheckProfileMissing(get()) }
    single { ProfileUseCase.CheckProfileFilled(get()) }
    single { ProfileUseCase.CheckProfileForPromo(get()) }
    single { PendingVerificationUseCase.Load(get()) }
    single { ProfileUseCase.Observe(get()) }

    // Guidance / Route Definition
    single { RouteDefinitionUseCase.SetDefaults(get(), get()) }
    single { RouteDefinitionUseCase.SetFirst(get(), get(), get()) }
    single { RouteDefinitionUseCase.SetSaved(get(), get()) }
    // Each get() is resolved by its parameter's type, so two parameters of the same type receive
    // the same instance.
    single { RouteDefinitionUseCase.Close(get(), get(), get(), get(), get(), get()) }
    single { RouteDefinitionUseCase.RecalculateFromCurrentLocation(get(), get(), get(), get(), get()) }
    single { RouteDefinitionUseCase.ResumeGuidance(get(), get(), get(), get(), get(), get()) }
    single { ProfileUseCase.UpdateDriverType(get()) }

    single { PendingVerificationUseCase.Store(get()) }
}
