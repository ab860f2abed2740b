/*
 * Supplies the profile verification screen's use cases: header text read from remote config with
 * bundled fallbacks, navigation, saving the chosen profile fields, analytics logging, building a
 * profile URL, and finishing after the web step. Most classes implement UseCase and forward their
 * input to a single collaborator; SendProfile and WebSuccess have suspend invoke operators and
 * coordinate several. WebSuccess stores the not-pending flag before it starts the location flow,
 * and that flow leads to the confirm screen on both outcomes.
 */
package trucker.feature.profile.verification.domain

import android.net.Uri
import com.truckersreport.hammer.R
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.config.data.RemoteConfigRepositoryImpl
import trucker.common.config.domain.ConfigUseCase.StringParam
import trucker.common.profile.data.PendingVerificationRepositoryImpl
import trucker.common.profile.domain.PendingVerificationUseCase.Store
import trucker.common.profile.domain.ProfileUseCase
import trucker.common.profile.model.DriverTypes
import trucker.common.profile.model.Profile.DriverExperience
import trucker.common.profile.model.Profile.DriverLicenses
import trucker.common.profile.model.Profile.DriverType
import trucker.feature.profile.verification.model.ProfileVerificationEvent
import trucker.feature.use.location.domain.UseLocationUseCase.Open
import trucker.library.architecture.domain.UseCase
import trucker.library.text.model.Text

class ProfileVerificationUseCase {

  class Header(private val param: StringParam) : UseCase<Unit, Header.HeaderText> {

    override fun invoke(input: Unit): HeaderText {
      // The cast requires the config repository behind the param to be RemoteConfigRepositoryImpl;
      // any other implementation throws ClassCastException here.
      val remoteConfig = param.remoteConfig as RemoteConfigRepositoryImpl
      // Each field falls back on its own, so a blank remote title with a filled description1
      // yields a Resource title and a Chars description1.
      return HeaderText(
        title = text(R.string.verification_profile_title, remoteConfig.getString("verification_profile_title")),
        description1 = text(R.string.verification_profile_description_1, remoteConfig.getString("verification_profile_description_1")),
        description2 = text(R.string.verification_profile_description_2, remoteConfig.getString("verification_profile_description_2"))
      )
    }

    // Falls back to the bundled string when the remote value is blank
    private fun text(resId: Int, value: String): Text =
      if (value.isBlank()) Text.Resource(resId, emptyList()) else Text.Chars(value)

    /**
     * Every field holds either a Text.Resource with no format arguments or a Text.Chars with the
     * remote value.
     */
    data class HeaderText(val title: Text, val description1: Text, val description2: Text)
  }

  class ExitApp(private val navigation: ProfileVerificationNavigation) : UseCase<Unit, Unit> {
    override fun invoke(input: Unit) = navigation.exitApp()
  }

  class NavigateToDiscover(private val navigation: ProfileVerificationNavigation) : UseCase<Unit, Unit> {
    override fun invoke(input: Unit) = navigation.goToDiscover()
  }

  class NavigateToStartUsingDialog(private val navigation: ProfileVerificationNavigation) : UseCase<Unit, Unit> {
    override fun invoke(input: Unit) = navigation.goToStartUsing()
  }

  class SendProfile(
    private val updateDriverType: ProfileUseCase.UpdateDriverType,
    private val updateLicense: ProfileUseCase.UpdateLicense,
    private val updateExperience: ProfileUseCase.UpdateExperience
  ) {

    data class Profile(
      val driverType: DriverType,
      val license: DriverLicenses,
      val experience: DriverExperience
    )

    /**
     * The three updates are called one after another in this order, within a single coroutine
     * call.
     */
    suspend operator fun invoke(profile: Profile) {

      /**
       * A driver type of EMPTY is never sent, while license and experience are sent on every call.
       */
      if (profile.driverType.type != DriverTypes.EMPTY) {
        updateDriverType.invoke(profile.driverType)
      }

      updateLicense.invoke(profile.license)

      updateExperience.invoke(profile.experience)
    }
  }

  class LogEvent(private val logAnalyticEvent: AnalyticUseCase.LogEvent) : UseCase<ProfileVerificationEvent, Unit> {
    override fun invoke(input: ProfileVerificationEvent) = logAnalyticEvent.invoke(input)
  }

  class BuildUrl(private val urlController: UrlController) : UseCase<String, String> {
    override fun invoke(input: String): String = Uri.Builder()
      .encodedPath("https://www.app.example/device/profiles")
      .appendQueryParameter("platform", "android")
      .appendQueryParameter("userId", input)
      .build()
      .toString()
  }

  class WebSuccess(
    private val storePendingConfirm: Store,
    private val openUseLocation: Open,
    private val navigation: ProfileVerificationNavigation
  ) {

    suspend operator fun invoke() = run {
      // Marks the verification as no longer pending
      (storePendingConfirm.repository as PendingVerificationRepositoryImpl).store(false)

      // One lambda serves both callbacks, so granting the permission and going on without it
      // both lead to the confirm screen.
      val goToConfirm: suspend () -> Unit = { navigation.goToConfirm() }
      // Because the store call runs first, the pending flag is already false even if the location
      // flow never calls back.
      openUseLocation(
        callsSucceeded = goToConfirm,
        callsFailed = goToConfirm
      )
    }
  }
}
