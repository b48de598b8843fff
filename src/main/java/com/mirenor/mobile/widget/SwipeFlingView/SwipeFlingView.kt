/*
 * Stacks cards from an Adapter in a FrameLayout, showing at most maxVisible of them from
 * topPosition onwards. layoutCards rebuilds them from scratch whenever the data changes or a card
 * leaves. A card leaves through swipe, which animates it off screen, then advances topPosition,
 * rebuilds and notifies the listener. Touch dragging moves the top card and calls swipe once it
 * passes a threshold. The animating flag blocks a second swipe, or a drag, while one is running.
 */
package com.mirenor.mobile.widget.SwipeFlingView

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Adapter
import android.widget.FrameLayout
import com.mirenor.mobile.R

/**
 * 卡片堆叠: 适配器的卡片叠在一起, 顶部的卡片可向左或向右划出 (拖动或 swipeLeft/swipeRight).
 * 划出后报告 onLeftCardExit/onRightCardExit, data 为划出卡片的适配器下标 + 1; 最后一张划出后报告
 * onAdapterEmpty.
 */
class SwipeFlingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface OnSwipeFlingListener {
        fun onStartDragCard()
        fun onPreCardExit()
        fun onAdapterAboutToEmpty(itemsInAdapter: Int)
        fun onLeftCardExit(view: View?, data: Any?, byTouch: Boolean)
        fun onRightCardExit(view: View?, data: Any?, byTouch: Boolean)
        fun onSuperLike(view: View?, data: Any?, byTouch: Boolean)
        fun canLeftCardExit(): Boolean
        fun canRightCardExit(): Boolean
        fun onScroll(view: View?, progress: Float)
        fun onEndDragCard()
        fun onTopCardViewFinish()
        fun onAdapterEmpty()
    }

    private val maxVisible: Int
    /**
     * When the cards left after a swipe number at most this many, onAdapterAboutToEmpty is
     * reported. The default is 1.
     */
    private val minAdapterStack: Int
    /**
     * This is the tilt in degrees of a card swiped off, and also of a drag one view width long.
     */
    private val rotationDegrees: Float

    private var adapter: Adapter? = null
    private var listener: OnSwipeFlingListener? = null

    // 顶部卡片的适配器下标; 之前的卡片已划出
    private var topPosition = 0
    private var animating = false
    private var downX = 0f

    private val observer = object : DataSetObserver() {
        override fun onChanged() {
            // Any data change restarts at the first item, so cards already swiped reappear after
            // the adapter's data is replaced.
            topPosition = 0
            layoutCards()
        }
    }

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.SwipeFlingView)
        maxVisible = array.getInt(R.styleable.SwipeFlingView_max_visible, 3)
        minAdapterStack = array.getInt(R.styleable.SwipeFlingView_min_adapter_stack, 1)
        rotationDegrees = array.getFloat(R.styleable.SwipeFlingView_rotation_degrees, 15f)
        array.recycle()
    }

    fun setAdapter(adapter: Adapter) {
        // Unregistering from the previous adapter stops its changes from rebuilding this view. The
        // direct onChanged call then builds the first cards.
        this.adapter?.unregisterDataSetObserver(observer)
        this.adapter = adapter
        adapter.registerDataSetObserver(observer)
        observer.onChanged()
    }

    fun setOnSwipeFlingListener(listener: OnSwipeFlingListener) {
        this.listener = listener
    }

    fun isAnimating(): Boolean = animating

    fun swipeLeft(byTouch: Boolean) = swipe(false, byTouch)

    fun swipeRight(byTouch: Boolean) = swipe(true, byTouch)

    /** 可见的卡片, 顶部卡片最后加入 (最上层), 下层的卡片略向下错开 */
    private fun layoutCards() {
        removeAllViews()
        val adapter = adapter ?: return
        // For example, with count 10, topPosition 8 and maxVisible 3, end is 10. Positions 9 and
        // then 8 are added, so 8 is added last and sits on top.
        val end = minOf(adapter.count, topPosition + maxVisible)
        for (position in end - 1 downTo topPosition) {
            // Card views are created fresh, without a convertView, on every rebuild.
            val card = adapter.getView(position, null, this)
            val depth = position - topPosition
            // A card at depth 1 sits 12dp lower and is 5% narrower, and one at depth 2 sits 24dp
            // lower and is 10% narrower.
            card.translationY = depth * 12 * resources.displayMetrics.density
            card.scaleX = 1 - depth * 0.05f
            addView(card)
        }
    }

    /**
     * The last child added is the top card, matching the order in which layoutCards adds them.
     */
    private fun topCard(): View? = if (childCount > 0) getChildAt(childCount - 1) else null

    private fun swipe(toRight: Boolean, byTouch: Boolean) {
        val card = topCard() ?: return
        if (animating) return
        animating = true
        listener?.onPreCardExit()
        // Moving 1.5 widths takes the card fully off screen even while it rotates. Before layout,
        // the screen width is used instead of the view's.
        val distance = (if (width > 0) width else resources.displayMetrics.widthPixels) * 1.5f
        card.animate()
            .translationX(if (toRight) distance else -distance)
            .rotation(if (toRight) rotationDegrees else -rotationDegrees)
            .setDuration(300)
            .withEndAction {
                animating = false
                // topPosition is advanced only after the animation ends, and layoutCards then
                // drops the swiped card from the stack.
                topPosition++
                layoutCards()
                // This counts the items not yet swiped. For example, with count 5, the fifth swipe
                // leaves topPosition 5 and left 0, which reports onAdapterEmpty.
                val left = adapter!!.count - topPosition
                if (toRight) listener?.onRightCardExit(card, topPosition, byTouch)
                else listener?.onLeftCardExit(card, topPosition, byTouch)
                // With the default minAdapterStack of 1, this fires when one card or none is left.
                if (left <= minAdapterStack) listener?.onAdapterAboutToEmpty(left)
                if (left == 0) listener?.onAdapterEmpty() else listener?.onTopCardViewFinish()
            }
    }

    /** 拖动顶部卡片: 超过宽度的四分之一松手即划出, 否则回到原位 */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val card = topCard() ?: return false
        if (animating) return false
        // The threshold is a quarter of the width, and the scroll progress reaches ±1 at this
        // distance.
        val threshold = width / 4f
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                // 拖动期间父布局 (如首页的 ViewPager) 不拦截手势
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onStartDragCard()
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                // rawX is a screen position, so the offset is not thrown off by the card's own
                // movement.
                card.translationX = dx
                card.rotation = rotationDegrees * dx / width
                // Progress is the drag as a fraction of the threshold, clamped to ±1. For example,
                // width 400 and dx 50 give 0.5.
                listener?.onScroll(card, (dx / threshold).coerceIn(-1f, 1f))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                listener?.onEndDragCard()
                val dx = card.translationX
                // With no listener, both exits are allowed. A listener can veto one side, and the
                // card then springs back to its place.
                if (dx > threshold && listener?.canRightCardExit() != false) swipe(true, true)
                else if (dx < -threshold && listener?.canLeftCardExit() != false) swipe(false, true)
                else card.animate().translationX(0f).rotation(0f).setDuration(200)
            }
        }
        // Returning true claims the gesture, so MOVE and UP events keep arriving here after DOWN.
        return true
    }
}
