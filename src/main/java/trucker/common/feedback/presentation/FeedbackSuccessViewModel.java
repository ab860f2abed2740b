/*
 * An Android ViewModel that holds only the CloseSuccess use case it is given, with no other state
 * or behaviour.
 */
package trucker.common.feedback.presentation;

import androidx.lifecycle.ViewModel;

import trucker.common.feedback.domain.FeedbackUseCase;

public final class FeedbackSuccessViewModel extends ViewModel {
    public final FeedbackUseCase.CloseSuccess closeFeedbackSuccess;

    public FeedbackSuccessViewModel(FeedbackUseCase.CloseSuccess closeFeedbackSuccess) {
        this.closeFeedbackSuccess = closeFeedbackSuccess;
    }
}
