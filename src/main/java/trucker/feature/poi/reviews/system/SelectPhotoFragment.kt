/*
 * A bottom dialog-style picker that offers camera, gallery or cancel, with each button forwarding
 * its tap to the matching SelectPhotoViewModel navigation call.
 */
package trucker.feature.poi.reviews.system

import android.widget.Button

import com.truckersreport.hammer.R

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.feature.poi.reviews.presentation.SelectPhotoViewModel
import trucker.library.mvvm.system.BaseDialogFragment
import trucker.library.mvvm.system.bindView

internal class SelectPhotoFragment :
	BaseDialogFragment(R.layout.select_photo_fragment) {

	private val viewModel: SelectPhotoViewModel by viewModel()
	private val camera: Button by bindView(R.id.camera)
	private val gallery: Button by bindView(R.id.gallery)
	private val cancel: Button by bindView(R.id.cancel)

	/**
	 * The listeners only forward the tap; what happens next is decided in the view model.
	 */
	override suspend fun onBindViews() {
		camera.setOnClickListener { viewModel.goToCamera() }
		gallery.setOnClickListener { viewModel.goToGallery() }
		cancel.setOnClickListener { viewModel.goBack() }
	}

	override fun onInitializeViews() {
		// Lets the back key or an outside tap dismiss the dialog, apart from the cancel button.
		isCancelable = true
	}
}
