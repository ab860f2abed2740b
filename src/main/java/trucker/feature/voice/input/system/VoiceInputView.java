/*
 * A ConstraintLayout used as snackbar content: each constructor inflates the voice input layout
 * into itself, and when the snackbar animates in, the message text scales up from nothing with an
 * overshoot.
 */
package trucker.feature.voice.input.system;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.snackbar.ContentViewCallback;
import com.truckersreport.hammer.R;

import kotlin.Lazy;
import trucker.library.mvvm.system.ByteStreamsKt;

/**
 * Snackbar content view for voice input.
 */
public final class VoiceInputView extends ConstraintLayout implements ContentViewCallback {
	/**
	 * Lazily resolved on first access, which happens only after the constructor has inflated the
	 * layout containing this view id.
	 */
	public final Lazy message$delegate = ByteStreamsKt.bindView(this, R.id.voice_input_message);

	// Bit 2 of defaultsMask means attrs was omitted and defaults to null
	public VoiceInputView(Context context, AttributeSet attrs, int defaultsMask) {
		// For example, 6 & 2 is 2, so the one-argument constructor passes null; 4 & 2 is 0, so the
		// two-argument one keeps attrs. The style attribute is always 0.
		super(context, (defaultsMask & 2) != 0 ? null : attrs, 0);
		View.inflate(context, R.layout.voice_input_view, this);
	}

	public VoiceInputView(Context context, AttributeSet attrs) {
		this(context, attrs, 4);
	}

	public VoiceInputView(Context context) {
		this(context, null, 6);
	}

	private final TextView getMessage() {
		return (TextView) message$delegate.getValue();
	}

	@Override
	public final void animateContentIn(int delay, int duration) {
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(getMessage(), View.SCALE_X, new float[]{0.0F, 1.0F});
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(getMessage(), View.SCALE_Y, new float[]{0.0F, 1.0F});
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setInterpolator(new OvershootInterpolator());
		// Fixed 500 ms duration; the delay and duration arguments are not used.
		animatorSet.setDuration(500L);
		animatorSet.playTogether(scaleX, scaleY);
		animatorSet.start();
	}

	@Override
	public final void animateContentOut(int delay, int duration) {
	}
}
