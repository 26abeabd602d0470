/*
 * Shows every member under Users by username and opens the profile of the one tapped. A value
 * listener on Users refills the adapter and the parallel userIds list on every change. A row's
 * position is therefore also its index in userIds, and the click handler uses that index to put
 * the member's id into the intent for UserProfile. The reset button shows ResetPopUp, which calls
 * back into applyTexts with the typed address. An empty address only gets a toast; any other goes
 * to Firebase Auth, and the outcome is toasted.
 */
package com.britefen.dreamMeet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.britefen.dreamMeet.model.UserFullData;
import com.britefen.dreamMeet.utils.ResetPopUp;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher screen: lists the members under Users by username and opens the profile of the one
 * tapped. It also hosts the password-reset dialog.
 */
public class MainActivity extends AppCompatActivity implements ResetPopUp.ResetPopUpListener {

    ListView users;
    Button resetPassword;
    /**
     * Holds the usernames shown in users, one row per child of Users, filled by the listener
     * below.
     */
    ArrayAdapter<String> adapter;
    // The member ids, in the same order as the usernames in the adapter.
    List<String> userIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        users = findViewById(R.id.users);
        resetPassword = findViewById(R.id.reset_password);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        users.setAdapter(adapter);

        FirebaseDatabase.getInstance().getReference("Users").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Both lists are emptied before the refill so that a repeated event doesn't
                // duplicate rows and position i keeps pointing at userIds entry i.
                userIds.clear();
                adapter.clear();
                for (DataSnapshot dn : snapshot.getChildren()) {
                    userIds.add(dn.getKey());
                    adapter.add(dn.getValue(UserFullData.class).getUsername());
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        users.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(MainActivity.this, UserProfile.class);
                // For example, with children listed1 (Ann) and listed2 (Bob), tapping row 1 puts
                // listed2 into the extra.
                i.putExtra("userid", userIds.get(position));
                startActivity(i);
            }
        });

        resetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ResetPopUp().show(getSupportFragmentManager(), "reset");
            }
        });
    }

    @Override
    public void applyTexts(String mail) {
        // Checked before Firebase is called, so an empty dialog field never reaches
        // sendPasswordResetEmail.
        if (mail.isEmpty()) {
            Toast.makeText(this, "Enter your e-mail address", Toast.LENGTH_SHORT).show();
            return;
        }
        FirebaseAuth.getInstance().sendPasswordResetEmail(mail).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // The result arrives later on the main thread; mail is effectively final, so the
                // callback can quote it.
                Toast.makeText(MainActivity.this, task.isSuccessful() ? "Reset mail sent to " + mail : "Reset failed",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
}
