package trucker.library.contact.device;

import android.content.Context;

import trucker.library.contact.domain.ContactController;

/**
 * Communicates with the device's Contact apps over Intents.
 * @param context Used to launch Contact app.
 */
public final class ContactControllerImpl
        implements ContactController
{
    /**
     * Public because the Dial use case starts its activity through this context.
     */
    public final Context context;

    /**
     * No null check is made on the context here.
     */
    public ContactControllerImpl(Context context)
    {
        this.context = context;
    }
}
