// Stand-in for the carousel-view library (not served here): a horizontal RecyclerView carousel that scrolls itself.
package alirezat775.lib.carouselview;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Sets up a CarouselView with its adapter: orientation, self-scrolling, slider snapping, scaling and listeners. */
public class Carousel {
    private final CarouselView view;
    private final CarouselAdapter adapter;
    private final LinearLayoutManager layoutManager;
    private CarouselListener carouselListener;
    private CarouselLazyLoadListener lazyLoadListener;
    private boolean lazyLoad;
    private boolean scaleView;
    private boolean loopMode;
    private long delayMillis;
    /** Milliseconds the self-scrolling takes per inch; 25 is RecyclerView's own pace. */
    private float speed = 25f;
    private int currentPosition;
    private int page;
    private int loadedCount;

    private final Runnable autoScrollStep = new Runnable() {
        @Override
        public void run() {
            int count = adapter.getItemCount();
            int next = currentPosition + 1;
            if (next >= count) {
                if (!loopMode) {
                    return;
                }
                next = 0;
            }
            if (count > 0) {
                scrollTo(next);
            }
            view.postDelayed(this, delayMillis);
        }
    };

    public Carousel(AppCompatActivity activity, CarouselView view, CarouselAdapter adapter) {
        this.view = view;
        this.adapter = adapter;
        layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        view.setLayoutManager(layoutManager);
        view.setAdapter(adapter);
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (carouselListener != null) {
                    carouselListener.onScroll(dx, dy);
                }
                if (scaleView) {
                    scaleChildren();
                }
                checkLazyLoad();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (position == RecyclerView.NO_POSITION) {
                    position = layoutManager.findFirstVisibleItemPosition();
                }
                if (position != RecyclerView.NO_POSITION && position != currentPosition) {
                    currentPosition = position;
                    if (carouselListener != null) {
                        carouselListener.onPositionChange(position);
                    }
                }
            }
        });
    }

    public void setOrientation(int orientation, boolean reverseLayout) {
        layoutManager.setOrientation(orientation);
        layoutManager.setReverseLayout(reverseLayout);
    }

    /** Moves to the next item every delayMillis; past the last one it starts again in loop mode, else stops. */
    public void autoScroll(boolean enable, long delayMillis, boolean loopMode) {
        this.delayMillis = delayMillis;
        this.loopMode = loopMode;
        view.removeCallbacks(autoScrollStep);
        if (enable) {
            view.postDelayed(autoScrollStep, delayMillis);
        }
    }

    /** Shrinks the items towards the sides, so the one in the middle stands out. */
    public void scaleView(boolean enable) {
        scaleView = enable;
    }

    /** Slider mode: a fling moves one item at a time and stops with it in place. */
    public void enableSlider(boolean enable) {
        if (enable && view.getOnFlingListener() == null) {
            new PagerSnapHelper().attachToRecyclerView(view);
        }
    }

    /** Calls the listener when the last item comes into view, once for each new item count. */
    public void lazyLoad(boolean enable, CarouselLazyLoadListener listener) {
        lazyLoad = enable;
        lazyLoadListener = listener;
    }

    public void scrollSpeed(float millisecondsPerInch) {
        speed = millisecondsPerInch;
    }

    public void addCarouselListener(CarouselListener listener) {
        carouselListener = listener;
    }

    public void add(CarouselModel model) {
        adapter.getItems().add(model);
        adapter.notifyItemInserted(adapter.getItemCount() - 1);
    }

    private void scrollTo(int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(view.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return speed / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }

    private void scaleChildren() {
        float middle = view.getWidth() / 2f;
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            float distance = Math.abs(middle - (child.getLeft() + child.getRight()) / 2f);
            float scale = 1f - 0.2f * Math.min(1f, distance / Math.max(1, view.getWidth()));
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    private void checkLazyLoad() {
        int count = adapter.getItemCount();
        if (lazyLoad && lazyLoadListener != null && count > 0 && count != loadedCount
                && layoutManager.findLastVisibleItemPosition() == count - 1) {
            loadedCount = count;
            page++;
            lazyLoadListener.onLoadMore(page, count, view);
        }
    }
}
