/*
 * Tests UserProfile against data written through Firebase: the fields shown, live refresh, the
 * photo, the full-size view, navigation, favorite, like, block and report. Each test signs in as a
 * fresh me and views a fresh them. It writes the members it needs with member, opens the profile
 * with them in the intent, and reads results back with read after idling the main looper. The push
 * tests point push.url at a local PushServer before the profile opens, then inspect the JSON
 * bodies it received.
 */
package com.britefen.dreamMeet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.britefen.dreamMeet.model.Block;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;

import fcm.PushServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    /**
     * The nineteen profile keys, in the order UserFullData declares them. member fills each one
     * with a value unique to its member, so a shown text tells which field it came from.
     */
    static final String[] FIELDS = {"username", "relationship", "gender", "city", "country", "age", "height",
            "weight", "eye", "hair", "body", "kids", "smoking", "drinking", "aboutMe", "living", "sexuality",
            "status", "imageURL"};
    /**
     * Static so that it grows across tests: me1 and them1, then me2 and them2, and so on.
     */
    private static int next;
    String me;
    String them;

    @Before
    public void signIn() {
        // The database stand-in lasts as long as the test JVM, so each test takes fresh members.
        next++;
        me = "me" + next;
        them = "them" + next;
        FirebaseAuth.getInstance().signIn(me);
    }

    /** Writes Users/id with each field holding "<field> of <id>", but for the pairs given. */
    static void member(String id, String... fieldValuePairs) {
        // Pairs are read two at a time and override the defaults, so their count must be even; an
        // odd count throws ArrayIndexOutOfBoundsException on the last key. For example,
        // member("x", "gender", "Male") stores gender Male and username "username of x".
        HashMap<String, Object> user = new HashMap<>();
        for (String field : FIELDS) {
            user.put(field, field + " of " + id);
        }
        for (int i = 0; i < fieldValuePairs.length; i += 2) {
            user.put(fieldValuePairs[i], fieldValuePairs[i + 1]);
        }
        // setValue replaces the whole node, so calling member again for the same id rewrites every
        // field, not only the pairs.
        FirebaseDatabase.getInstance().getReference("Users").child(id).setValue(user);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The node at path, read through the database stand-in. */
    static DataSnapshot read(String path) {
        // A one-element array, because the anonymous listener can only write through an
        // effectively final local.
        DataSnapshot[] read = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Idling runs the listener before this returns; if it never fired, null is returned.
        idle();
        return read[0];
    }

    UserProfile open() {
        Intent intent = new Intent(getApplication(), UserProfile.class).putExtra("userid", them);
        return Robolectric.buildActivity(UserProfile.class, intent).setup().get();
    }

    /**
     * Gives the resource id a drawable was created from, or -1 when it came from elsewhere, such
     * as a bitmap decoded by Glide.
     */
    static int placeholder(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void showsEveryFieldAndRefreshesWhenTheMemberChanges() {
        member(them, "gender", "Male", "sexuality", "Gay OR Lesbian", "status", "online", "imageURL", "default");
        UserProfile profile = open();

        // Matched index by index with fields; toolName and username both show the username.
        TextView[] shown = {profile.toolName, profile.username, profile.relationship, profile.city, profile.country,
                profile.age, profile.height, profile.weight, profile.eye, profile.hair, profile.body, profile.kids,
                profile.smoking, profile.drinking, profile.aboutMe, profile.living};
        String[] fields = {"username", "username", "relationship", "city", "country", "age", "height", "weight", "eye",
                "hair", "body", "kids", "smoking", "drinking", "aboutMe", "living"};
        for (int i = 0; i < shown.length; i++) {
            assertEquals(fields[i] + " of " + them, shown[i].getText().toString());
        }
        assertEquals("Male", profile.gender.getText().toString());
        // For a Male member, the combined value Gay OR Lesbian shows as Gay.
        assertEquals("Gay", profile.sexuality.getText().toString());
        // Status online, in lower case, shows the online badge and hides the offline one.
        assertEquals(View.VISIBLE, profile.img_on.getVisibility());
        assertEquals(View.GONE, profile.img_off.getVisibility());
        // With imageURL set to default, both images use the placeholder for the member's gender.
        assertEquals(R.drawable.male, placeholder(profile.profile_image.getDrawable()));
        assertEquals(R.drawable.male, placeholder(profile.fullProfileImg.getDrawable()));

        member(them, "gender", "Female", "sexuality", "Gay OR Lesbian", "status", "offline", "imageURL", "default");
        // Rewriting the member and idling is enough, because the open profile updates through its
        // listener.
        idle();
        assertEquals("Lesbian", profile.sexuality.getText().toString());
        assertEquals(View.GONE, profile.img_on.getVisibility());
        assertEquals(View.VISIBLE, profile.img_off.getVisibility());
        assertEquals(R.drawable.female, placeholder(profile.profile_image.getDrawable()));

        // Online with a capital letter counts as offline, so the status match is case-sensitive.
        // Gender Other keeps the combined sexuality text and uses the launcher icon as
        // placeholder.
        member(them, "gender", "Other", "sexuality", "Gay OR Lesbian", "status", "Online", "imageURL", "default");
        idle();
        assertEquals("Gay OR Lesbian", profile.sexuality.getText().toString());
        assertEquals(View.VISIBLE, profile.img_off.getVisibility());
        assertEquals(R.mipmap.ic_launcher, placeholder(profile.profile_image.getDrawable()));

        // A sexuality other than the combined value shows as stored.
        member(them, "gender", "Male", "sexuality", "Straight", "status", "online", "imageURL", "default");
        idle();
        assertEquals("Straight", profile.sexuality.getText().toString());
    }

    @Test
    public void storedPhotoLoadsThroughGlideAndAMissingOneGivesThePlaceholder() throws InterruptedException {
        member(them, "gender", "Female", "imageURL", "photos/u2.png");
        UserProfile profile = open();
        // Glide loads off the main thread, so this polls up to 100 times at 50 ms each, about five
        // seconds in all, idling between waits so its result is delivered.
        for (int i = 0; i < 100 && !(profile.profile_image.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            idle();
        }
        // -1 means the drawable is Glide's bitmap, not a resource placeholder.
        assertEquals(-1, placeholder(profile.profile_image.getDrawable()));

        // A path with no stored photo falls back to the gender placeholder on both images.
        member(them, "gender", "Female", "imageURL", "photos/none.png");
        idle();
        assertEquals(R.drawable.female, placeholder(profile.profile_image.getDrawable()));
        assertEquals(R.drawable.female, placeholder(profile.fullProfileImg.getDrawable()));
    }

    @Test
    public void avatarShowsTheFullPhotoUntilTappedOrBack() {
        member(them);
        UserProfile profile = open();

        // Tapping the avatar hides the profile content and shows the full photo with its close
        // button; tapping the photo reverses both.
        profile.profile_image.performClick();
        assertEquals(View.GONE, profile.full_content.getVisibility());
        assertEquals(View.VISIBLE, profile.fullProfileImg.getVisibility());
        assertEquals(View.VISIBLE, profile.closeButton.getVisibility());
        profile.fullProfileImg.performClick();
        assertEquals(View.VISIBLE, profile.full_content.getVisibility());
        assertEquals(View.GONE, profile.fullProfileImg.getVisibility());
        assertEquals(View.GONE, profile.closeButton.getVisibility());

        profile.profile_image.performClick();
        // The first back closes the open full photo without finishing; only the second back
        // finishes the activity.
        profile.onBackPressed();
        assertEquals(View.VISIBLE, profile.full_content.getVisibility());
        assertEquals(View.GONE, profile.closeButton.getVisibility());
        assertFalse(profile.isFinishing());
        profile.onBackPressed();
        assertTrue(profile.isFinishing());
    }

    @Test
    public void backArrowStartsAFreshMainActivity() {
        member(them);
        UserProfile profile = open();
        // The back arrow starts MainActivity and finishes this activity.
        profile.goBack.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void aDeletedMemberLeavesTheProfileAndChatEmpty() {
        // No member is written for them, so the profile opens with empty fields. The test passes
        // if opening the chat from it doesn't throw.
        UserProfile profile = open();
        assertEquals("", profile.username.getText().toString());
        profile.sendMsg.performClick();
        Robolectric.buildActivity(MessageActivity.class, shadowOf(profile).getNextStartedActivity()).setup();
    }

    @Test
    public void messageButtonOpensTheChatWithThisMember() {
        member(them);
        UserProfile profile = open();
        profile.sendMsg.performClick();
        Intent started = shadowOf(profile).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
        // The chat receives the profile's member id in the same userid extra.
        assertEquals(them, started.getStringExtra("userid"));
    }

    @Test
    public void favoriteWritesBothEntriesOnceAndPushesOnce() throws Exception {
        PushServer push = new PushServer(0);
        System.setProperty("push.url", push.getUrl());
        member(them);
        // The token is stored at Tokens/them/token, where the favorite push finds it.
        FirebaseDatabase.getInstance().getReference("Tokens").child(them).child("token").setValue("token of " + them);
        UserProfile profile = open();

        profile.addFavorite.performClick();
        idle();
        // Favoriting writes the pair twice: under me's Favoritelist, keyed by them, and under
        // them's FavoredMelist, keyed by me.
        assertEquals(them, read("Favoritelist/" + me + "/" + them + "/id").getValue(String.class));
        assertEquals(me, read("FavoredMelist/" + them + "/" + me + "/id").getValue(String.class));
        assertEquals("The user has been added to the favorites list", ShadowToast.getTextOfLatestToast());
        JsonObject sent = awaitPush(push.delivered);
        // The push goes to the stored token and names the signed-in member as user.
        assertEquals("token of " + them, sent.get("to").getAsString());
        JsonObject data = sent.getAsJsonObject("data");
        assertEquals(me, data.get("user").getAsString());
        assertEquals("you got a new Favored.", data.get("body").getAsString());
        assertEquals("New Notification", data.get("title").getAsString());

        // A second favorite sends no second push and leaves the entry with its one child, id.
        // Changing the token afterwards doesn't set off a push either.
        profile.addFavorite.performClick();
        idle();
        FirebaseDatabase.getInstance().getReference("Tokens").child(them).child("token").setValue("new token");
        idle();
        // Gives any late push half a second to arrive before the count is checked.
        Thread.sleep(500);
        assertEquals(1, push.delivered.size());
        assertEquals(1, read("Favoritelist/" + me + "/" + them).getValue(JsonObject.class).size());
    }

    @Test
    public void likeWritesBothEntriesAndSendsNothingWithoutAToken() throws Exception {
        PushServer push = new PushServer(0);
        System.setProperty("push.url", push.getUrl());
        member(them);
        UserProfile profile = open();

        profile.addLike.performClick();
        idle();
        // Liking writes the same pair of entries as favoriting, under Likedlist and LikedMelist.
        assertEquals(them, read("Likedlist/" + me + "/" + them + "/id").getValue(String.class));
        assertEquals(me, read("LikedMelist/" + them + "/" + me + "/id").getValue(String.class));
        assertEquals("The user has been added to the liked list", ShadowToast.getTextOfLatestToast());
        Thread.sleep(500);
        // No token is stored for them, so no push is posted.
        assertTrue(push.delivered.isEmpty());
    }

    static JsonObject awaitPush(List<JsonObject> delivered) throws InterruptedException {
        // Waits up to about five seconds for the first delivery, then requires exactly one.
        for (int i = 0; i < 100 && delivered.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, delivered.size());
        return delivered.get(0);
    }

    @Test
    public void blockFromTheMenuStoresTheBlock() {
        // Both members are written, since the block is stored under the signed-in member's own
        // Users node.
        member(me);
        member(them);
        UserProfile profile = open();
        assertTrue(shadowOf(profile).clickMenuItem(R.id.block_user));
        idle();
        // The block is read back as a Block from Users/me/blockedUsers/them; its blockTime only
        // has to be set.
        Block block = read("Users/" + me + "/blockedUsers/" + them).getValue(Block.class);
        assertEquals(them, block.getUid());
        assertNotNull(block.getBlockTime());
        assertEquals("Blocked Successfully ...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportFromTheMenuStoresTheReport() {
        member(them);
        UserProfile profile = open();
        assertTrue(shadowOf(profile).clickMenuItem(R.id.report_user));
        idle();
        // Reports are keyed by the reporter first, then by the reported member.
        DataSnapshot report = read("ReportedUsers/" + me + "/" + them);
        assertEquals(me, report.child("reporterId").getValue(String.class));
        assertEquals(them, report.child("reportedId").getValue(String.class));
        assertNotNull(report.child("reportTime").getValue(String.class));
        assertEquals("Reported Succussefully ...", ShadowToast.getTextOfLatestToast());
    }
}
