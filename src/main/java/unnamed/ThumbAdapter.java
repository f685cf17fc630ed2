/*
 * Each item is a plain ImageView built in code, so no layout file is involved. Binding shows the
 * thumbnail's bitmap and sets a click that hands its filter to the FilterableMenu.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The filter strip: a tap on a thumbnail applies its filter to the screen's photo.
 */
public class ThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<StyleThumb> thumbs;
    private final FilterableMenu menu;

    public ThumbAdapter(List<StyleThumb> thumbs, FilterableMenu menu) {
        this.thumbs = thumbs;
        this.menu = menu;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Items are 64dp squares with a margin of size/16 on each side. At density 2, size is
        // 128px and each side margin is 8px.
        int size = (int) DpUtil.dpToPx(parent.getContext(), 64f);
        ImageView view = new ImageView(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(size / 16, 0, size / 16, 0);
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StyleThumb thumb = thumbs.get(position);
        ((ImageView) holder.itemView).setImageBitmap(thumb.bitmap);
        // The click captures the bound thumb rather than a position, so it applies the filter of
        // the item shown at bind time.
        holder.itemView.setOnClickListener(v -> menu.applyFilter(thumb.style));
    }

    @Override
    public int getItemCount() {
        return thumbs.size();
    }
}
