/*
 * Draws a horizontal divider between rows of a RecyclerView. getItemOffsets reserves a gap above
 * every row after the first, and onDraw paints the drawable into that gap, from the list's left
 * padding to its right padding.
 */
package howdy.app.com.howdy.autoplay_video_exoplayer;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given drawable as a horizontal line below each row but the last.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;

    public DividerItemDecoration(Drawable divider) {
        mDivider = divider;
    }

    /**
     * The height is at least one pixel. A drawable that reports no intrinsic height (-1 for a
     * plain ColorDrawable) still gives a visible 1-pixel line.
     */
    private int height() {
        return Math.max(mDivider.getIntrinsicHeight(), 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is reserved above each row at adapter position 1 or later, which puts one gap
        // between every pair of rows and none above the first.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = height();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Starts at child index 1, so nothing is drawn above the topmost child on screen.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The line fills the reserved gap: its bottom is the child's top and its top is one
            // divider height above it.
            int bottom = child.getTop();
            int top = bottom - height();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }
}
