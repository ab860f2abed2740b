/*
 * Holds the ResourceStringFormat that chat descriptions are formatted with; the constructor throws
 * NullPointerException on a null one.
 */
package trucker.feature.chat.list.presentation;

import static java.util.Objects.requireNonNull;

import javax.annotation.Nonnull;

import trucker.library.text.system.ResourceStringFormat;

public final class ChatDescriptionFormat {
    public final @Nonnull ResourceStringFormat stringFormat;

    public ChatDescriptionFormat(@Nonnull ResourceStringFormat stringFormat) {
        this.stringFormat = requireNonNull(stringFormat);
    }
}
