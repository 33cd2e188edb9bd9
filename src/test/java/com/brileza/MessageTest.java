/*
 * Tests MessageListActivity against the first server user's messages, which serverMessages exposes
 * for direct editing and inspection. unreadDots reduces the visible rows to a string of '1' where
 * the R.id.serched marker is visible and '2' where it is hidden. This lets the screen be compared
 * with the server, where a read message has status "2". The tests cover reading, deleting, marking
 * all as read, a refused delete, a delete answered after the screen is destroyed, and a page
 * append that keeps the scroll position.
 */
package com.brileza;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brileza.activity.common.MessageListActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The paged message list, reading, deleting and marking all read. */
public class MessageTest extends AppTest {

    /**
     * Returns the live array, so removing or adding entries changes what the server answers next.
     */
    private JsonArray serverMessages() {
        return server.state().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("messages");
    }

    /**
     * Reads only the laid-out child views, so it reflects visible rows rather than every adapter
     * item.
     */
    private static String unreadDots(RecyclerView list) {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            dots.append(list.getChildAt(i).findViewById(R.id.serched).getVisibility() == View.VISIBLE ? '1' : '2');
        }
        return dots.toString();
    }

    @Test
    public void listReadDeleteAndMarkAll() {
        signIn("u1", "token-u1", "13800001111");
        MessageListActivity messages = launch(MessageListActivity.class, null);
        RecyclerView list = messages.findViewById(R.id.message_recyclerview);
        waitFor(() -> list.getChildCount() == 3);
        // The first two messages start unread and the third starts read.
        assertEquals("112", unreadDots(list));

        // Tapping a row opens a dialog with its title, time, text and confirm button, and marks
        // the message read both on screen and on the server.
        click(list.getChildAt(0).findViewById(R.id.rl_item));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("预约成功|2026-12-16 09:00:00|您已预约火车站地下停车场|确定|", texts(dialog.getWindow().getDecorView()));
        waitFor(() -> unreadDots(list).equals("212"));
        assertEquals("2", serverMessages().get(0).getAsJsonObject().get("status").getAsString());

        // Deleting the second row removes it from the adapter only after the server drops it too.
        click(list.getChildAt(1).findViewById(R.id.btnDelete));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, serverMessages().size());

        // This button marks every remaining message as read, and the result is checked on screen
        // and on the server.
        click(messages.findViewById(R.id.product_share_btn));
        waitFor(() -> "已标记为全部已读".equals(lastToast()));
        assertEquals("22", unreadDots(list));
        assertEquals("2", serverMessages().get(0).getAsJsonObject().get("status").getAsString());
        assertEquals("2", serverMessages().get(1).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void deleteRefusedByTheServerKeepsTheRow() {
        signIn("u1", "token-u1", "13800001111");
        MessageListActivity messages = launch(MessageListActivity.class, null);
        RecyclerView list = messages.findViewById(R.id.message_recyclerview);
        waitFor(() -> list.getChildCount() == 3);
        // The message is removed on the server only, so deleting its row is refused with the
        // server's message and the row stays.
        serverMessages().remove(0);
        click(list.getChildAt(0).findViewById(R.id.btnDelete));
        waitFor(() -> "消息不存在".equals(lastToast()));
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void deleteAnsweredAfterTheScreenIsGoneIsDropped() {
        signIn("u1", "token-u1", "13800001111");
        ActivityController<MessageListActivity> controller = Robolectric.buildActivity(MessageListActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.message_recyclerview);
        waitFor(() -> list.getChildCount() == 3);
        // The delete is sent, then the screen is destroyed before the answer is processed; settle
        // then delivers the late answer to the closed screen.
        list.getChildAt(1).findViewById(R.id.btnDelete).performClick();
        controller.pause().stop().destroy();
        settle();
        // The server still carries out the delete, leaving two messages.
        assertEquals(2, serverMessages().size());
    }

    @Test
    public void loadMoreKeepsTheScrollPosition() {
        // Adds 25 copies of the third message, giving 28 in total: a first page of 20 and a second
        // page of 8.
        for (int i = 0; i < 25; i++) {
            JsonObject message = serverMessages().get(2).getAsJsonObject().deepCopy();
            message.addProperty("messageId", "x" + i);
            serverMessages().add(message);
        }
        signIn("u1", "token-u1", "13800001111");
        MessageListActivity messages = launch(MessageListActivity.class, null);
        RecyclerView list = messages.findViewById(R.id.message_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 20 && list.getChildCount() > 0);
        // Scrolls to the last loaded row and records the first visible position, which must be
        // above 0 to show the list really moved.
        list.scrollToPosition(19);
        waitFor(() -> ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() == 19);
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        assertTrue(first > 0);
        ((SmartRefreshLayout) messages.findViewById(R.id.smart_refresh_layout)).autoLoadmore();
        waitFor(() -> list.getAdapter().getItemCount() == 28);
        settle();
        // After the 8 new rows are appended, the first visible row is unchanged, so the append
        // kept the scroll position.
        assertEquals(first, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }
}
