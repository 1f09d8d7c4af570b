// Stand-in for the carousel-view library (not served here): a horizontal RecyclerView carousel that scrolls itself.
package alirezat775.lib.carouselview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Holds the carousel's items; a subclass makes and binds their views. */
public abstract class CarouselAdapter extends RecyclerView.Adapter<CarouselAdapter.CarouselViewHolder> {
    private final List<CarouselModel> items = new ArrayList<>();

    public List<CarouselModel> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class CarouselViewHolder extends RecyclerView.ViewHolder {
        public CarouselViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
