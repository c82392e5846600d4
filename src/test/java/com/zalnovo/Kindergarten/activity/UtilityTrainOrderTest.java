/*
 * Tests course orders through the test server. An unpaid order from the list is paid by an
 * unsupported type, cancelled, rebooked and deleted. A booked order is then refunded through
 * UserRefundApplyActivity, and its progress is shown by UserRefundDetailActivity. detail() opens a
 * detail screen as the list does, with a HashMap row under CommonData.mapsKey. loaded() waits
 * until the order number is filled in, meaning the server's answer has been applied.
 * assertVisible() checks which of the five action buttons show, and confirm() clicks a button and
 * then accepts its dialog.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.model.CourseModel;
import com.zalnovo.Kindergarten.util.CommonData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import server.AppServer;

/** The shop's course-order fragments, as the training screens host them, and the refund they lead to. */
@RunWith(RobolectricTestRunner.class)
public class UtilityTrainOrderTest {

    @Test
    public void aCourseOrderFromTheListIsPaidUnpaidThenCancelledAndDeleted() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedIn();
        UtilityTrainOrderActivity orders = Robolectric.buildActivity(UtilityTrainOrderActivity.class).setup().get();
        ListView list = (ListView) orders.findViewById(R.id.mLoadListView);
        assertTrue(TestSupport.waitForClock(() -> UserFlowerOrderActivityTest.rows(list) == 2));
        // The first row is order 3004, for the swimming course.
        assertEquals("亲子游泳课", ((TextView) list.getChildAt(0).findViewById(R.id.goodsName)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        UtilityTrainOrderDetail detail = loaded(TestSupport.next(orders));
        // An unpaid order offers only cancel and pay.
        assertVisible(detail, true, true, false, false, false);

        detail.findViewById(R.id.pay).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView payTypes = (ListView) popup.getContentView().findViewById(R.id.mListView);
        // Pay type 1 cannot be paid for here: the toast says the order is unpaid, and payStatus
        // stays "0".
        payTypes.performItemClick(payTypes.getChildAt(1), 1, 1);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("订单未支付"));
        assertEquals("0", server.find("orders", "orderId", "3004").optString("payStatus"));

        // Cancelling sets orderStatus "3" and swaps the buttons for delete and book-again.
        confirm(detail, R.id.cancel);
        assertTrue(TestSupport.waitFor(() -> detail.findViewById(R.id.del).getVisibility() == View.VISIBLE));
        assertEquals("3", server.find("orders", "orderId", "3004").optString("orderStatus"));
        assertVisible(detail, false, false, true, true, false);
        // Book-again opens the booking screen with the order's course, cid 2.
        detail.findViewById(R.id.again).performClick();
        Intent rebook = shadowOf(detail).getNextStartedActivity();
        assertEquals(UtilityTrainAppointmentActivity.class.getName(), rebook.getComponent().getClassName());
        assertEquals("2", ((CourseModel) rebook.getSerializableExtra(CommonData.mapsKey)).getCid());

        // Deleting closes the detail screen with RESULT_OK and removes the order from the server.
        confirm(detail, R.id.del);
        assertTrue(TestSupport.waitFor(detail::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertNull(server.find("orders", "orderId", "3004"));
    }

    @Test
    public void aBookedCourseIsRefundedForTheCauseTypedUnderTheLastOne() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedIn();
        // Order 3003 in status "4" offers only book-again and refund.
        UtilityTrainOrderDetail detail = loaded(detail("3003", "4"));
        assertVisible(detail, false, false, false, true, true);
        detail.findViewById(R.id.refund).performClick();
        UserRefundApplyActivity apply = TestSupport.next(detail);
        // Committing before any cause is picked only shows the refund prompt toast.
        apply.commit(null);
        assertEquals(apply.getString(R.string.order_refund_prompt), ShadowToast.getTextOfLatestToast());

        ListView causes = (ListView) apply.findViewById(R.id.mListView);
        // Picking cause 3, the last shown, reveals the text box, and what is typed there is sent
        // as applyContent while the status moves to "6".
        causes.performItemClick(causes.getChildAt(3), 3, 3);
        EditText text = (EditText) apply.findViewById(R.id.mEditText);
        assertEquals(View.VISIBLE, text.getVisibility());
        text.setText("孩子生病了");
        apply.commit(null);
        assertTrue(TestSupport.waitFor(apply::isFinishing));
        assertEquals("6", server.find("orders", "orderId", "3003").optString("orderStatus"));
        assertEquals("孩子生病了", server.find("orders", "orderId", "3003").optString("applyContent"));

        // Reopened in status "6", the order shows as refunding, and the refund button opens the
        // progress screen with 3 entries.
        UtilityTrainOrderDetail refunding = loaded(detail("3003", "6"));
        assertEquals("退款中", ((TextView) refunding.findViewById(R.id.order_state)).getText().toString());
        refunding.findViewById(R.id.refund_btn).performClick();
        UserRefundDetailActivity progress = TestSupport.next(refunding);
        assertEquals(3, ((ListView) progress.findViewById(R.id.mListView)).getAdapter().getCount());
    }

    /** As the order list opens it: the row under "maps". */
    private static UtilityTrainOrderDetail detail(String orderId, String orderStatus) {
        HashMap<String, Object> row = new HashMap<String, Object>();
        row.put("orderId", orderId);
        row.put("orderStatus", orderStatus);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UtilityTrainOrderDetail.class);
        intent.putExtra(CommonData.mapsKey, row);
        return Robolectric.buildActivity(UtilityTrainOrderDetail.class, intent).setup().get();
    }

    private static UtilityTrainOrderDetail loaded(UtilityTrainOrderDetail detail) throws Exception {
        // An empty order number means the server's details have not yet reached the screen.
        assertTrue(TestSupport.waitFor(() -> ((TextView) detail.findViewById(R.id.order_no)).length() > 0));
        return detail;
    }

    private static void confirm(UtilityTrainOrderDetail detail, int button) {
        detail.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
    }

    private static void assertVisible(Activity detail, boolean cancel, boolean pay, boolean delete, boolean again,
            boolean refund) {
        // The expected flags follow the same button order as the parameters: cancel, pay, delete,
        // again, refund.
        int[] ids = {R.id.cancel, R.id.pay, R.id.del, R.id.again, R.id.refund};
        boolean[] shown = {cancel, pay, delete, again, refund};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], detail.findViewById(ids[i]).getVisibility() == View.VISIBLE);
        }
    }
}
