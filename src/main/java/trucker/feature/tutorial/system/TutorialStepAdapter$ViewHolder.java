/*
 * Row holder for one tutorial step; its title and image views are Lazy values from
 * ByteStreamsKt.bindView, using ids step_title and step_image, and the adapter reads them on each
 * bind.
 */
package trucker.feature.tutorial.system;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView$ViewHolder;

import com.truckersreport.hammer.R;

import kotlin.Lazy;
import kotlin.io.ByteStreamsKt;

public final class TutorialStepAdapter$ViewHolder extends RecyclerView$ViewHolder {

    public final Lazy title = ByteStreamsKt.bindView(this, R.id.step_title);

    public final Lazy image = ByteStreamsKt.bindView(this, R.id.step_image);

    public TutorialStepAdapter$ViewHolder(View view) {
        super(view);
    }

}
