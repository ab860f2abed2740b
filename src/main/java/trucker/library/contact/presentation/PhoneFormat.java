package trucker.library.contact.presentation;

import android.telephony.PhoneNumberUtils;

import java.util.Locale;

/**
 * Formats phone numbers the way the user's country writes them.
 */
public final class PhoneFormat
{
    /**
     * The number formatted for the default locale's country, or as given when it can't be.
     */
    public String format(String phone)
    {
        String formatted = PhoneNumberUtils.formatNumber(phone.trim(), Locale.getDefault().getCountry());
        return formatted != null ? formatted : phone.trim();
    }
}
