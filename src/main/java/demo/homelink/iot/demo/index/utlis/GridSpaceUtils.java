package demo.homelink.iot.demo.index.utlis;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Even gaps around the cells of a grid list: the space in pixels, or in dp with a context.
 */
public class GridSpaceUtils extends RecyclerView.ItemDecoration {

    private final int space;

    public GridSpaceUtils(int space) {
        this.space = space;
    }

    public GridSpaceUtils(Context context, int spaceDp) {
        this.space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spaceDp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
