/*
 * Checks that MessageActivity shows only this pair's messages, in the order they were sent, and
 * refuses an empty one. A message from the signed-in user to a third member is written before the
 * chat opens, so the count of two shows that the filter drops it.
 */
package com.britefen.dreamMeet;

import static com.britefen.dreamMeet.UserProfileTest.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;

import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /**
     * Types the text, presses send and idles the looper, so the Chats listener has run before the
     * caller checks the list.
     */
    static void send(MessageActivity chat, String text) {
        chat.textSend.setText(text);
        chat.btnSend.performClick();
        idle();
    }

    @Test
    public void sentMessagesShowInOrderAndAnEmptyOneIsNotSent() {
        FirebaseAuth.getInstance().signIn("chatter");
        UserProfileTest.member("friend", "username", "Friend");
        HashMap<String, Object> elsewhere = new HashMap<>();
        elsewhere.put("sender", "chatter");
        elsewhere.put("receiver", "stranger");
        elsewhere.put("message", "not for this chat");
        FirebaseDatabase.getInstance().getReference("Chats").push().setValue(elsewhere);
        Intent intent = new Intent(getApplication(), MessageActivity.class).putExtra("userid", "friend");
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        idle();
        assertEquals("Friend", chat.username.getText().toString());

        send(chat, "Hello");
        send(chat, "How are you?");
        send(chat, "");
        assertEquals("You can't send an empty message", ShadowToast.getTextOfLatestToast());
        // The empty send added no row: two messages, not three.
        assertEquals(2, chat.adapter.getCount());
        assertEquals("Hello", chat.adapter.getItem(0));
        assertEquals("How are you?", chat.adapter.getItem(1));
        // The field ends empty, because each sent message clears it and the empty one leaves it as
        // it was.
        assertEquals("", chat.textSend.getText().toString());
    }
}
