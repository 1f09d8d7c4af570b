// Stand-in for the carousel-view library (not served here): a horizontal RecyclerView carousel that scrolls itself.
package alirezat775.lib.carouselview;

public interface CarouselListener {
    void onPositionChange(int position);

    void onScroll(int dx, int dy);
}
