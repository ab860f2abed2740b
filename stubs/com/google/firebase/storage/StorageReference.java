// Stand-in for Firebase Storage (not served): one object path; its bytes live in a file of the storage folder
// and its download URL is that file's file: URI.
package com.google.firebase.storage;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** A path below this one; empty segments are dropped, as in "a//b/". */
    public StorageReference child(String pathString) {
        StringBuilder p = new StringBuilder(path);
        for (String s : pathString.split("/")) {
            if (!s.isEmpty()) p.append(p.length() == 0 ? "" : "/").append(s);
        }
        return new StorageReference(storage, p.toString());
    }

    public UploadTask putStream(InputStream stream) {
        return new UploadTask(file(), stream);
    }

    public Task<Uri> getDownloadUrl() {
        File f = file();
        return f.isFile() ? Tasks.forResult(Uri.fromFile(f))
                : Tasks.forException(new FileNotFoundException("Object does not exist at location: " + path));
    }

    private File file() {
        return new File(storage.root, path);
    }
}
