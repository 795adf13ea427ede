/*
 * Binds arrangement elements into icon cells built from list_item_icon, showing the name and a
 * Glide-loaded icon only for elements whose system_type is "1" or "2". Other elements still take a
 * cell because getItemCount counts the whole list, but their cell is blanked and made unclickable.
 * Shown cells route taps through Navigator.routeLink with the element's login flag, link type and
 * link URL. Each holder looks up its root, title and icon views once, so binding only sets
 * content.
 */
package app.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralmetra.R;
import com.cyvovex.onlApplication.entity.FirstInnerArrangementData;

import app.util2.Navigator;

import java.util.List;

public class FilteredIconAdapter extends RecyclerView.Adapter<FilteredIconAdapter.FilteredViewHolder> {
    public Context context;
    public List<FirstInnerArrangementData> items;


    public FilteredIconAdapter(Context context, List<FirstInnerArrangementData> data) {
        this.context = context;
        this.items = data;
    }

    @Override
    public FilteredViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed to View.inflate, so the root's layout_width and layout_height
        // attributes are not turned into layout params here.
        return new FilteredViewHolder(View.inflate(context, R.layout.list_item_icon, null));
    }

    @Override
    public void onBindViewHolder(FilteredViewHolder holder, final int position) {
        final FirstInnerArrangementData data = items.get(position);
        // system_type must be non-null, since equals is called on it; "1" and "2" are the only
        // values that render.
        String systemType = data.getSystem_type();
        if (systemType.equals("1") || systemType.equals("2")) {

            holder.title.setText(data.getElement_name());
            Glide.with(context).load(data.getIcon_url()).into(holder.icon);
        } else {
            // Other cells stay blank, also when a reused holder showed an earlier item;
            // getItemCount still counts them.
            holder.title.setText("");
            Glide.with(context).clear(holder.icon);
            holder.root.setOnClickListener(null);
            return;
        }

        // Only reached for shown cells; the listener reads items again by position at click time
        // rather than using the captured data.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.routeLink(items.get(position).getIs_login(), context, items.get(position).getLink_type(), items.get(position).getLink_url());
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class FilteredViewHolder extends RecyclerView.ViewHolder {
        // ViewHolder内部类，用于保存视图引用
        public LinearLayout root;
        public TextView title;
        public ImageView icon;

        public FilteredViewHolder(View itemView) {
            super(itemView);
            // 初始化视图
            root = itemView.findViewById(R.id.menu_root);
            title = itemView.findViewById(R.id.menu_title);
            icon = itemView.findViewById(R.id.iv_icon);
        }
    }
}
