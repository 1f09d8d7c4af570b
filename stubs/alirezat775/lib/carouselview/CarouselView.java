// Stand-in for the carousel-view library (not served here): a horizontal RecyclerView carousel that scrolls itself.
package alirezat775.lib.carouselview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** The list the carousel shows its slides in; Carousel sets it up. */
public class CarouselView extends RecyclerView {
    public CarouselView(Context context) {
        super(context);
    }

    public CarouselView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
