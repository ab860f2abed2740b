/*
 * RecyclerView adapter that lists tutorial steps, each row a title and an image.
 * onCreateViewHolder inflates the tutorial_step layout into a TutorialStepAdapter.ViewHolder, and
 * onBindViewHolder fills that holder's lazily bound views from the TutorialViewModel.State.Step at
 * the same position in values.
 */
package trucker.feature.tutorial.system;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.truckersreport.hammer.R;
import java.util.List;
import kotlin.Lazy;
import trucker.feature.tutorial.presentation.TutorialViewModel;
import trucker.library.mvvm.system.ViewBindings;

public final class TutorialStepAdapter extends RecyclerView.Adapter {

    /**
     * Holds TutorialViewModel.State.Step items; it has no initializer, so it must be assigned
     * before the adapter is asked for a count or a binding.
     */
    public List values;

    @Override
    public final int getItemCount() {
        return (this.values.size());
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this holder type.
        TutorialStepAdapter.ViewHolder viewHolder = (TutorialStepAdapter.ViewHolder) holder;
        Lazy image = viewHolder.image;
        TutorialViewModel.State.Step item = (TutorialViewModel.State.Step) this.values.get(position);
        // The item's title is applied through setText to the title view.
        ((TextView) viewHolder.title.getValue()).setText(item.getTitle());
        // If setting the image resource throws, the image is cleared instead, so the row shows no
        // picture and binding goes on.
        try {
            ((ImageView) image.getValue()).setImageResource(item.getImage());
        } catch (Exception unused) {
            ((ImageView) image.getValue()).setImageDrawable(null);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The int argument is ignored, so every row uses the same layout; attachToRoot is false
        // because RecyclerView attaches the row itself.
        return new TutorialStepAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tutorial_step, viewGroup, false));
    }

    /*
     * Row holder for one tutorial step; its title and image views are Lazy values from
     * ViewBindings.bindView, using ids step_title and step_image, and the adapter reads them on each
     * bind.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {

        public final Lazy title = ViewBindings.bindView(this, R.id.step_title);

        public final Lazy image = ViewBindings.bindView(this, R.id.step_image);

        public ViewHolder(View view) {
            super(view);
        }

    }
}
