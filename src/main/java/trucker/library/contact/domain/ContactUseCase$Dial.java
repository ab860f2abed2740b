/*
 * Opens the device dialer with a phone number filled in. The generic invoke casts its input to
 * Phone and hands it to the typed invoke, which builds an ACTION_DIAL intent from the number,
 * starts it on the controller's Context and then returns Unit.
 */
package trucker.library.contact.domain;

import static java.util.Objects.requireNonNull;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.core.viewtree.ViewTree;

import kotlin.Unit;

import trucker.library.architecture.domain.UseCase;
import trucker.library.contact.device.ContactControllerImpl;
import trucker.library.contact.model.Phone;

/**
 * Dial a phone number.
 */
public final class ContactUseCase$Dial
        implements UseCase
{
    public final ContactController controller;

    public ContactUseCase$Dial(ContactController controller)
    {
        this.controller = requireNonNull(controller);
    }

    public void invoke(Phone phone)
    {
        requireNonNull(phone);

        // The cast requires the injected controller to be a ContactControllerImpl, the only type
        // shown that exposes a Context; any other implementation fails here with
        // ClassCastException.
        ContactControllerImpl contactController = (ContactControllerImpl) controller;
        ViewTree.logD(contactController, "Dial: " + phone);
        try {
            // NEW_TASK is added because the Context may be any Context rather than an Activity,
            // and starting an activity from a non-Activity context needs that flag.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.number))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            contactController.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app able to handle the intent, the failure is only logged, so the call still
            // returns normally.
            ViewTree.logE(contactController, "Activity not found for intent: " + e);
        }
    }

    @Override
    public Object invoke(Object input)
    {
        invoke((Phone) input);
        return Unit.INSTANCE;
    }
}
