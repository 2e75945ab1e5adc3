/*
 * Checks both ways the app opens the customer-service conversation: from the my tab and from a
 * product's detail screen. Each test logs in through the AppTestBase helpers, clicks the entry and
 * reads the latest toast, which names the peer session T1_E1. The detail-screen test also counts
 * the IM service's sent messages, to prove that exactly one order card went out to that peer.
 */
package com.valtario.product.profile;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.netease.nim.demo.session.extension.OrderAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.LocalMsgService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.valtario.product.AppTestBase;
import com.valtario.product.R;
import com.valtario.product.activity.MainActivity;
import com.valtario.product.activity.MyActivity;
import com.valtario.product.activity.ProductDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ChatTest extends AppTestBase {

    @Test
    public void myTabOpensTheCustomerServiceChat() {
        MainActivity main = loginToMain();
        main.findViewById(R.id.my_rb).performClick();
        settle();
        // The my tab runs inside the main screen's local activity manager, so its page is that
        // manager's current activity; settle() first lets the tab switch finish.
        MyActivity my = (MyActivity) main.getLocalActivityManager().getCurrentActivity();
        click(my, R.id.customer_call_tv);
        assertEquals("已打开与T1_E1的会话", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void productDetailSendsTheProductIntoTheChat() {
        login(USER_A, PASSWORD);
        ProductDetailActivity detail = launch(ProductDetailActivity.class,
                new Intent(app, ProductDetailActivity.class).putExtra("id", "P1"));
        // The message service is cast to LocalMsgService so its sent list can be read, and the
        // count is taken before the click so messages sent in earlier steps are not counted.
        LocalMsgService im = (LocalMsgService) NIMClient.getService(MsgService.class);
        int before = im.getSentMessages().size();
        click(detail, R.id.call_customer_rl);
        List<IMMessage> sent = im.getSentMessages();
        assertEquals(before + 1, sent.size());
        // The newest message is the last entry of the sent list.
        IMMessage msg = sent.get(sent.size() - 1);
        assertEquals("T1_E1", msg.getSessionId());
        assertEquals(SessionTypeEnum.P2P, msg.getSessionType());
        // The attachment must be an order card carrying the code the test expects for product P1.
        assertEquals("HT-1001", ((OrderAttachment) msg.getAttachment()).getCode());
        assertEquals("已打开与T1_E1的会话", ShadowToast.getTextOfLatestToast());
    }
}
