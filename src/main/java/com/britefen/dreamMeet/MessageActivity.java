/*
 * Shows one conversation and sends new messages to it. userid comes from the intent and fuser from
 * Firebase Auth at creation; the two listeners and the send button all use both, so a signed-in
 * user is needed. A listener on Users/userid keeps the header name current. A listener on the
 * whole Chats node rebuilds the message list on every change. A sent message therefore appears
 * when its own write fires that listener again, not by being added to the list directly.
 */
package com.britefen.dreamMeet;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.britefen.dreamMeet.model.UserFullData;

import java.util.HashMap;

/**
 * The chat with the member in the "userid" intent extra: the messages between the signed-in user
 * and that member, kept under Chats, and a field to send one more.
 */
public class MessageActivity extends AppCompatActivity {

    TextView username;
    ListView messages;
    EditText textSend;
    Button btnSend;
    String userid;
    FirebaseUser fuser;
    /**
     * Holds only the message texts; sender and receiver are not kept, so a row doesn't show who
     * wrote it.
     */
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        userid = getIntent().getStringExtra("userid");
        fuser = FirebaseAuth.getInstance().getCurrentUser();

        username = findViewById(R.id.username);
        messages = findViewById(R.id.messages);
        textSend = findViewById(R.id.text_send);
        btnSend = findViewById(R.id.btn_send);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        messages.setAdapter(adapter);

        FirebaseDatabase.getInstance().getReference("Users").child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                UserFullData user = snapshot.getValue(UserFullData.class);
                // A deleted member gives a null value, and the header then keeps whatever text it
                // had.
                if (user != null) {
                    username.setText(user.getUsername());
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // Every change under Chats lists the conversation again, in the order it was written.
        FirebaseDatabase.getInstance().getReference("Chats").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The list is rebuilt from scratch because the listener gets all of Chats each
                // time, other users' conversations included.
                adapter.clear();
                for (DataSnapshot dn : snapshot.getChildren()) {
                    String sender = dn.child("sender").getValue(String.class);
                    String receiver = dn.child("receiver").getValue(String.class);
                    // && binds tighter than ||, so this keeps a message written in either
                    // direction between the two. A message from the signed-in user to a third
                    // member is skipped.
                    if (sender.equals(fuser.getUid()) && receiver.equals(userid)
                            || sender.equals(userid) && receiver.equals(fuser.getUid())) {
                        adapter.add(dn.child("message").getValue(String.class));
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String msg = textSend.getText().toString();
                // An empty text is refused with a toast, and nothing is written to Chats.
                if (msg.isEmpty()) {
                    Toast.makeText(MessageActivity.this, "You can't send an empty message", Toast.LENGTH_SHORT).show();
                    return;
                }
                // These keys must match the child names read in the Chats listener above.
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("sender", fuser.getUid());
                hashMap.put("receiver", userid);
                hashMap.put("message", msg);
                // push() makes a key that sorts after the earlier ones, so the children come back
                // in the order they were sent. The write then fires the Chats listener, which
                // shows the new message.
                FirebaseDatabase.getInstance().getReference("Chats").push().setValue(hashMap);
                textSend.setText("");
            }
        });
    }
}
