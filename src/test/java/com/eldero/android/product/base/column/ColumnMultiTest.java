/*
 * Robolectric test of category columns. A WrapFragmentActivity opened with a type "1" column lists
 * two entries, and tapping the second starts a ColumnMultiActivity with a nested list of two.
 * Tapping one of those starts a WrapFragmentActivity for that column. list waits until the
 * RecyclerView's adapter, item count and laid-out children all match the expected size, and text
 * reads an item's label.
 */
package com.eldero.android.product.base.column;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.activity.ColumnMultiActivity;
import com.eldero.android.product.base.column.mvp.ColumnEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

/** The category list, nested through ColumnMultiActivity; a tap opens the column. */
@RunWith(RobolectricTestRunner.class)
public class ColumnMultiTest {

    static RecyclerView list(Activity a, int size) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.column_rv);
        // The item count alone is not enough: the rows must also be laid out, or
        // findViewHolderForAdapterPosition returns null.
        TestSupport.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == size && rv.getChildCount() == size);
        return rv;
    }

    /**
     * Assumes each item view is itself a TextView.
     */
    static String text(RecyclerView rv, int position) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    @Test
    public void categoryListNestsAndOpensColumns() throws Exception {
        // Clearing stored columns means the nested screen reads only what this test's first
        // request stores.
        x.getDb(MyApplication.daoConfig).delete(ColumnEntity.ResourceEntity.class); // the database outlives a test
        TestSupport.portal();
        ColumnEntity.ResourceEntity column = new ColumnEntity.ResourceEntity();
        column.setResourceId("201");
        column.setResourceName("政务公开");
        column.setResourceType("1");
        // Column 201 with type "1" is passed as ENTITY, and the wrapper is expected to show it as
        // a category list.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class).putExtra("ENTITY", column);
        WrapFragmentActivity wrap = Robolectric.buildActivity(WrapFragmentActivity.class, start).setup().get();
        RecyclerView rv = list(wrap, 2);
        assertEquals("通知公告", text(rv, 0));

        // inventtype "1": a nested category list from what the first request stored
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent nested = shadowOf(wrap).getNextStartedActivity();
        assertEquals(ColumnMultiActivity.class.getName(), nested.getComponent().getClassName());
        // Robolectric records the started intent but does not launch it, so the test builds the
        // next activity from it.
        ColumnMultiActivity multi = Robolectric.buildActivity(ColumnMultiActivity.class, nested).setup().get();
        RecyclerView rv2 = list(multi, 2);
        assertEquals("法律", text(rv2, 0));

        rv2.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(multi).getNextStartedActivity();
        assertEquals(WrapFragmentActivity.class.getName(), open.getComponent().getClassName());
        // The chosen column travels as a serializable ENTITY, here the second item of the nested
        // list.
        assertEquals("法规", ((ColumnEntity.ResourceEntity) open.getSerializableExtra("ENTITY")).getResourceName());
    }
}
