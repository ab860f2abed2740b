package trucker.library.mvvm.system;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Lazy;

/**
 * The view lookups the app's Java views and view holders call as ByteStreamsKt.bindView(this, id)
 * (R8 had put them into kotlin.io's ByteStreamsKt): the same lazy lookups as ViewBindings.
 */
public final class ByteStreamsKt {
    private ByteStreamsKt() {
    }

    public static <T extends View> Lazy<T> bindView(View view, int id) {
        return ViewBindings.bindView(view, id);
    }

    public static <T extends View> Lazy<T> bindView(RecyclerView.ViewHolder holder, int id) {
        return ViewBindings.bindView(holder, id);
    }
}
