package trucker.library.contact.presentation;

import android.util.Patterns;

/**
 * Checks and tidies e-mail addresses the user types.
 */
public final class EmailFormat
{
    /**
     * The address without surrounding blanks.
     */
    public String format(String email)
    {
        return email.trim();
    }

    public boolean isValid(String email)
    {
        return Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
