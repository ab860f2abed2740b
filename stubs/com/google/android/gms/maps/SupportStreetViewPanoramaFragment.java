// Stand-in for Google Maps (play-services-maps, which needs Google Play services): a fragment showing a street view
// panorama as a plain background (no imagery here); getStreetViewPanoramaAsync hands the panorama over on the main
// thread once the view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.List;

public class SupportStreetViewPanoramaFragment extends Fragment {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnStreetViewPanoramaReadyCallback> waiting = new ArrayList<>();
    private StreetViewPanorama panorama;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(0xFF7A8B99);
        panorama = new StreetViewPanorama();
        for (OnStreetViewPanoramaReadyCallback callback : waiting) getStreetViewPanoramaAsync(callback);
        waiting.clear();
        return view;
    }

    public void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback callback) {
        if (panorama == null) {
            waiting.add(callback);
            return;
        }
        StreetViewPanorama ready = panorama;
        handler.post(() -> {
            if (panorama == ready) callback.onStreetViewPanoramaReady(ready);
        });
    }

    @Override
    public void onDestroyView() {
        panorama = null;
        super.onDestroyView();
    }
}
