// Stand-in for PinEditTextField's SquarePinField (the library is not served here): the pin field of
// PinField.kt, usable from layouts by class name; it draws as a plain EditText.
package com.poovam.pinedittextfield

import android.content.Context
import android.util.AttributeSet

class SquarePinField(context: Context, attrs: AttributeSet?) : PinField(context, attrs)
