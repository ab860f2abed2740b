/*
 * A compound view that inflates its own layout. Through bindView it shows a discounted price, the
 * regular price struck through, a savings sentence and a button that runs an action the caller
 * supplies.
 */
package trucker.feature.poi.details.system

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.truckersreport.hammer.R

import trucker.library.mvvm.system.bindView

class ThunderPriceView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {
    private val thunder: TextView by bindView(R.id.thunder)
    private val price: TextView by bindView(R.id.price)
    private val description: TextView by bindView(R.id.description)
    private val getCard: Button by bindView(R.id.get_card)
    
    init {
        View.inflate(context, R.layout.thunder_price_view, this)
    }
    
    fun bindView(
        thunderPrice: String?,
        regularPrice: String?,
        savings: String?,
        getThunderCardAction: (() -> Unit)?,
    ) {
        thunder.text = thunderPrice
        // OR-ing the flag keeps the other paint flags, and the flag stays set if bindView runs
        // again.
        price.paintFlags = price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        price.text = regularPrice
        description.text = context.getString(R.string.fuel_card_savings_text, savings)
        // A null action leaves the button clickable but doing nothing.
        getCard.setOnClickListener { getThunderCardAction?.invoke() }
    }
}
