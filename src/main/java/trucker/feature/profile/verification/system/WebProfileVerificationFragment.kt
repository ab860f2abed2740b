/*
 * Runs the web-based profile verification flow in a WebView and feeds each URL the page navigates
 * to back to WebProfileVerificationViewModel. The view model decides what to load through states.
 * The WebView client reports finished pages, main-frame errors and URL changes. Once a navigation
 * yields a Done step, alreadySuccess is set and every later navigation is blocked. Back presses
 * and the retry button are handed to the view model.
 */
package trucker.feature.profile.verification.system

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.net.toUri
import androidx.core.view.isVisible
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.profile.verification.model.ProfileVerificationStep
import trucker.feature.profile.verification.presentation.WebProfileVerificationViewModel
import trucker.library.mvvm.system.BaseFragment

class WebProfileVerificationFragment
    : BaseFragment(R.layout.profile_verification_web_fragment) {

    // Set once a navigation yields a Done step and never reset in this class. After that,
    // shouldOverrideUrlLoading cancels every navigation without calling the view model.
    private var alreadySuccess = false
    private val viewModel: WebProfileVerificationViewModel by viewModel()

    private val webView by bindView<WebView>(R.id.profile_webview)
    private val progress by bindView<View>(R.id.progress_circular)
    private val noInternet by bindView<View>(R.id.no_internet_overlay)
    private val retryButton by bindView<View>(R.id.retryButton)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onInitializeViews() {
        webView.settings.javaScriptEnabled = true
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                progress.isVisible = false
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (alreadySuccess) return true

                val stepTorch = alphaStepTorch(url, viewModel.userId)
                viewModel.proceedNextStep(stepTorch)

                // Returning true cancels the WebView's own load. For example, if the steps contain
                // a Done, the flag is set and true is returned. With no Done step the result is
                // false, and the page loads normally.
                return stepTorch.filterIsInstance<ProfileVerificationStep.Done>()
                    .takeIf { it.isNotEmpty() }
                    ?.let { alreadySuccess = true }
                    ?.let { true } ?: false
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                // Only a failure of the page itself shows the offline overlay.
                // Errors on other requests leave the page as it is.
                if (request.isForMainFrame) {
                    progress.isVisible = false
                    noInternet.isVisible = true
                }
            }
        }
        // The overlay is hidden when the resulting URL state arrives, not here.
        retryButton.setOnClickListener { viewModel.onRetry() }
    }

    override suspend fun onBindViews() {
        configureBackAction { viewModel.superbackAction() }
    }

    override suspend fun onBindStates() {
        viewModel.bindStates { state ->
            when {
                state.noInternet -> {
                    progress.isVisible = false
                    noInternet.isVisible = true
                }
                state.isProgress -> {
                    progress.isVisible = true
                    noInternet.isVisible = false
                }
                state.loadUrl != null -> {
                    // The spinner stays until onPageFinished hides it.
                    progress.isVisible = true
                    noInternet.isVisible = false
                    webView.loadUrl(state.loadUrl)
                }
            }
        }
    }

    companion object
}
