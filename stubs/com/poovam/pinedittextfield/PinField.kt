// Stand-in for PinEditTextField's PinField (the library is not served here): a small working EditText
// for a fixed-length code. When the entered text reaches the field's length (android:maxLength in the
// layout, else 4), it calls onTextCompleteListener.onTextComplete with that text.
package com.poovam.pinedittextfield

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText

open class PinField(context: Context, attrs: AttributeSet?) : EditText(context, attrs) {

    interface OnTextCompleteListener {
        fun onTextComplete(enteredText: String): Boolean
    }

    var onTextCompleteListener: OnTextCompleteListener? = null

    private val numberOfFields =
            attrs?.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 4) ?: 4

    init {
        filters = arrayOf(InputFilter.LengthFilter(numberOfFields))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.length == numberOfFields) onTextCompleteListener?.onTextComplete(s.toString())
            }
        })
    }
}
