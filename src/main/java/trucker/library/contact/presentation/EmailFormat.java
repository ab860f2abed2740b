package trucker.library.contact.presentation;

/**
 * Final with no members, so it holds no state or behaviour.
 */
public final class EmailFormat
{
}
