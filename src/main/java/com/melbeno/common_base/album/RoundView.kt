/*
 * Draws a round badge. When selected, it is a filled circle in the set color with the number
 * centered in white; otherwise it is only a white ring. setColor and setNumber store the value and
 * invalidate, so the next draw uses it.
 */
package com.melbeno.common_base.album

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

class RoundView(context: Context, attrs: AttributeSet) : View(context, attrs) {


    private  val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
    }

    private var number = 0

    private val stroke: Float

    private var color= Color.parseColor("#3D73FF")

    init {

        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        paint.isAntiAlias = true

        stroke = context.dpToPx(3.0f).toFloat()
        paint.strokeWidth = stroke
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Half the stroke is subtracted so the ring's outer edge fits within the smaller side; for
        // example, 100x80 with stroke 6 gives radius 37.
        val radius = (width.coerceAtMost(height)/ 2.0f) - stroke/2.0f
        val x = width/ 2f
        val y = height/2f


        if (isSelected){
            paint.apply {
                this.color = this@RoundView.color
                style = Paint.Style.FILL
                canvas.drawCircle(x,y,radius,paint)
                this.color = Color.WHITE
                textSize = radius
                // Moves the baseline by half of ascent plus descent so the digits are vertically
                // centered on y instead of resting on it.
                val baseY = y- (paint.descent() + paint.ascent()) /2
                canvas.drawText("$number", x,baseY, paint)
            }

        }else{
            paint.also {
                it.style = Paint.Style.STROKE
                it.color = Color.WHITE
                canvas.drawCircle(x,y,  radius, paint)
            }
        }





    }

    fun setColor(color: Int){
        this.color = color
        invalidate()
    }

    fun setNumber(number: Int){
        this.number = number
        invalidate()
    }


}

fun Context.dpToPx(dp: Float): Float = resources.displayMetrics.density * dp
