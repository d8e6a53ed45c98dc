// Stand-in for the StepView library's step indicator (the library is not served here): a small working
// View. state gives a builder of the steps, colours and sizes, and its commit() redraws; go(step, animate)
// moves the current step, kept within 0 until the number of steps. It draws one numbered circle a step,
// joined by lines, with each step's label below; it does not animate.
package com.shuhart.stepview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The layout attributes go only to View: none of the library's sv_ XML attributes (step count,
 * colours, radii) is read, unlike StepView, which takes its initial setup from them, so a view set
 * up only in the layout draws nothing here until steps are set through state and committed.
 */
class StepView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val density = resources.displayMetrics.density
    private var steps: List<String> = emptyList()
    private var stepsNumber = 0
    private var selectedTextColor = Color.BLACK
    private var nextTextColor = Color.GRAY
    private var doneTextColor = Color.BLACK
    private var selectedCircleColor = Color.BLUE
    private var doneCircleColor = Color.BLUE
    private var selectedCircleRadius = (12 * density).toInt()
    private var doneCircleRadius = (12 * density).toInt()
    private var doneStepLineColor = Color.BLUE
    private var nextStepLineColor = Color.GRAY
    private var selectedStepNumberColor = Color.WHITE
    private var stepLineWidth = (1 * density).toInt()
    private var textSize = (14 * density).toInt()
    private var stepNumberTextSize = (14 * density).toInt()
    private var currentStep = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    val state = State()

    private val stepCount: Int
        get() = if (steps.isNotEmpty()) steps.size else stepsNumber

    /**
     * The animate flag is ignored and the step changes at once, unlike StepView, which animates
     * the move when it is true.
     */
    fun go(step: Int, animate: Boolean) {
        if (stepCount == 0) return
        currentStep = step.coerceIn(0, stepCount - 1)
        invalidate()
    }

    inner class State internal constructor() {
        fun selectedTextColor(color: Int) = apply { selectedTextColor = color }
        // Drawing is not animated here: the animation settings are accepted and have no effect.
        fun animationType(type: Int) = this
        fun animationDuration(duration: Int) = this
        fun selectedCircleRadius(radius: Int) = apply { selectedCircleRadius = radius }
        fun doneCircleRadius(radius: Int) = apply { doneCircleRadius = radius }
        fun selectedCircleColor(color: Int) = apply { selectedCircleColor = color }
        fun doneCircleColor(color: Int) = apply { doneCircleColor = color }
        fun nextTextColor(color: Int) = apply { nextTextColor = color }
        fun doneTextColor(color: Int) = apply { doneTextColor = color }
        fun doneStepLineColor(color: Int) = apply { doneStepLineColor = color }
        fun nextStepLineColor(color: Int) = apply { nextStepLineColor = color }
        fun selectedStepNumberColor(color: Int) = apply { selectedStepNumberColor = color }
        fun steps(steps: List<String>) = apply { this@StepView.steps = ArrayList(steps) }
        fun stepsNumber(number: Int) = apply { stepsNumber = number }
        fun stepLineWidth(width: Int) = apply { stepLineWidth = width }
        fun textSize(size: Int) = apply { textSize = size }
        fun stepNumberTextSize(size: Int) = apply { stepNumberTextSize = size }

        fun commit() {
            currentStep = if (stepCount == 0) 0 else currentStep.coerceIn(0, stepCount - 1)
            requestLayout()
            invalidate()
        }
    }

    private val maxRadius: Int
        get() = maxOf(selectedCircleRadius, doneCircleRadius)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = paddingTop + 2 * maxRadius + (if (steps.isNotEmpty()) 2 * textSize else 0) + paddingBottom
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val count = stepCount
        if (count == 0) return
        val cellWidth = (width - paddingLeft - paddingRight).toFloat() / count
        val cy = (paddingTop + maxRadius).toFloat()
        fun cx(i: Int) = paddingLeft + cellWidth * (i + 0.5f)
        paint.textAlign = Paint.Align.CENTER
        paint.strokeWidth = stepLineWidth.toFloat()
        for (i in 0 until count - 1) {
            paint.color = if (i < currentStep) doneStepLineColor else nextStepLineColor
            canvas.drawLine(cx(i) + maxRadius, cy, cx(i + 1) - maxRadius, cy, paint)
        }
        for (i in 0 until count) {
            val radius = (if (i < currentStep) doneCircleRadius else selectedCircleRadius).toFloat()
            paint.style = if (i <= currentStep) Paint.Style.FILL else Paint.Style.STROKE
            paint.color = when {
                i < currentStep -> doneCircleColor
                i == currentStep -> selectedCircleColor
                else -> nextStepLineColor
            }
            canvas.drawCircle(cx(i), cy, radius, paint)
            paint.style = Paint.Style.FILL
            paint.textSize = stepNumberTextSize.toFloat()
            paint.color = if (i == currentStep) selectedStepNumberColor else if (i < currentStep) doneTextColor else nextTextColor
            canvas.drawText((i + 1).toString(), cx(i), cy - (paint.descent() + paint.ascent()) / 2, paint)
            if (i < steps.size) {
                paint.textSize = textSize.toFloat()
                paint.color = when {
                    i < currentStep -> doneTextColor
                    i == currentStep -> selectedTextColor
                    else -> nextTextColor
                }
                canvas.drawText(steps[i], cx(i), cy + maxRadius + 1.5f * textSize, paint)
            }
        }
    }
}
