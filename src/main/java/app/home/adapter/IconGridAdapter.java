/*
 * Binds every arrangement element, unfiltered, into an icon cell from list_item_icon that shows
 * the element name and a Glide-loaded icon from its icon URL. Tapping a cell's root passes the
 * element's login flag, link type and link URL to Navigator.routeLink. Holders look up root, title
 * and icon once when created, so binding only sets content.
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

public class IconGridAdapter extends RecyclerView.Adapter<IconGridAdapter.IconViewHolder> {
    public Context context;
    public List<FirstInnerArrangementData> items;


    public IconGridAdapter(Context context, List<FirstInnerArrangementData> data) {
        this.context = context;
        this.items = data;
    }


    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建并返回ViewHolder
        return new IconViewHolder(View.inflate(context, R.layout.list_item_icon, null));

    }

    @Override
    public void onBindViewHolder(IconViewHolder holder, final int position) {

        LinearLayout rootIcon = holder.root;
        final FirstInnerArrangementData data = items.get(position);

        holder.title.setText(data.getElement_name());
        // into(holder.icon) replaces any Glide load still pending on a recycled icon view, so a
        // reused cell does not end up with the previous item's image.
        Glide.with(context).load(data.getIcon_url()).into(holder.icon);

        rootIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads items by the bound position at click time instead of the captured data.
                Navigator.routeLink(items.get(position).getIs_login(), context, items.get(position).getLink_type(), items.get(position).getLink_url());
            }
        });

    }

    @Override
    public int getItemCount() {
        // 返回数据项的数量
        return items.size();
    }

    public class IconViewHolder extends RecyclerView.ViewHolder {
        // ViewHolder内部类，用于保存视图引用
        public LinearLayout root;
        public TextView title;
        public ImageView icon;

        /**
         * The layout must contain menu_root, menu_title and iv_icon; a missing id leaves the field
         * null and binding then throws.
         */
        public IconViewHolder(View itemView) {
            super(itemView);
            // 初始化视图
            root = itemView.findViewById(R.id.menu_root);
            title = itemView.findViewById(R.id.menu_title);
            icon = itemView.findViewById(R.id.iv_icon);
        }
    }
}
