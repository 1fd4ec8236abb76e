// Stand-in for the emotion-rating views, which no registry here serves: the members the app calls.
// Grades run from 1 to 5, 0 meaning none.
package com.dm.emotionrating.library

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** Five circles in a row, the chosen ones amber; a tap picks the grade under it. */
class RatingView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var listener: ((Int, Int) -> Unit)? = null
    var currentRating = 0
        private set

    fun setRating(rating: Int) {
        val previous = currentRating
        currentRating = rating
        invalidate()
        if (rating != previous) listener?.invoke(previous, rating)
    }

    fun setRatingChangeListener(listener: (Int, Int) -> Unit) {
        this.listener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && width > 0)
            setRating((event.x * 5 / width).toInt().coerceIn(0, 4) + 1)
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val cell = width / 5f
        for (grade in 1..5) {
            paint.color = if (grade <= currentRating) Color.rgb(255, 179, 0) else Color.LTGRAY
            canvas.drawCircle(cell * (grade - 0.5f), height / 2f, minOf(cell, height.toFloat()) * 0.4f, paint)
        }
    }
}

/** The face: a colour from red (none) through yellow to green for each grade. */
class EmotionView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun setRating(previous: Int, rating: Int) = setBackgroundColor(Color.HSVToColor(floatArrayOf(rating * 30f, 1f, 1f)))
}

/** The screen's background: the face's colour, pale enough to keep text readable. */
class GradientBackgroundView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun changeBackground(previous: Int, rating: Int) = setBackgroundColor(Color.HSVToColor(floatArrayOf(rating * 30f, 0.2f, 1f)))
}
