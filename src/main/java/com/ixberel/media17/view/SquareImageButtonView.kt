/*
 * Shows an image and a text, both read from XML attributes when the view is inflated, and
 * recolours them according to a three-value state. Assigning state runs its setter, which calls
 * refreshViewByState to set the text colour, the image colour filter and isEnabled together. The
 * init block assigns state once, so the first drawing matches Enable.
 */
package com.ixberel.media17.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixberel.media17.R
import com.ixberel.media17.databinding.SquareImageTextButtonViewBinding

class SquareImageButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Declared before init because property initializers and init blocks run in declaration order,
     * so binding already exists when init fills its views.
     */
    private val binding: SquareImageTextButtonViewBinding = SquareImageTextButtonViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The initializer writes the backing field without running the setter, which is why init
     * assigns state again to apply the colours.
     */
    var state:State = State.Enable
        set(value) {
            field = value
            refreshViewByState()
        }

    enum class State(private val status:Int){
        Disable (0),
        Enable(1),
        DisableButClickable(2)
    }

    /**
     * Enable and DisableButClickable both leave the view enabled and differ only in colour, so a
     * DisableButClickable button looks dimmed but still gets clicks; only Disable turns isEnabled
     * off.
     */
    fun refreshViewByState(){
        when(state){

            State.Enable -> {
                binding.textView.setTextColor(resources.getColor(R.color.color_fdf8f4))
                binding.imageView.setColorFilter(resources.getColor(R.color.color_fdf8f4))
                isEnabled = true
            }
            State.Disable ->{
                binding.textView.setTextColor(resources.getColor(R.color.color_ffffff50))
                binding.imageView.setColorFilter(resources.getColor(R.color.color_ffffff50))
                isEnabled = false
            }
            State.DisableButClickable ->{
                binding.textView.setTextColor(resources.getColor(R.color.color_ffffff50))
                binding.imageView.setColorFilter(resources.getColor(R.color.color_ffffff50))
                isEnabled = true
            }
        }

    }

    init {

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.SquareImageButtonView)

        // index 1: button text, index 0: image resource
        binding.textView.text = attributes.getText(1)
        // When the image attribute is absent, getResourceId returns the default 0 passed here.
        binding.imageView.setImageResource(attributes.getResourceId(0,0))
        // Recycled only after both values are read; the TypedArray must not be used after this
        // call.
        attributes.recycle()
        state = State.Enable

    }

    fun setImage(resId: Int){
        binding.imageView.setImageResource(resId)
    }

    fun setText(text:String){
        binding.textView.text = text
    }
}
