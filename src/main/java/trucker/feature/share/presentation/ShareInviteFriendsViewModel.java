/*
 * ViewModel that keeps four share use cases passed to its constructor and exposes them as public
 * final fields for the screen to invoke. It holds no state or logic of its own, so every action
 * goes straight to its use case.
 */
package trucker.feature.share.presentation;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import trucker.feature.share.domain.ShareUseCase;

public final class ShareInviteFriendsViewModel extends ViewModel {

    /**
     * Exposed use cases
     */
    @NonNull
    public final ShareUseCase.GoBack goBack;

    @NonNull
    public final ShareUseCase.ShareToSms shareToSms;

    @NonNull
    public final ShareUseCase.ShareToEmail shareToEmail;

    /**
     * Invoking this requires the use case's controller to be a ShareControllerImpl.
     */
    @NonNull
    public final ShareUseCase.ShareToFacebook shareToFacebook;

    public ShareInviteFriendsViewModel(
            @NonNull ShareUseCase.GoBack goBack,
            @NonNull ShareUseCase.ShareToSms shareToSms,
            @NonNull ShareUseCase.ShareToEmail shareToEmail,
            @NonNull ShareUseCase.ShareToFacebook shareToFacebook) {
        this.goBack = goBack;
        this.shareToSms = shareToSms;
        this.shareToEmail = shareToEmail;
        this.shareToFacebook = shareToFacebook;
    }
}
