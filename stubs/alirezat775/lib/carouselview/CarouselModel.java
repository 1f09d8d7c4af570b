// Stand-in for the carousel-view library (not served here): a horizontal RecyclerView carousel that scrolls itself.
package alirezat775.lib.carouselview;

/** One item of a carousel; the app's slide class extends it. */
public abstract class CarouselModel {
}
