// Stand-in for the support library's RecyclerView: only the Adapter and ViewHolder types that MediaFragment compiles against; nothing is laid out.
package android.support.v7.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike the library's RecyclerView, this is not a View.
 */
public class RecyclerView {

    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
