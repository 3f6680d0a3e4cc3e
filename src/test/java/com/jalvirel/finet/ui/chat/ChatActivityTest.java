/*
 * Runs whole room conversations through ChatActivity against the in-process server. The first test
 * enters a room from ChatRoomActivity, sees another member's message arrive by polling, and sends
 * plain text. It then sends a stock link picked in StockSearchActivity and an image returned as a
 * picked file, and checks that leaving lowers the room's online count on the server. The second
 * test checks the first page and an older page loaded by a pull, and that blank text or a muted
 * user sends nothing. Results of started activities are handed back by hand through the shadow
 * activity, and every wait goes through TestServer.await.
 */
package com.jalvirel.finet.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvirel.finet.R;
import com.jalvirel.finet.TestServer;
import com.jalvirel.finet.entity.GroupChatEntity;
import com.jalvirel.finet.entity.UserEntity;
import com.jalvirel.finet.ui.optional.StockSearchActivity;
import com.jalvirel.finet.ui.quotation.stockcenter.StockDetailActivity;
import com.jalvirel.finet.utils.UserUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** A conversation in a room: enter, the polled list, text, a stock link, an image, leave. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void fresh() {
        // Clears the static event bus, file-provider roots and alive flags, so screens built by an
        // earlier test cannot react to this one's events.
        TestServer.freshStatics();
    }

    @Test
    public void roomConversationPollsAndSendsTextStockAndImage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UserEntity other = TestServer.login(app, "13013000012");
        // Each TestServer.login stores that user as the app's user, so the last one logged in,
        // "me", is who the screens act as; "other" only speaks through its token in direct posts.
        UserEntity me = TestServer.login(app, "13013000011");
        ChatRoomActivity rooms = Robolectric.buildActivity(ChatRoomActivity.class).setup().get();
        final EasyRecyclerView groups = (EasyRecyclerView) rooms.findViewById(R.id.groupView);
        // The room list holds three rooms here, and the third one is entered.
        TestServer.await(() -> ChatTests.count(groups) == 3);
        ChatTests.item(groups, 2).performClick();

        // The chat screen is built from the intent the room list recorded when it started the next
        // activity.
        final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(rooms).getNextStartedActivity()).setup().get();
        assertEquals("新股认购", ((TextView) chat.findViewById(R.id.top_title)).getText().toString());
        final EasyRecyclerView list = (EasyRecyclerView) chat.findViewById(R.id.chat_easyrecycler_view);
        TestServer.await(() -> ChatTests.count(list) >= 1);
        // The room's existing message count is saved so the later counts can be checked as offsets
        // from it.
        final int n = ChatTests.count(list);
        // Room index 2 in the server's list is the room just entered, and being inside it counts
        // the user as online.
        assertTrue(JSON.parseArray(TestServer.fetch("group/list/" + me.getAccessToken())).getJSONObject(2).getIntValue("onLineNum") >= 1);

        // Another member speaks: the poll brings it in.
        TestServer.post("group/send/msg/new", "accessToken", other.getAccessToken(), "roomId", "3", "content", "明天截止认购", "type", "0");
        // The message was posted straight to the server, so only the screen's poll can bring it
        // into the list as item n.
        TestServer.await(() -> ChatTests.count(list) == n + 1);
        assertEquals(other.getNickname(), ChatTests.text(ChatTests.item(list, n), R.id.tv_name));

        EditText input = (EditText) chat.findViewById(R.id.et_content);
        input.setText("我认购了");
        chat.findViewById(R.id.send).performClick();
        TestServer.await(() -> ChatTests.count(list) == n + 2);
        // The user's own text becomes item n + 1, right after the other member's message.
        assertEquals("我认购了", ChatTests.text(ChatTests.item(list, n + 1), R.id.chat_content_text));

        // "Select stock" hands a stock back into the input as a $name(code.exchange)$ link.
        chat.findViewById(R.id.select_stock).performClick();
        // The stock picker is started for a result, and the recorded intent is kept so that its
        // result can be delivered back to the chat.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(StockSearchActivity.class.getName(), pick.intent.getComponent().getClassName());
        StockSearchActivity search = Robolectric.buildActivity(StockSearchActivity.class, pick.intent).setup().get();
        final EasyRecyclerView stocks = (EasyRecyclerView) search.findViewById(R.id.recyclerView_hotlist);
        TestServer.await(() -> ChatTests.count(stocks) > 0);
        ChatTests.item(stocks, 0).performClick();
        // Choosing a stock ends the search screen with a result instead of opening the stock.
        assertTrue(search.isFinishing());
        // The search screen's result code and intent are passed to the chat as an activity result,
        // as the system would on return.
        shadowOf(chat).receiveResult(pick.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        String tag = input.getText().toString();
        // The input must hold a link of the form $name(code.exchange)$ with word characters on
        // both sides of the dot.
        assertTrue(tag, tag.matches("\\$.+\\(\\w+\\.\\w+\\)\\$"));
        chat.findViewById(R.id.send).performClick();
        TestServer.await(() -> ChatTests.count(list) == n + 3);
        CharSequence link = ((TextView) ChatTests.item(list, n + 2).findViewById(R.id.chat_content_text)).getText();
        assertEquals(tag, link.toString());
        // The sent text must carry exactly one StockClickableSpan over the link.
        StockClickableSpan[] spans = ((Spanned) link).getSpans(0, link.length(), StockClickableSpan.class);
        assertEquals(1, spans.length);
        // Calling the span's onClick does what a tap on the linked text would do.
        spans[0].onClick(ChatTests.item(list, n + 2).findViewById(R.id.chat_content_text));
        Intent stock = shadowOf(chat).getNextStartedActivity();
        assertEquals(StockDetailActivity.class.getName(), stock.getComponent().getClassName());
        // The opened detail's stockCode and stockExchange extras must rebuild the (code.exchange)
        // part of the link.
        assertTrue(tag, tag.contains("(" + stock.getStringExtra("stockCode") + "." + stock.getStringExtra("stockExchange") + ")"));

        // An image from the album is uploaded and sent; a tap opens it full screen.
        File png = new File(app.getCacheDir(), "chat13.png");
        // A real 4×4 PNG is written to the cache folder so the upload has a readable image file.
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        chat.findViewById(R.id.select_pic).performClick();
        pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // An OK result carrying the file's Uri plays the part of a picture chosen from the album.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        TestServer.await(() -> ChatTests.count(list) == n + 4);
        View image = ChatTests.item(list, n + 3).findViewById(R.id.chat_content_image);
        assertEquals(View.VISIBLE, image.getVisibility());
        image.performClick();
        Intent full = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), full.getComponent().getClassName());
        // The full-screen URL must point under the test server's upload/file/ path, which shows
        // the image was uploaded there.
        assertTrue(full.getStringExtra("imgUrl").startsWith(TestServer.get().baseUrl() + "upload/file/"));
        Robolectric.buildActivity(ImageDetailActivity.class, full).setup();

        // Leaving tells the server.
        chat.onBackPressed();
        assertTrue(chat.isFinishing());
        // Leaving is reported without waiting, so the server's online count for the room is polled
        // until it drops to 0.
        TestServer.await(() -> JSON.parseArray(TestServer.fetch("group/list/" + me.getAccessToken())).getJSONObject(2).getIntValue("onLineNum") == 0);
    }

    @Test
    public void aPullLoadsOlderMessagesAndBlankTextOrAMutedUserSendNothing() {
        Context app = RuntimeEnvironment.getApplication();
        UserEntity other = TestServer.login(app, "13013000014");
        for (int i = 1; i <= 22; i++) {
            // These 22 messages are posted before the reader logs in, so they are all in the room
            // when the screen opens.
            TestServer.post("group/send/msg/new", "accessToken", other.getAccessToken(), "roomId", "2", "content", "第" + i + "条", "type", "0");
        }
        UserEntity me = TestServer.login(app, "13013000013");
        // The room at index 1 of the server's list is passed in directly, and the test relies on
        // it being the room the 22 messages went to.
        GroupChatEntity room = JSON.parseArray(TestServer.fetch("group/list/" + me.getAccessToken()), GroupChatEntity.class).get(1);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class)
                .putExtra("isGroup", true).putExtra("groupData", room)).setup().get();
        final EasyRecyclerView list = (EasyRecyclerView) chat.findViewById(R.id.chat_easyrecycler_view);
        // The first page holds 20 messages; with 22 posted, the newest 20 are messages 3 to 22, so
        // the top item reads "第3条".
        TestServer.await(() -> ChatTests.count(list) == 20);
        assertEquals("第3条", ChatTests.text(ChatTests.item(list, 0), R.id.chat_content_text));
        chat.onRefresh(); // the pull on the list
        // 23 items means three older ones came in: messages 1 and 2 and one earlier message of the
        // room, which now heads the list.
        TestServer.await(() -> ChatTests.count(list) == 23);
        assertEquals("今日北向资金净流入，关注金融板块。", ChatTests.text(ChatTests.item(list, 0), R.id.chat_content_text));

        EditText input = (EditText) chat.findViewById(R.id.et_content);
        input.setText("   ");
        chat.findViewById(R.id.send).performClick();
        // Text of spaces only is cleared from the input and nothing is sent.
        assertEquals("", input.getText().toString());
        me.setDisablelang("1");
        // The muted flag is stored as the app stores a user, so the screen sees it when send is
        // pressed.
        UserUtil.updataUserInfo(app, me);
        input.setText("被禁言了");
        chat.findViewById(R.id.send).performClick();
        assertEquals("您已被禁言", ShadowToast.getTextOfLatestToast());
        me.setDisablelang("0");
        UserUtil.updataUserInfo(app, me);
        input.setText("好的");
        chat.findViewById(R.id.send).performClick();
        // Only the last send reaches the list, so it grows by one to 24.
        TestServer.await(() -> ChatTests.count(list) == 24);
        // The last posted message stays at index 22 and the user's own reply follows it.
        assertEquals("第22条", ChatTests.text(ChatTests.item(list, 22), R.id.chat_content_text));
        assertEquals("好的", ChatTests.text(ChatTests.item(list, 23), R.id.chat_content_text));
        chat.onBackPressed();
    }
}
