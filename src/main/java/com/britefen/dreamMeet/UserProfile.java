/*
 * Shows another member's profile, picked by the "userid" extra, and lets the signed-in user
 * message, favorite, like, block or report that member. onCreate looks up the views and sets the
 * click handlers. It then attaches a live Realtime Database listener on Users/<userid> that
 * refills the text fields, online marker and avatar on every change, and onDestroy detaches that
 * listener. Favorite and like each write a pair of mirrored entries, one under the current user
 * and one under the member. Only when the member-side entry is new does sendNotifiaction look up
 * the member's token and post a push message through the Retrofit APIService. Tapping the avatar
 * swaps the scrolling details for a full-size image, and a tap on that image or the back key swaps
 * them back.
 */
package com.britefen.dreamMeet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.britefen.dreamMeet.Notifications.Client;
import com.britefen.dreamMeet.Notifications.Data;
import com.britefen.dreamMeet.Notifications.MyResponse;
import com.britefen.dreamMeet.Notifications.Sender;
import com.britefen.dreamMeet.Notifications.Token;
import com.britefen.dreamMeet.model.UserFullData;
import com.britefen.dreamMeet.utils.APIService;
import com.britefen.dreamMeet.utils.FacebookAds;
import com.britefen.dreamMeet.utils.Tools;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fields are shared between onCreate's listeners, onDestroy and the menu handlers. Every handler
 * builds its database paths from userid and fuser, so both must be set in onCreate before any
 * click can arrive.
 */
public class UserProfile extends AppCompatActivity {

    /**
     * Each TextView shows one field of UserFullData, except toolName, which repeats the username
     * in the toolbar.
     */
    TextView username, relationship, gender, city, country, age, height, weight, eye, hair, body, kids,
             smoking,drinking, aboutMe, living, sexuality, toolName;
    CircularImageView profile_image;
    CircleImageView img_off, img_on;
    Context context;
    Intent intent;
    /**
     * Read once from the launching intent; it keys every database path and notification built in
     * this activity.
     */
    String userid;
    NestedScrollView full_content;
    ImageView fullProfileImg, closeButton, goBack;

    /**
     * reference stays fixed for the activity's life so that onDestroy can detach userListener from
     * the same node. refBlock and refReport are rebuilt on each menu selection.
     */
    DatabaseReference reference, refBlock, refReport;
    /**
     * The signed-in account; its uid is the owner side of every favorite, like, block and report
     * path and the sender in push payloads.
     */
    FirebaseUser fuser;
    FirebaseStorage storage;
    StorageReference storageReference;
    /**
     * Created in onCreate against the push-messaging endpoint and used by sendNotifiaction.
     */
    APIService apiService;
    FloatingActionButton sendMsg;
    ImageView addFavorite,addLike;

