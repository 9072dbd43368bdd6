package com.quavivia;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// The question database: shipped in assets, copied to the app's database path on the first start.
public class Data extends SQLiteOpenHelper {
    private static final String DB_NAME = "questions.db";
    private final Context context;

    public Data(Context context) {
        // Version 1 with an empty onCreate means the helper makes no tables. So createDataBase
        // must run before the first open; otherwise the open leaves an empty file at the path and
        // the copy is then skipped.
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    // Copies the shipped database only when there is none yet, so saved counters are kept.
    public void createDataBase() throws IOException {
        File file = context.getDatabasePath(DB_NAME);
        if (file.exists())
            return;
        // The databases folder need not exist before the first open.
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
        }
    }

    public void openDataBase() throws SQLException {
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
