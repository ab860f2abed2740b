package trucker.feature.map.content.system;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView$ViewHolder;
import androidx.work.ListenableFutureKt;

import coil.Coil;
import coil.RealImageLoader;
import coil.request.ImageRequest$Builder;

import com.facebook.FacebookSdk$$ExternalSyntheticLambda1;
import com.truckersreport.hammer.R;

import okio.Okio__JvmOkioKt;
import okio.Path$$ExternalSyntheticBUOutline1;

import org.slf4j.helpers.NOPMDCAdapter;

import trucker.feature.map.content.presentation.MapContentViewModel$State$Row;
import trucker.feature.map.content.presentation.MapContentViewModel$State$Row$Restriction;
import trucker.feature.map.content.presentation.MapContentViewModel$State$Row$TrafficInfo;

/**
 * Shows restriction and traffic info rows; a new row type needs a matching branch in all three
 * overrides below.
 */
public final class MapContentListAdapter extends ListAdapter {
    public MapContentListAdapter(NOPMDCAdapter differ) {
        super(differ);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int position) {
        // The view type is the layout resource id itself, so onCreateViewHolder can inflate it
        // directly without a lookup table.
        MapContentViewModel$State$Row item = (MapContentViewModel$State$Row) getItem(position);
        if (item instanceof MapContentViewModel$State$Row$Restriction) {
            return R.layout.restriction_view;
        }
        if (item instanceof MapContentViewModel$State$Row$TrafficInfo) {
            return R.layout.traffic_info_view;
        }
        // Any other row type ends up here; 0 is never a layout id, so onCreateViewHolder would not
        // accept it.
        FacebookSdk$$ExternalSyntheticLambda1.m$1();
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView$ViewHolder viewHolder, int position) {
        MapContentViewModel$State$Row item = (MapContentViewModel$State$Row) getItem(position);
        if (item instanceof MapContentViewModel$State$Row$Restriction) {
            MapContentListAdapter$RestrictionItemViewHolder restrictionHolder = (MapContentListAdapter$RestrictionItemViewHolder) viewHolder;
            MapContentViewModel$State$Row$Restriction restriction = (MapContentViewModel$State$Row$Restriction) item;
            // Restriction icons are loaded asynchronously through Coil into the view, so the image
            // may appear after the text.
            ImageView icon = (ImageView) restrictionHolder.icon$delegate.getValue();
            Object data = restriction.icon;
            RealImageLoader imageLoader = Coil.imageLoader(icon.getContext());
            ImageRequest$Builder requestBuilder = new ImageRequest$Builder(icon.getContext());
            requestBuilder.data = data;
            requestBuilder.target(icon);
            imageLoader.enqueue(requestBuilder.build());
            Okio__JvmOkioKt.setTextText((TextView) restrictionHolder.description$delegate.getValue(), restriction.description);
            return;
        }
        if (item instanceof MapContentViewModel$State$Row$TrafficInfo) {
            MapContentListAdapter$TrafficInfoItemViewHolder trafficInfoHolder = (MapContentListAdapter$TrafficInfoItemViewHolder) viewHolder;
            MapContentViewModel$State$Row$TrafficInfo trafficInfo = (MapContentViewModel$State$Row$TrafficInfo) item;
            // Traffic info icons are resource ids set directly, without going through the image
            // loader.
            ListenableFutureKt.setImageId((ImageView) trafficInfoHolder.icon$delegate.getValue(), trafficInfo.icon);
            Okio__JvmOkioKt.setTextText((TextView) trafficInfoHolder.title$delegate.getValue(), trafficInfo.type);
            Okio__JvmOkioKt.setTextText((TextView) trafficInfoHolder.description$delegate.getValue(), trafficInfo.description);
            Okio__JvmOkioKt.setTextText((TextView) trafficInfoHolder.impact$delegate.getValue(), trafficInfo.impact);
            return;
        }
        FacebookSdk$$ExternalSyntheticLambda1.m$1();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView$ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the holder's view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        view.getClass();
        if (viewType == R.layout.restriction_view) {
            return new MapContentListAdapter$RestrictionItemViewHolder(view);
        }
        if (viewType == R.layout.traffic_info_view) {
            return new MapContentListAdapter$TrafficInfoItemViewHolder(view);
        }
        // Reached only when getItemViewType returned an id that neither branch above handles.
        Path$$ExternalSyntheticBUOutline1.m$1(ObjectListKt$$ExternalSyntheticOutline0.m(viewType, "Unknown view type: "));
        return null;
    }
}
