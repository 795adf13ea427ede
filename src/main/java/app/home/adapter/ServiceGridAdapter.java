/*
 * Binds each arrangement element into a service cell from list_item_service, showing its name and
 * a Glide-loaded icon. A tap on the cell root passes the element's login flag, link type and link
 * URL to Navigator.routeLink. The holder finds the same menu_root, menu_title and iv_icon ids as
 * the icon cells, so list_item_service must define all three.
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

public class ServiceGridAdapter extends RecyclerView.Adapter<ServiceGridAdapter.ServiceViewHolder> {

    public Context context;
    public List<FirstInnerArrangementData> items;

    public ServiceGridAdapter(Context context, List<FirstInnerArrangementData> data) {
        this.context = context;
        this.items = data;
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServiceViewHolder(View.inflate(context, R.layout.list_item_service, null));
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder holder, final int position) {

        // The holder's root is the click target, so the whole cell, not just the icon or title,
        // responds to taps.
        LinearLayout rootService = holder.root;
        final FirstInnerArrangementData data = items.get(position);

        holder.title.setText(data.getElement_name());
        Glide.with(context).load(data.getIcon_url()).into(holder.icon);
        rootService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Link data is fetched from items by position when tapped, so it follows the
                // list's contents at that moment.
                Navigator.routeLink(items.get(position).getIs_login(), context, items.get(position).getLink_type(), items.get(position).getLink_url());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ServiceViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout root;
        public TextView title;
        public ImageView icon;

        /**
         * Views are resolved once per holder; a recycled holder keeps these references and only
         * gets new content in onBindViewHolder.
         */
        public ServiceViewHolder(View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.menu_root);
            title = itemView.findViewById(R.id.menu_title);
            icon = itemView.findViewById(R.id.iv_icon);

        }
    }
}
