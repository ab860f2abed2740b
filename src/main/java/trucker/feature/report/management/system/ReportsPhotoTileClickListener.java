/*
 * Click listener shared by the photo tile kinds, choosing its action from the code the adapter
 * passed in. Only code 1 starts anything: it runs the view model's pick-from-gallery use case
 * through UseCases.invoke. Other codes start no use case.
 */
package trucker.feature.report.management.system;

import android.view.View;

import trucker.library.mvvm.system.UseCases;

public final class ReportsPhotoTileClickListener implements View.OnClickListener {

    /**
     * ReportsPhotoAdapter passes 0, 1 or 2 here, for Progress, AddPhoto and Done tiles.
     */
    public final int classId;
    public final ReportsPhotoAdapter adapter;

    public ReportsPhotoTileClickListener(ReportsPhotoAdapter adapter, int classId) {
        this.classId = classId;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        switch (this.classId) {
            case 0:
                adapter.viewModel.getClass();
                break;
            case 1:
                UseCases.invoke(adapter.viewModel.getPickFromGallery());
                break;
            default:
                adapter.viewModel.getClass();
                break;
        }
    }

}
