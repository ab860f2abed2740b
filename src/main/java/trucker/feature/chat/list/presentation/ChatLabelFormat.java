/*
 * Maps a chat's subtype to the string resource id of its group label. JobAdviser, Report and Other
 * each get their own label, while TechSupport and UserFeedback share one. The static format does
 * the mapping, and invoke unboxes its result to an int.
 */
package trucker.feature.chat.list.presentation;

import static java.util.Objects.requireNonNull;

import android.annotation.SuppressLint;

import androidx.annotation.StringRes;

import com.facebook.FacebookSdk$$ExternalSyntheticLambda1;
import trucker.library.error.Errors;
import com.truckersreport.hammer.R;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import trucker.common.chat.model.Chat;
import trucker.common.chat.model.Chat.JobAdviser;
import trucker.common.chat.model.Chat.Other;
import trucker.common.chat.model.Chat.Report;
import trucker.common.chat.model.Chat.TechSupport;
import trucker.common.chat.model.Chat.UserFeedback;

public final class ChatLabelFormat {

    @SuppressLint("NonConstantResourceId")
    public static @StringRes @Nullable Integer format(@Nonnull Chat chat) {
        // A null chat throws NullPointerException here, before any subtype check.
        requireNonNull(chat);
        final Integer label;
        if (chat instanceof Chat.JobAdviser) {
            label = R.string.messages_job_adviser_label;
        } else if (
                chat instanceof Chat.TechSupport ||
                chat instanceof Chat.UserFeedback) {
            label = R.string.messages_hammer_label;
        } else if (chat instanceof Chat.Report) {
            label = R.string.messages_report_label;
        } else if (chat instanceof Chat.Other) {
            label = R.string.messages_other_label;
        } else {
            // A chat of any other subtype calls m$1; if that returns, the label stays null.
            FacebookSdk$$ExternalSyntheticLambda1.m$1();
            label = null;
        }
        return label;
    }

    /** The label of the chat's group, as the list view model asks for it. */
    public @StringRes int invoke(@Nonnull Chat chat) {
        // The Integer from format is unboxed here, so a null label from an unmatched subtype
        // throws NullPointerException in invoke.
        return format(chat);
    }

}
