/*
 * Turns customer center callbacks into analytics events and, for the cancellation-related ones,
 * into merged writes on the document returned by controller.cancelDocument(). Every callback first
 * logs an event through the controller's firebaseAnalyticLogger. The survey, management-option and
 * manage-subscriptions callbacks then write a small payload with SetOptions.MERGE_ALL_FIELDS, so
 * each write adds its own fields without replacing what earlier callbacks stored. A null document
 * skips the write, and an exception thrown while writing is logged through ViewTree instead of
 * reaching the caller.
 */
package trucker.feature.revenue.cat.data

import trucker.library.logging.ViewTree
import com.google.firebase.firestore.SetOptions
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.customercenter.CustomerCenterListener
import com.revenuecat.purchases.customercenter.CustomerCenterManagementOption
import com.revenuecat.purchases.models.StoreTransaction

/**
 * Holds no state of its own: every handler reaches the logger, the cancel document and onPaywall
 * through the shared controller.
 */
internal class CustomerCenterEventListener(
    private val controller: RevenueCatControllerImpl,
) : CustomerCenterListener {
    /**
     * purchaseId is nullable and goes into the event as is, so purchase_id may be null.
     */
    override fun onCustomActionSelected(actionId: String, purchaseId: String?) {
        controller.firebaseAnalyticLogger.logEvent(
            "customer_center_custom_action",
            mapOf(
                "action_id" to actionId,
                "purchase_id" to purchaseId,
            )
        )
    }

    override fun onFeedbackSurveyCompleted(optionId: String) {
        controller.firebaseAnalyticLogger.logEvent(
            "customer_center_cancel_survey_completed",
            mapOf("option_id" to optionId)
        )
        // The analytics event is already logged at this point, so a failed write is only logged
        // and does not undo the event.
        try {
            controller.cancelDocument()?.set(
                FirebaseSubscriptionFeedbackSurvey(
                    feedback = FirebaseSubscriptionFeedbackSurvey.Payload(
                        feedbackSurveyOptionId = optionId,
                    )
                ),
                SetOptions.MERGE_ALL_FIELDS,
            )
        } catch (error: Throwable) {
            ViewTree.logE(this, "Failed to store feedback survey: $error")
        }
    }

    override fun onManagementOptionSelected(option: CustomerCenterManagementOption) {
        // The option is identified by its Kotlin class simple name, which is null for anonymous
        // classes.
        controller.firebaseAnalyticLogger.logEvent(
            "customer_center_management_option",
            mapOf("action_id" to option::class.simpleName)
        )
        // Every option stores the RevenueCat app user id and anonymous flag. This happens in its
        // own try block, so a failure here does not stop the cancel marker below.
        try {
            controller.cancelDocument()?.apply {
                set(
                    FirebaseSubscriptionExtras(
                        extras = FirebaseSubscriptionExtras.Payload(
                            appUserId = Purchases.sharedInstance.appUserID,
                            isAnonymous = Purchases.sharedInstance.isAnonymous,
                        )
                    ),
                    SetOptions.MERGE_ALL_FIELDS,
                )
            }
        } catch (error: Throwable) {
            ViewTree.logE(this, "Failed to store management option: $error")
        }
        // Only the Cancel option adds the cancel-click payload. cancelDocument() is called again
        // here, so a null result skips just this write.
        if (option is CustomerCenterManagementOption.Cancel) {
            try {
                controller.cancelDocument()?.set(
                    FirebaseSubscriptionCancelClicked(
                        cancel = FirebaseSubscriptionCancelClicked.Payload(),
                    ),
                    SetOptions.MERGE_ALL_FIELDS,
                )
            } catch (error: Throwable) {
                ViewTree.logE(this, "Failed to store cancel click: $error")
            }
        }
    }

    override fun onPromotionalOfferSucceeded(
        customerInfo: CustomerInfo,
        storeTransaction: StoreTransaction,
    ) {
        controller.firebaseAnalyticLogger.logEvent(
            "customer_center_promo_offer_success",
            mapOf("transaction_id" to storeTransaction.orderId)
        )
    }

    override fun onRestoreCompleted(customerInfo: CustomerInfo) {
        controller.firebaseAnalyticLogger.logEvent(
            "customer_center_restore_success"
        )
        // A restore passes openOfferCodeRedeem as onRedeem, unlike a plain purchase in
        // PaywallEventListener, which passes a no-op.
        controller.onPaywall(
            data = customerInfo,
            reason = "restore_purchase",
            onRedeem = controller::openOfferCodeRedeem,
        )
    }

    override fun onRestoreFailed(error: PurchasesError) {
        // The error code's name, numeric code and description go in as separate parameters
        // alongside the message.
        controller.firebaseAnalyticLogger.logEvent(
            "customer_center_restore_failed",
            mapOf(
                "name" to error.code.name,
                "code" to error.code.code,
                "description" to error.code.description,
                "error" to error.message,
            )
        )
    }

    override fun onRestoreStarted() {
        controller.firebaseAnalyticLogger.logEvent(
            "customer_center_restore_started"
        )
    }

    override fun onShowingManageSubscriptions() {
        controller.firebaseAnalyticLogger.logEvent(
            "customer_center_manage_subscriptions"
        )
        // Merged into the same cancel document as the survey and cancel-click payloads, so none of
        // them overwrites the others.
        try {
            controller.cancelDocument()?.set(
                FirebaseSubscriptionShowSubscriptions(
                    show = FirebaseSubscriptionShowSubscriptions.Payload(),
                ),
                SetOptions.MERGE_ALL_FIELDS,
            )
        } catch (error: Throwable) {
            ViewTree.logE(this, "Failed to store manage subscriptions: $error")
        }
    }
}
