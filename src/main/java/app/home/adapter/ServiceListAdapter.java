/*
 * Binds arrangement elements into detail rows from list_item_service_detail, each showing name,
 * Glide-loaded icon and subtitle. A tap on the row root hands the element's login flag, link type
 * and link URL to Navigator.routeLink. The holder also looks up badge and divider views, which
 * binding here leaves untouched.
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

public class ServiceListAdapter extends RecyclerView.Adapter<ServiceListAdapter.ServiceDetailViewHolder> {
    public Context context;
    public List<FirstInnerArrangementData> items;


    public ServiceListAdapter(Context context, List<FirstInnerArrangementData> data) {
        this.context = context;
        this.items = data;
    }

    @Override
    public ServiceDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建并返回ViewHolder
        return new ServiceDetailViewHolder(View.inflate(context, R.layout.list_item_service_detail, null));

    }

    @Override
    public void onBindViewHolder(ServiceDetailViewHolder holder, final int position) {
        LinearLayout root = holder.root;
        final FirstInnerArrangementData data = items.get(position);


        holder.title.setText(data.getElement_name());
        Glide.with(context).load(data.getIcon_url()).into(holder.icon);
        // TextView shows a null subtitle as empty text, so elements without one get a blank second
        // line rather than an error.
        holder.subtitle.setText(data.getElement_subtitle());

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login flag comes from the element captured at bind time, while link type and
                // URL are read from items again at click time.
                Navigator.routeLink(data.getIs_login(), context, items.get(position).getLink_type(), items.get(position).getLink_url());

            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ServiceDetailViewHolder extends RecyclerView.ViewHolder {
        // ViewHolder内部类，用于保存视图引用
        public LinearLayout root;
        public TextView title;
        public ImageView icon;
        public TextView subtitle;
        public TextView badge;
        public View divider;

        /**
         * Title and icon use tv_title and img_icon here, unlike the menu_title and iv_icon ids
         * used by the icon and service cells.
         */
        public ServiceDetailViewHolder(View itemView) {
            super(itemView);
            // 初始化视图
            root = itemView.findViewById(R.id.menu_root);
            title = itemView.findViewById(R.id.tv_title);
            icon = itemView.findViewById(R.id.img_icon);
            subtitle = itemView.findViewById(R.id.menu_subtitle);
            badge = itemView.findViewById(R.id.menu_badge);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