    // FacebookAds
    NativeAdLayout nativeAdLayout;
    /**
     * Handle returned by addValueEventListener, kept so that onDestroy removes exactly this
     * listener.
     */
    ValueEventListener userListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        // The native banner goes into a container from the layout, so these ad calls must come
        // after setContentView.
        FacebookAds ads = new FacebookAds(UserProfile.this);
        ads.ShowInter(false);
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        ads.ShowNativeBanner(nativeAdLayout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title is cleared before the toolbar is installed so the toolbar shows no label of
        // its own; the member's name is shown in toolName once it loads.
        setTitle(null);
        setSupportActionBar(toolbar);

        context = UserProfile.this;
        intent = getIntent();
        userid = intent.getStringExtra("userid");

        fuser = FirebaseAuth.getInstance().getCurrentUser();
        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();

        // One client for the push-messaging service, built here and reused for every notification
        // this screen sends.
        apiService = Client.getClient("https://fcm.googleapis.com/").create(APIService.class);

        // Points at this member's node; the live listener below and the removal in onDestroy both
        // depend on this same reference.
        reference = FirebaseDatabase.getInstance().getReference("Users").child(userid);

        // intializing
        username = findViewById(R.id.username);
        profile_image = findViewById(R.id.profile_image);
        relationship = findViewById(R.id.relationship);
        gender = findViewById(R.id.gender);
        city = findViewById(R.id.my_city);
        country = findViewById(R.id.my_country);
        age = findViewById(R.id.years);
        height = findViewById(R.id.height);
        weight = findViewById(R.id.weight);
        eye = findViewById(R.id.eye_color);
        hair = findViewById(R.id.hair_color);
        body = findViewById(R.id.body_type);
        kids = findViewById(R.id.kids);
        smoking = findViewById(R.id.smoking);
        drinking = findViewById(R.id.drinking);
        aboutMe = findViewById(R.id.about_me);
        living = findViewById(R.id.living);
        sexuality = findViewById(R.id.sexuality);
        img_off = findViewById(R.id.img_off);
        img_on = findViewById(R.id.img_on);
        toolName = findViewById(R.id.tool_name);
        sendMsg = findViewById(R.id.send_msg);
        addFavorite = findViewById(R.id.add_favorite);
        addLike = findViewById(R.id.add_like);
        full_content = findViewById(R.id.nested_content);
        fullProfileImg = findViewById(R.id.fullProfileImage);
        closeButton = findViewById(R.id.closeButton);
        goBack = findViewById(R.id.goBack);

        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts MainActivity as a new activity and finishes this screen, rather than just
                // popping the back stack.
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(i);
                finish();
            }
        });

        sendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the chat with this member, passing the same userid extra on to
                // MessageActivity.
                Intent i = new Intent(context, MessageActivity.class);
                i.putExtra("userid", userid);
                startActivity(i);
            }
        });

        addFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DatabaseReference refFavoriti = FirebaseDatabase.getInstance().getReference("Favoritelist")
                        .child(fuser.getUid())
                        .child(userid);
                DatabaseReference refFavoritiMe = FirebaseDatabase.getInstance().getReference("FavoredMelist")
                        .child(userid)
                        .child(fuser.getUid());
                //Checking if the user is already in my favorites list
                refFavoriti.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // The own-list entry is written only when absent, so repeat taps do not
                        // rewrite it; the member-side check below still runs either way.
                        if (!snapshot.exists())
                        {
                            //Adding user to my favorites list
                            refFavoriti.child("id").setValue(userid);
                        }
                        //Adding me to the user's favored-me list
                        refFavoritiMe.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // The push is tied to the member-side entry being new. Example:
                                // the first tap writes both id nodes and sends one push; a second
                                // tap finds both nodes and sends nothing.
                                if (!dataSnapshot.exists())
                                {
                                    refFavoritiMe.child("id").setValue(fuser.getUid());

                                    //Notify the User he got a new Fovored !
                                    sendNotifiaction(userid, "you got a new Favored.");
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {

                            }
                        });
                        // Toast to quick Notification
                        Toast.makeText(UserProfile.this, "The user has been added to the favorites list", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
              
            }
        });

        addLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same mirrored scheme as favorites: Likedlist/<me>/<member> for my likes, and
                // LikedMelist/<member>/<me> for who liked the member.
                DatabaseReference refLiked = FirebaseDatabase.getInstance().getReference("Likedlist")
                        .child(fuser.getUid())
                        .child(userid);
                DatabaseReference refLikedMe = FirebaseDatabase.getInstance().getReference("LikedMelist")
                        .child(userid)
                        .child(fuser.getUid());
                //Checking if the user is already in my liked list
                refLiked.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Written only when absent, so repeated taps leave the stored id alone.
                        if (!snapshot.exists())
                        {
                            //Adding user to my liked list
                            refLiked.child("id").setValue(userid);
                        }
                        //Adding me to the user's liked-me list
                        refLikedMe.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // As with favorites, a member gets one like push per liker,
                                // because later taps find this node already present.
                                if (!dataSnapshot.exists())
                                {
                                    refLikedMe.child("id").setValue(fuser.getUid());

                                    //Notify the User he got a new Liked !
                                    sendNotifiaction(userid, "you got a new Liked.");
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {

                            }
                        });
                        // Toast to quick Notification
                        Toast.makeText(UserProfile.this, "The user has been added to the liked list", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

            }
        });

        // Tapping the enlarged image restores the details view; onBackPressed performs the same
        // three visibility changes.
        fullProfileImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                full_content.setVisibility(View.VISIBLE);
                fullProfileImg.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
            }
        });

        // Tapping the avatar hides the details and shows the full-size image with its close
        // button.
        profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                full_content.setVisibility(View.GONE);
                fullProfileImg.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
            }
        });

        // This listener stays attached until onDestroy, so the screen refreshes on every change
        // under the member's node, such as the online status flipping.
        userListener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The snapshot is mapped onto UserFullData by its field names.
                UserFullData user = snapshot.getValue(UserFullData.class);
                // No node, as for a deleted account, leaves the screen as it is.
                if (user == null) {
                    return;
                }

                // The username fills both the toolbar label and the header.
                toolName.setText(user.getUsername());
                username.setText(user.getUsername());
                relationship.setText(user.getRelationship());
                gender.setText(user.getGender());
                city.setText(user.getCity());
                country.setText(user.getCountry());
                age.setText(user.getAge());
                height.setText(user.getHeight());
                weight.setText(user.getWeight());
                eye.setText(user.getEye());
                hair.setText(user.getHair());
                body.setText(user.getBody());
                kids.setText(user.getKids());
                smoking.setText(user.getSmoking());
                drinking.setText(user.getDrinking());
                aboutMe.setText(user.getAboutMe());
                living.setText(user.getLiving());
                // A stored "Gay OR Lesbian" is narrowed by gender: "Male" shows Gay, "Female"
                // shows Lesbian, and any other gender keeps the stored phrase. Every other
                // sexuality value is shown unchanged.
                if (user.getSexuality().equals("Gay OR Lesbian")) {
                    if (user.getGender().equals("Male"))
                        sexuality.setText("Gay");
                    else if (user.getGender().equals("Female"))
                        sexuality.setText("Lesbian");
                    else
                        sexuality.setText(user.getSexuality());
                }
                else {
                    sexuality.setText(user.getSexuality());
                }
 
                // Only the exact string "online" shows img_on; any other status value shows
                // img_off. Exactly one of the two markers is visible after each update.
                if (user.getStatus().equals("online"))
                {
                    img_on.setVisibility(View.VISIBLE);
                    img_off.setVisibility(View.GONE);
                }
                else
                {
                    img_on.setVisibility(View.GONE);
                    img_off.setVisibility(View.VISIBLE);
                }

                // The literal "default" means there is no uploaded photo, so a placeholder is
                // chosen by gender, with the launcher icon for any gender other than "Male" or
                // "Female". Any other value is treated as a path in Firebase Storage and resolved
                // to a download URL first.
                if (user.getImageURL().equals("default")) {
                    if (user.getGender().equals("Male")) {
                        profile_image.setImageResource(R.drawable.male);
                        fullProfileImg.setImageResource(R.drawable.male);
                    }
                    else if ((user.getGender().equals("Female"))){
                        profile_image.setImageResource(R.drawable.female);
                        fullProfileImg.setImageResource(R.drawable.female);
                    }
                    else {
                        profile_image.setImageResource(R.mipmap.ic_launcher);
                        fullProfileImg.setImageResource(R.mipmap.ic_launcher);
                    }
                }
                else {
                    // The download URL arrives asynchronously. Both the avatar and the full-size
                    // image load from it through Glide with the application context rather than
                    // the activity.
                    storageReference.child(user.getImageURL()).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {
                            Glide.with(getApplicationContext()).load(String.valueOf(uri)).into(profile_image);
                            Glide.with(getApplicationContext()).load(String.valueOf(uri)).into(fullProfileImg);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // A failed URL lookup falls back to the same gender placeholders as
                            // the "default" case, so neither image view is left empty.
                            if (user.getGender().equals("Male")) {
                                profile_image.setImageResource(R.drawable.male);
                                fullProfileImg.setImageResource(R.drawable.male);
                            }
                            else if ((user.getGender().equals("Female"))){
                                profile_image.setImageResource(R.drawable.female);
                                fullProfileImg.setImageResource(R.drawable.female);
                            }
                            else {
                                profile_image.setImageResource(R.mipmap.ic_launcher);
                                fullProfileImg.setImageResource(R.mipmap.ic_launcher);
                            }
                        }
                    });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the live listener so it stops firing and touching this activity's views after
        // the activity is destroyed.
        reference.removeEventListener(userListener);
    }

    @Override
    public void onBackPressed() {
        // While the full-size image is showing, back closes it and stays on the profile; only
        // otherwise does back leave the activity.
        if ( fullProfileImg.getVisibility() == View.VISIBLE )
        {
            full_content.setVisibility(View.VISIBLE);
            fullProfileImg.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        }
        else
        {
            super.onBackPressed();
        }

    }

    /**
     * Tokens is keyed by user id, so ordering by key and matching the receiver yields at most one
     * child. If no token is stored, the loop runs zero times and nothing is sent.
     */
    private void sendNotifiaction(String receiver, final String message){
        DatabaseReference tokens = FirebaseDatabase.getInstance().getReference("Tokens");
        Query query = tokens.orderByKey().equalTo(receiver);
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot dn: snapshot.getChildren()){
                    Token token = dn.getValue(Token.class);
                    // Each payload carries the current uid, the launcher icon resource, the
                    // caller's message, the fixed text "New Notification" and the member's userid,
                    // in the order Data's constructor takes them.
                    Data data = new Data(fuser.getUid(),R.mipmap.ic_launcher, message, "New Notification",
                            userid);

                    // Sender pairs the payload with the device token read from the Tokens entry.
                    Sender sender = new Sender(data,token.getToken());

                    // enqueue sends the request in the background and returns at once; nothing on
                    // this screen waits on the result.
                    apiService.sendNotification(sender)
                            .enqueue(new Callback<MyResponse>() {
                                @Override
                                public void onResponse(Call<MyResponse> call, Response<MyResponse> response) {
                                    if (response.code() == 200){
                                        int success = response.body().success;
                                    }
                                }

                                @Override
                                public void onFailure(Call<MyResponse> call, Throwable t) {

                                }
                            });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the block and report items handled in onOptionsItemSelected; the superclass still
        // gets to add its own items.
        getMenuInflater().inflate(R.menu.profile_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case R.id.block_user:
                // Block User with user id
                fuser = FirebaseAuth.getInstance().getCurrentUser();

                // Each block entry stores the member's uid and a time from Tools.getCurrentTime.
                HashMap<String, Object> blockHashMap = new HashMap<>();
                blockHashMap.put("uid", userid);
                blockHashMap.put("blockTime", Tools.getCurrentTime(this));

                refBlock = FirebaseDatabase.getInstance().getReference("Users").child(fuser.getUid());

                // Written to Users/<me>/blockedUsers/<member>; setValue replaces any earlier entry
                // for the same member, so blocking again only refreshes blockTime.
                refBlock.child("blockedUsers").child(userid)
                        .setValue(blockHashMap)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {
                                Toast.makeText(context, "Blocked Successfully ...", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Toast.makeText(context, "Block Failed !!!", Toast.LENGTH_SHORT).show();
                            }
                        });

                // Returns true at once to mark the item handled; the toast appears later, when the
                // write succeeds or fails.
                return true;
            // Reports go to ReportedUsers/<me>/<member>, so one reporter holds at most one report
            // per member, and a repeat report overwrites the earlier reportTime.
            case R.id.report_user:

                // Report User
                fuser = FirebaseAuth.getInstance().getCurrentUser();
                // fuser is refreshed here as well, and its uid is both the parent key and the
                // reporterId field.
                refReport = FirebaseDatabase.getInstance().getReference("ReportedUsers").child(fuser.getUid());

                HashMap<String, Object> reportHashMap = new HashMap<>();
                reportHashMap.put("reporterId", fuser.getUid());
                reportHashMap.put("reportedId",userid);
                reportHashMap.put("reportTime", Tools.getCurrentTime(this));

                refReport.child(userid).setValue(reportHashMap)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {
                                Toast.makeText(context, "Reported Succussefully ...", Toast.LENGTH_SHORT).show();

                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Toast.makeText(context, "Report Failed !!!", Toast.LENGTH_SHORT).show();

                            }
                        });

                return true;
        }
        // Items not matched above go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
