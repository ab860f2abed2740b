/*
 * Runs a screen for writing a place review, with five star images, a text field, a photo list and
 * a post button, all tied to PoiReviewCreateViewModel. On first creation it seeds the view model
 * with a rating from the fragment arguments. Each state from the view model is then drawn onto the
 * views in onBindStates, while onBindViews turns clicks and debounced text into view model calls.
 * onBindStates casts the list's adapter back to PoiReviewPhotosAdapter, so it depends on
 * onInitializeViews having set that adapter.
 */
package trucker.feature.poi.reviews.system

import android.content.res.ColorStateList
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputLayout
import com.truckersreport.hammer.R

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import trucker.library.mvvm.system.clicks

import trucker.library.mvvm.system.setTextString
import trucker.library.mvvm.system.textChangesDebounce

import trucker.common.place.model.Rating
import trucker.feature.poi.reviews.presentation.PoiReviewCreateViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.bindViews
import org.koin.androidx.viewmodel.ext.android.viewModel
import android.graphics.Rect
import android.view.View
import trucker.common.design.system.dpToPx
import trucker.library.mvvm.system.PhotoListLayoutManager

internal class PoiReviewCreateFragment :
    BaseFragment(R.layout.poi_review_fragment) {

    private val toolbar by bindView<Toolbar>(R.id.poi_review_toolbar)
    /**
     * The order matters: index 0 is the one-star image, and both state.stars and the click
     * handlers below use these indexes.
     */
    val stars by bindViews<ImageView>(R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4, R.id.star_5)
    private val reviewText by bindView<TextInputLayout>(R.id.poi_review_message)
    private val postReview by bindView<Button>(R.id.poi_review_post_review)
    private val photosListView by bindView<RecyclerView>(R.id.poi_review_photos)

    val viewModel: PoiReviewCreateViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Skipped when a saved bundle exists, so the argument rating cannot overwrite state the
        // view model already holds.
        if (savedInstanceState == null) {
            // A missing arguments bundle gives 0, and getInt also returns 0 when the "rating" key
            // is absent.
            val initialRating = arguments?.getInt("rating") ?: 0
            viewModel.initialRating = initialRating

            viewModel.states.update {
                it.copy(
                    stars = viewModel.toStars(initialRating)
                )
            }
        }
    }

    override fun onInitializeViews() {
        configureBack(toolbar) {
            viewModel.onBack()
        }

        val photoAdapter = PoiReviewPhotosAdapter(viewModel)

        photosListView.configureAsPhotoList(photoAdapter, requireContext().dpToPx(20))
    }

    override suspend fun onBindStates() {
        bindStates(viewModel) { state ->
            state.stars.forEachIndexed { index, appearance ->
                context?.let {
                    // The tint is applied only while a context is available, but the image
                    // resource below is set either way.
                    stars[index].imageTintList = ColorStateList.valueOf(
                        it.getColor(appearance.colorId)
                    )
                }

                stars[index].setImageResource(appearance.imageId)
            }

            // This cast throws if the adapter set in onInitializeViews has been replaced by a
            // different type.
            val adapter = photosListView.adapter as PoiReviewPhotosAdapter
            adapter.submitList(state.photoList)

            // The stored description is copied in only while the field is empty or blank. This
            // keeps later state updates from overwriting text the user is typing.
            if (reviewText.editText?.text.isNullOrBlank()) {
                reviewText.editText?.setTextString(state.description)
            }

            postReview.isEnabled = state.showPostButton
        }
    }

    override suspend fun onBindViews() {
        configureBackAction { viewModel.onBack() }

        // coroutineScope suspends until every launched listener ends, so onBindViews keeps running
        // while the clicks are being collected.
        coroutineScope {
            launch {
                stars[0].clicks {
                    viewModel.switchTo(Rating.ONE_STAR_RATING)
                }
            }

            launch {
                stars[1].clicks {
                    viewModel.switchTo(Rating.TWO_STAR_RATING)
                }
            }

            launch {
                stars[2].clicks {
                    viewModel.switchTo(Rating.THREE_STAR_RATING)
                }
            }

            launch {
                stars[3].clicks {
                    viewModel.switchTo(Rating.FOUR_STAR_RATING)
                }
            }

            launch {
                stars[4].clicks {
                    viewModel.switchTo(Rating.FIVE_STAR_RATING)
                }
            }

            launch {
                postReview.clicks {
                    viewModel.onPostClick()
                }
            }

            launch {
                reviewText.editText?.let {
                    // The text arrives debounced, so the view model sees settled text rather than
                    // every keystroke.
                    it.textChangesDebounce { text ->
                        viewModel.onDescriptionChanged(text)
                    }
                }
            }
        }
    }
}

/** A horizontal list of photo cards, [spacing] pixels apart. */
internal fun RecyclerView.configureAsPhotoList(adapter: RecyclerView.Adapter<*>, spacing: Float) {
    layoutManager = PhotoListLayoutManager(context, RecyclerView.HORIZONTAL, false)
    this.adapter = adapter
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Only the right edge gets the gap, so the last card also has a trailing gap. A
            // spacing of 20.7 is truncated to 20 pixels.
            outRect.right = spacing.toInt()
        }
    })
}
