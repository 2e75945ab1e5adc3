/*
 * Checks the background image upload service. Files are queued as rows of the image table, each
 * holding a key and a local path, and then the service is created and started. The test waits
 * until either the table or the service's imageHp map drains. Uploaded bytes are looked up on the
 * test server under the remote path that FileManager builds from the category common, the local
 * path and T1.
 */
package com.valtario.product.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.valtario.product.AppTestBase;
import com.valtario.product.db.DatabaseManager;
import com.valtario.product.service.ImageUploadService;
import com.valtario.product.utils.FileManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

public class ImageUploadTest extends AppTestBase {

    /** Queues a file the way the order, refund and pay screens do before they start the service. */
    private String queue(File f) throws Exception {
        // A path that already exists, such as the directory in the second test, is queued as it
        // is. Otherwise three bytes are written so the uploaded length can be checked.
        if (!f.exists()) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[]{1, 2, 3});
            }
        }
        ContentValues values = new ContentValues();
        values.put("key", f.getName());
        values.put("image_path", f.getPath());
        DatabaseManager.getInstance().insertImageTable(values);
        return f.getPath();
    }

    /**
     * The server key a local path is expected under, built the same way the upload side is asked
     * to build it.
     */
    private static String remote(String path) {
        return FileManager.getFileManager().getUploadPath("common", path, "T1");
    }

    @Test
    public void queuedImagesReachTheServerAndLeaveTheQueue() throws Exception {
        login(USER_A, PASSWORD);
        String a = queue(new File(app.getFilesDir(), "E1_voucher_1.jpg"));
        String b = queue(new File(app.getFilesDir(), "E1_voucher_2.jpg"));
        // startCommand(0, 1) passes no flags and start id 1; the service then runs on its own,
        // hence the wait.
        Robolectric.buildService(ImageUploadService.class).create().startCommand(0, 1);
        waitFor(() -> DatabaseManager.getInstance().findImageAllRecoder().isEmpty());
        // 3 is the byte count that queue wrote to the file.
        assertEquals(3, server.store.files.get(remote(a)).length);
        assertNotNull(server.store.files.get(remote(b)));
    }

    @Test
    public void anImageTheServerRefusesIsGivenUpAfterItsTriesAndStaysQueued() throws Exception {
        login(USER_A, PASSWORD);
        // A directory passes the exists() check in queue, so no bytes are written for it, and the
        // server is expected to refuse it.
        File dir = new File(app.getFilesDir(), "not_a_file.jpg"); // exists, but nothing is sent for it
        assertTrue(dir.mkdirs());
        queue(dir);
        String good = queue(new File(app.getFilesDir(), "E1_voucher_3.jpg"));
        ImageUploadService service = Robolectric.buildService(ImageUploadService.class).create().startCommand(0, 1).get();
        // The wait is on the service's imageHp map, not on the table, because the refused row
        // stays in the table and the table never empties.
        waitFor(() -> ((Map<?, ?>) ReflectionHelpers.getField(service, "imageHp")).isEmpty());
        assertNotNull(server.store.files.get(remote(good)));
        // Only the directory's row remains queued; the good file's row was removed.
        assertEquals(1, DatabaseManager.getInstance().findImageAllRecoder().size());
    }
}
