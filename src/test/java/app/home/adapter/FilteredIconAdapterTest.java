/*
 * Checks that FilteredIconAdapter shows an item of system type 1 with its name, and that rebinding
 * the same holder to a type-3 item leaves it with an empty title and no click listener, so reused
 * cells carry no stale text or taps.
 */
package app.home.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.widget.FrameLayout;

import com.cyvovex.onlApplication.entity.FirstInnerArrangementData;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FilteredIconAdapterTest {

    @Test
    public void aReusedCellForAnotherSystemTypeIsBlankAndTakesNoTaps() {
        Context context = RuntimeEnvironment.getApplication();
        Gson gson = new Gson();
        FilteredIconAdapter adapter = new FilteredIconAdapter(context, Arrays.asList(
                gson.fromJson("{\"element_name\":\"公交\",\"system_type\":\"1\"}", FirstInnerArrangementData.class),
                gson.fromJson("{\"element_name\":\"其他\",\"system_type\":\"3\"}", FirstInnerArrangementData.class)));
        // One holder is created and then bound twice, standing in for RecyclerView reuse.
        FilteredIconAdapter.FilteredViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("公交", holder.title.getText().toString());
        adapter.onBindViewHolder(holder, 1);
        assertEquals("", holder.title.getText().toString());
        // hasOnClickListeners shows that the listener set for the first item was removed, not only
        // hidden.
        assertFalse(holder.root.hasOnClickListeners());
    }
}
