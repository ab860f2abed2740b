package trucker.library.contact.domain;

/**
 * Manages communication with the device's Contact apps.
 */
public interface ContactController
{
}
