/* Stand-in for a Firebase Storage location: a file in the bucket folder (see FirebaseStorage). */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {

    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(new File(file, pathString));
    }

    /** The file's URI, or a failed task where no file is stored there. */
    public Task<Uri> getDownloadUrl() {
        // Gives a file: URI here, where Firebase gives an HTTPS download address.
        return file.isFile() ? Tasks.forResult(Uri.fromFile(file))
                : Tasks.forException(new FileNotFoundException("Object does not exist at location " + file));
    }
}
