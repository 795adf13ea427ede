/*
 * Supplies an AdapterView with one title row per arrangement element held in items, the list
 * passed to the constructor, which is kept by reference and read but not copied. getView builds
 * each row and wires its title to Navigator.routeLink with the element's login flag, link type and
 * link URL, so tapping a title opens that element's target.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralmetra.R;
import com.cyvovex.onlApplication.entity.FirstInnerArrangementData;

import app.util2.Navigator;

import java.util.List;

public class ArrangementListAdapter extends BaseAdapter {
    public List<FirstInnerArrangementData> items;
    public Context context;
    public ArrangementListAdapter(List<FirstInnerArrangementData> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names the same element only while the list
        // order stays unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated from activity_arrangement on each call; attachToRoot is false, so
        // parent only supplies layout params and the caller attaches the row.
        View view =  LayoutInflater.from(context).inflate(R.layout.activity_arrangement, parent, false);

        TextView titleTextView = view.findViewById(R.id.title_text_view);
        titleTextView.setText(items.get(position).getElement_name());
        titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The element is looked up again by position when tapped, so the link comes from
                // whatever items holds at that index at click time.
                Navigator.routeLink(items.get(position).getIs_login(), context, items.get(position).getLink_type(), items.get(position).getLink_url());

            }
        });

        return view;
    }
}
